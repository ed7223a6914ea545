// Stand-in: JSON helper (com.common.json), handing on to fastjson (com.alibaba.fastjson.JSON)
package com.common.json;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static <T> T fromJson(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> fromJsonList(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
