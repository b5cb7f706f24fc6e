/*
 * Replacement for the ImagePicker library (not served by any registry), written from the app's
 * calls: the app's image loader, which the picker's grid uses to show each thumbnail.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
