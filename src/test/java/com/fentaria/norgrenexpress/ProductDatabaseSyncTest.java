/*
 * Tests how the product database that feeds the autocomplete gets replaced and updated, using
 * Robolectric and a local HTTP server. The server is created once per class and started before
 * each test only if it is not already serving. Tests drive three paths: an app start (onCreate),
 * the DataSyncDownloader called directly, and the DataSyncService started by the daily alarm. Each
 * result is then checked through the codes ProductCodeFinder returns. The static server and the
 * `serving` flag are shared: stop() clears the flag so the next startServer() binds again.
 * Background work is awaited with waitFor, which also runs the main looper's queued tasks.
 */
package com.fentaria.norgrenexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fentaria.norgrenexpress.api.models.DataSyncSyncResult;
import com.fentaria.norgrenexpress.api.models.ProductCode;
import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.services.DataSyncService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.contract.DataSyncProvider;
import app.gateway.DataSyncDownloader;
import callback.ApiCallback;
import modules.AppModule;
import modules.ProductCodeFinder;
import modules.ApiService;
import server.StandInServer;

/**
 * The product database the autocomplete reads is replaced by a newer one downloaded at
 * start (on WiFi) and deployed at the next start, and changed by the daily alarm's incremental
 * sync; against the stand-in server at the app's base URL (port 8089). The server has build
 * 20240601 (bundled: 20240101) and the updates: VX100-16 added, VX120 deleted (uk/EN),
 * competitor code QM-300 added for CYL-40-100.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDatabaseSyncTest {

    /**
     * Saved as both the last successful and the last attempted update, so a start sees a sync as
     * due. A test knows an attempt ran once the attempted stamp no longer equals this value.
     */
    private static final String OLD_STAMP = "2024-Jun-01 00:00:00";
    /**
     * The autocomplete answer for "vx1" in uk/EN from the bundled database. Because assertEquals
     * compares lists, the finder's order matters as well as the entries.
     */
    private static final List<String> BUNDLED_VX1 = Arrays.asList("VX100", "VX100-12", "VX120", "VX100-08", "vx100-alt");
    /**
     * The same query after the newer database or the incremental sync: VX120 is gone and VX100-16
     * sits before the lowercase entry, with the rest in their old order.
     */
    private static final List<String> NEWER_VX1 = Arrays.asList("VX100", "VX100-12", "VX100-08", "VX100-16", "vx100-alt");

    /**
     * A fresh Application per test, built from the manifest. The cast needs that Application to be
     * FindITApplication.
     */
    private final FindITApplication app = (FindITApplication) RuntimeEnvironment.getApplication();
    /**
     * Static so it outlives the per-test instances. `serving` records whether it is bound, so
     * startServer binds only when needed.
     */
    private static StandInServer server;
    private static boolean serving;

    @BeforeClass
    public static void loadServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        stop();
    }

    private static void stop() {
        // Clearing the flag makes the next @Before bind again. Tests also call this mid-run to
        // make the server unreachable.
        server.stop();
        serving = false;
    }

    @Before
    public void startServer() throws Exception {
        // other test runs on this machine may hold the port for a while
        for (int i = 0; !serving; i++) {
            try {
                server.start(StandInServer.DEFAULT_PORT);
                serving = true;
            } catch (BindException e) {
                // A failed bind sleeps 500 ms and retries. After 1200 such sleeps (about ten
                // minutes) the BindException is rethrown.
                if (i == 1200) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The codes the typed-search autocomplete offers, through the provider ManualSearchFragment is given. */
    private List<String> codes(String query, String country, String language) {
        List<String> codes = new ArrayList<>();
        // Each ProductCode is turned into a string with toString, and the finder's order is kept.
        for (ProductCode code : ProductCodeFinder.provide(new AppModule(app)).findProductCodes(query, country, language)) {
            codes.add(code.toString());
        }
        return codes;
    }

    private void network(int type, boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network (null NetworkInfo). Otherwise the detailed and
        // coarse states are set to match, both connected or both disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private void saveStamps(String stamp) {
        DataSync sync = new DataSync();
        // Both stamps get the same value, and the tests poll the attempted one.
        sync.recordSuccessfulUpdate(stamp);
        sync.recordAttemptedUpdate(stamp);
        app.productRepository.saveDataSync(sync);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. Each round runs the main looper's queue and then sleeps 20 ms so
        // background threads can post their results. The final idle runs anything posted after the
        // condition became true.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the outcome of one syncIfOnWifi call as "callback message". */
    private static class Outcome implements ApiCallback<DataSyncSyncResult> {
        /**
         * Volatile because the callbacks can run on a different thread from the test that polls
         * this field.
         */
        volatile String text;

        @Override public void onSuccess(DataSyncSyncResult result) { text = "success " + result.FilePath; }
        @Override public void onError(String message, DataSyncSyncResult result) { text = "error " + message; }
        @Override public void onFailure(String message) { text = "failure " + message; }
        @Override public void onUnavailable(String message) { text = "unavailable " + message; }
        @Override public void onHttpError() { text = "http error"; }
        @Override public void onProgress(long current, long total) { }
    }

    @Test
    public void aStartOnWifiDownloadsTheNewerDatabaseAndTheNextStartDeploysIt() throws Exception {
        // Checks the starting point: the bundled database answers before any sync.
        assertEquals(BUNDLED_VX1, codes("vx1", "uk", "EN"));
        saveStamps(OLD_STAMP);
        network(ConnectivityManager.TYPE_WIFI, true);

        // Calling onCreate on the same Application again stands for a new app start.
        app.onCreate();
        // The file checks below run as soon as the attempted stamp has changed.
        waitFor(() -> !OLD_STAMP.equals(app.productRepository.getDataSync().readAttemptedUpdate()));

        // The file name carries the server's version, and the file lives in the app's files
        // folder.
        File download = new File(app.getFilesDir(), "products_20240601.zip");
        assertTrue(download.isFile());
        // The download must match the server's archive byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/products_20240601.zip").toPath()),
                Files.readAllBytes(download.toPath())));
        // The start that downloads the archive does not deploy it, so the bundled codes still
        // answer.
        assertEquals(BUNDLED_VX1, codes("vx1", "uk", "EN"));

        // The next start deploys the archive, which removes the zip and switches the autocomplete
        // to the newer codes.
        app.onCreate();

        assertFalse(download.exists());
        assertEquals(NEWER_VX1, codes("vx1", "uk", "EN"));
        // The competitor code added in the newer database is found from the de/DE market.
        assertEquals(Arrays.asList("QM-300"), codes("qm-3", "de", "DE"));
    }

    private void assertNotOnWifi(DataSyncProvider sync, String folder) {
        Outcome outcome = new Outcome();
        // The text is checked right after the call without waiting. So off WiFi the onFailure
        // callback must already have run before syncIfOnWifi returns.
        sync.syncIfOnWifi(app, "20240101", 2, 2, folder, outcome);
        assertEquals("failure Not reachable via WiFi", outcome.text);
    }

    @Test
    public void theDownloadNeedsWifiAndReportsEachFailure() throws Exception {
        // Built directly on ApiService, so no app start or stamps are involved.
        DataSyncProvider sync = new DataSyncDownloader(ApiService.provide(new AppModule(app)));
        // Ends with a separator because file names are appended to it by plain concatenation.
        String folder = app.getFilesDir().getAbsolutePath() + File.separator;
        File download = new File(folder + "products_20240601.zip");

        // mobile data, no network, WiFi not connected: no request
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertNotOnWifi(sync, folder);
        network(-1, false);
        assertNotOnWifi(sync, folder);
        network(ConnectivityManager.TYPE_WIFI, false);
        assertNotOnWifi(sync, folder);

        network(ConnectivityManager.TYPE_WIFI, true);
        Outcome upToDate = new Outcome();
        // Sending the server's own version as the current one makes it answer through onError that
        // nothing is newer.
        sync.syncIfOnWifi(app, "20240601", 2, 2, folder, upToDate);
        waitFor(() -> upToDate.text != null);
        assertEquals("error The product database is up to date.", upToDate.text);

        Outcome downloaded = new Outcome();
        sync.syncIfOnWifi(app, "20240101", 2, 2, folder, downloaded);
        waitFor(() -> downloaded.text != null);
        // On success the callback's FilePath is the folder plus the versioned archive name.
        assertEquals("success " + download.getPath(), downloaded.text);
        // The length is kept to prove the next call leaves the file unchanged.
        long length = download.length();

        // the file of that version is there already: left as it is
        Outcome exists = new Outcome();
        sync.syncIfOnWifi(app, "20240101", 2, 2, folder, exists);
        waitFor(() -> exists.text != null);
        assertEquals("unavailable File exists", exists.text);
        assertEquals(length, download.length());
        assertTrue(download.delete());

        // the server goes away between naming the file and serving it
        Outcome failed = new Outcome();
        sync.syncIfOnWifi(app, "20240101", 2, 2, folder, failed);
        long end = System.currentTimeMillis() + 10000;
        // Spins while the main looper has nothing queued, for up to ten seconds. The first queued
        // work is taken as the sign the file has been named; then the server is stopped before the
        // body is served.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        stop();
        waitFor(() -> failed.text != null);
        assertEquals("unavailable Download failed", failed.text);
        // The partial download is removed when it fails.
        assertFalse(download.exists());

        Outcome unreachable = new Outcome();
        // With the server stopped, the request fails outright and the failure text comes from a
        // string resource.
        sync.syncIfOnWifi(app, "20240101", 2, 2, folder, unreachable);
        waitFor(() -> unreachable.text != null);
        assertEquals("failure " + app.getString(R.string.download_realm_error_message), unreachable.text);
    }

    private static void writeBrokenArchive(File download) throws Exception {
        // A well-formed zip with a folder entry and a three-byte database entry, so unpacking
        // succeeds but the data is not a usable database.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download))) {
            zip.putNextEntry(new ZipEntry("products/"));
            zip.putNextEntry(new ZipEntry("products/products.realm"));
            zip.write(new byte[] {1, 2, 3});
        }
    }

    @Test
    public void aBrokenDownloadIsNotDeployedAndTheDatabaseIsKept() throws Exception {
        File download = new File(app.getFilesDir(), "products_20240601.zip");
        // The archive sits under the newer version's name before the start, just as a download
        // would have left it.
        writeBrokenArchive(download);
        saveStamps(OLD_STAMP);

        app.onCreate();

        // A failed deploy deletes the archive and leaves no backup behind.
        assertFalse(download.exists());
        File backup = new File(app.getFilesDir(), "products.realm.bak");
        assertFalse(backup.exists());
        assertEquals(BUNDLED_VX1, codes("vx1", "uk", "EN"));
        // nothing was deployed, so the start looks for a newer database (no WiFi here: the attempt is stamped)
        assertFalse(OLD_STAMP.equals(app.productRepository.getDataSync().readAttemptedUpdate()));

        // the backup cannot be written (a folder is in its place): the database is not touched
        assertTrue(new File(backup, "kept").mkdirs());
        // Written again because the previous start deleted it.
        writeBrokenArchive(download);
        app.onCreate();
        // The start cannot move the old database aside, so the bundled codes still answer.
        assertEquals(BUNDLED_VX1, codes("vx1", "uk", "EN"));
    }

    @Test
    public void theDailyAlarmStartsTheSyncServiceWhichAddsAndDeletesProducts() throws Exception {
        saveStamps(OLD_STAMP);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is already scheduled when the test begins, because the Application was created
        // before the test ran.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Firing only records the service start. The idle lets the delivery finish, and the next
        // line reads the recorded intent.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), started.getComponent().getClassName());

        // the server cannot be reached: nothing is applied
        stop();
        // The service is run by hand with the recorded intent: flags 0, start id 1.
        Robolectric.buildService(DataSyncService.class, started).create().startCommand(0, 1);
        // Any log line under the service's tag is taken as the end of the failed attempt.
        waitFor(() -> !ShadowLog.getLogsForTag("DataSyncService").isEmpty());
        assertEquals(BUNDLED_VX1, codes("vx1", "uk", "EN"));
        // The success stamp stays unchanged when the sync fails.
        assertEquals(OLD_STAMP, app.productRepository.getDataSync().realmGet$lastSuccessfulUpdate());

        // stop() cleared `serving`, so this binds the port again.
        startServer();
        Robolectric.buildService(DataSyncService.class, started).create().startCommand(0, 1);
        // The sync is done once the success stamp changes, and by then the adds and deletes have
        // been applied.
        waitFor(() -> !OLD_STAMP.equals(app.productRepository.getDataSync().realmGet$lastSuccessfulUpdate()));
        assertEquals(NEWER_VX1, codes("vx1", "uk", "EN"));
        // the competitor's code is offered in every market; the maker's code only in its own
        assertEquals(Arrays.asList("QM-300"), codes("qm-3", "de", "DE"));
        assertEquals(Arrays.asList(), codes("cyl-40", "de", "DE"));
    }
}
