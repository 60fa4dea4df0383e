/*
 * Stand-in for the game platform's event listener (the platform is not shipped with the project).
 */
package com.zeus.core.impl.base;

public interface OnZeusEventListener {

    void onEvent(int eventCode, String data);
}
