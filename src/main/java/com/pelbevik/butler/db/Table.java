/*
 * Runtime-readable annotation that gives the database table name for a class.
 */
package com.pelbevik.butler.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于标注表名
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
