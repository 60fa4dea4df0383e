/*
 * Stand-in for the game platform's consent callback (the platform is not shipped with the
 * project): told when the user accepts the privacy policy.
 */
package com.zeus.core.impl.base;

public interface PrivatePolicyCallback {

    void onPrivacyPolicyAgree();
}
