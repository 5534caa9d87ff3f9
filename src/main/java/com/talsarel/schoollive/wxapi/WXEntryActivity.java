/*
 * Declares no members; all behavior is inherited from WXCallbackActivity.
 */
package com.talsarel.schoollive.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
