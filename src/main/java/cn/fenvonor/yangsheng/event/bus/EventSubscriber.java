package cn.fenvonor.yangsheng.event.bus;

/**
 * 事件订阅者：以匿名子类声明 public 的 onEvent(X) / onEventMainThread(X) 方法，register 后开始接收
 */
public class EventSubscriber {

    public void register() {
        BusHolder.getBus().register(this);
    }

    public void unregister() {
        BusHolder.getBus().unregister(this);
    }
}
