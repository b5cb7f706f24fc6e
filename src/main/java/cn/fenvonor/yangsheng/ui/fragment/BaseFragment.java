/*
 * Base class for the app's fragments. It maps Android fragment callbacks onto the cube framework's
 * onEnter, onLeave and onBack, and onto a LifeCycleComponentManager that subclasses feed through
 * addComponent. onStop calls onLeave, which marks the components as totally invisible. Every
 * onResume after the first calls onBack, which marks them visible again, and onDestroy destroys
 * them. It also pairs MobclickAgent page start and end around resume and pause, and cancels
 * okhttputils requests tagged with the fragment when its view is destroyed.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okhttputils.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.app.CubeFragmentActivity;
import in.srain.cube.app.ICubeFragment;
import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

/**
 * Base Fragment
 */
public abstract class BaseFragment extends Fragment implements ICubeFragment, IComponentContainer {

    private final boolean DEBUG = false;
    /**
     * Keeps the object passed to onEnter so subclasses can read it later.
     */
    protected Object mDataIn;

    @Override
    public CubeFragmentActivity getContext() {
        // Casts the host activity, so the fragment must sit in a CubeFragmentActivity; any other
        // host throws ClassCastException here.
        return (CubeFragmentActivity) getActivity();
    }

    @Override
    public void onEnter(Object data) {
        mDataIn = data;
        showStatus("onEnter");
    }

    @Override
    public void onLeave() {
        showStatus("onLeave");
        mComponentContainer.onBecomesTotallyInvisible();
    }

    @Override
    public void onBackWithData(Object data) {
        showStatus("onBackWithData");
        // Returning to the fragment with data restores component visibility, just as onBack does.
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    public void onBack() {
        showStatus("onBack");
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    // --- Lifecycle Component ---

    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    private void showStatus(String subTip) {
    }

    @Override
    public void onStop() {
        super.onStop();
        showStatus("onStop");
        // Every stop counts as leaving the page, so components are told they are totally
        // invisible.
        onLeave();
    }

    /**
     * True until the first onResume, which lets onResume tell the first display apart from coming
     * back.
     */
    private boolean mFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag. Example: resume, stop, resume gives no onBack,
        // then onLeave (invisible), then onBack (visible again).
        if (!mFirstResume) {
            onBack();
        }
        if (mFirstResume) {
            mFirstResume = false;
        }
        // Every subclass reports under the same page name "Fragment", paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("Fragment");
        showStatus("onResume");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        showStatus("onAttach");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatus("onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showStatus("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        showStatus("onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment");
        showStatus("onPause");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending okhttputils requests whose tag is this fragment once its view is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        showStatus("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showStatus("onDestroy");
        // Ends the lifecycle of the registered components along with the fragment.
        mComponentContainer.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showStatus("onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showStatus("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


}
