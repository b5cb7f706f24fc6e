/*
 * Stand-in for the Youku download service (an outside video service). Offline videos are kept on
 * the device in <external storage>/youku/offlinedata/<task id>/: the folder holds the video's
 * files and a file "info" (Java properties in UTF-8: videoid, title, state). The manager reads these
 * folders on each call, so they are the only record. Nothing reaches Youku, so no data is ever
 * fetched: resuming a download sets it waiting (5), pausing sets it paused (3), and deleting a
 * download removes its folder.
 */
package com.youku.service.download;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DownloadManager {
    private static final int STATE_FINISHED = 1;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_WAITING = 5;
    private static final String INFO_FILE = "info";

    private static DownloadManager sInstance;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    private static File getFolder() {
        return new File(Environment.getExternalStorageDirectory(), "youku/offlinedata");
    }

    /** Finished videos by video id. */
    public synchronized Map<String, DownloadInfo> getDownloadedData() {
        Map<String, DownloadInfo> result = new LinkedHashMap<>();
        for (DownloadInfo info : readAll()) {
            if (info.state == STATE_FINISHED) {
                result.put(info.videoid, info);
            }
        }
        return result;
    }

    /** Unfinished downloads by task id. */
    public synchronized Map<String, DownloadInfo> getDownloadingData() {
        Map<String, DownloadInfo> result = new LinkedHashMap<>();
        for (DownloadInfo info : readAll()) {
            if (info.state != STATE_FINISHED) {
                result.put(info.taskId, info);
            }
        }
        return result;
    }

    public synchronized DownloadInfo getDownloadInfo(String videoid) {
        for (DownloadInfo info : readAll()) {
            if (info.videoid != null && info.videoid.equals(videoid)) {
                return info;
            }
        }
        return null;
    }

    public synchronized void deleteDownloaded(DownloadInfo info) {
        if (info != null && info.taskId != null) {
            delete(new File(getFolder(), info.taskId));
        }
    }

    public synchronized boolean deleteDownloading(String taskId) {
        File folder = new File(getFolder(), taskId);
        return read(folder) != null && delete(folder);
    }

    public synchronized void pauseDownload(String taskId) {
        setState(taskId, STATE_PAUSED);
    }

    public synchronized void startDownload(String taskId) {
        setState(taskId, STATE_WAITING);
    }

    private void setState(String taskId, int state) {
        File folder = new File(getFolder(), taskId);
        DownloadInfo info = read(folder);
        if (info == null || info.state == STATE_FINISHED) {
            return;
        }
        Properties properties = new Properties();
        properties.setProperty("videoid", info.videoid == null ? "" : info.videoid);
        properties.setProperty("title", info.title == null ? "" : info.title);
        properties.setProperty("state", String.valueOf(state));
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, INFO_FILE)), "UTF-8")) {
            properties.store(out, null);
        } catch (IOException e) {
            // The state stays as it was.
        }
    }

    private List<DownloadInfo> readAll() {
        List<DownloadInfo> infos = new ArrayList<>();
        File[] folders = getFolder().listFiles();
        if (folders != null) {
            for (File folder : folders) {
                DownloadInfo info = read(folder);
                if (info != null) {
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    private static DownloadInfo read(File folder) {
        File file = new File(folder, INFO_FILE);
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        info.taskId = folder.getName();
        info.videoid = properties.getProperty("videoid");
        info.title = properties.getProperty("title");
        try {
            info.state = Integer.parseInt(properties.getProperty("state", "-1").trim());
        } catch (NumberFormatException e) {
            info.state = -1;
        }
        info.savePath = folder.getAbsolutePath();
        return info;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
