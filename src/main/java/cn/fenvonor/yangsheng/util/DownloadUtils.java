/*
 * Queries the shared DownloadManager about one video id: whether a finished download lists it and
 * whether its save folder holds an .flv file. It can also delete the finished entry that matches
 * the id. isDownloadedWithFile joins the two checks.
 */
package cn.fenvonor.yangsheng.util;

import android.text.TextUtils;

import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class DownloadUtils {
	
	/**
	 * 判断已下载数据中是否包含该视频
	 * */
	public static boolean isDownloaded(String videoid) {
		// Scans every finished entry; TextUtils.equals also counts two null ids as equal.
		boolean containsVID = false;
		DownloadManager downloadManager = DownloadManager.getInstance();
		Set<Map.Entry<String, DownloadInfo>> entrySet = downloadManager.getDownloadedData().entrySet();
		
		for (Map.Entry<String, DownloadInfo> entry : entrySet) {
			if (TextUtils.equals(entry.getValue().videoid, videoid)) {
				containsVID = true;
				break;
			}
		}
		
		return containsVID;
	}
	
	/**
	 * 在文件夹中是否存在 flv视频
	 * */
	public static boolean hasDownloadedFile(String videoid) {
		DownloadManager downloadManager = DownloadManager.getInstance();
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(videoid);
		String filePath = downloadInfo.savePath;
		
		boolean containsFLV = false;
		File videoDir = new File(filePath);
		for (File file : videoDir.listFiles()) {
			// find() on the full path matches any name containing ".flv" after at least one
			// character, for example "part.flv.tmp" as well as "a.flv".
			if (Pattern.compile(".+\\.flv")
					.matcher(file.toString()).find()) {
				
				containsFLV = true;
				break;
			}		
		}
		
		return containsFLV;
	}
	
	public static boolean isDownloadInfoMissing(String videoid) {
		DownloadInfo info = DownloadManager.getInstance()
				.getDownloadInfo(videoid);
		
		return info == null || info.equals("");
	}
	
	public static void deleteDownloaded(String videoid) {
		DownloadManager downloadManager = DownloadManager.getInstance();
		Set<Map.Entry<String, DownloadInfo>> entrySet = downloadManager.getDownloadedData().entrySet();
		List<DownloadInfo> downloadedInfos = new ArrayList<DownloadInfo>();
		
		try {
			for (Map.Entry<String, DownloadInfo> entry : entrySet) {
				DownloadInfo info = entry.getValue();
				if (TextUtils.equals(info.videoid, videoid)) {
					downloadedInfos.add(info);
				}
			}
			
			// Only the first matching entry is deleted; with no match, get(0) throws, the catch
			// prints it and nothing is removed.
			downloadManager.deleteDownloaded(downloadedInfos.get(0));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 
	 * 判断是否包含下载信息和已下载的文件
	 */
	public static boolean isDownloadedWithFile(String videoid) {
		// The && skips the folder scan unless a finished entry exists.
		return isDownloaded(videoid) && hasDownloadedFile(videoid);
	}
}
