/*
 * Stores one record as flat fields, with getters, setters and constructors and no other logic.
 * Fields mix primitive and boxed types, so some default to 0 or false, while _id, rparto, rpartt
 * and iscollect can be null.
 */
package com.weldano.ziwei.huangli.bean;

public class RecordBean {
    private Long _id;

    private int rid;

    private String rtype;//大类别
    private long rstart;
    private long rend;
    /**
     * Boxed, as is rpartt, so either may be null when unset, unlike rstart and rend, which default
     * to 0.
     */
    private Long rparto;
    private Long rpartt;

    private boolean usebazi;//是否使用了八字
    private boolean isyi;//宜不宜

    /**
     * Boxed Boolean with three states, so getIscollect can return null, and unboxing that into a
     * boolean would throw NullPointerException.
     */
    private Boolean iscollect;//是否收藏了

    public RecordBean() {
    }

    public Boolean getIscollect() {
        return this.iscollect;
    }

    public boolean getIsyi() {
        return this.isyi;
    }

    public long getRend() {
        return this.rend;
    }

    public int getRid() {
        return this.rid;
    }

    public Long getRparto() {
        return this.rparto;
    }

    public Long getRpartt() {
        return this.rpartt;
    }

    public long getRstart() {
        return this.rstart;
    }

    public String getRtype() {
        return this.rtype;
    }

    public boolean getUsebazi() {
        return this.usebazi;
    }

    public Long get_id() {
        return this._id;
    }

    public void setIscollect(Boolean iscollect) {
        this.iscollect = iscollect;
    }

    public void setIsyi(boolean isyi) {
        this.isyi = isyi;
    }

    public void setRend(long rend) {
        this.rend = rend;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setRparto(Long rparto) {
        this.rparto = rparto;
    }

    public void setRpartt(Long rpartt) {
        this.rpartt = rpartt;
    }

    public void setRstart(long rstart) {
        this.rstart = rstart;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public void setUsebazi(boolean usebazi) {
        this.usebazi = usebazi;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public RecordBean(Long _id) {
        this._id = _id;
    }

    /**
     * Takes rid, rstart, rend, usebazi and isyi as primitives and the rest as boxed values, and
     * stores each one unchanged.
     */
    public RecordBean(Long _id, int rid, String rtype, long rstart, long rend,
            Long rparto, Long rpartt, boolean usebazi, boolean isyi,
            Boolean iscollect) {
        this._id = _id;
        this.rid = rid;
        this.rtype = rtype;
        this.rstart = rstart;
        this.rend = rend;
        this.rparto = rparto;
        this.rpartt = rpartt;
        this.usebazi = usebazi;
        this.isyi = isyi;
        this.iscollect = iscollect;
    }

}
