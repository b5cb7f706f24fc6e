/*
 * Posted by YsApp's connectivity receiver on each network change; true means an active network is
 * connected.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 网络是否可用
 */
public class NetworkStateEvent {

    private final boolean available;

    public NetworkStateEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
