/*
 * Binds the single protocol_text view into mProtocolText, failing if the layout lacks it; unbind
 * clears that field again.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class UserRegisterProtocolActivity$$ViewBinder<T extends UserRegisterProtocolActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.protocol_text, "field 'mProtocolText'");
    target.mProtocolText = finder.castView(view, R.id.protocol_text, "field 'mProtocolText'");
  }

  /**
   * Drops the view reference on unbind.
   */
  @Override public void unbind(T target) {
    target.mProtocolText = null;
  }
}
