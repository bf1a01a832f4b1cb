/*
 * Stand-in for io.realm.internal.OsObjectSchemaInfo (Realm Java): the schema of one class, its
 * properties in order with their Java types, and its primary key.
 */
package io.realm.internal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Realm builds this via a Builder over native properties; here a constructor takes Java types.
 */
public class OsObjectSchemaInfo {
    private final String className;
    private final Map<String, Class<?>> properties;
    private final String primaryKey;

    /**
     * primaryKey is null when the class has none.
     */
    public OsObjectSchemaInfo(String className, Map<String, Class<?>> properties, String primaryKey) {
        this.className = className;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<String, Class<?>>(properties));
        this.primaryKey = primaryKey;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, Class<?>> getProperties() {
        return properties;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
