/*
 * Lists the videos that the download manager reports as finished, and opens a chosen one for local
 * playback. Each onResume rereads the manager's downloaded map into the shared downloads list and
 * notifies the adapter, which reads that same list for its count and rows. A row click takes the
 * entry at the clicked position from that list and starts ExerciseDetailActivity with isFromLocal
 * set to true and the entry's video id.
 */
package cn.fenvonor.yangsheng.ui.activity.youku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;

import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.util.ArrayList;
import java.util.Map;

public class CachedActivity extends Activity{

	/**
	 * Filled only by loadDownloads. The adapter and the click listener both index into it, so it
	 * must match what the adapter last reported.
	 */
	private ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
	private ListView listView;
	private DownloadedAdapter adapter;
	private DownloadManager downloadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cache_activity);
		listView = (ListView)findViewById(R.id.list);
		adapter = new DownloadedAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Rereading here, not only in onCreate, lets the list pick up downloads that finished
		// while another screen was in front.
		loadDownloads();
		adapter.notifyDataSetChanged();
	}

	private void loadDownloads(){
		downloads.clear();
		downloadManager = DownloadManager.getInstance();
		Map<String, DownloadInfo> maps = downloadManager.getDownloadedData();
		// Row order follows the map's own iteration order, and the keys are dropped.
		for (Map.Entry<String, DownloadInfo> entry : maps.entrySet()) {
			DownloadInfo download = entry.getValue();
			downloads.add(download);
		}
	}

	@Override
	protected void onDestroy() {
		downloads.clear();
		finish();
		super.onDestroy();
	}


	class DownloadedAdapter extends BaseAdapter{
		LayoutInflater inflater;
		public DownloadedAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return downloads.size();
		}

		@Override
		public Object getItem(int position) {
			return downloads.get(position).title;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, which the lint
			// suppression above allows.
			View view = inflater.inflate(R.layout.cached_item, null);
			TextView title = (TextView)view.findViewById(R.id.video_title);
			title.setText(downloads.get(position).title);
			return view;
		}

	}

	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DownloadInfo downloadItem = downloads.get(position);
			Intent intent = new Intent(CachedActivity.this,ExerciseDetailActivity.class);
			intent.putExtra("isFromLocal", true);
			intent.putExtra("video_id", downloadItem.videoid);
			startActivity(intent);
		}
	};
}
