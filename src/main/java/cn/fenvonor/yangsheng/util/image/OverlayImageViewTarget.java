/*
 * Glide target that, when a bitmap arrives, draws it onto a new bitmap, centers a resource image
 * scaled to a dp size over it, and puts the result in the ImageView. The overlay size defaults to
 * 36 by 24 dp unless the four-argument constructor sets it.
 */
package cn.fenvonor.yangsheng.util.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import cn.fenvonor.yangsheng.util.ImageCompressor;
import in.srain.cube.util.LocalDisplay;

public class OverlayImageViewTarget extends ImageViewTarget {
    private int overlayWidthDp = 36;
    private int overlayHeightDp = 24;
    private int overlayResId;
    private Bitmap overlayBitmap;
    /**
     * Glide passes the loaded resource here; the cast requires the request to load a Bitmap.
     */
    @Override
    protected void setResource(Object resource) {
        drawOverlay((Bitmap) resource);
    }

    public OverlayImageViewTarget(ImageView view, int overlayResId) {
        super(view);
        this.overlayResId = overlayResId;
    }

    public OverlayImageViewTarget(ImageView view, int overlayResId, int overlayWidthDp, int overlayHeightDp) {
        super(view);
        this.overlayResId = overlayResId;
        this.overlayWidthDp = overlayWidthDp;
	    this.overlayHeightDp = overlayHeightDp;
    }

    protected void drawOverlay(Bitmap bitmap) {
        // The overlay is reloaded and rescaled for every delivered image.
        overlayBitmap = createOverlayBitmap(overlayResId, overlayWidthDp, overlayHeightDp);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int overlayWidth = overlayBitmap.getWidth();
        final int overlayHeight = overlayBitmap.getHeight();
        // RGB_565 has no alpha channel, so the combined image is opaque.
        Bitmap overlaid = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(overlaid);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Centered by integer halving: a 200x120 base with a 72x48 pixel overlay puts the overlay
        // at (64, 36).
        canvas.drawBitmap(overlayBitmap, (width - overlayWidth)/2, (height - overlayHeight)/2, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        ((ImageView) view).setImageBitmap(overlaid);
    }

    private Bitmap createOverlayBitmap(int resId, int widthDp, int heightDp) {
        // Both sides are converted from dp to pixels with LocalDisplay.dp2px before scaling.
        overlayBitmap = ImageCompressor.scaleBitmap(
                ImageCompressor.loadBitmap(((ImageView) view).getContext(), resId),
                LocalDisplay.dp2px(widthDp), LocalDisplay.dp2px(heightDp));

        return overlayBitmap;
    }
}
