/*
 * Stand-in for the Umeng social SDK (an outside share service): the picture of a share, given as
 * a URL, a drawable resource or a bitmap. The stand-in sends nothing, so it only holds it.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object mImage;

    public UMImage(Context context, String url) {
        mImage = url;
    }

    public UMImage(Context context, int resId) {
        mImage = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mImage = bitmap;
    }

    @Override
    public String toString() {
        return String.valueOf(mImage);
    }
}
