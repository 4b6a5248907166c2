// Stand-in for GroMore's splash slot; the stand-in ignores its options.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.GMBaiduOption;

public class GMAdSlotSplash {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setSplashPreLoad(boolean preLoad) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setTimeOut(int millis) {
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMBaiduOption option) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        /**
         * Every option set on this builder is dropped, where GroMore's slot keeps them, such as
         * the timeout and image size.
         */
        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
