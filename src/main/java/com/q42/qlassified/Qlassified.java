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

    private final StorageHelper a = new StorageHelper();

    public String d(String key){

       return a.get(key);
    }

    public boolean e(
            String key,
            String value){

        return a.put(
                new StringSetting(key , value));
    }

    public void f(
            StorageService service){

        // A null service is logged and setStorageService is skipped.
        if(service == null) {
            Log.e("Qlassified", "Storage service prodided is null");
            return;
        }

        a.setStorageService(service);
    }

    public void g(Context context){

        a.init(context);
    }

}
