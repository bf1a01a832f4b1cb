package com.fentaria.norgrenexpress.api.models;

/**
 * One works order number change for a product, reported in a sync reply.
 */
@SuppressWarnings("UnusedDeclaration")
public class WorksOrderNumberUpdate
{
    /// <summary>
    /// The product code that has been updated.
    /// </summary>
    public String ProductCode;

    /// <summary>
    /// The works order number.
    /// </summary>
    public String Won;

    /// <summary>
    /// The works order status.
    /// </summary>
    public String Status;
}
