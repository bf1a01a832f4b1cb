package com.fentaria.norgrenexpress.api.models;

/**
 * Reply to a distributor search. ErrorMessages and Distributors are arrays that stay null until
 * set. StartAt and Take describe the paging window: with TotalDistributors of 100 and Take of 40,
 * pages start at 0, 40 and 80.
 */
@SuppressWarnings({"PublicField", "UnusedDeclaration", "HardCodedStringLiteral", "MismatchedReadAndWriteOfArray"})
public class DistributorSearchResult
{
    /**
     * The number of products to provide for each page of search results.
     */
    public static final int DEFAULT_PAGE_SIZE = 40;

    /**
     * A value indicating whether the search request was successful.
     */
    public boolean Success;

    /**
     * An array containing error messages if not successful.
     */
    public String[] ErrorMessages;

    /**
     * The distributors result.
     */
    public DistributorResult[] Distributors;

    /**
     * The user's last location. Null if not provided.
     */
    public Double UserLocationLatitude;

    /**
     * The user's last location. Null if not provided.
     */
    public Double UserLocationLongitude;

    /**
     * The total number of distributors available for the search results.
     */
    public int TotalDistributors;

    /**
     * The number of search results to skip for paging.
     */
    public int StartAt;

    /**
     * The number of search results to provide
     */
    public int Take;

    /**
     * The search authentication token.
     */
    public String Token;
}
