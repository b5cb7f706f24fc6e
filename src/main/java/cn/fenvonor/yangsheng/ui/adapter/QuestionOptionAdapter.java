/*
 * Lists the answer options of one Question, and on a tap posts a FieldUpdateEvent to the shared
 * bus that pairs the question's field key with the chosen option's id. Binding only sets each
 * row's text. The selection is neither stored nor highlighted here, so whatever subscribes to the
 * bus keeps the answer.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.event.FieldUpdateEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.model.Option;
import cn.fenvonor.yangsheng.model.Question;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;

import java.util.List;

/**
 * @Description: 问卷调查选项RecyclerView适配器
 */
public class QuestionOptionAdapter extends RecyclerView.Adapter<QuestionOptionAdapter.ItemViewHolder> {

    private List<Option> optionsList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Supplies the ques_id that names the form field for every option in this list.
     */
    private Question question;

    public QuestionOptionAdapter(Context context, List<Option> optionList, Question question) {
        this.optionsList = optionList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.question = question;
    }


    @Override
    public int getItemCount() {
        return optionsList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(inflater.inflate(R.layout.question_survey_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        holder.option.setText(optionsList.get(position).getOp_content());

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.question_survey_recycler_option)
        TextView option;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Throttled, so a double tap sends one answer; the option can still be picked again
            // later.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The key is built as questions[<ques_id>], so question 5 gives
                    // "questions[5]". The value is the op_id of the option at the holder's current
                    // adapter position.
                    BusHolder.getBus().post(new FieldUpdateEvent("questions[" + question.getQues_id() + "]", optionsList.get(getAdapterPosition()).getOp_id()));
                }
            });
        }
    }
}
