/*
 * Stand-in for the Realm proxy interface of DataBuild (Realm Java's generated
 * com_fentaria_norgrenexpress_models_DataBuildRealmProxyInterface):
 * one realmGet$/realmSet$ accessor pair per field.
 */
package io.realm;

public interface com_fentaria_norgrenexpress_models_DataBuildRealmProxyInterface {
    int realmGet$identifier();

    void realmSet$identifier(int value);

    String realmGet$build();

    void realmSet$build(String value);
}
