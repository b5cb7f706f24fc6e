package cn.fenvonor.yangsheng.update;

/**
 * 服务器上最新的安卓版本
 */
public class AppVersion {

    private int version_code;
    private String version_name;
    private String description;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDescription() {
        return description;
    }
}
