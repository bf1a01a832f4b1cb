/*
 * Stand-in for io.realm.DynamicRealmObject (Realm Java): one stored object reached by class and
 * field names, as a migration sees it.
 */
package io.realm;

import io.realm.internal.Row;

public class DynamicRealmObject {
    private final StoredData.StoredClass storedClass;
    private final Row row;

    DynamicRealmObject(StoredData.StoredClass storedClass, Row row) {
        this.storedClass = storedClass;
        this.row = row;
    }

    /**
     * setString: sets a String field.
     *
     * @throws IllegalArgumentException if the field does not exist, is not a String, or is
     *                                  required and value is null.
     */
    public void setString(String fieldName, String value) {
        Class<?> type = storedClass.columns.get(fieldName);
        if (type == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        if (type != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch - String expected.");
        }
        if (value == null && storedClass.required.contains(fieldName)) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + fieldName + "' to null.");
        }
        // Written without checking for a write transaction, which Realm requires before any field
        // is set.
        row.setValue(fieldName, value);
    }
}
