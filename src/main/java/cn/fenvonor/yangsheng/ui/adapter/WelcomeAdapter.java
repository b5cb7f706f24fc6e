/*
 * Builds one full-screen ImageView per drawable id for the intro ViewPager. instantiateItem
 * creates the view, adds it to the container at full size and returns the view itself as the page
 * key. Because the key is the view, isViewFromObject can compare by identity and destroyItem can
 * remove the object directly.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器：每页一张全屏图片。图片不可点击，点击和滑动交给 ViewPager 的触摸监听
 * （WelcomeActivity 在最后一页据此进入首页）。
 */
public class WelcomeAdapter extends PagerAdapter {

    private Context mContext;
    private List<Integer> mImageIds;

    public WelcomeAdapter(Context context, List<Integer> imageIds) {
        mContext = context;
        mImageIds = imageIds;
    }

    @Override
    public int getCount() {
        return mImageIds == null ? 0 : mImageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The list holds drawable resource ids. Each call builds a fresh ImageView, so a page that
        // scrolls back into range gets a new view rather than a reused one.
        imageView.setImageResource(mImageIds.get(position));
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
