/*
 * Wires five views of a SuitableFoodActivity layout into its fields and clears them again. bind
 * looks up each view by resource ID on the given source and casts it to the field's type, and
 * unbind sets the same five fields to null.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class SuitableFoodActivity$$ViewBinder<T extends SuitableFoodActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, so a layout without one of these IDs makes the bind fail; the quoted
   * field name labels the lookup in that case.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suitable_food_name, "field 'txt_foodName'");
    target.txt_foodName = finder.castView(view, R.id.suitable_food_name, "field 'txt_foodName'");
    view = finder.findRequiredView(source, R.id.desc_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.desc_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.desc_text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.desc_text, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.suitable_food_recommend_food_name, "field 'txt_recommendFoodName'");
    target.txt_recommendFoodName = finder.castView(view, R.id.suitable_food_recommend_food_name, "field 'txt_recommendFoodName'");
    view = finder.findRequiredView(source, R.id.suitable_food_recycler, "field 'recommendFoodRecycler'");
    target.recommendFoodRecycler = finder.castView(view, R.id.suitable_food_recycler, "field 'recommendFoodRecycler'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.txt_foodName = null;
    target.mImageView = null;
    target.mTextView = null;
    target.txt_recommendFoodName = null;
    target.recommendFoodRecycler = null;
  }
}
