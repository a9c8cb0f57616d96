/*
 * Carries a chat room's state as message content: room id, status, customer type and tag, timing
 * values, the users involved and the recommended service. Gson fills fields by their
 * @SerializedName keys; status has none, so it maps to "status". The derived checks isClose,
 * isTop, getOverTime and isFreeConsultValid turn raw fields into flags. getOverTime mixes a
 * server-sent countdown with a comparison against the device clock in epoch seconds.
 */
package com.melterio.sdk.socket.model;

import com.melterio.sdk.code.model.msg.BaseMsgContent;
import com.melterio.sdk.code.model.msg.RoomUserModel;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RoomInfoModel extends BaseMsgContent implements Serializable {

    private static final long serialVersionUID = 1787242746581042856L;

    @SerializedName("room_id")
    private String roomId;

    /**
     * Missing from JSON means 0, which isClose reports as closed.
     */
    private int status;

    @SerializedName("customer_type")
    private int customerType;

    /**
     * Compared with System.currentTimeMillis()/1000, so it is treated as a close time in epoch
     * seconds.
     */
    @SerializedName("room_close_time")
    private long roomCloseTime;

    @SerializedName("end_seconds")
    private int endSeconds;

    @SerializedName("room_open_seconds")
    private int roomOpenSeconds;

    @SerializedName("newcomer_over_time")
    private int newcomerOverTime;

    @SerializedName("customer_tag")
    private String customerTag;

    @SerializedName("service_name")
    private String serviceName;

    @SerializedName("is_top")
    private int isTop;

    @SerializedName("from_user")
    private RoomUserModel fromUser;

    @SerializedName("to_user")
    private RoomUserModel toUser;

    @SerializedName("to_users")
    private List<RoomUserModel> toUsers;

    @SerializedName("service")
    private RecommendServerMsg serverInfo;

    public boolean isClose() {
        // True only for status 0, including when the field was absent.
        return getStatus() == 0;
    }

    public int getNewcomerOverTime() {
        return newcomerOverTime;
    }

    /**
     * Returns endSeconds when positive; otherwise the seconds until roomCloseTime, or 0 once that
     * time has passed. Example: endSeconds 0, roomCloseTime = now + 90 gives 90; endSeconds 30
     * gives 30 whatever the close time is.
     */
    public int getOverTime() {
        int overSeconds = getEndSeconds();
        // Without end seconds, fall back to the seconds left until the room closes
        if (overSeconds <= 0) {
            long roomCloseTime = getRoomCloseTime();
            // Integer division drops milliseconds so both sides of the comparison are whole
            // seconds.
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime < roomCloseTime) {
                int diff = (int) (roomCloseTime - currentTime);
                if (diff > 0) {
                    overSeconds = diff;
                }
            }
        }
        return overSeconds;
    }

    public int getEndSeconds() {
        return endSeconds;
    }

    public void setEndSeconds(int endSeconds) {
        this.endSeconds = endSeconds;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public RoomInfoModel setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getIsTop() {
        return isTop;
    }

    /**
     * Returns this so the setter can be chained with setRoomId.
     */
    public RoomInfoModel setIsTop(int isTop) {
        this.isTop = isTop;
        return this;
    }

    public boolean isTop() {
        // Only the value 1 counts as pinned; 0 or any other number reads as not pinned.
        return getIsTop() == 1;
    }

    public RoomUserModel getFromUser() {
        return fromUser;
    }

    public RoomUserModel getToUser() {
        return toUser;
    }

    public void setFromUser(RoomUserModel fromUser) {
        this.fromUser = fromUser;
    }

    public void setToUser(RoomUserModel toUser) {
        this.toUser = toUser;
    }

    public List<RoomUserModel> getToUsers() {
        return toUsers;
    }

    public void setToUsers(List<RoomUserModel> toUsers) {
        this.toUsers = toUsers;
    }

    public RecommendServerMsg getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(RecommendServerMsg serverInfo) {
        this.serverInfo = serverInfo;
    }

    public boolean isFreeConsultValid() {
        // Depends on the clock through getOverTime, so the result can go from true to false
        // between calls with no field changing.
        return getOverTime() > 0;
    }

    public long getRoomCloseTime() {
        return roomCloseTime;
    }

    public int getRoomOpenSeconds() {
        return roomOpenSeconds;
    }

    public String getCustomerTag() {
        return customerTag;
    }

    public void setCustomerTag(String customerTag) {
        this.customerTag = customerTag;
    }

    public int getStatus() {
        return status;
    }

    public void setNewcomerOverTime(int newcomerOverTime) {
        this.newcomerOverTime = newcomerOverTime;
    }

    public void setRoomCloseTime(long roomCloseTime) {
        this.roomCloseTime = roomCloseTime;
    }

    public void setRoomOpenSeconds(int roomOpenSeconds) {
        this.roomOpenSeconds = roomOpenSeconds;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
