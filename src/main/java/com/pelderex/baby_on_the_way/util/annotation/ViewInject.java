/*
 * Runtime retention lets LayoutHelper read it by reflection. LayoutHelper joins all four
 * attributes, so set only one: value "a" with id "b" looks up "ab".
 */
package com.pelderex.baby_on_the_way.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注要注入的View字段，给出布局中的id名（任一属性），由LayoutHelper.apply注入
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    String value() default "";

    String id() default "";

    String idName() default "";

    String name() default "";
}
