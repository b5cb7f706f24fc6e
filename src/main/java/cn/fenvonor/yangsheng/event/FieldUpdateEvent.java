/*
 * An immutable event carrying one key and one value; neither is checked, so either may be null or
 * empty.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 问卷中某一项填写或修改，key 为参数名
 */
public class FieldUpdateEvent {

    private final String key;
    private final String value;

    public FieldUpdateEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
