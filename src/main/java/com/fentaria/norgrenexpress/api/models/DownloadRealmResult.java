/*
 * Result of a realm download request: a download URL, a version, a success flag and an error
 * message.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class DownloadRealmResult
{
    public String DownloadUrl;

    public String Version;

    public boolean Success;

    public String ErrorMessage;
}
