/*
 * Holds one record of three ints, a long and two strings, each behind a plain getter and setter
 * that do no checking.
 */
package cn.fenvonor.yangsheng.model;

import java.io.Serializable;

/**
 * 收藏数据实体类
 * 
 *
 */
public class CollectionModel implements Serializable {

    private int collect_id;
    /**
     * Kept as a long so it can hold values past the int range; nothing here converts or formats
     * it.
     */
    private long insert_time;
    private int map_id;
    private String map_name;
    private String map_pic;
    /**
     * A plain int that this class does not limit to any set of values.
     */
    private int map_type;
	public int getCollect_id() {
		return collect_id;
	}
	public void setCollect_id(int collect_id) {
		this.collect_id = collect_id;
	}
	public long getInsert_time() {
		return insert_time;
	}
	public void setInsert_time(long insert_time) {
		this.insert_time = insert_time;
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
	public int getMap_type() {
		return map_type;
	}
	public void setMap_type(int map_type) {
		this.map_type = map_type;
	}

}
