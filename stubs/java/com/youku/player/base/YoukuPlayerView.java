/*
 * Stand-in for the Youku player SDK (an outside video service): the view a video plays in. It
 * holds a surface in a frame laid out with the small-screen or the full-screen layout params the
 * app gives; initialize(manager) creates the YoukuPlayer and has the manager report it ready.
 */
package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YoukuPlayerView extends FrameLayout {
    private final FrameLayout mPlayerFrame;
    private final SurfaceView mSurfaceView;
    private FrameLayout.LayoutParams mSmallScreenParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private FrameLayout.LayoutParams mFullScreenParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private boolean mFullScreen;

    public YoukuPlayerView(Context context) {
        this(context, null);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPlayerFrame = new FrameLayout(context);
        mPlayerFrame.setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        mPlayerFrame.addView(mSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mPlayerFrame, mSmallScreenParams);
    }

    public void setSmallScreenLayoutParams(FrameLayout.LayoutParams params) {
        mSmallScreenParams = params;
        if (!mFullScreen) {
            mPlayerFrame.setLayoutParams(params);
        }
    }

    public void setFullScreenLayoutParams(FrameLayout.LayoutParams params) {
        mFullScreenParams = params;
        if (mFullScreen) {
            mPlayerFrame.setLayoutParams(params);
        }
    }

    public void initialize(YoukuBasePlayerManager manager) {
        manager.attach(this, new YoukuPlayer(manager, mSurfaceView.getHolder()));
    }

    void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        mPlayerFrame.setLayoutParams(fullScreen ? mFullScreenParams : mSmallScreenParams);
    }

    boolean isFullScreen() {
        return mFullScreen;
    }
}
