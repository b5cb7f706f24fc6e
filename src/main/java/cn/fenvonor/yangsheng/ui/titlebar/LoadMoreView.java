/*
 * Wraps the load-more text view found in a view or activity, hiding it with GONE so a hidden view
 * takes no layout space.
 */
package cn.fenvonor.yangsheng.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

public class LoadMoreView {
	
	public TextView loadMore;
	
	public LoadMoreView(View v) {
		loadMore = (TextView)v.findViewById(R.id.load_more);
	}

	public LoadMoreView(Activity activity) {
		loadMore = (TextView)activity.findViewById(R.id.load_more);
	}
	
	public void setLoadMoreVisible(boolean visible) {
		loadMore.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
