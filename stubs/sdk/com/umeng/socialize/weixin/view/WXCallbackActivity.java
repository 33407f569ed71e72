// Stand-in for UMeng share's com.umeng.socialize.weixin.view.WXCallbackActivity (not served here): the screen
// WeChat calls back into. There is no WeChat app here to answer, so it starts and finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
