/*
 * Holds one cached entry: a key, its data string, an update time as a primitive long that defaults
 * to 0, and a boxed Long id that can stay null. The no-argument and id-only constructors leave the
 * other fields unset, while the four-argument one fills all of them.
 */
package com.weldano.ziwei.huangli.bean;

/**
 * 缓存
 */

public class CacheBean {
    private Long _id;

    private String key;
    /** 数据 */
    private String data;

    /** 更新时间 */
    private long up_time;

    public CacheBean() {
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public long getUp_time() {
        return up_time;
    }

    public Long get_id() {
        return _id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUp_time(long up_time) {
        this.up_time = up_time;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public CacheBean(Long _id) {
        this._id = _id;
    }

    public CacheBean(Long _id, String key, String data, long up_time) {
        this._id = _id;
        this.key = key;
        this.data = data;
        this.up_time = up_time;
    }
}
