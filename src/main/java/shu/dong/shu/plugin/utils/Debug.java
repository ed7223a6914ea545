package shu.dong.shu.plugin.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation to suggest if we enable the report for the annotated class.
 * 
 * @value The boolean to suggest if we enable the report for the annotated class.
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Debug {
	boolean value();
}
