/*
 * Drives the main app's screens as a user would, entering through the guest and sign-in helpers of
 * MainAppTestBase, and checks what each screen shows. Every step clicks or presses back and then
 * lets the clock run, so fragment swaps and slides finish before screen() reads the fragment in
 * the content area. Steps that wait on the server or on filtering threads use await instead of a
 * fixed run of frames. Tab icons and backgrounds are checked by the drawable resource id each view
 * holds, and links by the URL spans of a text view.
 */
package com.fentaria.norgrenexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.fentaria.norgrenexpress.ui.activities.PreLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.camera.DistributorSearchFragment;
import app.camera.EnquiryFragment;
import app.camera.HomeFragment;
import app.camera.InstructionsFragment;
import app.camera.LegalFragment;
import app.camera.OrderHistoryFragment;
import app.camera.ProductDetailFragment;
import app.camera.SearchResultsFragment;
import fragments.AboutUsFragment;
import fragments.DashboardFragment;
import fragments.ManualSearchFragment;
import fragments.SettingsFragment;

/**
 * The main app's own jobs, reached from the launcher screens: home and tab bar, typed search and
 * its results, the settings menu and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAppJobsTest extends MainAppTestBase {

    /**
     * Reads the resource id the ImageView keeps in its mResource field, which setImageResource
     * fills; drawables cannot be compared directly, so the id tells active tab icons from plain
     * ones.
     */
    private static int icon(MainAppActivity main, int tab) {
        return (Integer) ReflectionHelpers.getField(main.findViewById(tab), "mResource");
    }

    /**
     * Collects the URL of every URLSpan in a text view; 10000 is only an end bound past the text's
     * length, and the text must be Spanned or the cast fails.
     */
    private static List<String> links(View root, int id) {
        List<String> urls = new ArrayList<>();
        for (URLSpan span : ((Spanned) ((TextView) root.findViewById(id)).getText()).getSpans(0, 10000, URLSpan.class)) {
            urls.add(span.getURL());
        }
        return urls;
    }

    /**
     * Asks the adapter for a fresh row with no view to recycle, so rows that are off screen or not
     * yet laid out can be checked too.
     */
    private static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void homeOpensTheSearchAndTheTabsFollowTheScreen() {
        MainAppActivity main = guest("uk");
        Fragment home = screen(main);
        assertTrue(home instanceof HomeFragment);
        // Each settle runs 20 frames of 20 ms, which is 400 ms; three give 1200 ms, past the 1150
        // ms the last tab needs.
        settle();
        settle();
        settle(); // the tabs slide in, the last one by 1150 ms
        // At the end of the slide, each tab is fully opaque and back at its resting x.
        for (int tab : new int[]{R.id.tabNavBarOcr, R.id.tabNavBarSettings}) {
            assertEquals(1f, main.findViewById(tab).getAlpha(), 0f);
            assertEquals(0f, main.findViewById(tab).getTranslationX(), 0f);
        }
        // On home, the search tab shows its plain icon.
        assertEquals(R.drawable.tabnavbar_part_number_search, icon(main, R.id.tabNavBarPartNumberSearch));

        // Opening the search from home also marks the search tab active.
        click(home.getView(), R.id.partNumber);
        assertTrue(screen(main) instanceof ManualSearchFragment);
        assertEquals(R.drawable.tabnavbar_part_number_search_active, icon(main, R.id.tabNavBarPartNumberSearch));

        // Switching tabs moves the active icon: settings turns active and search goes back to
        // plain.
        click(main.getWindow().getDecorView(), R.id.tabNavBarSettings);
        assertTrue(screen(main) instanceof SettingsFragment);
        assertEquals(R.drawable.tabnavbar_menu_active, icon(main, R.id.tabNavBarSettings));
        assertEquals(R.drawable.tabnavbar_part_number_search, icon(main, R.id.tabNavBarPartNumberSearch));

        // the tab's search is a first-level screen: back returns to it, and from there to home
        pressBack(main);
        assertTrue(screen(main) instanceof ManualSearchFragment);
        assertEquals(R.drawable.tabnavbar_part_number_search_active, icon(main, R.id.tabNavBarPartNumberSearch));
        assertEquals(R.drawable.tabnavbar_menu, icon(main, R.id.tabNavBarSettings));
        // A second back leaves the search for home, and the search icon turns plain again.
        pressBack(main);
        assertTrue(screen(main) instanceof HomeFragment);
        assertEquals(R.drawable.tabnavbar_part_number_search, icon(main, R.id.tabNavBarPartNumberSearch));
    }

    /** A signed-in uk user: suggestions from the local store, no-match dialog, results, product. */
    @Test
    public void typedCodeIsSuggestedSearchedAndOpened() throws Exception {
        // The signed-in uk user set up by MainAppTestBase.
        final MainAppActivity main = signIn();
        click(main.getWindow().getDecorView(), R.id.tabNavBarPartNumberSearch);
        View search = screen(main).getView();
        final AutoCompleteTextView field = search.findViewById(R.id.manual_search_text);

        // Typing starts filtering on another thread, so await idles the looper until four
        // suggestions arrive.
        field.setText("vx100");
        await("suggestions", () -> field.getAdapter().getCount() == 4);
        List<String> suggested = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            suggested.add(field.getAdapter().getItem(i).toString());
        }
        // Same order as the repository lookup in DataRepositoriesTest.
        assertEquals("[VX100, VX100-12, VX100-08, vx100-alt]", suggested.toString());
        // a code with no match keeps the suggestions shown, and their rows keep their text
        final boolean[] filtered = {false};
        ((Filterable) field.getAdapter()).getFilter().filter("NO-SUCH-PART", count -> filtered[0] = true);
        // The filter's listener is called back on the main looper, so the flag flips only as await
        // idles it.
        await("no-match filter", () -> filtered[0]);
        assertEquals("VX100", text(field.getAdapter().getView(0, null, null), R.id.autocomplete_for_product));

        // A search with no match opens the error dialog titled "No results" over the search screen
        // instead of moving on.
        field.setText("NO-SUCH-PART");
        click(search, R.id.manual_search_button);
        await("no-match dialog", () -> errorTitle(main) != null);
        assertEquals("No results", errorTitle(main));
        // Dismissing removes the dialog, and the search screen stays.
        click(main.findViewById(android.R.id.content), R.id.dismissButton);
        assertNull(errorTitle(main));
        assertTrue(screen(main) instanceof ManualSearchFragment);

        // A matching code moves to the results screen once the server replies.
        field.setText("VX100");
        click(search, R.id.manual_search_button);
        await("results", () -> screen(main) instanceof SearchResultsFragment);
        final GridView grid = screen(main).getView().findViewById(R.id.search_results);
        // Four rows for VX100, the first being VX100 itself.
        assertEquals(4, grid.getCount());
        View first = row(grid, 0);
        assertEquals("VX100", text(first, R.id.productCode));
        // switch 15 (registered users) is "Disabled" in uk: no prices in the list
        assertEquals(View.INVISIBLE, first.findViewById(R.id.productCost).getVisibility());

        // With no view, position 1 and id 0, this opens the second row; its detail title is
        // VX100-08, so the results order differs from the suggestions, where VX100-12 was second.
        grid.performItemClick(null, 1, 0);
        idle();
        assertTrue(screen(main) instanceof ProductDetailFragment);
        assertEquals("VX100-08", text(screen(main).getView(), R.id.product_code_title));
    }

    /** A uk guest (switch 5 "Enabled") sees prices; pages of 20 follow while the list is scrolled. */
    @Test
    public void resultsShowPricesAndLoadTheNextPageUntilAShortOne() throws Exception {
        // Builds 25 extra products PG-01 to PG-25, each priced at its own number in pounds, e.g.
        // PG-07 at £7.00; every object is written with a leading comma.
        StringBuilder parts = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            parts.append(String.format(",{\"ProductCode\": \"PG-%02d\", \"Country\": \"uk\", \"Language\": \"en\", \"DetailsAvailable\": true, "
                    + "\"Description\": \"Paging part\", \"ListPrice\": \"£%d.00\", \"LargeImage\": \"\", \"Datasheet\": \"\"}", i, i));
        }
        // substring(1) drops the first comma, leaving the comma-separated list serveWith expects.
        serveWith(parts.substring(1));
        final MainAppActivity main = guest("uk");
        click(main.getWindow().getDecorView(), R.id.tabNavBarPartNumberSearch);
        View search = screen(main).getView();
        ((TextView) search.findViewById(R.id.manual_search_text)).setText("PG-");
        click(search, R.id.manual_search_button);
        await("results", () -> screen(main) instanceof SearchResultsFragment);
        final SearchResultsFragment results = (SearchResultsFragment) screen(main);
        final GridView grid = results.getView().findViewById(R.id.search_results);
        // The first page holds 20 of the 25 matches.
        assertEquals(20, grid.getCount());
        // Guests see prices: the first row costs £1.00.
        assertEquals("£1.00", text(row(grid, 0), R.id.productCost));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.productCost).getVisibility());

        // a page the server refuses (here for a blank term) is asked for again on the next scroll
        results.searchTerm = " ";
        // Selecting the last loaded row, index 19, makes the grid ask for the next page, which
        // goes out with the blank term.
        grid.setSelection(19);
        await("refused page", () -> errorTitle(main) != null);
        // The term is put back before the dialog is dismissed, so the retry asks for PG- again.
        results.searchTerm = "PG-";
        click(main.findViewById(android.R.id.content), R.id.dismissButton);
        // Scrolling again retries the refused page; the 5 remaining parts arrive, and 20 + 5 = 25
        // rows.
        grid.setSelection(18);
        await("second page", () -> grid.getCount() == 25);
        assertEquals("PG-25", text(row(grid, 24), R.id.productCode));
        // a short page ends the paging: scrolling on asks for nothing more
        int next = results.nextStartAt;
        grid.setSelection(24);
        idle();
        // nextStartAt stays at 40 after scrolling to the end: that is two pages of 20 on, although
        // the second page held only 5 rows, and that short page stops further requests.
        assertEquals(next, results.nextStartAt);
        assertEquals(40, next);
    }

    @Test
    public void settingsMenuOpensEachScreenAndLogsOut() throws Exception {
        final MainAppActivity main = signIn();
        View decor = main.getWindow().getDecorView();
        click(decor, R.id.tabNavBarSettings);

        // The dashboard shows the signed-in user's email and the order-history section, whose list
        // is a child OrderHistoryFragment in the dashboard's own container.
        click(screen(main).getView(), R.id.settings_dashboard);
        DashboardFragment dashboard = (DashboardFragment) screen(main);
        assertEquals("single@example.com", text(dashboard.getView(), R.id.dashboard_email));
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.dashboard_order_history_title).getVisibility());
        assertTrue(dashboard.getChildFragmentManager().findFragmentById(R.id.dashboard_order_history_container) instanceof OrderHistoryFragment);
        pressBack(main);

        click(screen(main).getView(), R.id.settings_about_us);
        assertTrue(screen(main) instanceof AboutUsFragment);
        // The about-us text carries one link, with the user's market and language in its path.
        assertEquals("[http://127.0.0.1:8089/pages/uk/en/about]", links(screen(main).getView(), R.id.about_us_link).toString());
        pressBack(main);

        click(screen(main).getView(), R.id.settings_legal);
        assertTrue(screen(main) instanceof LegalFragment);
        // The uk legal text links to terms, privacy and cookies, in that order.
        assertEquals("[http://127.0.0.1:8089/pages/uk/terms, http://127.0.0.1:8089/pages/uk/privacy, http://127.0.0.1:8089/pages/uk/cookies]",
                links(screen(main).getView(), R.id.legal_text).toString());
        pressBack(main);

        // Distributor search opens from the menu, and back returns to the menu.
        click(screen(main).getView(), R.id.settings_distributor_search);
        assertTrue(screen(main) instanceof DistributorSearchFragment);
        pressBack(main);

        // The camera help item opens the enquiry screen with the user's email already filled in.
        click(screen(main).getView(), R.id.settings_camera_help);
        assertTrue(screen(main) instanceof EnquiryFragment);
        assertEquals("single@example.com", text(screen(main).getView(), R.id.searchEditText));
        pressBack(main);

        // Logging out starts PreLoginActivity, finishes the main activity and removes the saved
        // user state, so get returns null.
        click(screen(main).getView(), R.id.settings_logout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(((FindITApplication) RuntimeEnvironment.getApplication()).userStateRepository.get());
    }

    /** A de user: no dashboard for a guest elsewhere, and de has no cookie policy link. */
    @Test
    public void settingsFollowTheUserAndTheMarket() throws Exception {
        MainAppActivity guest = guest("uk");
        click(guest.getWindow().getDecorView(), R.id.tabNavBarSettings);
        // A guest has no dashboard item: it is GONE, not merely hidden.
        assertEquals(View.GONE, screen(guest).getView().findViewById(R.id.settings_dashboard).getVisibility());

        // Signs in on the de login screen.
        MainAppActivity main = signIn("de", "kunde@example.de", "Passw0rt!");
        click(main.getWindow().getDecorView(), R.id.tabNavBarSettings);
        click(screen(main).getView(), R.id.settings_legal);
        // The de legal text has only the terms and privacy links.
        assertEquals("[http://127.0.0.1:8089/pages/de/terms, http://127.0.0.1:8089/pages/de/privacy]",
                links(screen(main).getView(), R.id.legal_text).toString());
    }

    @Test
    public void instructionsPageWithDotsAndBackgrounds() {
        MainAppActivity main = guest("uk");
        click(main.getWindow().getDecorView(), R.id.tabNavBarSettings);
        click(screen(main).getView(), R.id.settings_instructions);
        InstructionsFragment instructions = (InstructionsFragment) screen(main);
        settle(); // the pages slide in for 500 ms
        View root = instructions.getView();
        ViewPager pager = root.findViewById(R.id.pager);
        LinearLayout dots = root.findViewById(R.id.viewPagerCountDots);
        // Four pages, with one dot per page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        int white = main.getColor(android.R.color.white);
        // The dot of the current page, the first, is white.
        assertEquals(white, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        // the screen's own views get the app's font too
        assertNotEquals(new TextView(main).getTypeface(), ((TextView) dots.getChildAt(0)).getTypeface());
        ImageView first = root.findViewById(R.id.backgroundImage1);
        ImageView third = root.findViewById(R.id.backgroundImage3);
        // The first page's background is the welcome image.
        assertEquals(R.drawable.prelogin_welcome, (int) (Integer) ReflectionHelpers.getField(first, "mResource"));

        // a swipe to the third page: the page is selected, then the pager settles
        pager.setCurrentItem(2, false);
        // The drag is begun and ended with no movement between, so the pager passes through
        // dragging back to idle and its settle step runs after the selection.
        pager.beginFakeDrag();
        pager.endFakeDrag();
        idle();
        // The third dot is now white, the first is not, and the third background shows its image.
        assertEquals(white, ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        assertTrue(((TextView) dots.getChildAt(0)).getCurrentTextColor() != white);
        assertEquals(R.drawable.prelogin_find_a_distributor, (int) (Integer) ReflectionHelpers.getField(third, "mResource"));
        assertEquals(View.VISIBLE, third.getVisibility());
    }
}
