package com.velviria.talvavan.login.http;

import com.google.gson.Gson;

/** Reads a user record (JSON) as the user centre sends it; null when there is none. */
public final class UserInfoParser {

    private UserInfoParser() {
    }

    public static TalvavanUserInFo parse(String json) {
        try {
            return new Gson().fromJson(json, TalvavanUserInFo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
