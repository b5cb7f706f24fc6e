/*
 * Connects the four views of the avatar layout to the matching fields of an AvatarFragment and
 * later clears them. bind finds each view by its id as a required view and casts it to the field's
 * type. The quoted field name is passed so that the library's error message can name the field.
 * unbind resets the same four fields.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class AvatarFragment$$ViewBinder<T extends AvatarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.obtain_avatar_img, "field 'avatarLayout'");
    target.avatarLayout = finder.castView(view, R.id.obtain_avatar_img, "field 'avatarLayout'");
    view = finder.findRequiredView(source, R.id.obtain_avatar_submit_avatar, "field 'submitAvatar'");
    target.submitAvatar = finder.castView(view, R.id.obtain_avatar_submit_avatar, "field 'submitAvatar'");
    view = finder.findRequiredView(source, R.id.obtain_avatar_ok_btn, "field 'okBtn'");
    target.okBtn = finder.castView(view, R.id.obtain_avatar_ok_btn, "field 'okBtn'");
    view = finder.findRequiredView(source, R.id.obtain_avatar_skip, "field 'skip'");
    target.skip = finder.castView(view, R.id.obtain_avatar_skip, "field 'skip'");
  }

  /**
   * Nulls all four references so the fragment holds no views after unbinding; AvatarFragment's own
   * code does not call this.
   */
  @Override public void unbind(T target) {
    target.avatarLayout = null;
    target.submitAvatar = null;
    target.okBtn = null;
    target.skip = null;
  }
}
