/*
 * Loads the market list once, in the constructor, and keeps it for the object's lifetime; every
 * lookup then walks that list in memory. getCountryConfig is the shared lookup. getSetting builds
 * on it by mapping a numeric id onto one field of the market's FeatureConfig. getCountries filters
 * the list to enabled markets and turns each one into a Country. No method here changes the list
 * after construction, so answers reflect the file as it was read at start-up.
 */
package config;

import android.content.Context;

import com.fentaria.norgrenexpress.models.Country;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.models.FeatureConfig;
import com.fentaria.norgrenexpress.models.repositories.CountryConfigData;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The per-market configuration: which markets exist, their languages and links, and the feature
 * switches of each. It is read once from the markets file shipped in the app's assets
 * ({@link Constants#MARKETS_FILE}), a JSON form of {@link CountryConfigData}.
 */
public class ConfigRepository {

    /**
     * Set once by load. It is empty rather than null when the file has no countries.
     */
    private final List<CountryConfig> countryConfigs;

    public ConfigRepository(Context context) {
        // Asset I/O and JSON parsing run on the constructing thread.
        this.countryConfigs = load(context);
    }

    private static List<CountryConfig> load(Context context) {
        // The try-with-resources closes the reader and then the stream, whether parsing succeeds
        // or throws.
        try (InputStream in = context.getAssets().open(Constants.MARKETS_FILE);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty document, hence the check below. Malformed JSON
            // throws Gson's unchecked exception, which the IOException catch does not take, so it
            // leaves the constructor.
            CountryConfigData data = new Gson().fromJson(reader, CountryConfigData.class);
            if (data == null || data.countries == null) {
                return Collections.emptyList();
            }
            return data.countries;
        } catch (IOException e) {
            // A missing asset ends construction with an unchecked exception naming the file,
            // rather than producing an empty repository.
            throw new IllegalStateException("Cannot read the market configuration " + Constants.MARKETS_FILE, e);
        }
    }

    /**
     * @return every configured market, enabled or not, in file order.
     */
    public List<CountryConfig> getCountryConfigs() {
        // The stored list itself is returned, not a copy. When nothing was loaded, it is the
        // emptyList, which cannot be changed.
        return countryConfigs;
    }

    /**
     * @return the market whose code equals marketCode (ignoring case), or null when there is none.
     */
    public CountryConfig getCountryConfig(String marketCode) {
        // A null code matches nothing, and equalsIgnoreCase is never reached with a null receiver.
        if (marketCode == null) {
            return null;
        }
        for (CountryConfig config : countryConfigs) {
            // A market with a null code simply fails to match. The first match wins, so if codes
            // are duplicated, "gb" returns the earlier of the entries coded "GB" or "gb".
            if (marketCode.equalsIgnoreCase(config.marketCode)) {
                return config;
            }
        }
        return null;
    }

    /**
     * @return a country for every enabled market, in file order; its name is looked up by
     * {@link CountryConfig#countryNameLocalizationIdentifier}.
     */
    public List<Country> getCountries() {
        List<Country> countries = new ArrayList<>();
        for (CountryConfig config : countryConfigs) {
            // Boolean.TRUE.equals treats a missing (null) flag as disabled without an unboxing
            // exception.
            if (Boolean.TRUE.equals(config.enabled)) {
                Country country = new Country();
                country.code = config.marketCode;
                country.localizationId = config.countryNameLocalizationIdentifier;
                countries.add(country);
            }
        }
        return countries;
    }

    /**
     * Returns one feature switch of a market. The ids are:
     * 0 expert voice search, 1 login, 2 guest login, 3 registration, 4 web store links, 5 pricing,
     * 6 distributor menu option, 7 product header fragment, 8 find stock, 9 order history,
     * 10 terms of use, 11 privacy policy, 12 cookie policy, 13 buy, 14 enquire, 15 guest pricing.
     *
     * @return the switch's value (e.g. "Enabled", "Disabled", "Hidden"), or "" when the market,
     * the id or the value is unknown; never null.
     */
    public String getSetting(int id, String marketCode) {
        // For example, getSetting(5, "GB") finds market GB and returns its pricing value.
        // getSetting(16, "GB") reaches the default branch, gets null, and returns "".
        CountryConfig config = getCountryConfig(marketCode);
        if (config == null || config.features == null) {
            return "";
        }
        String value = featureValue(config.features, id);
        // A feature absent from the JSON also arrives as null here and is turned into "".
        return value == null ? "" : value;
    }

    /**
     * The case numbers must stay in step with the id list on getSetting. Any id outside 0–15 gives
     * null.
     */
    private static String featureValue(FeatureConfig features, int id) {
        switch (id) {
            case 0: return features.expertVoiceSearch;
            case 1: return features.login;
            case 2: return features.guestLogin;
            case 3: return features.registration;
            case 4: return features.webstoreLinks;
            case 5: return features.pricing;
            case 6: return features.distributorMenuOption;
            case 7: return features.productHeaderFragment;
            case 8: return features.findStock;
            case 9: return features.orderHistory;
            case 10: return features.termsOfUse;
            case 11: return features.privacyPolicy;
            case 12: return features.cookiePolicy;
            case 13: return features.buy;
            case 14: return features.enquire;
            case 15: return features.guestPricing;
            default: return null;
        }
    }
}
