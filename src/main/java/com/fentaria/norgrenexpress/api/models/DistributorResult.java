package com.fentaria.norgrenexpress.api.models;

/**
 * One distributor in a search reply. DistributorStockDistance and DistributorStockLevel are boxed,
 * so they can be null and must be checked before unboxing; IsEDC is primitive and reads false when
 * never set. Coordinates are held as strings, unlike the numeric distance, and the distance only
 * has meaning together with its unit field.
 */
@SuppressWarnings("UnusedDeclaration")
public class DistributorResult
{
    /**
     * The distributor address, line one.
     */
    public String Address1;

    /**
     * The distributor address, line two.
     */
    public String Address2;

    /**
     * The distributor address, line three.
     */
    public String Address3;

    /**
     * The distributor address, line four.
     */
    public String Address4;

    /**
     * The distributor address, line five.
     */
    public String Address5;

    /**
     * The display address for the distributor.
     */
    public String AddressDisplay;

    /**
     * The country the distributor is located in.
     */
    public String Country;

    /**
     * The distributor code.
     */
    public String DistributorCode;

    /**
     * The distributor name.
     */
    public String DistributorName;

    /**
     * The distance to the distributor from the user location.
     */
    public Double DistributorStockDistance;

    /**
     * The distance unit of the distributor stock distance.
     */
    public String DistributorStockDistanceUnit;

    /**
     * The stock level at the distributor for the searched product.
     */
    public Integer DistributorStockLevel;

    /**
     * The distributor email.
     */
    public String Email;

    /**
     * A value indicating whether the distributor supports EDC.
     */
    public boolean IsEDC;

    /**
     * The distributor latitude.
     */
    public String Latitude;

    /**
     * The distributor longitude.
     */
    public String Longitude;

    /**
     * The link to view the distributor on a map.
     */
    public String MapLink;

    /**
     * The postcode the distributor is located in.
     */
    public String Postcode;

    /**
     * The distributor telephone number.
     */
    public String Telephone;

    /**
     * The distributor website.
     */
    public String Website;
}
