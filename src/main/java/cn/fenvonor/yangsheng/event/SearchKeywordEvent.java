/*
 * An immutable event carrying one keyword string, fixed at construction and not checked.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 搜索关键词
 */
public class SearchKeywordEvent {

    private final String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
