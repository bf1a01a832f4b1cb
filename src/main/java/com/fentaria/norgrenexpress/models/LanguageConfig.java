package com.fentaria.norgrenexpress.models;

/**
 * Per-language settings of a market. CountryConfig matches isoPrefixLanguageIdentifier against
 * locale languages and falls back to the entry flagged isDefault.
 */
public class LanguageConfig {
    public Boolean isDefault;
    public String marketLanguageCode;
    public String isoPrefixLanguageIdentifier;
    public String isoLocaleCode;
    public String aboutUrl;
    public String registrationUrl;
}
