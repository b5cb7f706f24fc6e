/*
 * Fills the four widget fields of a single-picture news row (title, source, view count and
 * picture) from the row view when the holder is created, and clears them on unbind. The holder's
 * constructor sets the picture's scale type right after this runs, so singleImg must already be
 * found by then.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;

public class HealthPreservingRelatedNewsAdapter$SingleViewHolder$$ViewBinder<T extends cn.fenvonor.yangsheng.ui.adapter.HealthPreservingRelatedNewsAdapter.SingleViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong type, fails here with the quoted field name in the
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.health_preserving_related_news_recycler_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.health_preserving_related_news_recycler_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.health_preserving_related_news_recycler_item_source, "field 'source'");
    target.source = finder.castView(view, R.id.health_preserving_related_news_recycler_item_source, "field 'source'");
    view = finder.findRequiredView(source, R.id.health_preserving_related_news_recycler_item_number, "field 'number'");
    target.number = finder.castView(view, R.id.health_preserving_related_news_recycler_item_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.health_preserving_related_news_recycler_item_img, "field 'singleImg'");
    target.singleImg = finder.castView(view, R.id.health_preserving_related_news_recycler_item_img, "field 'singleImg'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.source = null;
    target.number = null;
    target.singleImg = null;
  }
}
