package com.gprinter.save;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gprinter.io.PortParameters;

/**
 * Stand-in for Gprinter's PortParamDataBase (the Gprinter SDK is not served): keeps each port's
 * parameters (type and Bluetooth address) in an SQLite table, one row per port id.
 */
public class PortParamDataBase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "gprinter_port_param.db";
	private static final String TABLE = "port_param";

	public PortParamDataBase(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (id TEXT PRIMARY KEY, port_type INTEGER, bluetooth_addr TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/** Removes the saved parameters of port id. */
	public void deleteDataBase(String id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "id = ?", new String[] { id });
		db.close();
	}

	/** Saves the parameters of port id. */
	public void insertPortParam(int id, PortParameters param) {
		ContentValues values = new ContentValues();
		values.put("id", String.valueOf(id));
		values.put("port_type", param.getPortType());
		values.put("bluetooth_addr", param.getBluetoothAddr());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}

	/** The saved parameters of port id, or unset parameters when none are saved. */
	public PortParameters queryPortParamDataBase(String id) {
		PortParameters param = new PortParameters();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "port_type", "bluetooth_addr" }, "id = ?",
				new String[] { id }, null, null, null);
		if (cursor.moveToFirst()) {
			param.setPortType(cursor.getInt(0));
			param.setBluetoothAddr(cursor.getString(1));
		}
		cursor.close();
		db.close();
		return param;
	}
}
