/*
 * The single enum constant Service routes every string read and write through one shared
 * QlassifiedFactory, wrapping each stored pair in a StringSetting. The storage backend comes in
 * through setStorageService, and start hands the factory a Context.
 */
package com.q42.qlassified;

import android.content.Context;
import android.util.Log;

import com.q42.qlassified.Storage.QlassifiedStorageService;
import app.setting.StringSetting;

public enum  Qlassified{

    Service;

    /**
     * This factory is built when the enum constant initialises, so all callers share it.
     */
    private final QlassifiedFactory factory = new QlassifiedFactory();

    public String getString(String key){

       return factory.getString(key);
    }

    public boolean put(
            String key,
            String value){

        return factory.put(
                new StringSetting(key , value));
    }

    public void setStorageService(
            QlassifiedStorageService service){

        // A null service is logged and ignored, which leaves the factory's earlier storage service
        // in place.
        if(service == null) {
            Log.e("Qlassified", "Storage service prodided is null");
            return;
        }

        factory.setStorageService(service);
    }

    public void start(Context context){

        factory.create(context);
    }

}
