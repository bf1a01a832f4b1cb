/*
 * Stand-in for io.realm.internal.Util (Realm Java), the one member the mediators call.
 */
package io.realm.internal;

import io.realm.RealmModel;
import io.realm.RealmObject;

public class Util {
    /**
     * The model class behind a proxy class: a class whose superclass is neither Object nor
     * RealmObject is taken for a proxy of that superclass.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends RealmModel> getOriginalModelClass(Class<? extends RealmModel> clazz) {
        Class<?> superclass = clazz.getSuperclass();
        if (superclass != null && !superclass.equals(Object.class) && !superclass.equals(RealmObject.class)) {
            clazz = (Class<? extends RealmModel>) superclass;
        }
        return clazz;
    }
}
