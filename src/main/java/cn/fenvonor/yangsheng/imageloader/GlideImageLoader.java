/*
 * Implements the image picker's loader with Glide: each path is loaded as a file Uri into the
 * given view and center-cropped. clearMemoryCache empties Glide's memory cache through the
 * application instance.
 */
package cn.fenvonor.yangsheng.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.fenvonor.yangsheng.context.YsApp;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器用 Glide 显示本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<Uri> request = Glide.with(activity).load(Uri.fromFile(new File(path)));
        // A zero or negative size skips override, so Glide sizes the image to the view instead.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(YsApp.getInstance()).clearMemory();
    }
}
