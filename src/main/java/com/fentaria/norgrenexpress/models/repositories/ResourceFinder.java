/*
 * Resolves string resources by id through the Context passed to the constructor. An unknown id
 * makes getString throw Resources.NotFoundException.
 */
package com.fentaria.norgrenexpress.models.repositories;

import android.content.Context;

import com.fentaria.norgrenexpress.models.IResourceFinder;

public class ResourceFinder implements IResourceFinder {

    private Context context;

    public ResourceFinder(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public String getString(int identifier) {
        return context.getResources().getString(identifier);
    }
}
