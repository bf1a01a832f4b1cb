/*
 * Stand-in for io.realm.DynamicRealm (Realm Java): a file's data reached by class and field
 * names. The store hands one to RealmMigration.migrate while it opens a file that needs it.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.Row;

import java.util.Objects;

public class DynamicRealm {
    private final StoredData data;
    private final RealmSchema schema;

    DynamicRealm(StoredData data) {
        this.data = data;
        this.schema = new RealmSchema(data);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /**
     * Adds an object with the given primary key and every other field at its default.
     *
     * @throws IllegalArgumentException if the class does not exist, has no primary key, or the
     *                                  value does not fit the key's type.
     * @throws RealmException           if an object with that key exists already.
     */
    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        StoredData.StoredClass storedClass = data.classes.get(className);
        if (storedClass == null) {
            throw new IllegalArgumentException("The class " + className + " doesn't exist in this Realm.");
        }
        if (storedClass.primaryKey == null) {
            throw new IllegalArgumentException(className + " does not have a primary key.");
        }
        Object key = StoredData.coerce(primaryKeyValue, storedClass.columns.get(storedClass.primaryKey), storedClass.required.contains(storedClass.primaryKey));
        for (Row row : storedClass.rows) {
            if (Objects.equals(row.getValue(storedClass.primaryKey), key)) {
                throw new RealmException("Primary key value already exists: " + key + " .");
            }
        }
        // There is no write-transaction check here, unlike Realm, which throws
        // IllegalStateException when createObject is called outside a write transaction.
        Row row = storedClass.newRow();
        row.setValue(storedClass.primaryKey, key);
        storedClass.rows.add(row);
        return new DynamicRealmObject(storedClass, row);
    }
}
