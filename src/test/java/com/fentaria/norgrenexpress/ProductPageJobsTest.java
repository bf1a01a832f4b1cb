/*
 * Drives MainAppActivity under Robolectric from a typed part-number search to the product page,
 * using helpers inherited from MainAppTestBase. openFirstHit is the common path: it opens the
 * search tab, submits a term, taps the first hit and waits until the page hides its loading view.
 * Checks then read view ids, visibility and the intents recorded by the activity shadow. Server
 * replies arrive asynchronously, so the tests wait with await or replies before asserting. turn
 * recreates the host from saved state to cover rebuilding after a configuration change. The server
 * object is also used as a lock to hold back its replies, and it is read by reflection to see
 * which enquiries it received.
 */
package com.fentaria.norgrenexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.camera.EnquiryFragment;
import app.camera.HomeFragment;
import app.camera.ProductDetailFragment;
import app.camera.QuickLoginFragment;
import app.camera.SearchResultsFragment;

/**
 * The product page reached from a search hit: its sections from the server, the product image
 * through the image loader, the header buttons the market's switches choose, and the enquiry.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPageJobsTest extends MainAppTestBase {

    /** Typed search for the term, then a tap on the first hit; waits for the page's sections. */
    private static ProductDetailFragment openFirstHit(final MainAppActivity main, String term) throws Exception {
        // The search field lives on whatever fragment the tab shows, so it is looked up after the
        // click.
        click(main.getWindow().getDecorView(), R.id.tabNavBarPartNumberSearch);
        View search = screen(main).getView();
        ((TextView) search.findViewById(R.id.manual_search_text)).setText(term);
        click(search, R.id.manual_search_button);
        await("results", () -> screen(main) instanceof SearchResultsFragment);
        ((GridView) screen(main).getView().findViewById(R.id.search_results)).performItemClick(null, 0, 0);
        // Runs the fragment transaction so that screen(main) returns the detail page.
        idle();
        final ProductDetailFragment page = (ProductDetailFragment) screen(main);
        // The page counts as loaded when its loading view is GONE.
        await("details", () -> page.getView().findViewById(R.id.product_details_loading).getVisibility() == View.GONE);
        return page;
    }

    /** The ids of the header buttons (and price) that show. */
    private static String shown(View page) {
        StringBuilder names = new StringBuilder();
        // The fixed order of this array sets the word order of the result, whatever the layout.
        for (int id : new int[]{R.id.product_detail_product_price, R.id.product_detail_pdf_button, R.id.product_detail_buy_button,
                R.id.product_detail_enquiry_button, R.id.product_detail_website_button, R.id.product_detail_distributor_button,
                R.id.product_detail_find_stock_button, R.id.product_detail_login_button, R.id.product_detail_register_button}) {
            if (page.findViewById(id).getVisibility() == View.VISIBLE) {
                String name = page.getResources().getResourceEntryName(id);
                // Strips the prefix and suffix, so "product_detail_find_stock_button" becomes
                // "find_stock" and the price view becomes "product_price".
                names.append(name.replace("product_detail_", "").replace("_button", "")).append(' ');
            }
        }
        return names.toString().trim();
    }

    private static int bitmapWidth(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Returns -1 for any drawable that is not a bitmap, such as an empty view or a non-bitmap
        // placeholder.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    /** Whether the image view still turns: its rotation changes while frames run. */
    private static boolean turning(ImageView circle) {
        // Compares the rotation before and after settle; a running spin animation would change it.
        float before = circle.getRotation();
        settle();
        return circle.getRotation() != before;
    }

    /** Gives the server's replies time to come and be handled. */
    private static void replies() throws InterruptedException {
        // Fifty rounds of idle plus 20 ms, about a second, for replies to arrive and their posted
        // work to run.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The host's state is saved, the host goes, and a new one is made from that state. */
    private static ActivityController<MainAppActivity> turn(ActivityController<MainAppActivity> host) throws Exception {
        Bundle state = new Bundle();
        // This lifecycle order matches how the system tears down an activity it will recreate. The
        // Bundle holds whatever the activity and its fragments saved.
        host.pause().saveInstanceState(state).stop().destroy();
        // The new activity gets the old intent and the saved state. After its replies arrive, no
        // error dialog may be open.
        ActivityController<MainAppActivity> again = Robolectric.buildActivity(MainAppActivity.class, host.get().getIntent()).setup(state);
        replies();
        assertNull(errorTitle(again.get()));
        return again;
    }

    private static int headers(View page) {
        // Counts the children of the model-specific container, so a repeated build of the page
        // would show up as a larger count.
        return ((ViewGroup) page.findViewById(R.id.product_detail_model_specific_container)).getChildCount();
    }

    private static Intent started(final MainAppActivity main) throws Exception {
        // A one-slot array lets the lambda hand back the intent it found. The wait stops at the
        // first activity start the shadow records.
        final Intent[] next = new Intent[1];
        await("started activity", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void productPageShowsTheHitWithItsSectionsImageAndWebLinks() throws Exception {
        // one accessory of the valve is a product of its own
        serveWith("{\"ProductCode\": \"VXC-24\", \"Country\": \"uk\", \"Language\": \"en\", \"DetailsAvailable\": true, "
                + "\"Description\": \"Plug with LED, 24 V\", \"ListPrice\": \"£9.80\", \"LargeImage\": \"\", \"Datasheet\": \"\", \"Attributes\": [\"Voltage: 24 V\"]}");
        final MainAppActivity main = signIn();
        ProductDetailFragment page = openFirstHit(main, "ZK-4410");
        final View v = page.getView();
        // Searching for the other maker's code lands on the matching product, with the
        // full-compatibility line shown and the partial one hidden.
        assertEquals("VX100", text(v, R.id.product_code_title));
        assertEquals("Full replacement for ZK-4410", text(v, R.id.productDetailFullyCompatible));
        assertEquals(View.GONE, v.findViewById(R.id.productDetailPartiallyCompatible).getVisibility());
        assertEquals(3, ((TableLayout) v.findViewById(R.id.attributesTable)).getChildCount());
        TableLayout technical = v.findViewById(R.id.technicalDetailsTable);
        assertEquals(3, technical.getChildCount());
        // In the third technical row, several values appear on one line each.
        assertEquals("Body: aluminium\nSeals: NBR", text(technical.getChildAt(2), R.id.product_technical_detail_values));
        TableLayout accessories = v.findViewById(R.id.accessoriesTable);
        assertEquals(2, accessories.getChildCount());
        assertEquals("Connectors", text(accessories.getChildAt(0), R.id.product_accessory_category));
        // The first accessory category holds two item rows.
        assertEquals(2, ((TableLayout) accessories.getChildAt(0).findViewById(R.id.product_accessory_item_table)).getChildCount());
        // The served image is 32 pixels wide, which tells it apart from the 96-pixel placeholder.
        await("product image", () -> bitmapWidth((ImageView) v.findViewById(R.id.product_detail_product_image)) == 32);
        // Once the image is in, the loading circle stops turning.
        assertFalse(turning((ImageView) v.findViewById(R.id.product_detail_loading_circle)));

        // registered uk user: price, datasheet, buy, more information and local distributor
        assertEquals("product_price pdf buy website distributor", shown(v));
        assertEquals("£64.20", text(v, R.id.product_detail_product_price));
        click(v, R.id.product_detail_pdf_button);
        // The datasheet start is read at once, while buy and website use started(), which waits
        // for the start to be recorded.
        Intent datasheet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, datasheet.getAction());
        assertEquals("http://127.0.0.1:8089/files/datasheets/VX100_en.pdf", datasheet.getDataString());
        click(v, R.id.product_detail_buy_button);
        // startsWith allows for anything appended after the product path.
        assertTrue(started(main).getDataString().startsWith("http://127.0.0.1:8089/webstore/uk/product/VX100"));
        click(v, R.id.product_detail_website_button);
        assertTrue(started(main).getDataString().startsWith("http://127.0.0.1:8089/webstore/uk/product/VX100"));

        // an accessory opens its own page by code, with the placeholder for its missing image
        v.findViewWithTag("VXC-24").performClick();
        idle();
        final ProductDetailFragment accessory = (ProductDetailFragment) screen(main);
        await("accessory", () -> "VXC-24".equals(text(accessory.getView(), R.id.product_code_title)));
        assertEquals(1, ((TableLayout) accessory.getView().findViewById(R.id.attributesTable)).getChildCount());
        assertEquals(96, bitmapWidth((ImageView) accessory.getView().findViewById(R.id.product_detail_product_image)));
        pressBack(main);
        // Going back from the accessory leaves the first page with one model-specific header, not
        // a second one.
        assertEquals(1, headers(page.getView()));

        // one the server does not know: the not-found dialog, and OK leaves that page
        v.findViewWithTag("SL-18").performClick();
        await("not found", () -> "Product not found".equals(errorTitle(main)));
        click(main.findViewById(android.R.id.content), R.id.dismissButton);
        // Dismissing the not-found dialog returns to the very same page instance.
        assertTrue(screen(main) == page);
    }

    /** Back before a page's details come: the late reply is dropped. */
    @Test
    public void pageLeftBeforeItsDetailsCome() throws Exception {
        final MainAppActivity main = signIn();
        ProductDetailFragment page = openFirstHit(main, "ZK-4410");
        // The click sends the request, and back is pressed before any reply can arrive.
        synchronized (server) { // the server answers once this block ends
            page.getView().findViewWithTag("SL-18").performClick();
            pressBack(main);
        }
        replies();
        // The late reply neither changes the screen nor opens an error dialog.
        assertTrue(screen(main) == page);
        assertNull(errorTitle(main));
    }

    /** A turn of the device on the results and on the product page: the screens are made again from saved state. */
    @Test
    public void screensMadeAgainByTheSystem() throws Exception {
        MainAppActivity first = signIn();
        // A second host is built from the signed-in activity's intent, so the turns happen on a
        // controller this test owns.
        ActivityController<MainAppActivity> host = Robolectric.buildActivity(MainAppActivity.class, first.getIntent()).setup();
        openFirstHit(host.get(), "ZK-4410");
        // Back returns to the results, so the first turn happens there and the second on the
        // product page.
        pressBack(host.get());
        host = turn(host);
        openFirstHit(host.get(), "ZK-4410");
        turn(host);
    }

    @Test
    public void headerButtonsFollowTheMarketSwitchesAndTheUser() throws Exception {
        // de: no prices, so "PriceDependent" buying is off; a quote is offered; stock via "find stock"
        MainAppActivity de = signIn("de", "kunde@example.de", "Passw0rt!");
        View page = openFirstHit(de, "VX200").getView();
        // Only the datasheet, quote and find-stock actions show.
        assertEquals("pdf enquiry find_stock", shown(page));
        assertEquals("Request a quote", text(page, R.id.product_detail_enquiry_button));

        // a uk guest: price (switch 5), local distributor, and login / register instead of buying
        MainAppActivity guest = guest("uk");
        page = openFirstHit(guest, "VX100-08").getView();
        assertEquals("product_price pdf distributor login register", shown(page));
        assertEquals("Log in for prices", text(page, R.id.product_detail_login_button));
        click(page, R.id.product_detail_register_button);
        // Register opens the market's registration page in a browser.
        assertEquals("http://127.0.0.1:8089/pages/uk/en/register", shadowOf(guest).getNextStartedActivity().getDataString());
        click(page, R.id.product_detail_login_button);
        // Login stays in the app and opens the quick-login fragment.
        assertTrue(screen(guest) instanceof QuickLoginFragment);
    }

    @Test
    public void enquiryIsCheckedSentAndItsErrorShown() throws Exception {
        final MainAppActivity main = signIn("de", "kunde@example.de", "Passw0rt!");
        View page = openFirstHit(main, "VX200").getView();
        click(page, R.id.product_detail_enquiry_button);
        View form = screen(main).getView();
        assertTrue(screen(main) instanceof EnquiryFragment);
        // The form is pre-filled with the signed-in user's email and a message naming the product.
        assertEquals("kunde@example.de", text(form, R.id.searchEditText));
        assertEquals("I would like more information about product VX200.", text(form, R.id.main_enquiry_text));
        click(form, R.id.enquiry_send_button);
        await("sent", () -> screen(main) instanceof HomeFragment);
        assertEquals("Sent", text(main.findViewById(android.R.id.content), R.id.dialog_success_title));
        // Reads the server's list of received enquiries by reflection. The same list is checked
        // again at the end.
        List<JsonObject> sent = ReflectionHelpers.getField(server, "enquiries");
        assertEquals(1, sent.size());
        // An enquiry sent from a product page carries enquiryType 1 and the user's country.
        assertEquals(1, sent.get(0).get("enquiryType").getAsInt());
        assertEquals("de", sent.get(0).get("Country").getAsString());
        click(main.findViewById(android.R.id.content), R.id.dismissButton);

        // from the menu: an empty form; a bad email is stopped here, an empty message by the server
        click(main.getWindow().getDecorView(), R.id.tabNavBarSettings);
        click(screen(main).getView(), R.id.settings_camera_help);
        form = screen(main).getView();
        assertEquals("", text(form, R.id.main_enquiry_text));
        ((TextView) form.findViewById(R.id.searchEditText)).setText("kunde.example.de");
        click(form, R.id.enquiry_send_button);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check your details", shadowOf(alert).getTitle().toString());
        alert.dismiss();
        ((TextView) form.findViewById(R.id.searchEditText)).setText("kunde@example.de");
        click(form, R.id.enquiry_send_button);
        // An empty message is sent and refused by the server, which shows an error dialog and
        // keeps the form open.
        await("error", () -> "Enquiry failed".equals(errorTitle(main)));
        assertEquals("Please enter your enquiry.", text(main.findViewById(android.R.id.content), R.id.dialog_error_body));
        assertTrue(screen(main) instanceof EnquiryFragment);
        // The server did not record the refused enquiry.
        assertEquals(1, sent.size());
    }
}
