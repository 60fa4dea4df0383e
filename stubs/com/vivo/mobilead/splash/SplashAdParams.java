/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {

    private final String mPositionId;
    private String mAppTitle;
    private String mAppDesc;

    private SplashAdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public String getAppTitle() {
        return mAppTitle;
    }

    public String getAppDesc() {
        return mAppDesc;
    }

    public static class Builder {

        private final SplashAdParams mParams;

        public Builder(String positionId) {
            mParams = new SplashAdParams(positionId);
        }

        /** The stand-in answers at once, so its fetch never times out. */
        public Builder setFetchTimeout(int fetchTimeoutMs) {
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            mParams.mAppTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            mParams.mAppDesc = appDesc;
            return this;
        }

        /** The stand-in's splash fills the screen in either orientation. */
        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public SplashAdParams build() {
            return mParams;
        }
    }
}
