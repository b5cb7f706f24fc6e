/*
 * Serializable bean that can stand for one collected entry, through its id, guid, type, map id,
 * name, picture and insert time fields. It can also carry a list of entries, since items holds
 * further instances of this same class beside the _links and _meta objects. Every accessor is a
 * plain getter or setter with no checks.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;
import java.util.List;

public class UserCollectList implements Serializable {

    private Links _links;
    private Meta _meta;
    private int collect_id;
    private int guid;
    private int map_type;
    private int map_id;
    private String map_name;
    private String map_pic;
    /**
     * Like the other int fields, this defaults to 0 when never set, so an unset value cannot be
     * told apart from a real zero.
     */
    private int insert_time;
    private List<UserCollectList> items;

    public List<UserCollectList> getItems() {
        return items;
    }

    public void setItems(List<UserCollectList> items) {
        this.items = items;
    }

    public int getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(int collect_id) {
        this.collect_id = collect_id;
    }

    public int getGuid() {
        return guid;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public int getMap_type() {
        return map_type;
    }

    public void setMap_type(int map_type) {
        this.map_type = map_type;
    }

    public int getMap_id() {
        return map_id;
    }

    public void setMap_id(int map_id) {
        this.map_id = map_id;
    }

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public String getMap_pic() {
        return map_pic;
    }

    public void setMap_pic(String map_pic) {
        this.map_pic = map_pic;
    }

    public int getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(int insert_time) {
        this.insert_time = insert_time;
    }

    /**
     * Accessors for the underscored fields keep the underscore, giving get_meta and get_links
     * rather than getMeta and getLinks.
     */
    public Meta get_meta() {
        return _meta;
    }

    public void set_meta(Meta _meta) {
        this._meta = _meta;
    }

    public Links get_links() {
        return _links;
    }

    public void set_links(Links _links) {
        this._links = _links;
    }
}
