/*
 * Copies view references from a layout into the fourteen annotated fields of a
 * PersonalInfoActivity and clears them again. bind looks up each view by its resource id in the
 * given source and casts it to the field's type. unbind sets the same fields back to null so the
 * views are no longer held.
 */
package cn.fenvonor.yangsheng.ui.activity;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

/**
 * The type parameter lets the same binder serve PersonalInfoActivity and any subclass, since it
 * only touches fields declared there.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails at bind time
   * with a message naming the field, instead of leaving a null field. castView then casts the
   * found view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The field name string is passed twice because both the lookup and the cast can fail, and
    // each error message should name the field.
    target.avatarLayout = finder.castView(finder.findRequiredView(source, R.id.personal_info_avatar, "field 'avatarLayout'"), R.id.personal_info_avatar, "field 'avatarLayout'");
    target.txt_changeAvatar = finder.castView(finder.findRequiredView(source, R.id.personal_info_change_avatar, "field 'txt_changeAvatar'"), R.id.personal_info_change_avatar, "field 'txt_changeAvatar'");
    target.lLayout_nickname = finder.castView(finder.findRequiredView(source, R.id.personal_info_nick_name_layout, "field 'lLayout_nickname'"), R.id.personal_info_nick_name_layout, "field 'lLayout_nickname'");
    target.lLayout_physique = finder.castView(finder.findRequiredView(source, R.id.personal_info_physique_layout, "field 'lLayout_physique'"), R.id.personal_info_physique_layout, "field 'lLayout_physique'");
    target.lLayout_sex = finder.castView(finder.findRequiredView(source, R.id.personal_info_sex_layout, "field 'lLayout_sex'"), R.id.personal_info_sex_layout, "field 'lLayout_sex'");
    target.lLayout_birthday = finder.castView(finder.findRequiredView(source, R.id.personal_info_birthday_layout, "field 'lLayout_birthday'"), R.id.personal_info_birthday_layout, "field 'lLayout_birthday'");
    target.lLayout_city = finder.castView(finder.findRequiredView(source, R.id.personal_info_city_layout, "field 'lLayout_city'"), R.id.personal_info_city_layout, "field 'lLayout_city'");
    target.lLayout_profession = finder.castView(finder.findRequiredView(source, R.id.personal_info_profession_layout, "field 'lLayout_profession'"), R.id.personal_info_profession_layout, "field 'lLayout_profession'");
    target.txt_nickname = finder.castView(finder.findRequiredView(source, R.id.personal_info_nick_name, "field 'txt_nickname'"), R.id.personal_info_nick_name, "field 'txt_nickname'");
    target.txt_physique = finder.castView(finder.findRequiredView(source, R.id.personal_info_physique, "field 'txt_physique'"), R.id.personal_info_physique, "field 'txt_physique'");
    target.txt_sex = finder.castView(finder.findRequiredView(source, R.id.personal_info_sex, "field 'txt_sex'"), R.id.personal_info_sex, "field 'txt_sex'");
    target.txt_birthday = finder.castView(finder.findRequiredView(source, R.id.personal_info_birthday, "field 'txt_birthday'"), R.id.personal_info_birthday, "field 'txt_birthday'");
    target.txt_city = finder.castView(finder.findRequiredView(source, R.id.personal_info_city, "field 'txt_city'"), R.id.personal_info_city, "field 'txt_city'");
    target.txt_profession = finder.castView(finder.findRequiredView(source, R.id.personal_info_profession, "field 'txt_profession'"), R.id.personal_info_profession, "field 'txt_profession'");
  }

  /**
   * Nulls every field assigned in bind, in the same order, so an id added to bind also needs a
   * line here.
   */
  @Override
  public void unbind(T target) {
    target.avatarLayout = null;
    target.txt_changeAvatar = null;
    target.lLayout_nickname = null;
    target.lLayout_physique = null;
    target.lLayout_sex = null;
    target.lLayout_birthday = null;
    target.lLayout_city = null;
    target.lLayout_profession = null;
    target.txt_nickname = null;
    target.txt_physique = null;
    target.txt_sex = null;
    target.txt_birthday = null;
    target.txt_city = null;
    target.txt_profession = null;
  }
}
