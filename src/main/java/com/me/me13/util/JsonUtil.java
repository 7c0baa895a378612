/*
 * Thin wrappers over fastjson's JSON class. Both parsers return null for null or empty input and
 * for any exception while parsing, so callers must check for null; serializing has no such guard.
 */
package com.me.me13.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

// JSON <-> object conversion with fastjson; parse failures give null.
public class JsonUtil {

    public static <T> T Json2T(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> Json2List(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) return null;
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String Object2Json(Object o) {
        return JSON.toJSONString(o);
    }
}
