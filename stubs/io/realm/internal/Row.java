/*
 * Stand-in for io.realm.internal.Row (Realm Java): one stored object's values by column name,
 * as read from or written to the store's file (see io.realm.RealmStore).
 */
package io.realm.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row {
    /**
     * Keyed by column name; Realm's Row interface uses column keys.
     */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Object getValue(String columnName) {
        return values.get(columnName);
    }

    public void setValue(String columnName, Object value) {
        values.put(columnName, value);
    }

    public void removeValue(String columnName) {
        values.remove(columnName);
    }
}
