/*
 * An immutable event carrying the word to search cookbooks by; it is not checked.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 按关键词搜索食谱
 */
public class CookbookSearchEvent {

    private final String word;

    public CookbookSearchEvent(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
