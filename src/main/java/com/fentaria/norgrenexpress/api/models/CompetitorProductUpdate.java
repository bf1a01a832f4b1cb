package com.fentaria.norgrenexpress.api.models;

/**
 * Pairs a competitor product code with its equivalent Norgren code and a status.
 */
@SuppressWarnings("UnusedDeclaration")
public class CompetitorProductUpdate
{
    /**
     * The competitor product code.
     */
    public String CompetitorCode;

    /**
     * The equivalent Norgren product code.
     */
    public String ProductCode;

    /**
     * Update status.
     */
    public String Status;
}
