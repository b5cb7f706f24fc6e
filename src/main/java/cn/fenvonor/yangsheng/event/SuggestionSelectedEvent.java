/*
 * An immutable event carrying the chosen suggestion's keyword, fixed at construction and not
 * checked.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 选中的搜索建议
 */
public class SuggestionSelectedEvent {

    private final String keyword;

    public SuggestionSelectedEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
