/*
 * Part of the stand-in for Realm Java (io.realm): the RealmProxyMediator of a configuration's
 * modules, in place of the mediators Realm's annotation processor generates
 * (DefaultRealmModuleMediator, <Module>Mediator). It works by reflection: every non-static,
 * non-transient field a model class declares (below RealmObject) is a column of the same name and
 * type, the class's simple name is its stored name, and no class has a primary key (the app's
 * models carry no @PrimaryKey). Model objects are plain instances, not proxies.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ModuleMediator extends RealmProxyMediator {
    private final Map<Class<? extends RealmModel>, Map<String, Field>> fieldsByClass = new LinkedHashMap<Class<? extends RealmModel>, Map<String, Field>>();
    private final Set<Class<? extends RealmModel>> modelClasses;

    ModuleMediator(Collection<Class<? extends RealmModel>> classes) {
        for (Class<? extends RealmModel> clazz : classes) {
            fieldsByClass.put(clazz, modelFields(clazz));
        }
        modelClasses = Collections.unmodifiableSet(fieldsByClass.keySet());
    }

    private static Map<String, Field> modelFields(Class<?> clazz) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (!StoredData.isSupported(field.getType())) {
                    throw new RealmException("Field " + field.getName() + " of " + clazz.getName() + " has a type the store does not support: " + field.getType());
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }

    private Map<String, Field> check(Class<?> clazz) {
        Map<String, Field> fields = fieldsByClass.get(clazz);
        if (fields == null) {
            throw new RealmException(String.format("'%s' is not part of the schema for this Realm.", clazz));
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <E> E instantiate(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an object of " + clazz.getName(), e);
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new LinkedHashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        for (Map.Entry<Class<? extends RealmModel>, Map<String, Field>> entry : fieldsByClass.entrySet()) {
            Map<String, Class<?>> properties = new LinkedHashMap<String, Class<?>>();
            for (Field field : entry.getValue().values()) {
                properties.put(field.getName(), field.getType());
            }
            infoMap.put(entry.getKey(), new OsObjectSchemaInfo(entry.getKey().getSimpleName(), properties, null));
        }
        return infoMap;
    }

    /**
     * @throws RealmException if schemaInfo lacks the class, one of its fields, or has a field of
     *                        another type (the file needs a migration).
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        Map<String, Field> fields = check(clazz);
        String className = getSimpleClassNameImpl(clazz);
        OsObjectSchemaInfo info = schemaInfo.getObjectSchemaInfo(className);
        if (info == null) {
            throw new RealmException("The class '" + className + "' is missing from the schema of this Realm file.");
        }
        for (Field field : fields.values()) {
            if (info.getProperties().get(field.getName()) != field.getType()) {
                throw new RealmException("Field '" + field.getName() + "' of '" + className + "' is missing from the schema of this Realm file or has another type.");
            }
        }
        return new ColumnInfo(className, fields);
    }

    @Override
    protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        check(clazz);
        return clazz.getSimpleName();
    }

    /**
     * A new object of clazz. With acceptDefaultValue the values its constructor set are kept and
     * written to the row; otherwise it takes the row's values.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        check(clazz);
        E object = instantiate(clazz);
        if (acceptDefaultValue) {
            Row values = RealmStore.rowOf(object, columnInfo);
            for (String column : columnInfo.getColumnNames()) {
                if (!excludeFields.contains(column)) {
                    row.setValue(column, values.getValue(column));
                }
            }
        } else {
            RealmStore.setFields(object, row, columnInfo, excludeFields);
        }
        return object;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Stores a copy of object in realm and returns the stored copy; an object realm holds already
     * is returned as it is. Must run inside a write transaction.
     *
     * @throws IllegalArgumentException if update is asked for: no class has a primary key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Class<E> clazz = (Class<E>) Util.getOriginalModelClass(object.getClass());
        check(clazz);
        if (update) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        RealmStore store = realm.store;
        if (RealmStore.storeOf(object) == store) {
            return object;
        }
        ColumnInfo columnInfo = store.columnInfo(clazz);
        E stored = newInstance(clazz, realm, RealmStore.rowOf(object, columnInfo), columnInfo, false, Collections.<String>emptyList());
        store.insert(stored);
        return stored;
    }

    /**
     * An unmanaged object with the same values; the same copy again for an object already in
     * cache, null below depth 0.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (realmObject == null || maxDepth < 0) {
            return null;
        }
        Class<E> clazz = (Class<E>) Util.getOriginalModelClass(realmObject.getClass());
        Map<String, Field> fields = check(clazz);
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null) {
            return (E) cached.object;
        }
        E copy = instantiate(clazz);
        try {
            for (Field field : fields.values()) {
                // Each field's value is copied as it stands, so a field holding an object or a
                // list keeps the same reference. Realm's generated mediators instead make detached
                // copies of linked objects down to maxDepth.
                field.set(copy, field.get(realmObject));
            }
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not copy " + clazz.getName(), e);
        }
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(0, copy));
        return copy;
    }

    /**
     * No class is embedded.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        check(clazz);
        return false;
    }
}
