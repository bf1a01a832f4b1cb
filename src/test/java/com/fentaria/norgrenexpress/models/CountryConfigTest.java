package com.fentaria.norgrenexpress.models;

import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Locale;
import org.junit.Test;

public class CountryConfigTest {

    private static LanguageConfig language(String prefix, boolean isDefault) {
        LanguageConfig config = new LanguageConfig();
        config.isoPrefixLanguageIdentifier = prefix;
        config.isDefault = isDefault;
        return config;
    }

    @Test
    public void languageFollowsTheEarliestMatchingLocaleElseTheDefault() {
        LanguageConfig english = language("en", true);
        LanguageConfig german = language("de", false);
        CountryConfig country = new CountryConfig();
        country.languageConfigs = Arrays.asList(english, german);

        assertSame(german, country.findLanguageConfig(Arrays.asList(Locale.FRENCH, new Locale("DE", "AT"), Locale.ENGLISH)));
        assertSame(english, country.findLanguageConfig(Arrays.asList(Locale.JAPANESE)));
    }
}
