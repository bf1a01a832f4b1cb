/*
 * Request data naming a version string and two integer schema numbers for a realm download.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class DownloadRealm
{
    public String Version;

    public int Schema;

    public int SupportedSchema;
}
