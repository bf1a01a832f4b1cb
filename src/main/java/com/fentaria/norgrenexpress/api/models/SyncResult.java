package com.fentaria.norgrenexpress.api.models;

import java.util.ArrayList;

/**
 * Sync reply; the three update lists start null, not empty, so check each before iterating.
 * Success starts false and ErrorMessage null.
 */
@SuppressWarnings("UnusedDeclaration")
public class SyncResult
{
    /// <summary>
    /// The last date and time which a sync was completed.
    /// </summary>
    public String LastUpdated;

    /// <summary>
    /// A list of product codes that have been updated.
    /// </summary>
    public ArrayList<ProductUpdate> ProductUpdates;

    /// <summary>
    /// A list of competitor product codes that have been updated.
    /// </summary>
    public ArrayList<CompetitorProductUpdate> CompetitorProductUpdates;

    /// <summary>
    /// A list of product works order numbers that have been updated.
    /// </summary>
    public ArrayList<WorksOrderNumberUpdate> WorksOrderNumberUpdates;

    public boolean Success;

    public String ErrorMessage;
}
