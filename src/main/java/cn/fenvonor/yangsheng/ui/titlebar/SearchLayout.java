/*
 * Holds the search layout container found by id in an activity or a view; callers work on the
 * public field directly.
 */
package cn.fenvonor.yangsheng.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.fenvonor.yangsheng.R;

public class SearchLayout {

	public RelativeLayout layout;

	public SearchLayout(Activity activity) {
		layout = (RelativeLayout) activity.findViewById(R.id.view_search_layout);
	}

	public SearchLayout(View v) {
		layout = (RelativeLayout) v.findViewById(R.id.view_search_layout);
	}

}
