// Stand-in for GroMore's Baidu options, at init and per slot.
package com.bytedance.msdk.api.v2;

public class GMBaiduOption {
    public static class Builder {
        public Builder setWxAppId(String wxAppId) {
            return this;
        }

        public GMBaiduOption build() {
            return new GMBaiduOption();
        }
    }
}
