/*
 * Stand-in for io.realm.internal.RealmProxyMediator (Realm Java): the per-schema object that
 * knows the model classes and makes, copies and detaches their objects. The app's mediators
 * (app/data) override and call it; io.realm.ModuleMediator is the store's own implementation.
 */
package io.realm.internal;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Realm's mediator also declares insert, insertOrUpdate and JSON import methods; this one lacks
 * them, so subclasses need not implement them.
 */
public abstract class RealmProxyMediator {

    /**
     * The schema each model class expects, keyed by class.
     */
    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

    /**
     * Maps the class's fields to the columns its stored class has in schemaInfo.
     */
    public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    /**
     * The internal (stored) name of a model class.
     */
    protected abstract String getSimpleClassNameImpl(Class<? extends RealmModel> clazz);

    /**
     * The internal name of the model class behind clazz (a proxy class maps to its model).
     */
    public final String getSimpleClassName(Class<? extends RealmModel> clazz) {
        return getSimpleClassNameImpl(Util.getOriginalModelClass(clazz));
    }

    /**
     * An object of clazz holding the values of row. The store adds it to its table.
     */
    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    /**
     * Stores a copy of an unmanaged object in realm and returns the stored object.
     */
    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    /**
     * An unmanaged copy of a stored object.
     */
    public abstract <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);

    public abstract <E extends RealmModel> boolean isEmbedded(Class<E> clazz);

    /**
     * Whether Realm's bytecode transformer ran over the model classes; it never does here.
     */
    public boolean transformerApplied() {
        return false;
    }
}
