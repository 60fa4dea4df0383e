/*
 * Stand-in for the game platform's privacy-policy listener (the platform is not shipped with the
 * project): the user's answer to the policy dialog.
 */
package com.zeus.policy.api;

public interface OnPrivacyPolicyListener {

    void onAccept();

    void onRefuse();
}
