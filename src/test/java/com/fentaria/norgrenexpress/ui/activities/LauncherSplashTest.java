/*
 * Starts the app through the manifest's launcher with Screens.launch and checks the market splash:
 * the country name and flag, and which login, guest and register buttons show. @Config qualifiers
 * set the device locale that picks the market. Screens.forgetChosenLocale runs after each test, so
 * a market chosen in one test does not decide the next.
 */
package com.fentaria.norgrenexpress.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fentaria.norgrenexpress.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app starts through the manifest's Application and launcher activity and shows the
 * splash of the device's market, with the buttons that market's switches 1/2/3 allow.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSplashTest {

    @After
    public void forgetLocale() throws Exception {
        Screens.forgetChosenLocale();
    }

    /** The device is en-US: no market, so the fallback en-GB gives uk (login, guest and register on). */
    @Test
    public void splashOfUkMarket() {
        PreLoginActivity splash = Screens.launch().get();
        View screen = splash.getWindow().getDecorView();

        assertCountry(splash, "United Kingdom", R.drawable.uk);
        assertEquals("Log in", Screens.text(screen, R.id.splashScreenLoginButton));
        assertTrue(Screens.shown(screen, R.id.splashScreenLoginButton));
        assertTrue(Screens.shown(screen, R.id.splashScreenGuestLoginButton));
        assertTrue(Screens.shown(screen, R.id.splashScreenRegisterButton));
        // No saved session: the splash stays.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Turning the device recreates the screen from its saved state: still one splash. */
    @Test
    public void splashOnceAfterRecreate() {
        ActivityController<PreLoginActivity> controller = Screens.launch();
        // The content view's child count is taken before recreating, so a second splash added on
        // restore would change it.
        int views = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount();
        PreLoginActivity splash = controller.recreate().get();
        Screens.idle();

        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(views, content.getChildCount());
        // Exactly one fragment must remain after the restore.
        assertEquals(1, splash.getFragmentManager().getFragments().size());
        assertEquals("United Kingdom", Screens.text(content, R.id.splashScreenCountrySelectorButton));
    }

    /** A German device gives market de: guest login off, registration "Instructions" (not hidden), locale de-DE. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void splashOfGermanMarket() {
        PreLoginActivity splash = Screens.launch().get();
        View screen = splash.getWindow().getDecorView();

        assertCountry(splash, "Germany", R.drawable.de);
        assertTrue(Screens.shown(screen, R.id.splashScreenLoginButton));
        assertFalse(Screens.shown(screen, R.id.splashScreenGuestLoginButton));
        assertTrue(Screens.shown(screen, R.id.splashScreenRegisterButton));
        // The chosen market also makes de-DE the first preferred locale.
        assertEquals("de-DE", localization.LocaleHelper.getPreferredLocales().get(0).toLanguageTag());
    }

    private static void assertCountry(PreLoginActivity splash, String name, int flag) {
        Button country = splash.findViewById(R.id.splashScreenCountrySelectorButton);
        assertEquals(name, country.getText().toString());
        // Index 0 is the left compound drawable, which is compared by the resource it was created
        // from.
        assertEquals(flag, shadowOf(country.getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
