/*
 * Stand-in for the obfuscated Realm helper io.realm.b0_2 whose static a() the app logs as
 * "RealmCount" around closing a Realm. Which Realm member it was is unclear; here it reports the
 * open Realm instances per file.
 */
package io.realm;

public final class b0_2 {
    private b0_2() {
    }

    /**
     * The number of open Realm instances of each file, e.g. "{products.realm=1}", or "{}" when none
     * is open.
     */
    public static String a() {
        return RealmStore.describeOpenStores();
    }
}
