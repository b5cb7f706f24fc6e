/*
 * Shows downloads still in progress, each row with a pause/resume button and a cancel button. The
 * shared downloadingList is loaded from the manager's downloading map in onCreate, and again each
 * time the handler gets MSG_REFRESH. The adapter reads that list for its rows. Its button
 * listeners call the manager and then post MSG_REFRESH, so the list and the rows are rebuilt with
 * fresh states.
 */
package cn.fenvonor.yangsheng.ui.activity.youku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.util.ArrayList;
import java.util.Map;

public class CachingActivity extends Activity{

	private static final int MSG_REFRESH = 0;
	private ArrayList<DownloadInfo> downloadingList = new ArrayList<>();
	private DownloadManager downloadManager;
	private ListView listView;
	private DownloadingAdapter adapter;

	/**
	 * Built on the thread that creates the activity, so refresh messages are handled on the UI
	 * thread, where touching the list and the adapter is allowed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==MSG_REFRESH){
				loadDownloading();
				adapter.notifyDataSetChanged();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is filled before the adapter exists, so the first layout already has rows.
		loadDownloading();

		this.setContentView(R.layout.caching_activity);
		listView = (ListView)findViewById(R.id.list);
		adapter = new DownloadingAdapter(this,handler);
		listView.setAdapter(adapter);
	}

	private void loadDownloading(){
		downloadingList.clear();
		downloadManager = DownloadManager.getInstance();
		Map<String, DownloadInfo> maps = downloadManager.getDownloadingData();
		for (Map.Entry<String, DownloadInfo> entry : maps.entrySet()) {
			DownloadInfo download = entry.getValue();
			downloadingList.add(download);
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	
	class DownloadingAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		private Handler handler;
		
		public DownloadingAdapter (Context context,Handler handler) {
			this.inflater = LayoutInflater.from(context);
			this.handler = handler;
		}
		
		@Override
		public int getCount() {
			return downloadingList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final DownloadInfo info = downloadingList.get(position);
			convertView = inflater.inflate(R.layout.downloading_item, null);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			Button pause = (Button) convertView.findViewById(R.id.pause);
			Button cancel = (Button) convertView.findViewById(R.id.cancel);
			title.setText(info.title);
			
			// Labels come from info.state. States 0 and 3 each have their own label, and -1, 2 and
			// 5 share one. Any other value leaves the button text as inflated.
			if (info.state == 0) {
				pause.setText("正在下载");
			} else if (info.state == 3) {
				pause.setText("暂停中");
			}else if (info.state == -1
					|| info.state == 2
					|| info.state == 5) {
				pause.setText("等待中");
			}
			
			pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same state groups drive the action. States 0, 5, -1 and 2 pause the
					// task, state 3 starts it again, and any other state only sends the refresh.
					if (info.state == 0
							|| info.state == 5
							|| info.state == -1
							|| info.state == 2) {
						downloadManager.pauseDownload(info.taskId);
					} else if (info.state == 3) {
						downloadManager.startDownload(info.taskId);
					}
					// The reread is posted 200 ms later rather than at once. It rebuilds the list
					// and every row from the manager's current data.
					handler.sendEmptyMessageDelayed(MSG_REFRESH,200);
					
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion runs off the main thread; the list is reread once it has ended,
					// whatever its result.
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							return downloadManager.deleteDownloading(info.taskId);
						}

						@Override
						protected void onPostExecute(Boolean deleted) {
							handler.sendEmptyMessage(MSG_REFRESH);
						}
					}.execute();
				}
			});
			
			return convertView;
		}
	}
}
