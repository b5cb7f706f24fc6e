package cn.fenvonor.yangsheng.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 可由代码触发刷新的SwipeRefreshLayout：refresh()显示刷新动画并回调OnRefreshListener
 */
public class XSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener listener;

    public XSwipeRefreshLayout(Context context) {
        super(context);
    }

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(listener);
    }

    public void refresh() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
