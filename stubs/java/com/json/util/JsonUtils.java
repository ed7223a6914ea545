// Stand-in: JSON helper (com.json.util), handing on to fastjson (com.alibaba.fastjson.JSON)
package com.json.util;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseList(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
