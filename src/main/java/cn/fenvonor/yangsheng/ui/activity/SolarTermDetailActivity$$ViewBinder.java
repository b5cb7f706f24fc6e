/*
 * Binds the nine views of the solar term detail screen to the activity's fields, and clears them
 * again. bind finds each view by resource id with findRequiredView, which throws when the id is
 * missing from the inflated layout. It then casts the view to the field's declared type, so a type
 * mismatch also fails while binding, and the quoted field names serve only as error text. unbind
 * nulls all nine fields, dropping the activity's view references. The fields stay null until bind
 * has run, and the activity's init reads them directly.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class SolarTermDetailActivity$$ViewBinder<T extends SolarTermDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mImageLayout is the container that the activity later resizes and inserts its ImageView
    // into.
    view = finder.findRequiredView(source, R.id.solar_image_layout, "field 'mImageLayout'");
    target.mImageLayout = finder.castView(view, R.id.solar_image_layout, "field 'mImageLayout'");
    view = finder.findRequiredView(source, R.id.solar_term_img_text, "field 'mSolarText'");
    target.mSolarText = finder.castView(view, R.id.solar_term_img_text, "field 'mSolarText'");
    view = finder.findRequiredView(source, R.id.solar_term_detail_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.solar_term_detail_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.solar_term_name, "field 'tv_solarTermName'");
    target.tv_solarTermName = finder.castView(view, R.id.solar_term_name, "field 'tv_solarTermName'");
    view = finder.findRequiredView(source, R.id.solar_term_description, "field 'tv_solarTermDescription'");
    target.tv_solarTermDescription = finder.castView(view, R.id.solar_term_description, "field 'tv_solarTermDescription'");
    view = finder.findRequiredView(source, R.id.solar_term_detail_yi, "field 'tv_yiContent'");
    target.tv_yiContent = finder.castView(view, R.id.solar_term_detail_yi, "field 'tv_yiContent'");
    view = finder.findRequiredView(source, R.id.solar_term_detail_yi_description, "field 'tv_yiDescription'");
    target.tv_yiDescription = finder.castView(view, R.id.solar_term_detail_yi_description, "field 'tv_yiDescription'");
    view = finder.findRequiredView(source, R.id.solar_term_detail_ji, "field 'tv_jiContent'");
    target.tv_jiContent = finder.castView(view, R.id.solar_term_detail_ji, "field 'tv_jiContent'");
    view = finder.findRequiredView(source, R.id.solar_term_detail_ji_description, "field 'tv_jiDescription'");
    target.tv_jiDescription = finder.castView(view, R.id.solar_term_detail_ji_description, "field 'tv_jiDescription'");
  }

  /**
   * Nulls the same nine fields that bind assigned. Any use of them after this reads null.
   */
  @Override public void unbind(T target) {
    target.mImageLayout = null;
    target.mSolarText = null;
    target.tv_date = null;
    target.tv_solarTermName = null;
    target.tv_solarTermDescription = null;
    target.tv_yiContent = null;
    target.tv_yiDescription = null;
    target.tv_jiContent = null;
    target.tv_jiDescription = null;
  }
}
