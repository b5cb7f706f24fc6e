/*
 * Generated-style binder for the physique test and lottery prompt screen: bind fetches seven
 * required views by id from the source and assigns them, cast to their field types, onto the
 * target activity. unbind nulls the same seven fields. The activity's init and click wiring depend
 * on these fields being set first.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class PhysiqueTestAndLotteryActivity$$ViewBinder<T extends PhysiqueTestAndLotteryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A view absent from the inflated layout makes findRequiredView fail, and its message names the
   * field. castView converts to the declared field type, for example LinearLayout for
   * lLayoutPhysique and ImageView for the lottery images.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.physique_test_layout, "field 'lLayoutPhysique'");
    target.lLayoutPhysique = finder.castView(view, R.id.physique_test_layout, "field 'lLayoutPhysique'");
    view = finder.findRequiredView(source, R.id.physique_test_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.physique_test_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.physique_test_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.physique_test_confirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.physique_test_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.physique_test_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.physique_test_lottery_layout, "field 'rLayoutLottery'");
    target.rLayoutLottery = finder.castView(view, R.id.physique_test_lottery_layout, "field 'rLayoutLottery'");
    view = finder.findRequiredView(source, R.id.physique_test_lottery, "field 'lotteryImage'");
    target.lotteryImage = finder.castView(view, R.id.physique_test_lottery, "field 'lotteryImage'");
    view = finder.findRequiredView(source, R.id.physique_test_lottery_cancel, "field 'lotteryCancelImage'");
    target.lotteryCancelImage = finder.castView(view, R.id.physique_test_lottery_cancel, "field 'lotteryCancelImage'");
  }

  /**
   * Releases all seven references taken in bind, mirroring its assignments one for one.
   */
  @Override public void unbind(T target) {
    target.lLayoutPhysique = null;
    target.tvContent = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.rLayoutLottery = null;
    target.lotteryImage = null;
    target.lotteryCancelImage = null;
  }
}
