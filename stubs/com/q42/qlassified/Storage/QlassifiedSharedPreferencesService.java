// Stand-in for the Qlassified library (Q42) SharedPreferences storage service; the library is on no registry.
package com.q42.qlassified.Storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Qlassified library's SharedPreferences storage service (the library is not
 * published on any registry this build can use). Entries are kept in the private
 * SharedPreferences file named by the storage key given to the constructor.
 */
public class QlassifiedSharedPreferencesService extends QlassifiedStorageService {

    private final SharedPreferences preferences;

    /**
     * @param context    any context; the preferences file belongs to the application.
     * @param storageKey the storage's key, used as the name of the preferences file.
     */
    public QlassifiedSharedPreferencesService(Context context, String storageKey) {
        this.preferences = context.getSharedPreferences(storageKey, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onSaveRequest(String key, String value) {
        // SharedPreferences treats a null string as a removal of the key.
        return preferences.edit().putString(key, value).commit();
    }

    @Override
    public String onGetRequest(String key) {
        return preferences.getString(key, null);
    }
}
