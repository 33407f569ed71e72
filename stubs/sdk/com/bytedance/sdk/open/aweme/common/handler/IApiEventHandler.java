// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler (not served
// here): what receives Douyin's answer to an intent.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;

public interface IApiEventHandler {
    /** The intent carries no answer from Douyin. */
    void onErrorIntent(Intent intent);
}
