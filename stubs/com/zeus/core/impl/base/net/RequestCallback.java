/*
 * Stand-in for the game platform's HTTP callback (the platform is not shipped with the project):
 * called on the main thread with the body of a 200 answer, or with the status (-1 when no answer
 * came) and a message.
 */
package com.zeus.core.impl.base.net;

public interface RequestCallback {

    void onSuccess(String data);

    void onFailed(int code, String msg);
}
