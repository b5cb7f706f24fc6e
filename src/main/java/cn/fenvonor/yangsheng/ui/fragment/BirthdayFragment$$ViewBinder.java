/*
 * Connects the title text, the date container and the ok button of the birthday layout to the
 * matching BirthdayFragment fields. Each view is found by id as a required view and cast to the
 * field's type. unbind clears those fields.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class BirthdayFragment$$ViewBinder<T extends BirthdayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.obtain_birthday_content, "field 'title'");
    target.title = finder.castView(view, R.id.obtain_birthday_content, "field 'title'");
    view = finder.findRequiredView(source, R.id.obtain_birthday_date_view, "field 'dateViewLayout'");
    target.dateViewLayout = finder.castView(view, R.id.obtain_birthday_date_view, "field 'dateViewLayout'");
    view = finder.findRequiredView(source, R.id.obtain_birthday_ok_btn, "field 'okBtn'");
    target.okBtn = finder.castView(view, R.id.obtain_birthday_ok_btn, "field 'okBtn'");
  }

  /**
   * Drops the three view references; BirthdayFragment's own code never calls this.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.dateViewLayout = null;
    target.okBtn = null;
  }
}
