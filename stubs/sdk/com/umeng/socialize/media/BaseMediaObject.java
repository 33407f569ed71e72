// Stand-in for UMeng share's com.umeng.socialize.media.BaseMediaObject (not served here): what is shared.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    protected BaseMediaObject(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + mUrl + ", title=" + mTitle + ", description=" + mDescription + ", thumb=" + mThumb + "}";
    }
}
