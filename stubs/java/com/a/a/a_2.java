// Stand-in: fastjson's JSON under its obfuscated name, handing on to com.alibaba.fastjson.JSON
package com.a.a;

import java.lang.reflect.Field;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;

public final class a_2 {

    private a_2() {
    }

    /** Leaves out the properties whose field carries @b(d = false). */
    private static final PropertyFilter SERIALIZE_FILTER = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            for (Class<?> k = object.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (field.getName().equalsIgnoreCase(name)) {
                        com.a.a.a.b ann = field.getAnnotation(com.a.a.a.b.class);
                        return ann == null || ann.d();
                    }
                }
            }
            return true;
        }
    };

    /** parseObject(text, clazz) */
    public static <T> T a(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    /** parseArray(text, clazz) */
    public static <T> List<T> b(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    /** JSON of the object; its toString() is the JSON text */
    public static Object b(Object object) {
        return JSON.toJSONString(object, SERIALIZE_FILTER);
    }
}
