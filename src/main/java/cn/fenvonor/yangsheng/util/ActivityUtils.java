/*
 * Helpers for Android screens: two methods start an activity with the new-task flag and a custom
 * swipe transition, and others pack a Parcelable into a Bundle or result Intent, finish an
 * activity with a result, or start and reload a loader. The loader helpers look up the loader by
 * id first, create it only when it is absent, and force a load either way, so each call refreshes
 * the data. The list helper maps a raw ListView position past its header rows.
 */
package cn.fenvonor.yangsheng.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ListView;

import cn.fenvonor.yangsheng.R;

public class ActivityUtils {
	private static final String TAG = ActivityUtils.class.getSimpleName();
	
	/**
	 * The context must be an Activity, because the transition call casts it; a plain Context fails
	 * only after the new screen has already been started.
	 */
	public static void startActivity(Context context, Class<? extends Activity> activityClass) {
		Intent intent = new Intent(context, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.anim_swipe_in, R.anim.anim_swipe_hold);
	}
	
	/**
	 * Same as startActivity, but the Bundle's extras are copied into the Intent, so the started
	 * screen reads them with the same keys.
	 */
	public static void startActivityWithExtras(Context context,
			Class<?> activityClass, Bundle extras) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtras(extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.anim_swipe_in, R.anim.anim_swipe_hold);
	}
	
	/**
	 * setResult comes before finish so the result is set by the time the activity closes.
	 */
	public static void finishWithResult(Activity activity, int resultCode, Intent data) {
		activity.setResult(resultCode, data);
		activity.finish();
	}
	
	public static Intent createIntentWithParcelable(String key, Parcelable parcelable) {
		final Intent data = new Intent();
		data.putExtras(createParcelableBundle(key, parcelable));
		
		return data;
	}
	
	public static Bundle createParcelableBundle(String key, Parcelable parcelable) {
		final Bundle bundle = new Bundle();
		bundle.putParcelable(key, parcelable);
		
		return bundle;
	}
	
	/**
	 * Does nothing when no loader with this id exists yet; it does not create one.
	 */
	public static void forceLoadFragment(android.support.v4.app.Fragment fragment, int loaderId) {
		Loader loader = fragment.getLoaderManager().getLoader(loaderId);
		if (loader != null) {
			loader.forceLoad();
		}
	}
	
	/**
	 * args and callback matter only on the first call for an id; later calls find the existing
	 * loader and just force it to load again with the callbacks it already has.
	 */
	public static <T> void initFragmentLoader(Fragment fragment, int loaderId, Bundle args, LoaderManager.LoaderCallbacks<T> callback) {
		LoaderManager loaderManager = fragment.getLoaderManager();
		Loader loader = loaderManager.getLoader(loaderId);
		
		if (loader == null) {
			loader = loaderManager.initLoader(loaderId, args, callback);//创建新的Loader

			loader.forceLoad();
		} else {
			loader.forceLoad();
		}
	}
	
	/**
	 * 如果已存在就强制加载，不重新创建
	 * */
	public static <T> void initActivityLoader(FragmentActivity activity, int loaderId, Bundle args, LoaderManager.LoaderCallbacks<T> callback) {
		// Same flow as initFragmentLoader, but on the activity's support loader manager, so loader
		// ids are scoped to the activity rather than a fragment.
		LoaderManager loaderManager = activity.getSupportLoaderManager();
		Loader loader = loaderManager.getLoader(loaderId);
		
		if (loader == null) {
			loader = loaderManager.initLoader(loaderId, args, callback);//创建新的Loader

			loader.forceLoad();
		} else {
			loader.forceLoad();
		}
	}
	
	public static <T extends Parcelable> Bundle createGenericBundle(String key, T parcelable) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(key, parcelable);
		
		return bundle;
	}
	
	/**
	 * 考虑了listview header后，采用这个方法进行 position adjustment
	 * */
	public static int adjustPositionForHeaders(ListView lv, int rawPosition) {
		// With two header views, raw position 2 becomes 0, and a tap on a header gives a negative
		// value.
		return rawPosition - lv.getHeaderViewsCount();
	}
	
}
