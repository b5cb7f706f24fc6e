/*
 * Wires AcupointActivity's three view fields to views in a layout. bind looks up each id in
 * source, casts the view to the field's type and stores it on target; unbind clears the same three
 * fields.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class AcupointActivity$$ViewBinder<T extends AcupointActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, and the quoted field description is what the error names when an id
   * is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.acupoint_img, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.acupoint_img, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.acupoint_name, "field 'tv_acupointName'");
    target.tv_acupointName = finder.castView(view, R.id.acupoint_name, "field 'tv_acupointName'");
    view = finder.findRequiredView(source, R.id.acupoint_description, "field 'webView'");
    target.webView = finder.castView(view, R.id.acupoint_description, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.rLayout = null;
    target.tv_acupointName = null;
    target.webView = null;
  }
}
