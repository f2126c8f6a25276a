/*
 * Supplies DbMapper's field selection: an entity's own declared fields, without inherited ones,
 * and whether a field carries the Ignore annotation, which DbMapper skips when reading and
 * writing. isAnnotationPresent only sees annotations that are retained at runtime.
 */
package com.pelbevik.butler.util;

import com.pelbevik.butler.db.Ignore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class FieldUtils {

    private static final String TAG = FieldUtils.class.getSimpleName();

    /**
     * 是否带有Ignore注解（即需要过滤的字段）
     */
    public static boolean isIgnored(Field field) {
        return hasAnnotation(field, Ignore.class);
    }

    private static boolean hasAnnotation(Field field, Class<? extends Annotation> annotation) {
        return field.isAnnotationPresent(annotation);
    }

    public static Field[] getDeclaredFields(Class<?> clz) {
        return clz.getDeclaredFields();
    }

}
