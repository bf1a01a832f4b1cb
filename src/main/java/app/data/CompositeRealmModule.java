/*
 * Routes Realm proxy-mediator calls across several mediators by building a class-to-mediator table
 * once, at construction, from each supplied mediator's model classes. Each per-class call looks up
 * the owning mediator in that table and forwards its arguments unchanged, and a class not in the
 * table raises a RealmException. Calls that hand over an object or class which may be a generated
 * proxy subclass first turn it back into its model class with Util.getOriginalModelClass.
 * Schema-wide answers are gathered from all mediators: expected schema infos are merged, and
 * transformerApplied is true only if every mediator agrees.
 */
package app.data;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Proxy mediator that combines several mediators and forwards each call to the one that owns the model class.
 */
public class CompositeRealmModule extends RealmProxyMediator {

    /**
     * Read-only table from each model class to the mediator that owns it, filled by the
     * constructor and not changed afterwards.
     */
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> modulesByClass;
    /**
     * Keyed by the string module.getSimpleClassName returns, so two different classes that share
     * it are rejected.
     */
    private final Map<String, Class<? extends RealmModel>> classNames = new HashMap<String, Class<? extends RealmModel>>();

    /**
     * A null array gives an empty composite. If the same class comes from two modules, the name
     * check passes and the later module becomes its owner. Two different classes that share a
     * simple name, such as a.Dog and b.Dog both named "Dog", make the constructor throw.
     */
    public CompositeRealmModule(RealmProxyMediator... externalModules) {
        Map<Class<? extends RealmModel>, RealmProxyMediator> map = new HashMap<Class<? extends RealmModel>, RealmProxyMediator>();
        if (externalModules != null) {
            for (RealmProxyMediator module : externalModules) {
                for (Class<? extends RealmModel> clazz : module.getModelClasses()) {
                    String className = module.getSimpleClassName(clazz);
                    Class<? extends RealmModel> oldClass = classNames.get(className);
                    if (oldClass != null && !oldClass.equals(clazz)) {
                        // map.get(oldClass) names the module that registered the clashing class
                        // first, so the message shows both sides of the conflict.
                        throw new IllegalStateException(String.format("It is not allowed for two different model classes to share the same internal name in Realm. The classes %s and %s are being included from the modules '%s' and '%s' and they share the same internal name '%s'.", oldClass, clazz, map.get(oldClass), module, className));
                    }
                    // Both maps are written only after the clash check, so a rejected class is
                    // never recorded.
                    map.put(clazz, module);
                    classNames.put(className, clazz);
                }
            }
        }
        // Read-only so callers of getModelClasses cannot change the schema's class set.
        modulesByClass = Collections.unmodifiableMap(map);
    }

    /**
     * The lookup matches the exact class, so callers holding an object must pass its model class
     * rather than a proxy subclass.
     */
    private RealmProxyMediator moduleFor(Class<? extends RealmModel> clazz) {
        RealmProxyMediator module = modulesByClass.get(clazz);
        if (module == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return module;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update,
                                             Map<RealmModel, RealmObjectProxy> cache,
                                             Set<ImportFlag> flags) {
        // A managed object's runtime class can be a proxy subclass, which is not a key in the
        // table, so it is mapped back to its model class before the lookup.
        return moduleFor(Util.getOriginalModelClass(obj.getClass())).copyOrUpdate(realm, obj, update, cache, flags);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz,
                                               OsSchemaInfo schemaInfo) {
        RealmProxyMediator module = moduleFor(clazz);
        return module.createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject,
                                                   int maxDepth,
                                                   Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return moduleFor(Util.getOriginalModelClass(realmObject.getClass())).createDetachedCopy(realmObject, maxDepth, cache);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        // The values repeat a module once for each class it owns, so the same module's map may be
        // merged more than once; putAll just rewrites the same keys.
        for (RealmProxyMediator module : modulesByClass.values()) {
            infoMap.putAll(module.getExpectedObjectSchemaInfoMap());
        }
        return infoMap;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modulesByClass.keySet();
    }

    @Override
    protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Answers by calling the owning module's getSimpleClassName.
        RealmProxyMediator module = moduleFor(clazz);
        return module.getSimpleClassName(clazz);
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Only the lookup uses the original model class, and the module still receives the class
        // exactly as the caller passed it.
        return moduleFor(Util.getOriginalModelClass(clazz)).isEmbedded(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Unlike copyOrUpdate, clazz is looked up as given, without being mapped back from a proxy
        // class.
        return moduleFor(clazz).newInstance(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public boolean transformerApplied() {
        // True only when every module's transformerApplied is true; an empty composite yields true.
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> entry : modulesByClass.entrySet()) {
            // The loop visits each class rather than each module, so a module owning several
            // classes is asked more than once, and it stops at the first false.
            if (!entry.getValue().transformerApplied()) {
                return false;
            }
        }
        return true;
    }

}
