/*
 * Base fragment that lays a full-screen guide image over the activity's content on screens whose
 * guide key is not yet marked seen. It posts at most one GuideShownEvent per instance, once the
 * guide is dismissed or if it was already seen. A subclass calls setGuideResId before onStart with
 * an image id and a key. Each onStart then finds the view with id home_activity and, when its
 * parent is a FrameLayout and GuideUtils reports the key unseen, adds a tappable ImageView. The
 * tap removes the image, marks the key seen and posts the event.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.event.GuideShownEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.util.GuideUtils;

import com.orhanobut.logger.Logger;

public class GuidFragment extends BaseFragment {

    private int guideResourceId = 0;
    /**
     * Stays true until this instance posts its GuideShownEvent, from either the tap or the
     * already-seen branch, so at most one event is posted.
     */
    private boolean isFirstLaunch = true;
    /**
     * Set when the overlay is added and never reset, so this instance adds the image at most once,
     * even after the tap has removed it.
     */
    private boolean isGuideAdded = false;
    private String className;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        addGuideImage();
    }

    private void addGuideImage() {
        View decorView = getActivity().getWindow().getDecorView();
        View needGuideView = decorView.findViewById(R.id.home_activity);
        // A window without a home_activity view gets no guide and no event.
        if (needGuideView == null) {
            return;
        }
        Logger.e("className " + "activityIsGuided " + GuideUtils.isGuideShown(getActivity(),className));
        Logger.e("className " + className);
        boolean activityIsGuided = GuideUtils.isGuideShown(getActivity(),className);
        if (!activityIsGuided) {
            ViewParent viewParent = needGuideView.getParent();
            // A parent that is not a FrameLayout gets no overlay, and no event is posted.
            if (viewParent instanceof FrameLayout) {
                final FrameLayout parentView = (FrameLayout) viewParent;
                // Zero means setGuideResId was not called. In that case no image is shown and no
                // GuideShownEvent is posted. An overlay added by an earlier onStart stays until it
                // is tapped, so no second one is laid over it.
                if (guideResourceId == 0 || isGuideAdded) {
                    return;
                }
                final ImageView imageView = new ImageView(getActivity());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(guideResourceId);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parentView.removeView(imageView);
                        GuideUtils.markGuideShown(getActivity().getApplicationContext(), className);
                        if (isFirstLaunch) {
                            BusHolder.getBus().post(new GuideShownEvent());
                            isFirstLaunch = false;
                        }
                    }
                });
                parentView.addView(imageView);
                isGuideAdded = true;
            }
        } else {
            // The guide was already seen for this key, so the event is posted at once instead of
            // waiting for a tap.
            if (isFirstLaunch) {
                BusHolder.getBus().post(new GuideShownEvent());
                isFirstLaunch = false;
            }
        }
    }


    /**
     * 设置新手指引资源id，如果需要的话，必须在onStart前设置
     *
     * @param id 新手指引界面图片id
     */
    protected void setGuideResId(int id, String name) {
        guideResourceId = id;
        className = name;
    }
}
