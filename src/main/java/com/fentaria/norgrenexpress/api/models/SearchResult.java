package com.fentaria.norgrenexpress.api.models;

@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral", "PublicField"})
public class SearchResult
{
    /// <summary>
    /// The number of products to provide for each page of search results.
    /// </summary>
    public static final int DEFAULT_PAGE_SIZE = 20;

    public boolean Success;

    public ProductSearchResult Products[];

    public String Token;

    public int StartAt;

    public int Take;

    public String ErrorMessage;

    // Null and zero-length Products both count as empty.
    public boolean isEmpty() {
        return (Products == null || Products.length == 0);
    }

    // False for null; true only for exactly one product.
    public boolean hasSingleProduct() {
        return Products != null && Products.length == 1;
    }
}
