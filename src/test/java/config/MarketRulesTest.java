/*
 * Robolectric unit tests for the market rules below the screens. ConfigRepository, built from the
 * application context, lists markets and answers their settings. ProductHeaderViewModel turns a
 * market's settings and the user's account into what the product header shows.
 * CountryFromLocaleFinder and LocaleHelper pick a market and language from the device and chosen
 * locales, and Register and EmailValidator check form input. Each test builds its own
 * ConfigRepository; the static chosen locale is reset after every test because the locale test
 * sets it.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentaria.norgrenexpress.api.models.ProductResult;
import com.fentaria.norgrenexpress.api.models.Register;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.Country;
import com.fentaria.norgrenexpress.models.CountryConfig;
import com.fentaria.norgrenexpress.models.CountryFromLocaleFinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.distributor.ProductHeaderViewModel;
import app.utils.EmailValidator;
import localization.LocaleHelper;

/**
 * The rules the service-side types carry: the per-market settings read from the shipped
 * markets.json, the market and language chosen from the locales, and the form validators.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetChosenLocale() throws Exception {
        // The chosen locale is a private static field, so reflection clears it; otherwise it would
        // carry into later tests.
        Field current = LocaleHelper.class.getDeclaredField("currentLocale");
        current.setAccessible(true);
        current.set(null, null);
    }

    private static User user(String country, String account) {
        User user = new User();
        user.setCountry(country);
        user.setAccount(account);
        return user;
    }

    /**
     * Binds a product with list price 12.50, so the price getter shows whether the market shows
     * prices.
     */
    private static ProductHeaderViewModel header(ConfigRepository config, User user) {
        ProductResult product = new ProductResult();
        product.ListPrice = "12.50";
        ProductHeaderViewModel header = new ProductHeaderViewModel(config, user);
        header.bind(product);
        return header;
    }

    @Test
    public void productHeaderFollowsTheSwitchesOfTheUsersMarket() {
        ConfigRepository config = new ConfigRepository(app);

        List<String> listed = new ArrayList<>();
        for (Country country : config.getCountries()) {
            listed.add(country.code);
        }
        // fr is configured but disabled
        assertEquals("[uk, de]", listed.toString());
        // Codes are looked up in any case: DE finds de.
        assertEquals("de", config.getCountryConfig("DE").marketCode);
        // An unknown market gives an empty setting, not null or an error.
        assertEquals("", config.getSetting(1, "xx"));

        ProductHeaderViewModel uk = header(config, user("uk", "ACC-1"));
        assertEquals("StoreProductHeaderFragmentOne", uk.getHeaderTag());
        // uk shows the bound list price unchanged.
        assertEquals("12.50", uk.getPrice());
        assertTrue(uk.getShowAddToCart());
        assertTrue(uk.getShowLocalDistributor());
        assertTrue(uk.getShowStock());
        assertFalse(uk.getShowEnquiry());
        assertFalse(uk.getShowLogin());

        // de: no prices, so "PriceDependent" buying is off and a quote is offered instead
        ProductHeaderViewModel de = header(config, user("de", "ACC-1"));
        assertEquals("StoreProductHeaderFragmentThree", de.getHeaderTag());
        assertNull(de.getPrice());
        assertFalse(de.getShowAddToCart());
        assertFalse(de.getShowLocalDistributor());
        assertTrue(de.getShowRequestQuote());
        assertFalse(de.getShowEnquiry());

        // The same market with the guest account: login and more-info are shown and the quote is
        // hidden, so a quote needs a signed-in account.
        ProductHeaderViewModel guest = header(config, user("de", "[GUESTACCOUNT]"));
        assertTrue(guest.getShowLogin());
        assertTrue(guest.getShowMoreInfo());
        assertFalse(guest.getShowRequestQuote());
    }

    /** The device speaks French in France, a market that is switched off. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void marketAndLanguageFallBackWhenTheDeviceLocaleIsNotOffered() {
        ConfigRepository config = new ConfigRepository(app);
        // The qualifiers make French the device's first locale.
        assertEquals("fr", LocaleHelper.getLocales().get(0).getLanguage());

        // no enabled market for FR, so the fallback locale (en-GB) picks the uk market
        assertEquals("uk", new CountryFromLocaleFinder(config).findCountryCode());

        CountryConfig de = config.getCountryConfig("de");
        // With no chosen locale, de falls back to its DE language entry.
        assertEquals("DE", de.findLanguageConfig(LocaleHelper.getPreferredLocales()).marketLanguageCode);
        // a chosen locale goes before the device's, as the country selector sets it
        LocaleHelper.setLocale(app, "en-DE");
        // setLocale also updates the app's configuration, whose first locale then is English.
        assertEquals("en-DE", de.findLanguageConfig(LocaleHelper.getPreferredLocales()).isoLocaleCode);
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // a device locale that names an enabled market needs no fallback
        RuntimeEnvironment.setQualifiers("de-rDE");
        // A new finder reads the changed qualifiers.
        assertEquals("de", new CountryFromLocaleFinder(config).findCountryCode());
    }

    @Test
    public void formValidators() {
        Register register = new Register();
        // Spaces and case differ from the confirmation, yet the form is valid, so emails are
        // compared trimmed and without regard to case.
        register.Username = " Jane.Doe@Example.com ";
        register.ConfirmUsername = "jane.doe@example.com";
        register.Password = "secret12";
        register.ConfirmPassword = "secret12";
        register.CompanyName = "Acme";
        register.FirstName = "Jane";
        register.LastName = "Doe";
        register.WebStore = "uk";
        register.Language = "EN";
        assertTrue(register.isValid());
        assertTrue(register.isPasswordValid());

        // Passwords are compared exactly: only case differs here and the form fails.
        register.ConfirmPassword = "Secret12";
        assertFalse(register.isValid());
        register.ConfirmPassword = "secret12";
        // A company name of spaces counts as missing.
        register.CompanyName = "  ";
        assertFalse(register.isValid());

        // Each fails one rule: too short, no digit, no letter, a space, or null.
        for (String weak : new String[]{"short1", "lettersonly", "12345678", "has space1", null}) {
            register.Password = weak;
            assertFalse(weak, register.isPasswordValid());
        }

        // Surrounding spaces are trimmed; an apostrophe, a plus and a several-part domain are
        // accepted.
        assertTrue(EmailValidator.isValid(" jane.o'doe+parts@mail.example.co.uk "));
        // Rejected: a domain with no dot, a space, an empty local part, a double @, empty and
        // null.
        for (String bad : new String[]{"jane@localhost", "jane doe@example.com", "@example.com", "jane@@example.com", "", null}) {
            assertFalse(bad, EmailValidator.isValid(bad));
        }
    }
}
