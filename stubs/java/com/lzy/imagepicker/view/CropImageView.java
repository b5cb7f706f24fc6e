/*
 * Replacement for the ImagePicker library (not served by any registry), written from the app's
 * calls: only the crop frame's shapes, a picker setting. The app never turns cropping on, so no
 * crop view is needed.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
