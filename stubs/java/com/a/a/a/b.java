// Stand-in: fastjson's annotation.JSONField under its obfuscated name; d = serialize (false: a_2.b(Object) leaves the property out)
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface b {
    boolean d() default true;
}
