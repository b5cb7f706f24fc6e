/*
 * Binds the praise, collect and share text views of a bottom action bar, found in an activity or a
 * view, and styles each with an 18dp left icon, a 6dp icon gap and a state-based text color. Both
 * constructors find the views first and then run init, so the layout must contain all three ids.
 * Collect and share get fixed labels, while the praise text is left to setPraiseText.
 */
package cn.fenvonor.yangsheng.ui.titlebar;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.ImageCompressor;

import in.srain.cube.util.LocalDisplay;

public class BottomBar {

	public TextView praise;//点赞
	public TextView collect;//收藏
	public TextView share;//分享
	
	public BottomBar(Activity activity) {
		praise = (TextView)activity.findViewById(R.id.bottom_praise);
		collect = (TextView)activity.findViewById(R.id.bottom_collect);
		share = (TextView)activity.findViewById(R.id.bottom_share);
		init();
	}
	
	public BottomBar(View v) {
		praise = (TextView)v.findViewById(R.id.bottom_praise);
		collect = (TextView)v.findViewById(R.id.bottom_collect);
		share = (TextView)v.findViewById(R.id.bottom_share);
		init();
	}

	private void init() {
		StateListDrawable collectBackground = new StateListDrawable();
		collect.setCompoundDrawablesWithIntrinsicBounds(createIconDrawable(R.drawable.collect_default),null,null,null);// 设置按钮左侧图标
		collect.setCompoundDrawablePadding(LocalDisplay.dp2px(6));
		collect.setText("收藏");
		collect.setTextColor(createTextColors());
		StateListDrawable praiseBackground = new StateListDrawable();
		praise.setCompoundDrawablesWithIntrinsicBounds(createIconDrawable(R.drawable.like_unselected),null,null,null);// 设置按钮左侧图标
		praise.setCompoundDrawablePadding(LocalDisplay.dp2px(6));
		praise.setTextColor(createTextColors());
		StateListDrawable shareBackground = new StateListDrawable();
		// StateListDrawable picks the first matching state, so the pressed icon must come before
		// the empty-state fallback, which matches every state.
		shareBackground.addState(new int[]{android.R.attr.state_pressed}, createIconDrawable(R.drawable.share_selected));
		shareBackground.addState(new int[0], createIconDrawable(R.drawable.share_default));
		share.setCompoundDrawablesWithIntrinsicBounds(shareBackground,null,null,null);// 设置按钮左侧图标
		share.setCompoundDrawablePadding(LocalDisplay.dp2px(6));
		share.setText("分享");
		share.setTextColor(createTextColors());
	}

	public void setPraiseText(String count) {
		praise.setText(count);
	}
	
	public void setPraiseVisible(boolean visible) {
		praise.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Loads the resource bitmap and scales it to an 18dp square, so icons of any source size come
	 * out the same size.
	 */
	public static Drawable createIconDrawable(int iconId) {
		int iconSize = LocalDisplay.dp2px(18);
		BitmapDrawable titleIcon = new BitmapDrawable(YsApp.getInstance().getResources(),
				ImageCompressor.scaleBitmap(ImageCompressor.loadBitmap(YsApp.getInstance().getApplicationContext(), iconId), iconSize, iconSize));
		// These zero-size bounds are replaced when the drawable goes through
		// setCompoundDrawablesWithIntrinsicBounds, which sets bounds from the intrinsic size.
		titleIcon.setBounds(new Rect(iconSize, iconSize, iconSize, iconSize));
		return titleIcon;
	}
	
	/**
	 * ColorStateList uses the first row that matches, so row order matters. An enabled view that
	 * is not pressed or focused stops at the third row, normal. An enabled focused view matches
	 * the second row, active.
	 */
	public static ColorStateList createTextColors() {
		int active = Color.parseColor("#FF6d3c2a");
		int selected = Color.parseColor("#FF6d3c2a");
		int normal = Color.parseColor("#FF384044");

		// Each color pairs with the state row at the same index; a disabled view gets selected if
		// focused or window-focused, else the empty last row, which matches any state.
		int[] colors = { active, active, normal, selected, selected,
				normal };
		int[][] states = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused },
				{ android.R.attr.state_window_focused }, {} };
		return new ColorStateList(states, colors);

	}

}
