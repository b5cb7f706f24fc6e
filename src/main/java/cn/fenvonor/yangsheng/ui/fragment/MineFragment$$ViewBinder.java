/*
 * Wires MineFragment's eleven view fields to views in its layout and releases them again. bind
 * looks up each id in turn with findRequiredView, then castView converts the result to the field's
 * type: LinearLayout for the rows and the user panel, ImageView for the avatar, TextView for the
 * nickname and physique. unbind clears exactly the same eleven fields, one assignment per field.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * Binds the user panel and the entry rows of the 我 tab. findRequiredView fails if any id is
 * missing from fragment_mine.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup. The quoted description passed with each id names
    // the field in the error ButterKnife raises when a lookup or cast fails.
    view = finder.findRequiredView(source, R.id.mine_user_layout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.mine_user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.mine_avatar, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.mine_avatar, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.mine_nickname, "field 'nicknameText'");
    target.nicknameText = finder.castView(view, R.id.mine_nickname, "field 'nicknameText'");
    view = finder.findRequiredView(source, R.id.mine_physique, "field 'physiqueText'");
    target.physiqueText = finder.castView(view, R.id.mine_physique, "field 'physiqueText'");
    // The fields bound from here to otherLayout, together with userLayout, are the eight views
    // MineFragment gives click listeners.
    view = finder.findRequiredView(source, R.id.mine_personal_info_layout, "field 'personalInfoLayout'");
    target.personalInfoLayout = finder.castView(view, R.id.mine_personal_info_layout, "field 'personalInfoLayout'");
    view = finder.findRequiredView(source, R.id.mine_collection_layout, "field 'collectionLayout'");
    target.collectionLayout = finder.castView(view, R.id.mine_collection_layout, "field 'collectionLayout'");
    view = finder.findRequiredView(source, R.id.mine_feedback_layout, "field 'feedbackLayout'");
    target.feedbackLayout = finder.castView(view, R.id.mine_feedback_layout, "field 'feedbackLayout'");
    view = finder.findRequiredView(source, R.id.mine_cached_layout, "field 'cachedLayout'");
    target.cachedLayout = finder.castView(view, R.id.mine_cached_layout, "field 'cachedLayout'");
    view = finder.findRequiredView(source, R.id.mine_caching_layout, "field 'cachingLayout'");
    target.cachingLayout = finder.castView(view, R.id.mine_caching_layout, "field 'cachingLayout'");
    view = finder.findRequiredView(source, R.id.mine_account_setting_layout, "field 'accountSettingLayout'");
    target.accountSettingLayout = finder.castView(view, R.id.mine_account_setting_layout, "field 'accountSettingLayout'");
    view = finder.findRequiredView(source, R.id.mine_other_layout, "field 'otherLayout'");
    target.otherLayout = finder.castView(view, R.id.mine_other_layout, "field 'otherLayout'");
  }

  /**
   * Every field assigned in bind is set back to null here; a field added to bind needs a matching
   * line here.
   */
  @Override public void unbind(T target) {
    target.userLayout = null;
    target.avatarImage = null;
    target.nicknameText = null;
    target.physiqueText = null;
    target.personalInfoLayout = null;
    target.collectionLayout = null;
    target.feedbackLayout = null;
    target.cachedLayout = null;
    target.cachingLayout = null;
    target.accountSettingLayout = null;
    target.otherLayout = null;
  }
}
