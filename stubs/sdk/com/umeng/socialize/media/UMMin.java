// Stand-in for UMeng share's com.umeng.socialize.media.UMMin (not served here): a WeChat mini-program page to
// share; the URL is the page shown where mini-programs can't open.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String mPath;
    private String mUserName;

    public UMMin(String url) {
        super(url);
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public String toString() {
        return super.toString() + "{path=" + mPath + ", userName=" + mUserName + "}";
    }
}
