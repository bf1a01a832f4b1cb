/*
 * Holds a country code plus a string resource name that resolves to the localized country name.
 */
package com.fentaria.norgrenexpress.models;

import android.content.Context;

public class Country {
    public String localizationId;
    public String code;

    public String getLocalizedName(Context context) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int localizationIdentifier = context.getResources().getIdentifier(this.localizationId, "string", context.getPackageName());
        return context.getResources().getString(localizationIdentifier);
    }

    @Override
    public String toString() {
        return code;
    }
}
