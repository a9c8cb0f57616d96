/*
 * Holds one question-and-answer record filled by Gson, plus boolean helpers that read its integer
 * codes. Every field carries @Expose, so a Gson instance that excludes unexposed fields still
 * reads and writes all of them. status drives isAnswered, isExpired, isHandling, isRejected and
 * waitAnswer. askType drives isNormal, isListener and isQuick. isRead drives isUnread and
 * userNotRead. The helpers compare the current field value on each call, so a setter changes their
 * result at once.
 */
package com.melterio.sdk.code.model.http;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NormalQuickInfoModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -2216475667083596053L;
    /**
     * The question text is accepted under either "ask" or "ask_content" when reading, and written
     * as "ask". If both keys appear in one object, the one Gson reads last wins.
     */
    @Expose
    @SerializedName(value = "ask", alternate = "ask_content")
    private String askText;
    /**
     * 问题状态 1:待解答 2:已解答 3:已过期 5:受理中 6:被拒绝
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * By the helpers below, 0 is normal, 1 is listener, and 4 or 6 is quick. Any other value makes
     * all three return false.
     */
    @Expose
    @SerializedName("ask_type")
    private int askType;
    /**
     * 是否有未读消息
     */
    @Expose
    @SerializedName("is_read")
    private int isRead;
    /**
     * Amount is kept as the raw string, not parsed into a number.
     */
    @Expose
    @SerializedName("ask_money")
    private String askMoney;
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Raw string from ask_time; nothing in this class parses it.
     */
    @Expose
    @SerializedName("ask_time")
    private String askTimeFormat;
    /**
     * 回答时间
     */
    @Expose
    @SerializedName("answer_time")
    private String answerTimeFormat;

    @Expose
    @SerializedName("ask_uid")
    private String askUid;

    /**
     * Filled from the media_id key, so it holds whatever the server sends there, not the ask text.
     */
    @Expose
    @SerializedName("media_id")
    private String answer;

    @Expose
    @SerializedName("touting")
    private String touting;
    /**
     * 回答者ID
     */
    @Expose
    @SerializedName("answer_uid")
    private String answerUid;

    /**
     * 时长
     */
    @Expose
    @SerializedName("media_time")
    private int mediaTime;

    /**
     * 图片信息
     */
    @Expose
    @SerializedName("image_info")
    private List<Images> askImages;

    /**
     * 老师信息
     */
    @Expose
    @SerializedName("teacher")
    private User answerUser;

    /**
     * 用户信息
     */
    @Expose
    @SerializedName("user")
    private User askUser;

    /**
     * 是否有评论
     */
    @Expose
    @SerializedName("is_evaluate")
    private boolean isEvaluate;

    /**
     * 是否返利，false没有 true返利
     */
    @Expose
    @SerializedName("is_fanli")
    private boolean isFanli;

    /**
     * Exposed only through its getter and setter; no helper here reads it.
     */
    @Expose
    @SerializedName("press_over")
    private int pressOver;


    /**
     * 多人围观
     */
    @Expose
    @SerializedName("is_public")
    private int isPublic;

    /**
     * 消息id
     */
    @Expose
    @SerializedName("mess_id")
    private String messId;

    /**
     * Read through isAllowPress.
     */
    @Expose
    @SerializedName("allow_press")
    private boolean allowPress;

    public String getAnswer() {
        return answer;
    }

    public String getAnswerTimeFormat() {
        return answerTimeFormat;
    }

    public String getAnswerUid() {
        return answerUid;
    }

    public User getAnswerUser() {
        return answerUser;
    }

    public List<Images> getAskImages() {
        return askImages;
    }

    public String getAskMoney() {
        return askMoney;
    }

    public String getAskText() {
        return askText;
    }

    public String getAskTimeFormat() {
        return askTimeFormat;
    }

    public int getAskType() {
        return askType;
    }

    public String getAskUid() {
        return askUid;
    }

    public User getAskUser() {
        return askUser;
    }

    public String getId() {
        return id;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public String getMessId() {
        return messId;
    }

    public int getPressOver() {
        return pressOver;
    }

    public int getStatus() {
        return status;
    }

    public String getTouting() {
        return touting;
    }

    public boolean isAllowPress() {
        return allowPress;
    }

    /**
     * True only for status 2. For example, status 1 makes waitAnswer true and this false.
     */
    public boolean isAnswered() {
        return 2 == getStatus();
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public boolean isExpired() {
        return 3 == getStatus();
    }

    public boolean isFanli() {
        return isFanli;
    }

    public boolean isHandling() {
        return 5 == getStatus();
    }

    /**
     * True only when askType is 1.
     */
    public boolean isListener() {
        return 1 == getAskType();
    }

    public boolean isNormal() {
        return 0 == getAskType();
    }

    /**
     * Reads the int field of the same name; Java keeps fields and methods apart, so both can be
     * called isPublic. A value of 1 is public, and 0 or anything else is not.
     */
    public boolean isPublic() {
        return 1 == getIsPublic();
    }

    /**
     * Two codes count as quick: askType 4 gives true, 5 gives false, and 6 gives true. Since
     * normal requires 0, isQuick and isNormal are never both true.
     */
    public boolean isQuick() {
        return 4 == getAskType() || 6 == getAskType();
    }

    public boolean isRejected() {
        return 6 == getStatus();
    }

    /**
     * True only when isRead is 1, even though the field's comment describes unread messages;
     * userNotRead below returns the same result.
     */
    public boolean isUnread() {
        return 1 == getIsRead();
    }

    public void setAllowPress(boolean allowPress) {
        this.allowPress = allowPress;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerTimeFormat(String answerTimeFormat) {
        this.answerTimeFormat = answerTimeFormat;
    }

    public void setAnswerUid(String answerUid) {
        this.answerUid = answerUid;
    }

    public void setAnswerUser(User answerUser) {
        this.answerUser = answerUser;
    }

    public void setAskImages(List<Images> askImages) {
        this.askImages = askImages;
    }

    public void setAskMoney(String askMoney) {
        this.askMoney = askMoney;
    }

    public void setAskText(String askText) {
        this.askText = askText;
    }

    public void setAskTimeFormat(String askTimeFormat) {
        this.askTimeFormat = askTimeFormat;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public void setAskUid(String askUid) {
        this.askUid = askUid;
    }

    public void setAskUser(User askUser) {
        this.askUser = askUser;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public void setFanli(boolean fanli) {
        isFanli = fanli;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPublic(int aPublic) {
        isPublic = aPublic;
    }

    public void setIsRead(int read) {
        isRead = read;
    }

    public void setMediaTime(int mediaTime) {
        this.mediaTime = mediaTime;
    }

    public void setMessId(String messId) {
        this.messId = messId;
    }

    public void setPressOver(int pressOver) {
        this.pressOver = pressOver;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTouting(String touting) {
        this.touting = touting;
    }

    /**
     * Same check as isUnread: true only when isRead equals 1.
     */
    public boolean userNotRead() {
        return 1 == getIsRead();
    }

    /**
     * True only for status 1.
     */
    public boolean waitAnswer() {
        return 1 == getStatus();
    }
}
