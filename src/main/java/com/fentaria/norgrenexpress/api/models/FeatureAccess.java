package com.fentaria.norgrenexpress.api.models;

/**
 * Feature flags for the logged-in user; OrderHistory starts false.
 */
@SuppressWarnings("UnusedDeclaration")
public class FeatureAccess
{
    /**
     * Whether the user can view their order history.
     */
    public boolean OrderHistory;
}
