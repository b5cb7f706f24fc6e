/*
 * An immutable bundle of six strings posted after the survey is submitted: nick name, avatar URL,
 * sex, birthday, physique name and physique description. All six are set only in the constructor,
 * and none is checked, so any may be null.
 */
package cn.fenvonor.yangsheng.event;

/**
 * 体质测试提交后的个人信息与体质结果
 */
public class SurveyResultEvent {

    private final String nickName;
    private final String avatarUrl;
    private final String sex;
    private final String birthday;
    private final String physique;
    private final String physiqueDesc;

    /**
     * All six parameters are Strings, so swapping two arguments at a call site still compiles;
     * keep this argument order.
     */
    public SurveyResultEvent(String nickName, String avatarUrl, String sex, String birthday, String physique,
                             String physiqueDesc) {
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.sex = sex;
        this.birthday = birthday;
        this.physique = physique;
        this.physiqueDesc = physiqueDesc;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhysique() {
        return physique;
    }

    public String getPhysiqueDesc() {
        return physiqueDesc;
    }
}
