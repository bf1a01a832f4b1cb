package com.fentaria.norgrenexpress.models;

/**
 * Looks up a string by integer resource id; ResourceFinder backs it with Android resources.
 */
public interface IResourceFinder {
    public String getString(int resourceIdentifier);
}
