/*
 * Reuses FoodSearchResultPhysiqueAdapter's tag list and click handling and only supplies
 * CookbookDetailActivity as the screen to open, with cookId as its id extra.
 */
package cn.fenvonor.yangsheng.ui.adapter;

import android.content.Context;

import cn.fenvonor.yangsheng.model.PhysiqueName;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;

import java.util.List;

/**
 * 搜索结果里食谱的适宜体质标签；标签占住了行的点击，所以点标签与点行一样打开食谱详情
 */
public class CookbookSearchResultPhysiqueAdapter extends FoodSearchResultPhysiqueAdapter {

    public CookbookSearchResultPhysiqueAdapter(Context context, List<PhysiqueName> list, int cookId) {
        super(context, list, cookId, CookbookDetailActivity.class);
    }
}
