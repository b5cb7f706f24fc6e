/*
 * Stand-in for the Youku download service (an outside video service): one offline video. state:
 * 0 downloading, 1 finished, 2 failed, 3 paused, 5 waiting, -1 not yet started. savePath is the
 * video's folder.
 */
package com.youku.service.download;

public class DownloadInfo {
    public String videoid;
    public String title;
    public String taskId;
    public int state;
    public String savePath;
}
