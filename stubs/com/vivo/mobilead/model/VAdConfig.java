/*
 * Plain stand-in for the vivo ad network SDK, which cannot be had here; written from the plug-in's calls.
 */
package com.vivo.mobilead.model;

public class VAdConfig {

    private String mMediaId;
    private boolean mDebug;

    public String getMediaId() {
        return mMediaId;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public static class Builder {

        private final VAdConfig mConfig = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            mConfig.mMediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            mConfig.mDebug = debug;
            return this;
        }

        /** The stand-in reads nothing from the device, so the controller is not kept. */
        public Builder setCustomController(VCustomController controller) {
            return this;
        }

        public VAdConfig build() {
            return mConfig;
        }
    }
}
