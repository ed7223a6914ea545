/*
 * Binds views by reflection once a layout exists. The Activity form searches the window's decor
 * view, so it must run after setContentView. The two-argument form works on any view root and any
 * object.
 */
package com.pelderex.baby_on_the_way.util.layout;

import android.app.Activity;
import android.view.View;

import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 把带@ViewInject的字段设为布局中同名id的View
 */
public class LayoutHelper {

    public static void apply(Activity activity) {
        apply(activity, activity.getWindow().getDecorView());
    }

    /**
     * 在root中查找target（及其父类，到android类为止）每个@ViewInject字段的View，找到则赋值，找不到保持原值
     */
    public static void apply(Object target, View root) {
        String packageName = root.getContext().getPackageName();
        // Walks up the superclass chain so private fields in base classes are filled too, stopping
        // at framework classes whose names start with "android".
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android"); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                String name = inject.value() + inject.id() + inject.idName() + inject.name();
                // Names resolve against the root context's package, and an unknown name gives id
                // 0.
                View view = root.findViewById(root.getResources().getIdentifier(name, "id", packageName));
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        // Field.set throws IllegalArgumentException if the field's type cannot
                        // hold the found view, such as a TextView field matched to an ImageView.
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
