package cn.fenvonor.yangsheng.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存目录的大小统计与清理
 */
public class FileUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Total size of the files under file, with one decimal and a unit: an empty folder gives
     * "0.0B", 1536 bytes give "1.5KB".
     */
    public static String getFolderSize(File file) throws Exception {
        double size = sizeOf(file);
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, UNITS[unit]);
    }

    /**
     * Deletes everything inside each folder; the folders themselves stay.
     */
    public static void clearPaths(Context context, String[] paths) {
        for (String path : paths) {
            File[] children = new File(path).listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
