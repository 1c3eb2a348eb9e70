/*
 * Stand-in for the remote data server's client (not served by any registry): a query over the rows
 * that BmobObject.save() keeps in memory.
 */
package org.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery {
	private final String table;
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private String descendingKey;

	public BmobQuery(String table) {
		this.table = table;
	}

	public void whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
	}

	public void orderByDescending(String key) {
		descendingKey = key;
	}

	/**
	 * The rows of the table whose fields equal every whereEqualTo value, the largest value of the
	 * descending key first (rows without it last), otherwise in the order they were saved.
	 */
	public ArrayList<BmobObject> find() throws BmobException {
		ArrayList<BmobObject> result = new ArrayList<BmobObject>();
		synchronized (BmobObject.TABLES) {
			List<BmobObject> rows = BmobObject.TABLES.get(table);
			if (rows != null) {
				for (BmobObject row : rows) {
					if (matches(row)) {
						result.add(row);
					}
				}
			}
		}
		if (descendingKey != null) {
			Collections.sort(result, new Comparator<BmobObject>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public int compare(BmobObject lhs, BmobObject rhs) {
					Comparable l = (Comparable) lhs.get(descendingKey);
					Comparable r = (Comparable) rhs.get(descendingKey);
					if (l == null || r == null) {
						return l == r ? 0 : (l == null ? 1 : -1);
					}
					return r.compareTo(l);
				}
			});
		}
		return result;
	}

	private boolean matches(BmobObject row) {
		for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
			Object value = row.get(entry.getKey());
			if (value == null || !value.equals(entry.getValue())) {
				return false;
			}
		}
		return true;
	}
}
