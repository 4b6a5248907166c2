// Stand-in for GroMore's init config.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public String appName;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        /**
         * The app id is dropped here, where GroMore's builder keeps it for init.
         */
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setBaiduOption(GMBaiduOption option) {
            return this;
        }

        public Builder setHttps(boolean https) {
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
