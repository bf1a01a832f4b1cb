/*
 * Holds one market's settings, URLs and per-language entries, and picks the language entry for a
 * list of locales. findLanguageConfig tries each locale in order against every entry and falls
 * back to getDefaultLanguageConfig. languageConfigs starts null, so it must be set before either
 * method runs.
 */
package com.fentaria.norgrenexpress.models;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CountryConfig {
    public String cookieUrl;
    public String countryNameLocalizationIdentifier;
    public Boolean enabled;
    public FeatureConfig features;
    public String marketCode;
    public String privacyUrl;
    public String termsUrl;

    public List<LanguageConfig> languageConfigs = null;

    private LanguageConfig getDefaultLanguageConfig() {
        LanguageConfig defaultLanguageConfig = null;

        Iterator<LanguageConfig> it = languageConfigs.iterator();
        while (defaultLanguageConfig == null && it.hasNext()) {
            LanguageConfig currentLanguageConfig = it.next();

            // isDefault is unboxed, so a null flag throws; the first entry flagged as default
            // wins.
            if (currentLanguageConfig.isDefault) {
                defaultLanguageConfig = currentLanguageConfig;
            }
        }

        return defaultLanguageConfig;
    }

    public LanguageConfig findLanguageConfig(List<Locale> localeOptions) {

        LanguageConfig matchedLanguageConfig = null;

        Iterator<Locale> localeIt = localeOptions.iterator();
        while (matchedLanguageConfig == null && localeIt.hasNext()) {
            String language = localeIt.next().getLanguage();

            Iterator<LanguageConfig> languageConfigIt = languageConfigs.iterator();
            while (matchedLanguageConfig == null && languageConfigIt.hasNext()) {
                LanguageConfig currentLanguageConfig = languageConfigIt.next();
                // Locale.getLanguage gives codes such as "de", and the match ignores case.
                // Example: locales [de_CH, fr_CH] with entries fr then de picks de, because locale
                // order comes first.
                if (currentLanguageConfig.isoPrefixLanguageIdentifier.equalsIgnoreCase(language)) {
                    matchedLanguageConfig = currentLanguageConfig;
                }
            }
        }

        if (matchedLanguageConfig == null) {
            // Stays null when no entry matches and none is flagged as default.
            matchedLanguageConfig = getDefaultLanguageConfig();
        }

        return matchedLanguageConfig;
    }
}
