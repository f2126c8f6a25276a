/*
 * Runtime-readable annotation that describes how a field maps to a database column: its storage
 * type, and its primary, unique, index and not-null flags.
 */
package com.pelbevik.butler.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标注于类的属性上,在解析时提供辅助信息
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TableColumn {

	/**
	 * Column storage types; type() defaults to TEXT.
	 */
	public enum Types {
		INTEGER, TEXT, BLOB, DATETIME, REAL
	}

	/**
	 * 定义了字段的类型
	 */
	public Types type() default Types.TEXT;

	/**
	 * 是否为主键
	 */
	public boolean isPrimary() default false;

	/**
	 * 是否是唯一的,也就是说字段值不能重复
	 */
	public boolean isUnique() default false;

	/**
	 * 是否为索引
	 */
	public boolean isIndex() default false;

	/**
	 * 非空,即对应的属性必须不为null
	 */
	public boolean isNotNull() default false;

}
