/*
 * Both values are ints fixed at construction: position is an index into the list, and newsId is
 * the id of the item at that index.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 资讯列表中被浏览的位置，及该位置上资讯的 id（打开的详情页也订阅此事件，凭 id 认出被点的列表）
 */
public class PositionEvent {

    private final int position;
    private final int newsId;

    public PositionEvent(int position, int newsId) {
        this.position = position;
        this.newsId = newsId;
    }

    public int getPosition() {
        return position;
    }

    public int getNewsId() {
        return newsId;
    }
}
