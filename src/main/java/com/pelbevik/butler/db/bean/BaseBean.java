package com.pelbevik.butler.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 数据库实体的基类; the local tables are built from the subclasses' own declared fields.
 */
public abstract class BaseBean {

	public BaseBean() {
	}

	public abstract JSONObject toJSON();

	public abstract BaseBean cursorToBean(Cursor c);

	public abstract BaseBean parseJSON(JSONObject json);

	/**
	 * Keys must be field names, since the table columns are named after the declared fields.
	 */
	public abstract ContentValues beanToValues();
}
