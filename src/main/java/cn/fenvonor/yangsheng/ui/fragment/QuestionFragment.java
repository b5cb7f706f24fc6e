/*
 * Shows one survey question: its title in a text view and its options in a vertical list through
 * QuestionOptionAdapter. The view is inflated and filled once, then returned again on later
 * onCreateView calls.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.Question;
import cn.fenvonor.yangsheng.ui.adapter.QuestionOptionAdapter;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class QuestionFragment extends BaseFragment {

    private View mFragmentView;
    @Bind(R.id.question_survey_title)
    TextView tv_questionTitle;
    @Bind(R.id.question_survey_recycler)
    RecyclerView recyclerView;

    QuestionOptionAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_question, null);
            // Fills the @Bind fields through the generated binder and must run before those fields
            // are used below.
            ButterKnife.bind(this, mFragmentView);
            // Needs arguments holding a serializable Question under the key "question"; without
            // them this line throws.
            Question question = (Question) getArguments().getSerializable("question");
            tv_questionTitle.setText(question.getQues_title());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            // Zero-size divider, so the options have no visible line between them.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(0).build());
            // The adapter receives the whole question as well as its options.
            adapter = new QuestionOptionAdapter(getActivity(), question.getOptions(), question);
            recyclerView.setAdapter(adapter);
        }
        return mFragmentView;
    }

}
