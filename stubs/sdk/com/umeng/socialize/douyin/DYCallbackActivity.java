// Stand-in for UMeng share's com.umeng.socialize.douyin.DYCallbackActivity (not served here): the screen
// Douyin calls back into. It hands its intent to handleIntent and finishes.
package com.umeng.socialize.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class DYCallbackActivity extends Activity implements IApiEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    protected void handleIntent(Intent intent) {
    }

    @Override
    public void onErrorIntent(Intent intent) {
    }
}
