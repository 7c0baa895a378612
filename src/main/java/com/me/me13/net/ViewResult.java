package com.me.me13.net;

import com.alibaba.fastjson.JSONObject;
import com.me.me13.util.JsonUtil;

import java.util.List;

// Server reply wrapper: {"code":0,"message":"..","data":..}; data is the fastjson-parsed value.
public class ViewResult {
    private final int code;
    private final String message;
    private final Object data;

    public ViewResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    // data converted to a model (null when absent or unparsable)
    public <T> T getData(Class<T> clazz) {
        // data.toString() turns fastjson object and array values back into JSON text for the
        // conversion.
        return data == null ? null : JsonUtil.Json2T(data.toString(), clazz);
    }

    // one field of an object reply, converted to a model / list of models
    public <T> T get(String key, Class<T> clazz) {
        // Only an object reply has fields. Array or scalar data gives null here, as does a missing
        // key.
        return data instanceof JSONObject ? JsonUtil.Json2T(((JSONObject) data).getString(key), clazz) : null;
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        return data instanceof JSONObject ? JsonUtil.Json2List(((JSONObject) data).getString(key), clazz) : null;
    }
}
