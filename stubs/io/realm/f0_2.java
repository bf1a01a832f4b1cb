/*
 * Stand-in for the obfuscated Realm proxy interface of DataBuild (Realm Java's generated
 * DataBuildRealmProxyInterface, realmGet$/realmSet$ accessors renamed).
 */
package io.realm;

/**
 * a/b read and write identifier, l/B read and write build.
 */
public interface f0_2 {
    int a();

    void b(int identifier);

    void B(String build);

    String l();
}
