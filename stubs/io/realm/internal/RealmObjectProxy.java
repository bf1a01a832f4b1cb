/*
 * Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of generated
 * proxy subclasses. This store keeps plain model instances and makes no proxies, so nothing
 * implements it; the models' constructors test for it, and the mediator API names CacheData.
 */
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Realm's interface also declares realmGet$proxyState(), which this one lacks.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();

    /**
     * A detached copy made by RealmProxyMediator.createDetachedCopy, with the depth it was made at.
     */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
