/*
 * Holds a third-party sign-in's user as four strings fixed at construction; being Serializable, it
 * can travel in an Intent extra or a Bundle between screens.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/** A user as a third-party sign-in (WeChat, QQ, ...) reports them. */
public class ThirdUserInFo implements Serializable {
    public final String platform;
    public final String openId;
    public final String nickName;
    public final String avatar;

    public ThirdUserInFo(String platform, String openId, String nickName, String avatar) {
        this.platform = platform;
        this.openId = openId;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
