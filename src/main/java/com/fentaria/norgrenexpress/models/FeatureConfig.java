package com.fentaria.norgrenexpress.models;

/**
 * Feature settings for a market, each held as a plain string. This class does not interpret the
 * values; their meaning lies with the code that reads them.
 */
public class FeatureConfig {
    public String guestLogin;
    public String expertVoiceSearch;
    public String findStock;

    public String privacyPolicy;
    public String cookiePolicy;
    public String termsOfUse;

    public String webstoreLinks;
    public String pricing;
    public String guestPricing;

    public String buy;

    public String distributorMenuOption;

    public String registration;
    public String login;

    public String orderHistory;

    public String productHeaderFragment;

    public String enquire;
}
