/*
 * Stand-in for the Realm proxy interface of DataSync (Realm Java's generated
 * com_fentaria_norgrenexpress_models_DataSyncRealmProxyInterface):
 * one realmGet$/realmSet$ accessor pair per field.
 */
package io.realm;

public interface com_fentaria_norgrenexpress_models_DataSyncRealmProxyInterface {
    int realmGet$identifier();

    void realmSet$identifier(int value);

    String realmGet$lastSuccessfulUpdate();

    void realmSet$lastSuccessfulUpdate(String value);

    String realmGet$lastAttemptedUpdate();

    void realmSet$lastAttemptedUpdate(String value);
}
