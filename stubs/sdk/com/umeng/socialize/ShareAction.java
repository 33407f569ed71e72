// Stand-in for UMeng share's com.umeng.socialize.ShareAction (not served here; sharing needs the WeChat app):
// share() logs what would be shared to which platform.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private BaseMediaObject mMedia;
    private SHARE_MEDIA mPlatform;

    /**
     * Ignores the activity, which UMeng's ShareAction keeps.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public void share() {
        Log.i("UMShare", "share to " + mPlatform + ": " + mMedia);
    }
}
