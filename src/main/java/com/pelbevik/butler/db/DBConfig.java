/*
 * Builder collects the settings and build hands them to a DBConfig whose fields are final. version
 * is 1 unless it is set.
 */
package com.pelbevik.butler.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库配置: the entity classes that become tables, the provider authority, the file name and
 * version.
 */
public class DBConfig {

	final List<Class<?>> tables;
	final String authority;
	final String name;
	final int version;

	private DBConfig(Builder builder) {
		// The builder's own list is kept, not a copy, so tables added to the same Builder after
		// build also show up in this config.
		tables = builder.tables;
		authority = builder.authority;
		name = builder.name;
		version = builder.version;
	}

	public static class Builder {
		/**
		 * Tables are created in IssDBFactory.onCreate in the order they were added.
		 */
		private final List<Class<?>> tables = new ArrayList<Class<?>>();
		private String authority;
		private String name;
		private int version = 1;

		public Builder addTatble(Class<?> table) {
			tables.add(table);
			return this;
		}

		public Builder setAuthority(String authority) {
			this.authority = authority;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setVersion(int version) {
			this.version = version;
			return this;
		}

		public DBConfig build() {
			return new DBConfig(this);
		}
	}
}
