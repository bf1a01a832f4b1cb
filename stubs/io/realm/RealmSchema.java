/*
 * Stand-in for io.realm.RealmSchema (Realm Java): the classes of a file, as a migration sees and
 * changes them.
 */
package io.realm;

public class RealmSchema {
    private final StoredData data;

    RealmSchema(StoredData data) {
        this.data = data;
    }

    /**
     * Adds a class with no fields.
     *
     * @throws IllegalArgumentException if the class exists already.
     */
    public RealmObjectSchema create(String className) {
        // An empty className is accepted here; Realm's create rejects it with
        // IllegalArgumentException.
        if (data.classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        StoredData.StoredClass storedClass = new StoredData.StoredClass(className);
        data.classes.put(className, storedClass);
        return new RealmObjectSchema(storedClass);
    }

    /**
     * The class's schema, or null when the file has no such class.
     */
    public RealmObjectSchema get(String className) {
        StoredData.StoredClass storedClass = data.classes.get(className);
        return storedClass == null ? null : new RealmObjectSchema(storedClass);
    }
}
