/*
 * Stand-in for the Youku player SDK (an outside video service). Youku's servers cannot be
 * reached, so playVideo(vid) plays the video's offline copy, when the download service holds a
 * finished one, with Android's MediaPlayer on the player view's surface. A video that cannot be
 * played that way (no offline copy, or a file MediaPlayer cannot open) is reported finished at
 * once, so the app's code carries on as after watching it.
 */
package com.youku.player.base;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class YoukuPlayer {
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".flv", ".mkv", ".webm"};

    private final YoukuBasePlayerManager mManager;
    private final SurfaceHolder mSurfaceHolder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mSurfaceReady;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;

    YoukuPlayer(YoukuBasePlayerManager manager, SurfaceHolder surfaceHolder) {
        mManager = manager;
        mSurfaceHolder = surfaceHolder;
        mSurfaceReady = surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void playVideo(String vid) {
        release();
        File file = findOfflineCopy(vid);
        if (file == null) {
            finished();
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                mManager.notifyCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                mManager.notifyCompletion();
                return true;
            }
        });
        try {
            player.setDataSource(file.getAbsolutePath());
            if (mSurfaceReady) {
                player.setDisplay(mSurfaceHolder);
            }
            player.prepareAsync();
            mManager.notifyStartBuffering();
        } catch (IOException | IllegalStateException e) {
            release();
            finished();
        }
    }

    private void finished() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mManager.notifyCompletion();
            }
        });
    }

    private static File findOfflineCopy(String vid) {
        if (vid == null) {
            return null;
        }
        for (DownloadInfo info : DownloadManager.getInstance().getDownloadedData().values()) {
            File[] files = vid.equals(info.videoid) ? new File(info.savePath).listFiles() : null;
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.US);
                for (String suffix : VIDEO_SUFFIXES) {
                    if (name.endsWith(suffix)) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    void pause() {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    void resume() {
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
