package cn.fenvonor.yangsheng.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.SolarTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>宜忌更新</b>
 */
public class FlipTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private static final int MSG_INIT = 11;
	private static final int MSG_SHOW_SUITABLE = 12;
	private static final int MSG_SHOW_TABOO = 13;
	/**
	 * Each text stays 3.5 s, so one full cycle of 宜 and 忌 takes 7 s.
	 */
	private static final int DELAY_MILLIS = 3500;
	private List<SolarTerm> listDataBegin = new ArrayList<>();
	// 所显示的忌和宜
	private SolarTerm solarTerm;
	private View view;
	// 显示计数
	private int flipCount;

	public FlipTextView(Context context) {
		super(context);
		initView();
	}

	public FlipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	// 初始化
	private void initView() {
		setFactory(this);
		setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_in_fast));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_out_fast));
	}

	@Override
	public View makeView() {
		// Each TextSwitcher child comes from this layout. There is no parent at inflate time.
		return LayoutInflater.from(getContext()).inflate(R.layout.flip_item_text_view, null);
	}

	// 发送消息 重新加载数据
	public void setDatas(SolarTerm st) {
		solarTerm = st;
		// The switch restarts at "宜" for the new term. Earlier pending SUITABLE and TABOO messages
		// are dropped first, so the new cycle starts right away and runs alone.
		flipCount = 0;
		mFlipHandler.removeMessages(MSG_SHOW_SUITABLE);
		mFlipHandler.removeMessages(MSG_SHOW_TABOO);
		mFlipHandler.sendEmptyMessage(MSG_SHOW_SUITABLE);
	}

	// The flipping stops while the view is off the window and starts again when it is back.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (solarTerm != null) {
			setDatas(solarTerm);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mFlipHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	// 实现交替显示的方法
	Handler mFlipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 判断消息
			switch (msg.what) {
				case MSG_SHOW_SUITABLE:
					// solarTerm must be set via setDatas before any message is handled.
					setText(String.format("宜 %s", solarTerm.getSuitable()));
					// 延迟一段时间后显示忌
					mFlipHandler.sendEmptyMessageDelayed(MSG_SHOW_TABOO, DELAY_MILLIS);
					flipCount++;
					break;
				case MSG_SHOW_TABOO:
					setText(String.format("忌 %s", solarTerm.getTaboo()));
					// 延迟一段时间后继续显示宜
					mFlipHandler.sendEmptyMessageDelayed(MSG_SHOW_SUITABLE, DELAY_MILLIS);
					flipCount--;
					break;
				default:
					break;
			}
		}
	};
}
