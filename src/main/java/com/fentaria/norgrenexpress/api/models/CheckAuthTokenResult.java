package com.fentaria.norgrenexpress.api.models;

/**
 * Reply to a token check; Success and Expired are separate flags that both start false.
 */
@SuppressWarnings("UnusedDeclaration")
public class CheckAuthTokenResult
{
    /**
     * Whether the response was successful or not.
     */
    public boolean Success;

    /**
     * Whether the token has expired.
     */
    public boolean Expired;

    /**
     * A descriptive error message if unsuccessful.
     */
    public String error;
}
