package com.fentaria.norgrenexpress.api.models;

import com.fentaria.norgrenexpress.webmethods.models.WebStoreAccount;

import java.util.ArrayList;

public class LogonResult
{
    /**
     * The authentication token to use for future application requests.
     */
    public String Token;

    /**
     * A value indicating whether the user has chosen an account to associate with this request.
     */
    public boolean ChooseAccount;

    /**
     * A value indicating whether the user account has been locked.
     */
    public boolean IsAccountLocked;

    /**
     * Success and LoggedIn are separate flags; both start false.
     */
    public boolean Success;

    public boolean LoggedIn;

    public String ErrorMessage;

    /**
     * The features the user can access.
     */
    public FeatureAccess FeatureAccess;

    /**
     * The webstore provided several accounts for the user to choose from.
     */
    public ArrayList<WebStoreAccount>  Accounts;

    /**
     * FeatureAccess is created up front so callers can read its flags without a null check; all
     * flags then start false.
     */
    public LogonResult()
    {
        FeatureAccess = new FeatureAccess();
    }
}
