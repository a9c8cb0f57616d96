/*
 * Holds one evaluation record as a plain serializable bean. Each field has one getter and one
 * setter, and there is no other logic. Gson fills it from JSON: most fields match their JSON keys
 * by name, while createAt, updateAt, replyContent and levelImage are mapped from snake_case keys
 * through @SerializedName.
 */
package com.melterio.sdk.code.model.http;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and older serialized instances can then no
 * longer be read back.
 */
public class EvaluateResult implements Serializable {
    private String id;

    private String nickname;
    private String avatar;
    private String userid;
    private String objid;
    private String sourceid;

    /**
     * Primitive float, so when the JSON has no rank key the value stays 0.0 instead of null,
     * unlike the String fields around it.
     */
    private float rank;
    /**
     * Kept as a String, so any numeric meaning has to be parsed by the caller.
     */
    private String score;
    private String content;
    /**
     * Filled from the create_at key and kept as the raw string the server sent; nothing here
     * parses it as a time.
     */
    @SerializedName("create_at")
    private String createAt;
    @SerializedName("update_at")
    private String updateAt;
    private String status;

    /**
     * Filled from reply_content; stays null when the key is absent.
     */
    @SerializedName("reply_content")
    private String replyContent;
    @SerializedName("level_image")
    private String levelImage;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getId() {
        return id;
    }

    public String getLevelImage() {
        return levelImage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getObjid() {
        return objid;
    }

    public float getRank() {
        return rank;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getScore() {
        return score;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public void setRank(float rank) {
        this.rank = rank;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


}
