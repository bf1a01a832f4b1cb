package com.q42.qlassified;

import android.content.Context;
import android.util.Log;

import b6.StorageService;
import y5.StorageHelper;
import app.setting.StringSetting;

public enum  Qlassified{

    /**
     * The single enum constant is the one shared instance, so every caller uses the same helper.
     */
    Service;

    private final StorageHelper factory = new StorageHelper();

    public String getString(String key){

       return factory.get(key);
    }

    public boolean put(
            String key,
            String value){

        return factory.put(
                new StringSetting(key , value));
    }

    public void setStorageService(
            StorageService service){

        // A null service is logged and setStorageService is skipped.
        if(service == null) {
            Log.e("Qlassified", "Storage service prodided is null");
            return;
        }

        factory.setStorageService(service);
    }

    public void start(Context context){

        factory.init(context);
    }

}
