/*
 * Stand-in for the Youku player SDK (an outside video service): ties a YoukuPlayerView to the
 * activity's life. When the view is initialised it calls back onInitializationSuccess with the
 * player (on the main thread, after the current work). Turning the screen to landscape shows the
 * video full screen (onFullscreenListener), turning it back or pressing back returns it to the
 * small screen (onSmallscreenListener). Playback pauses with the activity and goes on when it
 * resumes, and ends when it is destroyed; the player listener hears when a video starts loading
 * and when it has finished.
 * The stand-in does not tell tablets apart, so setPadHorizontalLayout is never called.
 */
package com.youku.player.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.youku.player.plugin.YoukuPlayerListener;

public abstract class YoukuBasePlayerManager {
    private final Activity mActivity;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private YoukuPlayerView mPlayerView;
    private YoukuPlayer mPlayer;
    private YoukuPlayerListener mPlayerListener;
    private boolean mPausedByActivity;

    public YoukuBasePlayerManager(Activity activity) {
        mActivity = activity;
    }

    public abstract void setPadHorizontalLayout();

    public abstract void onInitializationSuccess(YoukuPlayer player);

    public abstract void onFullscreenListener();

    public abstract void onSmallscreenListener();

    void attach(YoukuPlayerView view, final YoukuPlayer player) {
        mPlayerView = view;
        mPlayer = player;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onInitializationSuccess(player);
            }
        });
    }

    /** Adds the player's controls: here, a tap on the video pauses it or plays it on. */
    public void addPlugins() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.resume();
                }
            }
        });
    }

    public void setPlayerListener(YoukuPlayerListener listener) {
        mPlayerListener = listener;
    }

    void notifyStartBuffering() {
        if (mPlayerListener != null) {
            mPlayerListener.onStartBuffering();
        }
    }

    void notifyCompletion() {
        if (mPlayerListener != null) {
            mPlayerListener.onCompletion();
        }
    }

    /** Nothing to prepare before the view is initialised. */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
        if (mPlayer != null && mPausedByActivity) {
            mPlayer.resume();
        }
        mPausedByActivity = false;
    }

    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPausedByActivity = true;
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    public void onBackPressed() {
        if (mPlayerView != null && mPlayerView.isFullScreen()) {
            showFullScreen(false);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        showFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void showFullScreen(boolean fullScreen) {
        if (mPlayerView == null || mPlayerView.isFullScreen() == fullScreen) {
            return;
        }
        mPlayerView.setFullScreen(fullScreen);
        if (fullScreen) {
            onFullscreenListener();
        } else {
            onSmallscreenListener();
        }
    }

    /** The player handles no keys itself. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean shouldCallSuperKeyDown() {
        return true;
    }

    public void onLowMemory() {
    }

    public boolean onSearchRequested() {
        return false;
    }
}
