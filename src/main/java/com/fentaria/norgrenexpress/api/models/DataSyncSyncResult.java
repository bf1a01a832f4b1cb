/*
 * Result of a data sync call, carrying only one file path string.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class DataSyncSyncResult
{
    public String FilePath;
}
