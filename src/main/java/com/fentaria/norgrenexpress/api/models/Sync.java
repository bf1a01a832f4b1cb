package com.fentaria.norgrenexpress.api.models;

/**
 * Sync request carrying the last update time, token and ISO language code.
 */
@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class Sync
{
    /**
     * The last time the API was successfully updated.
     */
    public String LastUpdated;

    /**
     * The search authentication token.
     */
    public String Token;

    /**
     * The language code (in ISO format).
     */
    public String Language;
}
