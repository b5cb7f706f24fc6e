/*
 * Binds the AccountHolder row. bind finds the content TextView and the avatar ImageView by id in
 * source and casts them into content and image, and unbind sets both back to null.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class FeedbackAdapter$AccountHolder$$ViewBinder<T extends FeedbackAdapter.AccountHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_account_content, "field 'content'");
    target.content = finder.castView(view, R.id.feedback_account_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.feedback_account_img, "field 'image'");
    target.image = finder.castView(view, R.id.feedback_account_img, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.image = null;
  }
}
