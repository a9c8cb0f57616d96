/*
 * Holds one mutable JSONObject, which is null until set; the class parses nothing itself.
 */
package wg;

import org.json.JSONObject;

/**
 * 缓存 extend 字段解析出的 JSONObject
 */
public class JsonHolder {
    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
