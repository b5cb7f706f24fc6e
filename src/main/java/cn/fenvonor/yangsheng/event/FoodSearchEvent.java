/*
 * An immutable event carrying the word to search foods by; it is not checked.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 按关键词搜索食材
 */
public class FoodSearchEvent {

    private final String word;

    public FoodSearchEvent(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
