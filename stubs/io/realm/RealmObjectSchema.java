/*
 * Stand-in for io.realm.RealmObjectSchema (Realm Java): one class of a file, as a migration sees
 * and changes it.
 */
package io.realm;

public class RealmObjectSchema {
    private final StoredData.StoredClass storedClass;

    RealmObjectSchema(StoredData.StoredClass storedClass) {
        this.storedClass = storedClass;
    }

    /**
     * Adds a field; every existing object gets its default (0, false, "" when required, else
     * null).
     *
     * @throws IllegalArgumentException if the type is not supported or the field exists already.
     * @throws IllegalStateException    if PRIMARY_KEY is asked for and the class has one already.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!StoredData.isSupported(fieldType)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        if (storedClass.columns.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + storedClass.name + "': " + fieldName);
        }
        boolean primaryKey = false;
        boolean required = false;
        // FieldAttribute.INDEXED, which Realm turns into a search index, is ignored here, and
        // unlike Realm an empty fieldName is not rejected.
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                primaryKey = true;
            } else if (attribute == FieldAttribute.REQUIRED) {
                required = true;
            }
        }
        if (primaryKey && storedClass.primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        storedClass.addColumn(fieldName, fieldType, required);
        if (primaryKey) {
            storedClass.primaryKey = fieldName;
        }
        return this;
    }

    public String getClassName() {
        return storedClass.name;
    }
}
