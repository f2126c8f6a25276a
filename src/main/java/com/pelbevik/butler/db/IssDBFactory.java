package com.pelbevik.butler.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelbevik.butler.util.FieldUtils;
import com.pelbevik.butler.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按DBConfig创建数据库: one table per entity class (name from @Table, else the class's simple
 * name), one column per declared, non-@Ignore field (type, unique, not null from @TableColumn).
 */
public class IssDBFactory extends SQLiteOpenHelper {

	private static final String TAG = IssDBFactory.class.getSimpleName();

	static IssDBFactory instance;

	final DBConfig config;

	private IssDBFactory(Context context, DBConfig config) {
		super(context, config.name, null, config.version);
		this.config = config;
	}

	public static synchronized void init(Context context, DBConfig config) {
		// Each call replaces the helper and the authority; whatever was set last is used.
		instance = new IssDBFactory(context, config);
		IssContentProvider.authority = config.authority;
	}

	static String tableName(Class<?> clz) {
		Table table = clz.getAnnotation(Table.class);
		return table != null ? table.name() : clz.getSimpleName();
	}

	/** The configured entity class whose table has this name, or null. */
	Class<?> tableClass(String name) {
		for (Class<?> clz : config.tables) {
			if (tableName(clz).equals(name)) {
				return clz;
			}
		}
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clz : config.tables) {
			StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName(clz))
					.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : FieldUtils.getDeclaredFields(clz)) {
				// Static and synthetic fields never become columns, even without @Ignore.
				if (FieldUtils.isIgnored(field) || Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				TableColumn column = field.getAnnotation(TableColumn.class);
				sql.append(", ").append(field.getName()).append(' ')
						.append(column != null ? column.type().name() : TableColumn.Types.TEXT.name());
				if (column != null && column.isUnique()) {
					sql.append(" UNIQUE");
				}
				if (column != null && column.isNotNull()) {
					sql.append(" NOT NULL");
				}
			}
			sql.append(')');
			LogUtil.debug(TAG, sql.toString());
			db.execSQL(sql.toString());
		}
	}

	/** Only a local cache of server data: an older version's tables are dropped and rebuilt. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when the version goes up; onCreate alone never changes an existing file.
		for (Class<?> clz : config.tables) {
			db.execSQL("DROP TABLE IF EXISTS " + tableName(clz));
		}
		onCreate(db);
	}
}
