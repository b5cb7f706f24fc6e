/*
 * Connects BaseInfoActivity's nine view fields to views found by id in source and releases them
 * again. bind makes one required lookup per field, casts the view to the field's declared type and
 * assigns it to target. unbind sets the same nine fields back to null. Both sex radio buttons are
 * bound on their own as well as in their group, so the activity can compare a checked id against
 * each button's id.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class BaseInfoActivity$$ViewBinder<T extends BaseInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id stops binding with an error naming the quoted field. Fields bound before it stay
   * assigned, and fields after it keep their prior values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_info_avatar_layout, "field 'rLayoutAvatar'");
    target.rLayoutAvatar = finder.castView(view, R.id.base_info_avatar_layout, "field 'rLayoutAvatar'");
    view = finder.findRequiredView(source, R.id.base_info_sex, "field 'sexRadioGroup'");
    target.sexRadioGroup = finder.castView(view, R.id.base_info_sex, "field 'sexRadioGroup'");
    view = finder.findRequiredView(source, R.id.base_info_sex_boy, "field 'boyRadioBtn'");
    target.boyRadioBtn = finder.castView(view, R.id.base_info_sex_boy, "field 'boyRadioBtn'");
    view = finder.findRequiredView(source, R.id.base_info_sex_girl, "field 'girlRadioBtn'");
    target.girlRadioBtn = finder.castView(view, R.id.base_info_sex_girl, "field 'girlRadioBtn'");
    view = finder.findRequiredView(source, R.id.base_info_nickname, "field 'et_nickname'");
    target.et_nickname = finder.castView(view, R.id.base_info_nickname, "field 'et_nickname'");
    view = finder.findRequiredView(source, R.id.base_info_random_nickname, "field 'txt_randomNickname'");
    target.txt_randomNickname = finder.castView(view, R.id.base_info_random_nickname, "field 'txt_randomNickname'");
    view = finder.findRequiredView(source, R.id.base_info_birthday, "field 'txt_birthday'");
    target.txt_birthday = finder.castView(view, R.id.base_info_birthday, "field 'txt_birthday'");
    view = finder.findRequiredView(source, R.id.base_info_write_done, "field 'txt_done'");
    target.txt_done = finder.castView(view, R.id.base_info_write_done, "field 'txt_done'");
    view = finder.findRequiredView(source, R.id.base_info_skip, "field 'txt_skip'");
    target.txt_skip = finder.castView(view, R.id.base_info_skip, "field 'txt_skip'");
  }

  /**
   * After unbind, each of these references is null, so the activity must not touch these views.
   */
  @Override public void unbind(T target) {
    target.rLayoutAvatar = null;
    target.sexRadioGroup = null;
    target.boyRadioBtn = null;
    target.girlRadioBtn = null;
    target.et_nickname = null;
    target.txt_randomNickname = null;
    target.txt_birthday = null;
    target.txt_done = null;
    target.txt_skip = null;
  }
}
