/*
 * An immutable event with one flag: true when the user is now logged in, false when not.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 登录状态变化
 */
public class LoginStateEvent {

    private final boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
