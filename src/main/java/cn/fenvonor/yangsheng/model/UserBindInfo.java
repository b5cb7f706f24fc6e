/*
 * Serializable bean for one binding record, made of five String fields (binding id, open id, app
 * type, guid and status), each with a plain getter and setter that stores or returns the value as
 * given, with no checks or defaults.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

public class UserBindInfo implements Serializable{

    private String binding_id;
    private String open_id;
    private String app_type;
    private String guid;
    /**
     * Every field, status included, stays null until its setter runs.
     */
    private String status;

    public String getBinding_id() {
        return binding_id;
    }

    public void setBinding_id(String binding_id) {
        this.binding_id = binding_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
