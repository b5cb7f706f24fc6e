package cn.fenvonor.yangsheng.event;

/**
 * 资讯列表中被浏览的位置
 */
public class PositionEvent {

    private final int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
