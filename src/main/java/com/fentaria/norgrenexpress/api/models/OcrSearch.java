/*
 * Request for a search driven by an image, carried as a string in Image, with country, language,
 * location, an exact-match flag and StartAt/Take paging.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"MismatchedReadAndWriteOfArray", "PublicField", "UnusedDeclaration", "HardCodedStringLiteral"})
public class OcrSearch
{
    public String Country;

    public int StartAt;

    public int Take;

    public String Language;

    public String Latitude;

    public String Longitude;

    public boolean SearchExact;

    public String Image;
}
