/*
 * Glide target that shows each loaded bitmap clipped to a circle instead of as it is.
 */
package cn.fenvonor.yangsheng.util.image;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class RoundedImageViewTarget extends ImageViewTarget {

    /**
     * The cast requires the request to deliver a Bitmap.
     */
    @Override
    protected void setResource(Object resource) {
        setCircularBitmap((Bitmap) resource);
    }
    public RoundedImageViewTarget(ImageView view) {
        super(view);
    }

    protected void setCircularBitmap(Bitmap resource) {
        RoundedBitmapDrawable roundedDrawable =
                RoundedBitmapDrawableFactory.create(((ImageView) view).getResources(), resource);
        // Circular mode sets the corner radius from the shorter side; the drawable uses the view's
        // resources for its density.
        roundedDrawable.setCircular(true);
        ((ImageView) view).setImageDrawable(roundedDrawable);
    }
}
