// Stand-in for UMeng share's com.umeng.socialize.bean.SHARE_MEDIA (UMeng share is not served here):
// the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
