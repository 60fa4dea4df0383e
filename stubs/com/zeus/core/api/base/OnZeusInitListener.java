/*
 * Stand-in for the game platform's init listener (the platform is not shipped with the project):
 * told by ZeusPlatform.init once the privacy policy is accepted.
 */
package com.zeus.core.api.base;

public interface OnZeusInitListener {

    void onPrivacyPolicyAccept();
}
