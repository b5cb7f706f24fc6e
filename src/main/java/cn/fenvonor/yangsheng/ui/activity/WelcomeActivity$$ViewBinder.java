/*
 * Copies six views from the inflated welcome layout into the matching fields of a WelcomeActivity,
 * casting each to the field's type, and clears those same six fields again on unbind.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted field name
    // goes into that error, so a missing view fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.welcome_boot_layout, "field 'welcomeBootLayout'");
    target.welcomeBootLayout = finder.castView(view, R.id.welcome_boot_layout, "field 'welcomeBootLayout'");
    view = finder.findRequiredView(source, R.id.welcome__pager_rlayout, "field 'pagerRLayout'");
    target.pagerRLayout = finder.castView(view, R.id.welcome__pager_rlayout, "field 'pagerRLayout'");
    view = finder.findRequiredView(source, R.id.welcome_skip, "field 'welcomeSkip'");
    target.welcomeSkip = finder.castView(view, R.id.welcome_skip, "field 'welcomeSkip'");
    view = finder.findRequiredView(source, R.id.welcome_pager, "field 'mWelcomePager'");
    target.mWelcomePager = finder.castView(view, R.id.welcome_pager, "field 'mWelcomePager'");
    view = finder.findRequiredView(source, R.id.welcome_indicator, "field 'mWelcomeIndicator'");
    target.mWelcomeIndicator = finder.castView(view, R.id.welcome_indicator, "field 'mWelcomeIndicator'");
    // The logo_layout id is bound to the ImageView field named imageView.
    view = finder.findRequiredView(source, R.id.logo_layout, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.logo_layout, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to the views once they are unbound.
    target.welcomeBootLayout = null;
    target.pagerRLayout = null;
    target.welcomeSkip = null;
    target.mWelcomePager = null;
    target.mWelcomeIndicator = null;
    target.imageView = null;
  }
}
