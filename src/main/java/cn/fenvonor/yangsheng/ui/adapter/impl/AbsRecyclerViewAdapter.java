/*
 * Base RecyclerView adapter that adds one footer row after the list items when load-more is on,
 * and passes every other row to subclass hooks for view type, holder creation and binding. The
 * adapter and its footer holder share three flags: isLoading, hasMore and the custom-footer flag.
 * A load starts from a footer click or a footer re-attach, which sets isLoading and calls the
 * load-more listener. The caller then supplies data and calls notifyDataChanged, after
 * setHasMore(false) if no pages remain, which clears isLoading and updates the footer text.
 */
package cn.fenvonor.yangsheng.ui.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;

import java.util.List;

/**
 * 带底部“加载更多”的 RecyclerView 适配器基类
 *
 * @param <T> 列表数据类型
 */
public abstract class AbsRecyclerViewAdapter<T> extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Returned only for the footer row; subclass view types must differ from it, or with load-more
	 * on their rows would be handed the footer holder.
	 */
	private static final int FOOT_TYPE = -65536; // 底部加载更多的类型
	private static final String DEFAULT_LOADING_TEXT = "加载中...";
	private static final String DEFAULT_LOAD_FINISHED_TEXT = "点击加载更多";
	private static final String DEFAULT_HAS_NO_MORE_TEXT = "全部加载完毕";

	/**
	 * Footer texts for the loading, idle and no-more states; the five-argument constructor
	 * overwrites the defaults with its arguments as given.
	 */
	private String textLoading = null;
	private String textLoadFinished = null;
	private String textHasNoMore = null;

	/**
	 * Counts footer attaches since the last detach; it starts at 1 so the first attach only raises
	 * it to 2 and loads nothing, while a detach resets it to 0 so the next attach starts a load.
	 */
	private long attachToWindow = 1;

	public Context mContext;

	/**
	 * Built once by getFooterHolder and returned for every later footer request.
	 */
	private FooterHolder mFooterHolder;
	private View mFooterView;

	public List<T> mList;

	protected LayoutInflater mInflater;

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean isLoadMoreEnable = false;
	/**
	 * Set when a load starts and cleared only by notifyDataChanged; while set, neither a footer
	 * click nor a re-attach starts another load.
	 */
	private boolean isLoading = false;
	/**
	 * While false no load starts, and notifyDataChanged leaves the no-more text in place.
	 */
	private boolean hasMore = true;

	private boolean isMultiType = false;

	/**
	 * A custom footer ignores clicks and setLoadMoreText, so only a re-attach can start its loads.
	 */
	private boolean isFooterViewCustomed = false;

	public AbsRecyclerViewAdapter(Context context, List<T> list) {
		super();
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		// 默认
		if (TextUtils.isEmpty(textLoading)) {
			textLoading = DEFAULT_LOADING_TEXT;
		}
		if (TextUtils.isEmpty(textLoadFinished)) {
			textLoadFinished = DEFAULT_LOAD_FINISHED_TEXT;
		}
		if (TextUtils.isEmpty(textHasNoMore)) {
			textHasNoMore = DEFAULT_HAS_NO_MORE_TEXT;
		}
	}

	public AbsRecyclerViewAdapter(Context context, List<T> list,
								  String textLoading, String textLoadFinished, String textHasNoMore) {
		this(context, list);
		this.textLoading = textLoading;
		this.textLoadFinished = textLoadFinished;
		this.textHasNoMore = textHasNoMore;
	}

	/**
	 * 设置多种类型
	 */
	public void setIsMultiType(boolean isMultiType) {
		this.isMultiType = isMultiType;
	}

	@Override
	public final int getItemViewType(int position) {
		// The footer is always the last position: with 10 items and load-more on, getItemCount is
		// 11 and position 10 gets FOOT_TYPE.
		if (isLoadMoreEnable && position == getItemCount() - 1) {
			return FOOT_TYPE;
		} else {
			if (isMultiType) {
				return getChildItemViewType(position);
			} else {
				// The base adapter returns 0, so without multi-type every list row shares one view
				// type.
				return super.getItemViewType(position);
			}
		}
	}

	/**
	 * 子类的多类型枚举方法
	 */
	protected abstract int getChildItemViewType(int position);

	public boolean isLoadMoreEnable() {
		return isLoadMoreEnable;
	}

	public void setLoadMoreEnable(boolean isLoadMoreEnable) {
		this.isLoadMoreEnable = isLoadMoreEnable;
	}

	/**
	 * 供子定义加载更多
	 * 
	 * @param customLoadMoreView
	 *            自定义的加载更多view
	 */
	public void setCustomLoadMoreView(View customLoadMoreView) {
		// Must be called before getFooterHolder first runs, because an existing holder keeps the
		// view it was built with.
		this.isLoadMoreEnable = true;
		this.isFooterViewCustomed = true;
		this.mFooterView = customLoadMoreView;
	}

	private View getInternalFooterView() {

		// Screen density turns the 80dp footer height into pixels, rounded to nearest: at density
		// 2.0, 80 * 2 + 0.5 gives 160.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) (mContext
				.getSystemService(Context.WINDOW_SERVICE)))
				.getDefaultDisplay().getMetrics(dm);

		TextView textView = new TextView(mContext);
		float scale = dm.density;
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * scale + 0.5f))));
		textView.setBackgroundColor(Color.WHITE);
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER);
		textView.setText(DEFAULT_LOADING_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		return textView;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		if (isLoadMoreEnable && viewType == FOOT_TYPE) {
			return getFooterHolder();
		} else {
			return onCreateHolder(parent, viewType);
		}
	}

	/**
	 * 由子类创建 ViewHolder
	 */
	protected abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent,
			int viewType);

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		if (isLoadMoreEnable && getItemViewType(position) == FOOT_TYPE) {
			return;
		}
		// Subclasses receive the holder's getAdapterPosition value rather than the position
		// argument.
		int adapterPosition = holder.getAdapterPosition();
		onBindHolder(holder, adapterPosition);
	}

	/**
	 * 供子类绑定数据
	 * 
	 * @param holder
	 * @param position
	 *            getAdapterPosition返回的position
	 */
	protected abstract void onBindHolder(RecyclerView.ViewHolder holder,
			int position);

	@Override
	public final int getItemCount() {
		// A null list counts as empty and gets no footer slot, since this return comes before the
		// load-more check.
		if (mList == null) {
			return 0;
		}
		if (isLoadMoreEnable) {
			return mList.size() + 1;
		}
		return mList.size();
	}

	public AbsRecyclerViewAdapter<T>.FooterHolder getFooterHolder() {
		if (mFooterHolder == null) {
			if (mFooterView == null) {
				this.mFooterView = getInternalFooterView();
			}
			mFooterHolder = new FooterHolder(mFooterView);
		}
		return mFooterHolder;
	}

	/**
	 * 设置加载更多文字，自定义View不生效
	 */
	public void setLoadMoreText(String text) {
		if (!isFooterViewCustomed) {
			// This creates the footer holder and its view if none exists yet.
			getFooterHolder().mLoadMoreText.setText(text);
		}
	}

	/**
	 * Call after a load finishes; with hasMore still true the footer returns to the idle
	 * tap-to-load text, otherwise it keeps the no-more text.
	 */
	public final void notifyDataChanged() {
		isLoading = false;
		if (hasMore) {
			setLoadMoreText(textLoadFinished);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Passing true changes no text; the idle text returns on the next notifyDataChanged.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		if (!this.hasMore) {
			setLoadMoreText(textHasNoMore);
		}
	}

	public class BaseHolder extends RecyclerView.ViewHolder {

		private OnItemClickListener mOnItemClickListener;

		public OnItemClickListener getOnItemClickListener() {
			return mOnItemClickListener;
		}

		public void setOnItemClickListener(
				OnItemClickListener onItemClickListener) {
			this.mOnItemClickListener = onItemClickListener;
		}

		public BaseHolder(View itemView,
				final OnItemClickListener onItemClickListener) {
			super(itemView);
			mOnItemClickListener = onItemClickListener;
			// The current mOnItemClickListener is read on each click, so setOnItemClickListener
			// affects later clicks; taps on the footer position are ignored too.
			itemView.setOnClickListener(new ThrottledClickListener() {

				@Override
				public void onThrottledClick(View v) {
					// A row changed or removed since its last layout has no position to open.
					if (getAdapterPosition() == RecyclerView.NO_POSITION
							|| isLoadMoreEnable
							&& getAdapterPosition() == getItemCount() - 1) {
						return;
					}
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(v,
								getAdapterPosition());
					}
				}
			});
		}
	}

	/**
	 * Loads can start two ways, by clicking a default footer or by the footer re-attaching after a
	 * detach. Both are skipped while isLoading is set or hasMore is not.
	 */
	public class FooterHolder extends RecyclerView.ViewHolder {

		View mView;
		TextView mLoadMoreText;

		public View findViewById(@IdRes int id) {
			return mView.findViewById(id);
		}

		public FooterHolder(View itemView) {
			super(itemView);
			this.mView = itemView;
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no more pages the footer keeps the no-more (or the caller's) text.
					if (isLoading || !hasMore) {
						return;
					}
					// A custom footer never starts a load by click; only the re-attach path serves
					// it.
					if (isFooterViewCustomed) {
						return;
					}
					// 加载更多，可以进行
					isLoading = true; // 防止加载时重复触发
					setLoadMoreText(textLoading);
					if (mOnLoadMoreListener != null) {
						mOnLoadMoreListener.onLoadMore();
					}
				}
			});
			itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewDetachedFromWindow(View v) {
					// Resetting to 0 makes the next attach count as a return, which starts a load.
					attachToWindow = 0; // 已从窗口移除
				}

				@Override
				public void onViewAttachedToWindow(View v) {
					// 首次附加到窗口时不触发加载
					if (attachToWindow == 0) {
						if (!isLoading && hasMore) {
							isLoading = true; // 防止加载时重复触发
							setLoadMoreText(textLoading);
							if (mOnLoadMoreListener != null) {
								mOnLoadMoreListener.onLoadMore();
							}
						}
					}
					attachToWindow++;
				}
			});
			// For the default footer the item view is itself the TextView that setLoadMoreText
			// writes to; a failed cast is caught and printed, leaving mLoadMoreText null.
			if (!isFooterViewCustomed) {
				try {
					mLoadMoreText = (TextView) itemView;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View v, int position);
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.mOnLoadMoreListener = onLoadMoreListener;
	}

	public OnLoadMoreListener getOnLoadMoreListener() {
		return mOnLoadMoreListener;
	}
}
