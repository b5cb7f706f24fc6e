package cn.fenvonor.yangsheng.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.welcome_boot_layout, "field 'welcomeBootLayout'");
    target.welcomeBootLayout = (LinearLayout) finder.castView(view, R.id.welcome_boot_layout, "field 'welcomeBootLayout'");
    view = (View) finder.findRequiredView(source, R.id.welcome__pager_rlayout, "field 'pagerRLayout'");
    target.pagerRLayout = (RelativeLayout) finder.castView(view, R.id.welcome__pager_rlayout, "field 'pagerRLayout'");
    view = (View) finder.findRequiredView(source, R.id.welcome_skip, "field 'welcomeSkip'");
    target.welcomeSkip = (TextView) finder.castView(view, R.id.welcome_skip, "field 'welcomeSkip'");
    view = (View) finder.findRequiredView(source, R.id.welcome_pager, "field 'mWelcomePager'");
    target.mWelcomePager = (ViewPager) finder.castView(view, R.id.welcome_pager, "field 'mWelcomePager'");
    view = (View) finder.findRequiredView(source, R.id.welcome_indicator, "field 'mWelcomeIndicator'");
    target.mWelcomeIndicator = (CirclePageIndicator) finder.castView(view, R.id.welcome_indicator, "field 'mWelcomeIndicator'");
    view = (View) finder.findRequiredView(source, R.id.logo_layout, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.logo_layout, "field 'imageView'");
  }

  /**
   * After unbind these fields are null, so listeners or delayed tasks that still touch them would
   * throw.
   */
  @Override
  public void unbind(T target) {
    target.welcomeBootLayout = null;
    target.pagerRLayout = null;
    target.welcomeSkip = null;
    target.mWelcomePager = null;
    target.mWelcomeIndicator = null;
    target.imageView = null;
  }
}
