/*
 * An immutable event holding one list position, fixed at construction.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 养生列表中被浏览的位置
 */
public class ViewCountEvent {

    private final int position;

    public ViewCountEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
