/*
 * Models the signed-in user as Gson reads it from the user centre; SerializedName maps the
 * server's snake-case keys. equals compares every field, while hashCode uses only three of them,
 * so equal objects still hash alike. clone gives an independent copy, since every field is a
 * primitive or a String.
 */
package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/** The signed-in user as the user centre holds them. birthday is in seconds, 0 when unset. */
public class TalvavanUserInFo implements Cloneable {
    /**
     * The server's user_id, kept under the name userCenterId.
     */
    @SerializedName("user_id")
    private String userCenterId;
    private String account;
    @SerializedName("nickname")
    private String nickName;
    private String avatar;
    private String phone;
    private String email;
    private long birthday;
    private String timezone;
    /** 0 male, 1 female, 2 unset. */
    private int gender = 2;
    /** 1..8, 0 unset. */
    @SerializedName("work_status")
    private int workStatus;
    /** 3 unset. */
    private int married = 3;
    @SerializedName("password_state")
    private int passwordState;
    private boolean vip;

    public String getUserCenterId() {
        return userCenterId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getMarried() {
        return married;
    }

    public void setMarried(int married) {
        this.married = married;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public boolean isVip() {
        return vip;
    }

    @Override
    public TalvavanUserInFo clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so super.clone never throws here, though callers must
        // still catch the declared exception.
        return (TalvavanUserInFo) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null.
        if (!(o instanceof TalvavanUserInFo)) return false;
        TalvavanUserInFo u = (TalvavanUserInFo) o;
        return birthday == u.birthday && gender == u.gender && workStatus == u.workStatus && married == u.married
                && passwordState == u.passwordState && vip == u.vip && Objects.equals(userCenterId, u.userCenterId)
                && Objects.equals(account, u.account) && Objects.equals(nickName, u.nickName)
                && Objects.equals(avatar, u.avatar) && Objects.equals(phone, u.phone)
                && Objects.equals(email, u.email) && Objects.equals(timezone, u.timezone);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares, so equal users always get equal hashes.
        return Objects.hash(userCenterId, nickName, phone);
    }
}
