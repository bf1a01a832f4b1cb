/*
 * Narrows one delegate mediator to a fixed subset of its model classes. The constructor computes
 * that subset once. Each per-class call checks membership, throwing IllegalArgumentException for a
 * class outside the set, and then forwards its arguments unchanged to the delegate.
 * getModelClasses and the expected schema info show only the allowed classes, while
 * transformerApplied reports the delegate's own answer.
 */
package app.data;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Proxy mediator that exposes only the given subset of another mediator's model classes.
 */

public class FilteredRealmModule extends RealmProxyMediator {

    /**
     * Receives every call that passes the membership check; when it is null, the allowed set is
     * empty.
     */
    private final RealmProxyMediator delegate;
    /**
     * Read-only intersection of the requested classes with the delegate's classes, fixed at
     * construction.
     */
    private final Set<Class<? extends RealmModel>> allowedClasses;

    /**
     * The allowed set is the requested classes that the delegate also lists in getModelClasses.
     * Others are dropped silently.
     */
    public FilteredRealmModule(RealmProxyMediator delegate, Collection<Class<? extends RealmModel>> allowedClasses) {
        this.delegate = delegate;
        // Example: if the delegate lists {A, B} and the caller asks for {B, C}, the loop keeps
        // only B. With a null delegate, nothing is added at all.
        Set<Class<? extends RealmModel>> availableClasses = new HashSet<Class<? extends RealmModel>>();
        if (delegate != null) {
            Set<Class<? extends RealmModel>> moduleClasses = delegate.getModelClasses();
            for (Class<? extends RealmModel> clazz : allowedClasses) {
                if (moduleClasses.contains(clazz)) {
                    availableClasses.add(clazz);
                }
            }
        }
        // The same unmodifiable set is returned by getModelClasses, so callers cannot widen the
        // filter through it.
        this.allowedClasses = Collections.unmodifiableSet(availableClasses);
    }

    /**
     * The match is by exact class, so any proxy subclass must be turned back into its model class
     * before this check.
     */
    private void checkAllowed(Class<? extends RealmModel> clazz) {
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E realmObject, boolean update,
                                             Map<RealmModel, RealmObjectProxy> cache,
                                             Set<ImportFlag> flags) {
        // The check runs on the object's model class, but the delegate gets the original object.
        checkAllowed(Util.getOriginalModelClass(realmObject.getClass()));
        return delegate.copyOrUpdate(realm, realmObject, update, cache, flags);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz,
                                               OsSchemaInfo schemaInfo) {
        checkAllowed(clazz);
        return delegate.createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject,
                                                   int maxDepth,
                                                   Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        checkAllowed(Util.getOriginalModelClass(realmObject.getClass()));
        return delegate.createDetachedCopy(realmObject, maxDepth, cache);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> result = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        // Example: if the delegate reports infos for A and B and only B is allowed, the returned
        // map holds B alone. The result is a new map, so the delegate's map is left as it was.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = delegate.getExpectedObjectSchemaInfoMap();
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : infoMap.entrySet()) {
            if (allowedClasses.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return this.allowedClasses;
    }

    @Override
    protected String getSimpleClassNameImpl(Class<? extends RealmModel> aClass) {
        checkAllowed(aClass);
        // After the check, the delegate's getSimpleClassName answers.
        return delegate.getSimpleClassName(aClass);
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // The check uses the original model class, and the delegate receives clazz exactly as
        // passed.
        checkAllowed(Util.getOriginalModelClass(clazz));
        return delegate.isEmbedded(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        checkAllowed(clazz);
        return delegate.newInstance(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public boolean transformerApplied() {
        // A null delegate, which leaves the allowed set empty, answers true, matching an empty
        // CompositeRealmModule.
        return (delegate == null) ? true : delegate.transformerApplied();
    }
}
