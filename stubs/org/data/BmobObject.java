/*
 * Stand-in for the remote data server's client (not served by any registry): one row of a table.
 * save() stores it in this process's memory, where BmobQuery finds it; nothing crosses a network.
 */
package org.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmobObject {
	/** Every saved row, by table name. */
	static final Map<String, List<BmobObject>> TABLES = new HashMap<String, List<BmobObject>>();
	private static int nextId = 1;

	private final String table;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private String objectId;

	public BmobObject(String table) {
		this.table = table;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	Object get(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * 0 when the field is missing or holds no number.
	 */
	public int getInt(String key) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getObjectId() {
		return objectId;
	}

	public BmobFile getBmobFile(String key) throws BmobException {
		Object value = values.get(key);
		if (!(value instanceof BmobFile)) {
			throw new BmobException("no file in field " + key);
		}
		return (BmobFile) value;
	}

	/**
	 * Stores the row in its table and gives it an id; a second save keeps the id and the row.
	 */
	public void save() {
		synchronized (TABLES) {
			if (objectId != null) {
				return;
			}
			objectId = String.valueOf(nextId++);
			List<BmobObject> rows = TABLES.get(table);
			if (rows == null) {
				rows = new ArrayList<BmobObject>();
				TABLES.put(table, rows);
			}
			rows.add(this);
		}
	}
}
