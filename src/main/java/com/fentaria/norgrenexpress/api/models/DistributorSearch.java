/*
 * Request data for a distributor search: location, product code, user email, an EDC flag and a
 * StartAt/Take paging window.
 */
package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"MismatchedReadAndWriteOfArray", "PublicField", "UnusedDeclaration", "HardCodedStringLiteral"})
public class DistributorSearch
{
    public String Country;

    public String Language;

    public String Latitude;

    public String Longitude;

    public String Postcode;

    public String ProductCode;

    public String UserEmail;

    public boolean IsEDC;

    // StartAt and Take are primitive ints, so both are 0 unless set.
    public int StartAt;

    public int Take;
}
