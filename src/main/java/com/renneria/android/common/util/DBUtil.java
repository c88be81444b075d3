package com.renneria.android.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

//本地记录：每个类一张表，字段为类的 String 属性，类名小写加 Id 的属性取自行号
public class DBUtil {
	private static final String DB_NAME = "records.db";
	private final Class<?> cls;
	private final String table;
	private final List<Field> fields = new ArrayList<Field>();
	private Field idField;
	private final SQLiteDatabase db;

	public DBUtil(Context context, Class<?> cls) {
		this.cls = cls;
		this.table = cls.getSimpleName();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : cls.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) {
				continue;
			}
			f.setAccessible(true);
			if (f.getName().equalsIgnoreCase(table + "Id")) {
				idField = f;
			} else {
				fields.add(f);
				sql.append(", ").append(f.getName()).append(" TEXT");
			}
		}
		db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			public void onCreate(SQLiteDatabase db) {
			}

			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		db.execSQL(sql.append(")").toString());
	}

	public long insert(Object obj) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields) {
				values.put(f.getName(), (String) f.get(obj));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return db.insert(table, null, values);
	}

	public List<?> queryAll() {
		List<Object> list = new ArrayList<Object>();
		Cursor c = db.query(table, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				Object obj = cls.newInstance();
				for (Field f : fields) {
					f.set(obj, c.getString(c.getColumnIndex(f.getName())));
				}
				if (idField != null) {
					idField.set(obj, c.getString(c.getColumnIndex("_id")));
				}
				list.add(obj);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void close() {
		db.close();
	}
}
