package com.fentaria.norgrenexpress.api.models;

/// <summary>
/// The sync object is used to communicate with the webmethods. It holds
/// the last sync date/time.
/// </summary>
@SuppressWarnings("UnusedDeclaration")
public class LastSync
{
    /// <summary>
    /// The last update time and date.
    /// (the last successful full synchronisation).
    /// </summary>
    private String lastSuccessfulUpdate;

    /// <summary>
    /// The last sync attempt.
    /// </summary>
    private String lastAttemptedUpdate;
}
