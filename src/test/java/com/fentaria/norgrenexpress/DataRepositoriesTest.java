/*
 * Checks the app's product, user-state and sync-stamp stores through the repositories and managers
 * the Robolectric application builds at start, so each test sees the stores as a fresh start
 * leaves them. Product lookups go through ProductCodeProvider and are compared as ordered lists of
 * code strings. Row counts open the Realm configurations directly, to see how many rows a save
 * left behind. The sync test also writes a second product database to disk, zips it where a
 * download would land, and runs the upgrade to check what is replaced and what is carried over.
 */
package com.fentaria.norgrenexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentaria.norgrenexpress.api.models.ProductCode;
import com.fentaria.norgrenexpress.models.DataBuild;
import com.fentaria.norgrenexpress.models.DataSync;
import com.fentaria.norgrenexpress.models.Product;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.realm.ProductRealmMigration;
import com.fentaria.norgrenexpress.models.repositories.realm.ProductsRealmManager;
import com.fentaria.norgrenexpress.models.repositories.realm.modules.RealmProducts;
import com.q42.qlassified.Qlassified;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.gateway.ProductCodeProvider;
import config.Constants;
import database.RealmConfigurations;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

/**
 * The app's data calls through the Realm stand-in, on the stores the application sets up at
 * start: the bundled products (uk/EN, de/DE, de/EN and competitor codes), the user state in the
 * store encrypted with the kept key, and the product sync stamps.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoriesTest {

    /**
     * The running application, cast so its repositories and managers can be reached; every test
     * works on the stores it opened at start.
     */
    private final FindITApplication app = (FindITApplication) RuntimeEnvironment.getApplication();

    /**
     * Runs the same lookup the search screen uses, a new ProductCodeProvider over the app's
     * product repository, and turns each result into its toString form so a whole ordered list can
     * be checked with one assertEquals.
     */
    private List<String> codes(String query, String country, String language) {
        List<String> codes = new ArrayList<>();
        for (ProductCode code : new ProductCodeProvider(app.productRepository).findProductCodes(query, country, language)) {
            codes.add(code.toString());
        }
        return codes;
    }

    /**
     * Builds an unmanaged Product for saving or deleting; the stored code length is taken from the
     * code itself so the two always agree.
     */
    private static Product product(String code, String country, String language, boolean competitor) {
        Product product = new Product();
        product.writeCode(code);
        product.writeCodeLength(code.length());
        product.writeCountry(country);
        product.writeLanguage(language);
        product.writeCompetitorFlag(competitor);
        return product;
    }

    /**
     * Counts the rows of one model class straight from a configuration; the instance is closed in
     * finally because Realm instances are reference-counted and an open one would stay open into
     * later steps.
     */
    private static int count(RealmConfiguration configuration, Class<? extends RealmModel> type) {
        Realm realm = Realm.getInstance(configuration);
        try {
            return realm.where(type).findAll().size();
        } finally {
            realm.close();
        }
    }

    @Test
    public void autocompleteListsTheMarketsProductsAndCompetitorCodesInOrder() {
        // express first, then shorter codes, then by code; competitor codes in every market
        assertEquals(Arrays.asList("VX100", "VX100-12", "VX100-08", "vx100-alt"), codes("vx100", "uk", "EN"));
        // In de/DE, VX100-12 is absent, while the competitor code still appears.
        assertEquals(Arrays.asList("VX100", "VX100-08", "vx100-alt"), codes("VX100", "de", "DE"));
        // A query with no match gives an empty list, not null.
        assertEquals(Arrays.asList(), codes("VX2", "uk", "EN"));
        // Competitor codes come back in fr/FR too, and the lower-case query still matches.
        assertEquals(Arrays.asList("ZK-4412", "ZK-4412-A"), codes("zk-4412", "fr", "FR"));
    }

    @Test
    public void savedProductsAreAddedOnceAndDeletedPerMarket() {
        List<Product> updates = new ArrayList<>();
        // Saved in reverse, AB-12 down to AB-01, so the expected order cannot come from the save
        // order.
        for (int i = 12; i >= 1; i--) {
            updates.add(product(String.format("AB-%02d", i), "uk", "EN", false));
        }
        updates.add(product("VX120", "uk", "EN", false));
        // A competitor product with no country or language; it is expected below under uk/EN.
        updates.add(product("ZK-4410", null, null, true));
        // Empty country and null language; the lookup below expects it under the market na/na.
        updates.add(product("NEW-1", "", null, false));
        app.productRepository.saveProducts(updates);

        List<String> ab = codes("ab", "uk", "EN");
        // Twelve AB codes were saved but only ten come back, so suggestions are capped at ten; all
        // have length 5, so ordering by code puts AB-01 first.
        assertEquals(10, ab.size());
        assertEquals("AB-01", ab.get(0));
        // Exactly one VX120 is found, so the save added the code once.
        assertEquals(1, app.productRepository.findProducts("VX120", "uk", "EN").size());
        assertEquals(1, app.productRepository.findProducts("ZK-4410", "uk", "EN").size());
        assertEquals(Arrays.asList("NEW-1"), codes("NEW", "na", "na"));

        // Deletion goes by market: the uk/EN VX100 and the market-less competitor ZK-4412 are
        // given.
        app.productRepository.deleteProducts(Arrays.asList(
                product("VX100", "uk", "EN", false), product("ZK-4412", null, null, true)));

        // VX100 is gone from uk/EN while its longer codes stay.
        assertEquals(Arrays.asList("VX100-12", "VX100-08", "vx100-alt"), codes("vx100", "uk", "EN"));
        // The de/DE VX100 is untouched by the uk delete.
        assertEquals("VX100", codes("vx100", "de", "DE").get(0));
        // The competitor delete removed ZK-4412 from every market, leaving only ZK-4412-A.
        assertEquals(Arrays.asList("ZK-4412-A"), codes("zk-4412", "uk", "EN"));
    }

    @Test
    public void userStateIsUpdatedInPlaceKeptAcrossARestartAndCleared() {
        // The user store starts empty, so get returns null.
        assertNull(app.userStateRepository.get());
        UserState state = new UserState();
        state.writeAuthenticationToken("token-1");
        state.writeCountry("uk");
        state.writeAccount("ACC-1");
        state.writeEmail("jane@example.com");
        state.writeCanSeeOrderHistory(true);
        app.userStateRepository.saveUserState(state);
        // Saved a second time with a new token; the count below shows the row was updated, not
        // added.
        state.writeAuthenticationToken("token-2");
        app.userStateRepository.saveUserState(state);

        assertEquals(1, count(RealmConfigurations.userConfiguration, UserState.class));
        // a new start reads the database key back from the kept settings
        app.initQlassified();
        app.userRealmManager.configureUserRealm(Qlassified.Service.getString(Constants.QLASSIFIED_KEY));
        // After the reopen, the last saved values come back: the second token, plus the account
        // and flag from the first save.
        UserState saved = app.userStateRepository.get();
        assertEquals("token-2", saved.readAuthenticationToken());
        assertEquals("ACC-1", saved.readAccount());
        assertTrue(saved.readCanSeeOrderHistory());

        // Clearing leaves no row, so get is null again.
        app.userStateRepository.clearUserState();
        assertNull(app.userStateRepository.get());
    }

    @Test
    public void syncStampsAreKeptOnceAndSurviveADownloadedDatabase() throws Exception {
        // the start-up sync attempt (no WiFi here) stamps both times
        DataSync started = app.productRepository.getDataSync();
        assertNotNull(started);
        assertEquals(started.readAttemptedUpdate(), started.realmGet$lastSuccessfulUpdate());
        ProductsRealmManager manager = (ProductsRealmManager) app.productsRealmManager;
        // With both stamps fresh, no sync is due; the manager is cast to ProductsRealmManager to
        // reach isSyncDue and performUpgrade.
        assertFalse(manager.isSyncDue());

        // Stamps are kept as strings in this pattern; MMM gives the month's short name in the
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        // 25 × 3600 × 1000 = 90,000,000 ms, so the attempt stamp is set 25 hours before now.
        String dayAgo = format.format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        DataSync old = new DataSync();
        old.recordSuccessfulUpdate("2024-Jan-01 00:00:00");
        old.recordAttemptedUpdate(dayAgo);
        app.productRepository.saveDataSync(old);
        // Saving a second DataSync replaces the first, so there is still one row.
        assertEquals(1, count(RealmConfigurations.productsConfiguration, DataSync.class));
        // With the attempt 25 hours old, a sync is now due.
        assertTrue(manager.isSyncDue());

        // a downloaded database with one product and a newer build
        RealmConfiguration staging = new RealmConfiguration.Builder().name("staging.realm")
                .modules(new RealmProducts()).schemaVersion(ProductRealmMigration.SchemaVersion).build();
        // The staging file uses the products module and schema version, so the upgrade can open it
        // as product data; one product and a DataBuild row are written in one transaction and the
        // instance is closed before its bytes are read.
        Realm realm = Realm.getInstance(staging);
        realm.beginTransaction();
        realm.copyToRealm(product("NEW-2", "uk", "EN", false));
        DataBuild build = new DataBuild();
        build.realmSet$build("20240201");
        realm.copyToRealm(build);
        realm.commitTransaction();
        realm.close();
        // The zip goes into the app's files directory under a name carrying the build, with the
        // staging bytes under the single entry products.realm.
        File download = new File(app.getFilesDir(), "products_20240201.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download))) {
            zip.putNextEntry(new ZipEntry("products.realm"));
            zip.write(Files.readAllBytes(new File(app.getFilesDir(), "staging.realm").toPath()));
        }

        // Upgrades from the zip just written.
        manager.performUpgrade(app, false);

        // The zip is removed once it has been used.
        assertFalse(download.exists());
        // The product data is replaced whole: NEW-2 is found, and the VX100 codes of the old store
        // are gone.
        assertEquals(Arrays.asList("NEW-2"), codes("new", "uk", "EN"));
        assertEquals(Arrays.asList(), codes("vx100", "uk", "EN"));
        DataSync kept = app.productRepository.getDataSync();
        // The sync stamps saved before the upgrade are carried into the new database unchanged.
        assertEquals(dayAgo, kept.readAttemptedUpdate());
        assertEquals("2024-Jan-01 00:00:00", kept.realmGet$lastSuccessfulUpdate());
    }
}
