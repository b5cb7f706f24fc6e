/*
 * Adds nothing to ExerciseSymptomAdapter: the constructor passes the Pain list straight through,
 * so cells and clicks behave identically.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;

import cn.fenvonor.yangsheng.model.Pain;

import java.util.List;

/**
 * 养生操页的“当前症状”格子（推荐的病痛），格子与点击同 ExerciseSymptomAdapter
 */
public class ExerciseCurrentSymptomAdapter extends ExerciseSymptomAdapter {

    public ExerciseCurrentSymptomAdapter(Context context, List<Pain> list) {
        super(context, list);
    }
}
