/*
 * Stand-in for io.realm.RealmResults (Realm Java): the objects a RealmQuery found, in order. Here
 * it is the list taken when findAll ran (Realm's results are live); it cannot be changed, and it is
 * unusable once its Realm is closed.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return objects.get(location);
    }

    @Override
    public int size() {
        realm.checkIfValid();
        return objects.size();
    }
}
