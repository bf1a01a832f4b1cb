// Stand-in for the Qlassified library (Q42) factory behind Qlassified.Service; the library is on no registry.
package com.q42.qlassified;

import android.content.Context;
import android.util.Log;

import app.setting.TypedSetting;
import com.q42.qlassified.Storage.QlassifiedStorageService;

/**
 * Stand-in for the Qlassified library's factory that {@code com.q42.qlassified.Qlassified}
 * delegates to; the library is not published on any registry this build can use.
 *
 * <p>Each entry is written to the storage service as {@code TYPE:value}, the type being the
 * setting's {@link TypedSetting.ValueType}, so the stored text records what kind of value it was.
 * A null value removes the entry. Nothing can be stored or read before {@link #create} and
 * {@link #setStorageService} have both been called.
 */
public class QlassifiedFactory {

    private static final String TAG = "Qlassified";
    private static final char TYPE_SEPARATOR = ':';

    private Context context;
    private QlassifiedStorageService storageService;

    /**
     * Prepares the factory; keeps the application context.
     */
    public void create(Context context) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public void setStorageService(QlassifiedStorageService storageService) {
        this.storageService = storageService;
    }

    /**
     * Stores the setting's value under its key.
     *
     * @return true when the storage service wrote it.
     */
    public boolean put(TypedSetting<?> setting) {
        if (!isReady()) {
            return false;
        }
        Object value = setting.getValue();
        // The entry is stored as plain text, while the Qlassified library encrypts each value with
        // a key from the Android keystore before handing it to the storage service.
        String stored = value == null ? null : setting.getType().name() + TYPE_SEPARATOR + value;
        return storageService.onSaveRequest(setting.getKey(), stored);
    }

    /**
     * Returns the value stored under {@code key} in its text form, or null when there is none.
     */
    public String getString(String key) {
        if (!isReady()) {
            return null;
        }
        String stored = storageService.onGetRequest(key);
        if (stored == null) {
            return null;
        }
        int separator = stored.indexOf(TYPE_SEPARATOR);
        if (separator < 0) {
            Log.e(TAG, "Stored entry has no type: " + key);
            return null;
        }
        return stored.substring(separator + 1);
    }

    private boolean isReady() {
        if (context == null) {
            Log.e(TAG, "Qlassified was not initialised with a context");
            return false;
        }
        if (storageService == null) {
            Log.e(TAG, "No storage service was set");
            return false;
        }
        return true;
    }
}
