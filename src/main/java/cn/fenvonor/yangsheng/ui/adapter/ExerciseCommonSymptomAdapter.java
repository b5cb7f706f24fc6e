/*
 * Shows a list of pain groups, each row a clickable title above a two-column grid of that group's
 * child items. The list passed in is stored by reference and read on every bind and click, and
 * getItemCount treats a null list as empty. Tapping a title opens PainDetailActivity with the
 * group's id and name. The grid is filled by an ExerciseSymptomAdapter over getSon().
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.model.Pain;
import cn.fenvonor.yangsheng.ui.activity.PainDetailActivity;
import cn.fenvonor.yangsheng.util.ActivityUtils;

import java.util.List;

public class ExerciseCommonSymptomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final List<Pain> list;
	private LayoutInflater inflater;
	private Context context;

	public ExerciseCommonSymptomAdapter(Context context, List<Pain> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = inflater.inflate(
				R.layout.exercise_common_issue_recycler_item, parent, false);
		return new TextViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		final TextViewHolder textHolder = (TextViewHolder) holder;
		// The layout manager and the inner adapter are replaced on every bind, so a recycled row
		// never keeps the previous group's grid.
		textHolder.recyclerView.setHasFixedSize(true);
		textHolder.recyclerView
				.setLayoutManager(new GridLayoutManager(context, 2));

		textHolder.textView.setText(list.get(position).getName());

		textHolder.textView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The position is read from the holder at click time rather than taken
                        // from the bind-time position, so the extras follow the row's current
                        // place in the list; the id is stored as a string.
                        bundle.putString("id", String.valueOf(list.get(textHolder.getAdapterPosition()).getPain_id()));
                        bundle.putString("name", list.get(textHolder.getAdapterPosition()).getName());
						ActivityUtils.startActivityWithExtras(context,
								PainDetailActivity.class,
								bundle);
					}
				});

		ExerciseSymptomAdapter adapter = new ExerciseSymptomAdapter(context,
				list.get(position).getSon());
		textHolder.recyclerView.setAdapter(adapter);

	}

	class TextViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.exercise_common_symptom_item_recycler_view)
		RecyclerView recyclerView;

		@Bind(R.id.exercise_common_symptom_item_view_title)
		TextView textView;

		public TextViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

}
