/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.unified.base;

public class AdParams {

    private final String mPositionId;
    private int mRefreshIntervalSeconds;
    private int mNativeExpressWidth;
    private int mNativeExpressHeight;

    private AdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    /** Seconds after which a shown banner is replaced by a new one; 0 keeps it. */
    public int getRefreshIntervalSeconds() {
        return mRefreshIntervalSeconds;
    }

    /** Size of a native express view in dp; 0 for the default. */
    public int getNativeExpressWidth() {
        return mNativeExpressWidth;
    }

    public int getNativeExpressHeight() {
        return mNativeExpressHeight;
    }

    public static class Builder {

        private final AdParams mParams;

        public Builder(String positionId) {
            mParams = new AdParams(positionId);
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            mParams.mRefreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setNativeExpressWidth(int widthDp) {
            mParams.mNativeExpressWidth = widthDp;
            return this;
        }

        public Builder setNativeExpressHegiht(int heightDp) {
            mParams.mNativeExpressHeight = heightDp;
            return this;
        }

        /** The stand-in's videos always play on their own, whatever the policy. */
        public Builder setVideoPolicy(int videoPolicy) {
            return this;
        }

        public AdParams build() {
            return mParams;
        }
    }
}
