/*
 * Stand-in for Umeng Push (com.umeng.umsdk:push, not served here): one push message, its JSON as sent.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * Only the raw JSON; Umeng's UMessage also parses fields such as title and text.
 */
public class UMessage {

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
