/*
 * Stand-in for the obfuscated Realm proxy interface of DataSync (Realm Java's generated
 * DataSyncRealmProxyInterface, realmGet$/realmSet$ accessors renamed).
 */
package io.realm;

/**
 * a/b read and write identifier, C/q read and write lastSuccessfulUpdate, r/h read and write
 * lastAttemptedUpdate.
 */
public interface h0_2 {
    int a();

    void b(int identifier);

    String C();

    void h(String lastAttemptedUpdate);

    void q(String lastSuccessfulUpdate);

    String r();
}
