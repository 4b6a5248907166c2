// Stand-in for GroMore's slot option helper.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.GMBaiduOption;

public class GMAdOptionUtil {
    public static GMBaiduOption.Builder getGMAdSlotBaiduOption() {
        return new GMBaiduOption.Builder();
    }
}
