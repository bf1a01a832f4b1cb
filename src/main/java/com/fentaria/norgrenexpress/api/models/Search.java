package com.fentaria.norgrenexpress.api.models;

/**
 * Product search request, paged by StartAt and Take; SearchExact starts false.
 */
@SuppressWarnings({"MismatchedReadAndWriteOfArray", "PublicField", "UnusedDeclaration", "HardCodedStringLiteral"})
public class Search
{
    public String Token;

    public String Country;

    public String Language;

    public int StartAt;

    public int Take;

    public String[] SearchTerms;

    public String Latitude;

    public String Longitude;

    public boolean SearchExact;
}
