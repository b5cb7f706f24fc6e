/*
 * Connects the four view fields of NicknameFragment to the ids in its layout, then clears them.
 * Each id goes through findRequiredView, which fails with the quoted field description when the
 * view is absent, and castView gives the field's declared type: TextView, EditText, TextView and
 * Button. unbind sets the same four fields to null.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * Binds the title, the nickname field, the random-name text and the ok button of fragment_nickname.
 */
public class NicknameFragment$$ViewBinder<T extends NicknameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.obtain_nickname_content, "field 'title'");
    target.title = finder.castView(view, R.id.obtain_nickname_content, "field 'title'");
    view = finder.findRequiredView(source, R.id.obtain_nickname_edit, "field 'et_nickname'");
    target.et_nickname = finder.castView(view, R.id.obtain_nickname_edit, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.obtain_nickname_random, "field 'txt_randomNickname'");
    target.txt_randomNickname = finder.castView(view, R.id.obtain_nickname_random, "field 'txt_randomNickname'");
    view = finder.findRequiredView(source, R.id.obtain_nickname_ok_btn, "field 'okBtn'");
    target.okBtn = finder.castView(view, R.id.obtain_nickname_ok_btn, "field 'okBtn'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.et_nickname = null;
    target.txt_randomNickname = null;
    target.okBtn = null;
  }
}
