/*
 * Holds the change and more text views of a home section header, found by id in a view or an
 * activity; callers attach their own listeners to these fields.
 */
package cn.fenvonor.yangsheng.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;

public class HomeHeader {
	
	public TextView change;
	public TextView more;
	
	public HomeHeader(View v) {
		change = (TextView)v.findViewById(R.id.view_home_change);
		more = (TextView)v.findViewById(R.id.view_home_more);
	}
	
	public HomeHeader(Activity v){
		change = (TextView)v.findViewById(R.id.view_home_change);
		more = (TextView)v.findViewById(R.id.view_home_more);
	}
	
}
