/*
 * Kept at runtime so parsing code can read it from fields by reflection; a bare @Option means
 * value true.
 */
package com.unionpay.google.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a JSON field as optional (true) or required (false) in a server answer. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Option {
    boolean value() default true;
}
