/*
 * Stand-in for io.realm.internal.ColumnInfo (Realm Java): how one model class's fields map to the
 * columns of its stored class. Realm generates a subclass per model; here one class holds the
 * model field of each column.
 */
package io.realm.internal;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ColumnInfo {
    private final String className;
    private final Map<String, Field> fields;

    public ColumnInfo(String className, Map<String, Field> fields) {
        this.className = className;
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<String, Field>(fields));
    }

    public String getClassName() {
        return className;
    }

    public Set<String> getColumnNames() {
        return fields.keySet();
    }

    /**
     * The model field stored in the column, or null when the class has no such column.
     */
    public Field getField(String columnName) {
        return fields.get(columnName);
    }
}
