// Stands in for the KJFrame library; written from the app's callers.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps objects in SQLite: one table per class, one column per instance field (String, int,
 * long, boolean, double), created on first save.
 */
public class KJDB {
	private static final String DB_NAME = "KJLibrary.db";
	private final Context context;

	private KJDB(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Each call opens the database and closes it again when done. */
	private SQLiteDatabase open() {
		return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static KJDB create(Context context) {
		return new KJDB(context);
	}

	public void save(Object entity) {
		SQLiteDatabase db = open();
		List<Field> fields = fields(entity.getClass());
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entity.getClass()))
				.append(" (_kjdb_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields) {
			sql.append(", ").append(f.getName());
		}
		db.execSQL(sql.append(')').toString());
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields) {
				Object v = f.get(entity);
				values.put(f.getName(), v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(table(entity.getClass()), null, values);
		db.close();
	}

	public <T> List<T> findAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = open();
		if (!exists(db, clazz)) {
			db.close();
			return list;
		}
		Cursor c = db.query(table(clazz), null, null, null, null, null, "_kjdb_id");
		try {
			while (c.moveToNext()) {
				T item = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(item, value(f.getType(), c.getString(i)));
					}
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
			db.close();
		}
		return list;
	}

	/** Deletes the rows matching where, or all rows when where is null. */
	public void deleteByWhere(Class<?> clazz, String where) {
		SQLiteDatabase db = open();
		if (exists(db, clazz)) {
			db.delete(table(clazz), where, null);
		}
		db.close();
	}

	private static boolean exists(SQLiteDatabase db, Class<?> clazz) {
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table(clazz) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Object value(Class<?> type, String s) {
		if (type == long.class || type == Long.class) {
			return Long.valueOf(s);
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(s);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(s);
		} else if (type == boolean.class || type == Boolean.class) {
			return "1".equals(s);
		}
		return s;
	}
}
