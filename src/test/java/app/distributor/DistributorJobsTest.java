/*
 * Drives the distributor screens of the signed-in main activity through Robolectric, then checks
 * the search presenter and the row item on their own. Every test starts from the activity that
 * signInUk stores. The private helpers then navigate: openDistributorSearch goes through the
 * settings tab, searchPostcode and findStock start a search, and list, row and waitForFirstRow
 * read the distributor RecyclerView after laying it out. Location cases first call
 * locatedInLondon, so the screen reads a planted GPS fix. The paging test swaps the network for a
 * recorder proxy and answers each kept callback by hand through answer, so it can assert request
 * order and counts directly.
 */
package app.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fentaria.norgrenexpress.MapsActivity;
import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.DistributorResult;
import com.fentaria.norgrenexpress.api.models.DistributorSearch;
import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.DistributorSearchType;
import com.fentaria.norgrenexpress.models.repositories.ResourceFinder;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.camera.DistributorDetailFragment;
import app.camera.DistributorDetailWithMapFragment;
import app.camera.DistributorSearchFragment;
import app.camera.ProductDetailFragment;
import callback.ApiCallback;
import config.ConfigRepository;
import events.ErrorDialogEvent;
import service.ApiService;

/**
 * The distributor jobs (find stock, find a distributor, the distributor page) from the main app on the stand-in server (single@example.com, market uk), the maps screen, and the
 * location fallbacks, paging and row labels they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorJobsTest extends JobsTestBase {

    /**
     * Used both when granting permissions and when answering the permission request by hand, so
     * both name the same permission.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Reassigned by setup, by restored() and by the second signIn in the restore test; every
     * helper reads whichever activity is current.
     */
    private MainAppActivity activity;
    /**
     * Robolectric's application; its shadow keeps the granted permissions and system features that
     * the screens query.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test begins signed in and on the main activity.
     */
    @Before
    public void signInUk() throws Exception {
        activity = signIn();
    }

    /** Location granted, the GPS's last fix in London (none from the network). */
    private LocationManager locatedInLondon() {
        // Coarse is granted as well as fine, but the last fix is planted only for the GPS
        // provider, so the network provider has no location to offer.
        shadowOf(app).grantPermissions(FINE, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        // The manager is returned so a caller can switch the provider off on the same shadow after
        // the fix is set, as the fallback test does.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        return locations;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.distributor_list);
    }

    private View row(int position) {
        return row(list(), position);
    }

    private void waitForFirstRow(int count, String name) throws Exception {
        // Both the count and the first name must match, because alphabetical and postcode results
        // each have five rows; only the first name shows that a new search has replaced the old
        // list.
        waitFor(() -> list().getAdapter().getItemCount() == count && name.equals(text(row(0), R.id.distributor_name)));
    }

    private void assertActiveTab(int id) throws Exception {
        // A tab counts as active only by its text colour being colorPrimaryDark; no other
        // selection state is checked.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDark), ((Button) activity.findViewById(id)).getCurrentTextColor());
    }

    private void openDistributorSearch() throws Exception {
        // The tap handler is given a null view. Idling lets the settings screen appear before its
        // distributor entry is clicked.
        activity.tabNavBarSettingsButtonTap(null);
        idle();
        activity.findViewById(R.id.settings_distributor_search).performClick();
        // The search opens alphabetically with five rows and the distribution centre first;
        // waiting for it guarantees the first search has finished before callers act.
        waitForFirstRow(5, "Express Distribution Centre");
    }

    private void searchPostcode(String postcode) throws Exception {
        // The postcode tab is selected and the looper idled before the text is set and the search
        // is pressed; callers do their own waiting for the results.
        activity.findViewById(R.id.postcode).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.postcode_edit_text)).setText(postcode);
        activity.findViewById(R.id.searchButton).performClick();
    }

    private void findStock(String productCode) throws Exception {
        // Clicking is only meaningful once the product page is on screen and its distributor
        // button is visible, so the wait checks for null and visibility before the click.
        activity.showProductDetails(productCode, false);
        waitFor(() -> screen(activity) instanceof ProductDetailFragment && activity.findViewById(R.id.product_detail_distributor_button) != null
                && activity.findViewById(R.id.product_detail_distributor_button).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.product_detail_distributor_button).performClick();
    }

    @Test
    public void findStockFromProductPage() throws Exception {
        // The London fix must be in place before the search, because this list opens in location
        // mode.
        locatedInLondon();
        // VX100: four UK distributors stock it; the list opens in location mode, nearest first.
        findStock("VX100");
        waitFor(() -> screen(activity) instanceof DistributorSearchFragment);
        waitForFirstRow(4, "London Automation Supplies");
        assertActiveTab(R.id.location);
        // Distances show one decimal with the unit glued on, here miles.
        assertEquals("0.0miles", text(row(0), R.id.distance));
        assertEquals("7", text(row(0), R.id.stock_level));
        // Row 2 is the distribution centre: it gets the de string as its mini address and "99+"
        // stock, and its distance stays hidden even in a location-sorted list.
        View centre = row(2);
        assertEquals("Express Distribution Centre", text(centre, R.id.distributor_name));
        assertEquals(app.getString(R.string.de), text(centre, R.id.mini_address));
        assertEquals("99+", text(centre, R.id.stock_level));
        assertEquals(View.GONE, centre.findViewById(R.id.distance).getVisibility());

        // VX100-16: nobody stocks it; the product page stays, under the no-distributors dialog.
        findStock("VX100-16");
        // With no stockists an error dialog opens instead of the list, and the product page stays
        // underneath it.
        waitFor(() -> errorTitle(activity) != null);
        assertEquals(app.getString(R.string.no_distributors_with_stock), text(activity.getWindow().getDecorView(), R.id.dialog_error_body));
        assertTrue(screen(activity) instanceof ProductDetailFragment);
    }

    @Test
    public void findDistributorByNamePostcodeAndLocation() throws Exception {
        openDistributorSearch();
        assertActiveTab(R.id.alphabetical);
        // In the alphabetical list the distance is GONE, while the stock is only INVISIBLE, so its
        // space is kept.
        assertEquals(View.GONE, row(0).findViewById(R.id.distance).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.stock_level).getVisibility());
        assertEquals("Highland Air Tools", text(row(1), R.id.distributor_name));

        searchPostcode("M1 1AE");
        waitForFirstRow(5, "Northern Fluid Power");
        assertActiveTab(R.id.postcode);
        assertEquals("0.4miles", text(row(0), R.id.distance));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.distance).getVisibility());

        // Location is granted only now, so the alphabetical and postcode searches above ran
        // without it.
        locatedInLondon();
        activity.findViewById(R.id.location).performClick();
        waitForFirstRow(5, "London Automation Supplies");
        assertActiveTab(R.id.location);
        assertEquals("0.0miles", text(row(0), R.id.distance));
        // The second alphabetical row ends up last when the same five are sorted by distance from
        // the London fix.
        assertEquals("Highland Air Tools", text(row(4), R.id.distributor_name));
    }

    @Test
    public void locationFallsBackToAlphabeticalWhenDeniedOrWithoutGps() throws Exception {
        openDistributorSearch();
        // Permission refused: the refusal is explained, then the alphabetical list.
        activity.findViewById(R.id.location).performClick();
        idle();
        // Robolectric shows no system dialog, so the request code is read here and then used to
        // hand the denial back to the activity.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(102, new String[] {FINE}, new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(() -> app.getString(R.string.location_permission_denied).equals(errorTitle(activity)));
        assertActiveTab(R.id.alphabetical);
        // The dialog must be dismissed and gone before the next step; otherwise errorTitle would
        // still return the denial title.
        activity.findViewById(R.id.dismissButton).performClick();
        waitFor(() -> errorTitle(activity) == null);

        // Granted, but the GPS provider is off: the not-connected alert, then alphabetical again.
        shadowOf(locatedInLondon()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.location).performClick();
        waitFor(() -> app.getString(R.string.gps_not_connected).equals(errorTitle(activity)));
        assertActiveTab(R.id.alphabetical);
        // After the fallback the list again has the alphabetical content: five rows, distribution
        // centre first.
        waitForFirstRow(5, "Express Distribution Centre");
    }

    @Test
    public void distributorPageWithMapCallEmailAndDirections() throws Exception {
        // The device reports telephony and CALL_PHONE is granted, so the phone link can start
        // ACTION_CALL, which is asserted below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, FINE);
        openDistributorSearch();
        searchPostcode("B1 1AA");
        waitForFirstRow(5, "Midlands Pneumatics");

        // A distributor: map with both markers and, location being granted, the my-location layer; address,
        // distance; the links start their intents.
        tap(list(), 0);
        // No wait is needed here because tap settles the looper before it returns.
        assertTrue(screen(activity) instanceof DistributorDetailWithMapFragment);
        View page = screen(activity).getView();
        assertEquals("Midlands Pneumatics", text(page, R.id.distributor_name));
        assertEquals("12 Corporation Street", text(page, R.id.address1));
        assertEquals(View.GONE, page.findViewById(R.id.address3).getVisibility());
        assertEquals("B1 1AA", text(page, R.id.addressPostCode));
        assertEquals("0.6miles", text(page, R.id.distance));
        // The map is read from the private googleMap field by reflection, and the wait holds until
        // the map exists and both markers are placed.
        waitFor(() -> ReflectionHelpers.getField(screen(activity), "googleMap") != null
                && ((GoogleMap) ReflectionHelpers.getField(screen(activity), "googleMap")).getMarkers().size() == 2);
        GoogleMap map = ReflectionHelpers.getField(screen(activity), "googleMap");
        // The distributor's marker is added first and the user's second; the indexes depend on
        // that order.
        MarkerOptions distributor = map.getMarkers().get(0);
        MarkerOptions user = map.getMarkers().get(1);
        assertEquals("Distributor", distributor.getTitle());
        assertEquals(new LatLng(52.4862, -1.8904), distributor.getPosition());
        assertEquals("My Location", user.getTitle());
        // The user position, 52.48,-1.9, and the distributor's position reappear as saddr and
        // daddr in the directions link checked below.
        assertEquals(new LatLng(52.48, -1.9), user.getPosition());
        assertTrue(map.isMyLocationEnabled());

        page.findViewById(R.id.phone_link).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+44 121 000000", call.getDataString());
        page.findViewById(R.id.email_link).performClick();
        // Email goes through a chooser titled "Send mail..."; the real mail intent, with its
        // recipient, is inside EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sales@midlands-pneumatics.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        page.findViewById(R.id.directions_link).performClick();
        assertEquals("http://maps.google.com/maps?saddr=52.48,-1.9&daddr=52.4862,-1.8904",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The distribution centre has its own page: name, email and phone, no map.
        activity.onBackPressed();
        waitFor(() -> screen(activity) instanceof DistributorSearchFragment);
        assertEquals("Express Distribution Centre", text(row(1), R.id.distributor_name));
        tap(list(), 1);
        assertTrue(screen(activity) instanceof DistributorDetailFragment);
        page = screen(activity).getView();
        assertEquals("edc@example.com", text(page, R.id.emailAddress));
        assertEquals("+44 1543 000000", text(page, R.id.phoneNumber));
        page.findViewById(R.id.phone_holder).performClick();
        assertEquals("tel:+44 1543 000000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The activity as the system rebuilds it from its saved state, its screens through their empty constructors. */
    private MainAppActivity restored() {
        // The activity is paused and saved into a bundle, then a new activity is built from the
        // same intent with that bundle, so the fragment manager has to recreate the detail screens
        // from state.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        return Robolectric.buildActivity(MainAppActivity.class, activity.getIntent()).setup(state).get();
    }

    @Test
    public void distributorPagesSurviveARestore() throws Exception {
        // The distribution centre's page (first row), then a distributor's page with its map, each restored.
        for (int row = 0; row < 2; row++) {
            // The first pass reuses the activity from setup; the second signs in again so it
            // starts from a fresh search rather than the restored activity.
            activity = row == 0 ? activity : signIn();
            openDistributorSearch();
            tap(list(), row);
            // In the alphabetical list row 0 is the distribution centre, with the map-less page,
            // and row 1 is an ordinary distributor with the map page.
            assertEquals(row == 0 ? DistributorDetailFragment.class : DistributorDetailWithMapFragment.class, screen(activity).getClass());
            activity = restored();
            settle();
            // Only that some screen exists after the restore is checked, not its content.
            assertNotNull(screen(activity));
        }
    }

    @Test
    public void mapsScreenShowsItsMarker() throws Exception {
        // Throws unless the manifest declares MapsActivity.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, MapsActivity.class), 0));
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is read by reflection from the fragment's private field named map.
        GoogleMap map = ReflectionHelpers.getField(fragment, "map");
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals("Marker in Sydney", map.getMarkers().get(0).getTitle());
        // The camera is centred on the single marker's position.
        assertEquals(new LatLng(-34, 151), map.getCameraTarget());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchPagingAndRowLabels() throws Exception {
        // Each search is kept with its callback, to be answered here.
        List<Object[]> calls = new ArrayList<>();
        List<Object> events = new ArrayList<>();
        User user = new User();
        user.setCountry("uk");
        // Each recorded call holds the request at index 0 and the ApiCallback at index 1.
        DistributorSearchPresenter presenter = new DistributorSearchPresenter(recordingBus(events),
                recorder(ApiService.class, calls), new ResourceFinder(app), user, new ConfigRepository(app));

        // 95 distributors: pages at 0, 40 and 80; a request waits for the one in flight.
        presenter.loadFirstPage();
        // Only one call is recorded, because loadMore waits while the first page is still in
        // flight.
        presenter.loadMore();
        assertEquals(1, calls.size());
        DistributorSearch first = (DistributorSearch) calls.get(0)[0];
        // The user's "uk" becomes country UK, language is EN, and the first page asks for 40 rows
        // starting at 0.
        assertEquals("UK/EN/0/40", first.Country + "/" + first.Language + "/" + first.StartAt + "/" + first.Take);
        // This reply carries the user latitude 52.48, which the next request must echo.
        answer(calls.get(0), 40, 52.48);
        presenter.loadFirstPage();
        presenter.loadMore();
        // loadFirstPage and loadMore together sent exactly one new request, for offset 40.
        DistributorSearch second = (DistributorSearch) calls.get(1)[0];
        assertEquals(40, second.StartAt);
        // The latitude from the previous reply is sent back as the string "52.48".
        assertEquals("52.48", second.Latitude);
        answer(calls.get(1), 40, null);
        presenter.loadMore();
        assertEquals(80, ((DistributorSearch) calls.get(2)[0]).StartAt);
        // 80 + 15 reaches the total of 95 that answer always reports, so the following loadMore
        // sends nothing and three calls remain.
        answer(calls.get(2), 15, null);
        presenter.loadMore();
        assertEquals(3, calls.size());
        assertEquals(95, presenter.getItemCount());

        // An error reply shows the distributor error and frees the search.
        presenter.setSearchType(DistributorSearchType.ALPHABETICAL_NO_AUTO_SEARCH);
        presenter.loadMore();
        ((ApiCallback<DistributorSearchResult>) calls.get(3)[1]).onError("refused", null);
        ErrorDialogEvent error = (ErrorDialogEvent) events.get(events.size() - 1);
        assertEquals(app.getString(R.string.distributor_error_title) + ": refused", error.title + ": " + error.message);
        // The error event carries no callback, so dismissing it triggers nothing.
        assertNull(error.callback);
        // The failure freed the search, so this loadMore is sent as call 4.
        presenter.loadMore();
        assertEquals(5, calls.size());

        // A postcode searched while that search is pending is sent at once; the pending reply is dropped.
        presenter.setSearchType(DistributorSearchType.POSTCODE);
        presenter.setPostcode("M1 1AE");
        assertEquals(6, calls.size());
        assertEquals("M1 1AE", ((DistributorSearch) calls.get(5)[0]).Postcode);
        // The late 40-row answer to call 4 is dropped, and the 2-row postcode reply alone sets the
        // count.
        answer(calls.get(4), 40, null);
        answer(calls.get(5), 2, null);
        assertEquals(2, presenter.getItemCount());
        // The next request after that reply starts at 40.
        presenter.loadMore();
        assertEquals(40, ((DistributorSearch) calls.get(6)[0]).StartAt);

        // Distance to one decimal in the reply's unit, only for location/postcode lists and never for the
        // distribution centre; stock above 99 as "99+".
        DistributorItem item = new DistributorItem(new ResourceFinder(app));
        // 12.34 in KM becomes "12.3km" (one decimal, unit lower-cased), and stock 150 is shown as
        // "99+".
        item.setDistributor(distributor(false, 12.34, "KM", 150));
        assertEquals("12.3km 99+", item.getDistanceLabel() + " " + item.getStockLabel());
        // The item's default search type is not a location sort; POSTCODE is.
        assertFalse(item.isLocationSorted());
        item.setSearchType(DistributorSearchType.POSTCODE);
        assertTrue(item.isLocationSorted());
        // For a distribution centre the label still renders "3.0miles", but isLocationSorted is
        // false even under POSTCODE; stock 0 means hasStock is false.
        item.setDistributor(distributor(true, 3.0, "Miles", 0));
        assertEquals("3.0miles", item.getDistanceLabel());
        assertFalse(item.isLocationSorted());
        assertFalse(item.hasStock());
    }

    private static DistributorResult distributor(boolean edc, double distance, String unit, int stock) {
        // Fills only the fields that the row rules read.
        DistributorResult d = new DistributorResult();
        d.IsEDC = edc;
        d.DistributorStockDistance = distance;
        d.DistributorStockDistanceUnit = unit;
        d.DistributorStockLevel = stock;
        return d;
    }

    @SuppressWarnings("unchecked")
    private static void answer(Object[] call, int count, Double latitude) throws Exception {
        // TotalDistributors is fixed at 95 whatever the page size, so the paging stops at 95. A
        // null latitude stands for a reply without a user location. Every row has distance 1.0 KM
        // and stock 1. The callback runs synchronously, so presenter state has changed before the
        // next line.
        DistributorSearchResult result = new DistributorSearchResult();
        result.Success = true;
        result.TotalDistributors = 95;
        result.UserLocationLatitude = latitude;
        result.Distributors = new DistributorResult[count];
        for (int i = 0; i < count; i++) {
            result.Distributors[i] = distributor(false, 1.0, "KM", 1);
        }
        ((ApiCallback<DistributorSearchResult>) call[1]).onSuccess(result);
    }
}
