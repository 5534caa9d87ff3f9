// Stand-in for Umeng's WeChat callback activity (com.umeng.weixin.callback), which no registry
// serves: WeChat's answer to a share arrives here; it tells the user and closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
