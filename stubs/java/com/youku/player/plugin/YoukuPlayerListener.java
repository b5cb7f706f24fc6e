/*
 * Stand-in for the Youku player SDK (an outside video service): told when a video starts loading
 * and when it has finished.
 */
package com.youku.player.plugin;

public abstract class YoukuPlayerListener {

    public void onStartBuffering() {
    }

    public void onCompletion() {
    }
}
