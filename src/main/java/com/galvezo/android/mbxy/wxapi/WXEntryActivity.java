/*
 * Activity that inherits all of its behavior from XSWXEntryActivity.
 */
package com.galvezo.android.mbxy.wxapi;

import com.valrera.android.sdk.XSWXEntryActivity;

public class WXEntryActivity extends XSWXEntryActivity {
}
