// Stand-in for UMeng share's com.umeng.socialize.media.UMImage (not served here): an image to share, from a
// resource, a file, a bitmap or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super("res:" + resId);
    }

    public UMImage(Context context, File file) {
        super(file.toURI().toString());
    }

    public UMImage(Context context, Bitmap bitmap) {
        super("bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
