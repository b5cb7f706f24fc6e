/*
 * Binds the three text views of GenderFragment's layout to its fields through ButterKnife's
 * Finder, and clears them again on unbind. Each id is looked up as a required view. A layout
 * lacking one of them therefore fails at bind time, with the quoted field name in the message.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class GenderFragment$$ViewBinder<T extends GenderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_sex_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.fragment_sex_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.fragment_sex_boy, "field 'tv_boy'");
    target.tv_boy = finder.castView(view, R.id.fragment_sex_boy, "field 'tv_boy'");
    view = finder.findRequiredView(source, R.id.fragment_sex_girl, "field 'tv_girl'");
    target.tv_girl = finder.castView(view, R.id.fragment_sex_girl, "field 'tv_girl'");
  }

  /**
   * Nulls all three bound fields, so the fragment holds no views after unbind.
   */
  @Override public void unbind(T target) {
    target.tv_content = null;
    target.tv_boy = null;
    target.tv_girl = null;
  }
}
