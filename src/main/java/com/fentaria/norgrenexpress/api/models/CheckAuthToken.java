package com.fentaria.norgrenexpress.api.models;

/**
 * Request holding a token to validate together with the username and account it was issued for;
 * the constructor stores all three exactly as passed, nulls included.
 */
@SuppressWarnings({"UnusedDeclaration", "HardCodedStringLiteral"})
public class CheckAuthToken
{
    /**
     * The authentication token to validate.
     */
    public String token;

    /**
     * The username for the account the user is logged in to.
     */
    public String username;

    /**
     * The Id of the account the user is logged in to.
     */
    public String accountId;

    /**
     * Creates a new instance of the {@link CheckAuthToken} class.
     * @param token     The authentication token to validate.
     * @param username  The username for the account the user is logged in to.
     * @param accountId The Id of the account the user is logged in to.
     */
    public CheckAuthToken(String token, String username, String accountId)
    {
        this.token = token;
        this.username = username;
        this.accountId = accountId;
    }
}
