/*
 * Builds the exercise screen from two symptom lists, both filled from the signed "/pains"
 * endpoint. One is a two-column grid of items requested with is_recommend=1; the other is a
 * vertical list with dividers, requested with is_recommend=0. The first onCreateView inflates and
 * binds the layout, sets the title and runs both setup methods. Each method starts its request and
 * then attaches an adapter over a list that the callback appends to. The inflated view is kept
 * across onCreateView calls and detached from its parent in onDestroyView so it can be returned
 * again.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.model.Pain;
import cn.fenvonor.yangsheng.model.PainList;
import cn.fenvonor.yangsheng.ui.adapter.ExerciseCommonSymptomAdapter;
import cn.fenvonor.yangsheng.ui.adapter.ExerciseCurrentSymptomAdapter;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;

import com.lzy.okhttputils.model.HttpParams;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HealthExerciseFragment extends BaseFragment {
    @Bind(R.id.exercise_current_symptom_recycler)
    RecyclerView currentSymptomRecyclerView;

    @Bind(R.id.exercise_common_symptom_recycler)
    RecyclerView commonSymptomRecyclerView;

    private View mFragmentView;

    private ExerciseCommonSymptomAdapter commonSymptomAdapter;
    private ExerciseCurrentSymptomAdapter currentSymptomAdapter;
    /**
     * Shared by reference with currentSymptomAdapter. The callback adds to it in place, so the
     * adapter shows new items after notifyDataSetChanged.
     */
    private List<Pain> currentPainLists = new ArrayList<>();
    private List<Pain> commonIssueList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_exercise, null);
            ButterKnife.bind(this, mFragmentView);
            TitleBar titleBar = TitleBar.createForView(mFragmentView);
            titleBar.setTitle("养生操");
            getCurrentSymptomRecycler();
            getCommonSymptomRecycler();
        }
        return mFragmentView;
    }

    private void getCurrentSymptomRecycler() {
        currentSymptomRecyclerView.setHasFixedSize(true);
        // Two columns: items fill the grid row by row, two per row.
        currentSymptomRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        HttpParams httpParams = new HttpParams();
        httpParams.put("is_recommend", "1");
        // The adapter this callback notifies is created right after this call, and the field is
        // read only when the response is handled.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/pains").build(), httpParams, new JsonCallback<PainList>(true, true, PainList.class) {
            @Override
            public void onResponse(boolean isFromCache, PainList responseDataObj, Request request, @Nullable Response response) {
                addCurrentPains(isFromCache, responseDataObj, request, response);
            }

            public void addCurrentPains(boolean isFromCache, PainList responseDataObj, Request request, @Nullable Response response) {
                // A null result leaves the list as it is. Otherwise the items are appended to
                // whatever the list already holds; nothing is cleared first.
                if (responseDataObj != null) {
                    currentPainLists.addAll(responseDataObj.getItems());
                    currentSymptomAdapter.notifyDataSetChanged();
                }
            }
        });
        currentSymptomAdapter = new ExerciseCurrentSymptomAdapter(getActivity(), currentPainLists);
        currentSymptomRecyclerView.setAdapter(currentSymptomAdapter);
    }

    private void getCommonSymptomRecycler() {
        commonSymptomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        commonSymptomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commonSymptomRecyclerView.setNestedScrollingEnabled(false);
        // One-pixel divider lines in colour FFCACACC, inset 12 on the left and 0 on the right.
        commonSymptomRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor("#FFCACACC")).margin(12,0).size(1)
                .build());

        HttpParams httpParams = new HttpParams();
        httpParams.put("is_recommend", "0");
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/pains").build(), httpParams, new JsonCallback<PainList>(true, true, PainList.class) {
            @Override
            public void onResponse(boolean isFromCache, PainList responseDataObj, Request request, @Nullable Response response) {
                addCommonPains(isFromCache, responseDataObj, request, response);
            }

            // Works like the current-symptom callback: a null result is ignored, and items are
            // appended to commonIssueList, never replacing it.
            public void addCommonPains(boolean isFromCache, PainList responseDataObj, Request request, @Nullable Response response) {
                if (responseDataObj != null) {
                    commonIssueList.addAll(responseDataObj.getItems());
                    commonSymptomAdapter.notifyDataSetChanged();
                }
            }
        });
        // Created after the request starts, over the same list the callback fills.
        commonSymptomAdapter = new ExerciseCommonSymptomAdapter(getActivity(), commonIssueList);
        commonSymptomRecyclerView.setAdapter(commonSymptomAdapter);
    }

    @Override
    public void onDestroyView() {
        // Detaching the kept view lets the next onCreateView return it again. A view that still
        // has a parent cannot be added to a new container.
        if (mFragmentView != null){
            ((ViewGroup)mFragmentView.getParent()).removeView(mFragmentView);
        }
        super.onDestroyView();
    }

}
