/*
 * Thin wrappers over fastjson that turn objects into JSON text and text into JSONObject, JSONArray
 * or typed objects, mapping null or empty input to empty or null results.
 */
package com.alvarex.qa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import org.springframework.util.StringUtils;

public class JSONUtil {

    public static String toJsonString(Object object){
        // A null object gives an empty string rather than the text null.
        return object==null?"":JSON.toJSONString(object);
    }

    public static JSONObject toJSONObj(String string){
        // Null or empty input returns null without calling the parser.
        return StringUtils.isEmpty(string)?null:JSON.parseObject(string);
    }

    public static JSONArray toJSONArray(String string){
        return StringUtils.isEmpty(string)?null:JSON.parseArray(string);
    }

    public static <T> T jsonToObject(String json, Class<T> pojoClass) {
        return JSON.parseObject(json, pojoClass);
    }

    /**
     * A TypeReference keeps generic arguments, e.g. List<Foo>, that a plain Class cannot carry.
     */
    public static <T> T jsonToObject(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

}
