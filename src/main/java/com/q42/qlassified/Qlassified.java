package com.q42.qlassified;

import android.content.Context;
import android.util.Log;

import com.q42.qlassified.Storage.QlassifiedStorageService;
import app.setting.StringSetting;

public enum  Qlassified{

    /**
     * The single enum constant is the one shared instance, so every caller uses the same helper.
     */
    Service;

    private final QlassifiedFactory a = new QlassifiedFactory();

    public String d(String key){

       return a.getString(key);
    }

    public boolean e(
            String key,
            String value){

        return a.put(
                new StringSetting(key , value));
    }

    public void f(
            QlassifiedStorageService service){

        // A null service is logged and setStorageService is skipped.
        if(service == null) {
            Log.e("Qlassified", "Storage service prodided is null");
            return;
        }

        a.setStorageService(service);
    }

    public void g(Context context){

        a.create(context);
    }

}
