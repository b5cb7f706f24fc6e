/*
 * Replacement for the ImagePicker library (not served by any registry), written from the app's
 * calls: one chosen image, by the path of its file.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
