/*
 * Picks the app's market code from locales. The constructor indexes the repository's countries by
 * code. findMarketCode walks the locales in order and, for each one, scans the repository's
 * country configs for an enabled config whose market code matches the locale's country and is also
 * a known country code. findCountryCode tries the device locales, then the fallback locales, and
 * returns null if neither yields a market.
 */
package com.fentaria.norgrenexpress.models;

import localization.LocaleHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import config.ConfigRepository;

public class CountryFromLocaleFinder {

    private ConfigRepository mConfigRepository;
    /**
     * Keyed by exact code and used only for membership tests in findMarketCode.
     */
    private Map<String, Country> mSortedCountries;

    public CountryFromLocaleFinder(ConfigRepository configRepository) {
        mSortedCountries = new TreeMap<>();

        this.mConfigRepository = configRepository;

        List<Country> countries = configRepository.getCountries();
        for (Country country : countries) {
            mSortedCountries.put(country.code, country);
        }
    }

    public String findCountryCode() {
        String marketCode = findMarketCode(LocaleHelper.getLocales());
        if (marketCode == null) {
            marketCode = findMarketCode(LocaleHelper.fallbackLocales);
        }
        return marketCode;
    }

    private String normalizeCountryCode(String countryCode) {
        String normalizedCountryCode = countryCode;
        // Example: en_GB gives "GB", which becomes "uk" before it is compared with market codes.
        if (countryCode.equalsIgnoreCase("gb")) {
            normalizedCountryCode = "uk";
        }
        return normalizedCountryCode;
    }

    private String findMarketCode(List<Locale> localeOptions) {

        Boolean marketIsValid = false;
        String marketCode = null;

        Iterator<Locale> localeIt = localeOptions.iterator();
        while (!marketIsValid && localeIt.hasNext()) {
            String marketIdentifier = normalizeCountryCode(localeIt.next().getCountry());

            Iterator<CountryConfig> countryConfigIt = mConfigRepository.getCountryConfigs().iterator();
            while (!marketIsValid && countryConfigIt.hasNext()) {

                CountryConfig currentConfig = countryConfigIt.next();

                // enabled is unboxed, so a null flag throws. The market-code match ignores case,
                // but containsKey does not, so a config that matches only up to case lets the scan
                // continue.
                if (currentConfig.enabled && currentConfig.marketCode.equalsIgnoreCase(marketIdentifier)) {
                    marketIsValid = mSortedCountries.containsKey(currentConfig.marketCode);
                    if (marketIsValid) {
                        marketCode = currentConfig.marketCode;
                    }
                }
            }
        }

        return marketCode;
    }

}
