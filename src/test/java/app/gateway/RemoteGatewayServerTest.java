/*
 * Drives every RemoteGateway call end to end against a StandInServer that is loaded from a JSON
 * data file and listens on a loopback port. The gateway talks to that server through a real
 * Retrofit client, and it reads and writes sessions in an in-memory user-state repository. Each
 * test sends request models through the gateway with a Recorder callback. The Recorder pumps the
 * Robolectric main looper until one of five outcomes arrives, then asserts which outcome it was.
 * State carries from call to call within a test: a logon saves the token that later authenticated
 * calls read back from MemoryUserStates.
 */
package app.gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentaria.norgrenexpress.R;
import com.fentaria.norgrenexpress.api.models.CheckAuthToken;
import com.fentaria.norgrenexpress.api.models.CheckAuthTokenResult;
import com.fentaria.norgrenexpress.api.models.DistributorResult;
import com.fentaria.norgrenexpress.api.models.DistributorSearch;
import com.fentaria.norgrenexpress.api.models.DistributorSearchResult;
import com.fentaria.norgrenexpress.api.models.DownloadRealm;
import com.fentaria.norgrenexpress.api.models.DownloadRealmResult;
import com.fentaria.norgrenexpress.api.models.Enquire;
import com.fentaria.norgrenexpress.api.models.EnquiryResult;
import com.fentaria.norgrenexpress.api.models.ForgottenPassword;
import com.fentaria.norgrenexpress.api.models.ForgottenPasswordResult;
import com.fentaria.norgrenexpress.api.models.Logon;
import com.fentaria.norgrenexpress.api.models.LogonResult;
import com.fentaria.norgrenexpress.api.models.OcrSearch;
import com.fentaria.norgrenexpress.api.models.OrderDetailsQuery;
import com.fentaria.norgrenexpress.api.models.OrderDetailsResult;
import com.fentaria.norgrenexpress.api.models.OrderSummariesQuery;
import com.fentaria.norgrenexpress.api.models.OrderSummariesResult;
import com.fentaria.norgrenexpress.api.models.ProductDetailsQuery;
import com.fentaria.norgrenexpress.api.models.ProductDetailsResult;
import com.fentaria.norgrenexpress.api.models.ProductUrl;
import com.fentaria.norgrenexpress.api.models.ProductUrlResults;
import com.fentaria.norgrenexpress.api.models.Register;
import com.fentaria.norgrenexpress.api.models.RegisterResult;
import com.fentaria.norgrenexpress.api.models.Search;
import com.fentaria.norgrenexpress.api.models.SearchResult;
import com.fentaria.norgrenexpress.api.models.StoreUrl;
import com.fentaria.norgrenexpress.api.models.StoreUrlResult;
import com.fentaria.norgrenexpress.models.IResourceFinder;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import callback.ApiCallback;
import server.StandInServer;

/**
 * Every RemoteGateway call, through the real client (network.RetrofitApiClientProvider, Retrofit) against the stand-in server on a
 * free loopback port, with each call's success and error outcomes.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteGatewayServerTest {

    /**
     * All four fields are rebuilt in startServer before every test, so no server data or saved
     * session leaks from one test into the next.
     */
    private StandInServer server;
    private String baseUrl;
    /**
     * The gateway and the tests share this repository. Tests read what the gateway saved, and they
     * also replace the state directly to set up sessions without logging on.
     */
    private MemoryUserStates userStates;
    private RemoteGateway gateway;

    /** Resource strings are identified by their id, so a message can be traced to the string the gateway chose. */
    private final IResourceFinder resources = new IResourceFinder() {
        @Override
        public String getString(int resourceIdentifier) {
            // Each id maps to its own string, so comparing with res(id) shows which resource the
            // gateway chose. For example, id 42 becomes "res:42".
            return "res:" + resourceIdentifier;
        }
    };

    @Before
    public void startServer() throws Exception {
        // The data file path is relative to the working directory of the test run, and a fresh
        // server is built from it for every test.
        server = new StandInServer(new File("stubs/server/data.json"));
        // start(0) lets the system pick a free port and returns it. The trailing slash is needed
        // because Retrofit rejects a base URL without one. Tests also use baseUrl to check the
        // absolute links the server builds, such as images, datasheets and store URLs.
        baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        userStates = new MemoryUserStates();
        // The product repository is only used by syncProducts, which makes no server call.
        gateway = new RemoteGateway(userStates, null, new network.RetrofitApiClientProvider(baseUrl, null), resources);
    }

    @After
    public void stopServer() {
        // Runs after every test, including productDatabaseAndTransportOutcomes, which has already
        // stopped the server itself to produce a refused connection.
        server.stop();
    }

    @Test
    public void logonRegisterPasswordAndTokenCalls() {
        // One account: logged in, state saved with the token and order-history access.
        Recorder<LogonResult> single = new Recorder<>();
        // An empty account id means no account is chosen. For a user with a single account, the
        // server logs straight in.
        gateway.logon(logon("single@example.com", "Passw0rd!", "uk", ""), single);
        single.await("success");
        assertTrue(single.result.LoggedIn);
        // The saved token must equal the returned one, because later authenticated calls read it
        // from the repository and not from the result.
        assertEquals(userStates.state.readAuthenticationToken(), single.result.Token);
        assertEquals("single@example.com", userStates.state.readEmail());
        assertTrue(userStates.state.readCanSeeOrderHistory());

        // Several accounts: the server asks for a choice and sends no token ("NA" is stored).
        Recorder<LogonResult> choose = new Recorder<>();
        // This user has two accounts, so the first logon returns the list through onSuccess and
        // not through onError.
        gateway.logon(logon("multi@example.com", "Passw0rd!", "uk", ""), choose);
        choose.await("success");
        assertTrue(choose.result.ChooseAccount);
        assertFalse(choose.result.LoggedIn);
        assertEquals(2, choose.result.Accounts.size());
        assertEquals("UK2001", choose.result.Accounts.get(0).AccountNumber);
        // With no token in the reply, the stored token is the "NA" marker.
        // productDetailsAndWebStoreCalls later relies on that marker to pick the guest call.
        assertEquals("NA", userStates.state.readAuthenticationToken());

        Recorder<LogonResult> chosen = new Recorder<>();
        // Sending the second listed account number completes the logon, and the chosen account is
        // what gets saved.
        gateway.logon(logon("multi@example.com", "Passw0rd!", "uk", "UK2002"), chosen);
        chosen.await("success");
        assertTrue(chosen.result.LoggedIn);
        assertEquals("UK2002", userStates.state.readAccount());

        // Wrong password, wrong market, unknown account, locked user: login error with the server's reply.
        Recorder<LogonResult> wrong = new Recorder<>();
        gateway.logon(logon("single@example.com", "nope", "uk", ""), wrong);
        // Logon failures use the resource login message, not the server's text, but the server's
        // result is still delivered so that Success and IsAccountLocked can be read.
        wrong.await("error");
        assertEquals(res(R.string.login_error_message), wrong.message);
        assertFalse(wrong.result.Success);
        Recorder<LogonResult> otherMarket = new Recorder<>();
        gateway.logon(logon("single@example.com", "Passw0rd!", "de", ""), otherMarket);
        otherMarket.await("error");
        Recorder<LogonResult> notMine = new Recorder<>();
        // Market "GB" with account UK1001, which is not one of this user's accounts, is another
        // error case. Each await also checks that exactly one callback fired.
        gateway.logon(logon("multi@example.com", "Passw0rd!", "GB", "UK1001"), notMine);
        notMine.await("error");
        Recorder<LogonResult> locked = new Recorder<>();
        gateway.logon(logon("locked@example.com", "Passw0rd!", "uk", ""), locked);
        locked.await("error");
        // Only the locked user's reply sets IsAccountLocked, which lets the caller tell this case
        // apart from a wrong password.
        assertTrue(locked.result.IsAccountLocked);

        // Register: a token for a new user; the same user again gets the server's message.
        Recorder<RegisterResult> registered = new Recorder<>();
        // A successful registration saves a new state with the registered email, replacing the
        // session from the earlier logons.
        gateway.register(register("new.user@example.com", "Secret123", "Secret123"), registered);
        registered.await("success");
        assertNotNull(registered.result.Token);
        assertEquals("new.user@example.com", userStates.state.readEmail());
        Recorder<RegisterResult> again = new Recorder<>();
        gateway.register(register("new.user@example.com", "Secret123", "Secret123"), again);
        again.await("error");
        // Unlike logon, registration errors pass the server's own message to onError unchanged.
        assertEquals("An account already exists for this email address.", again.message);
        Recorder<RegisterResult> mismatch = new Recorder<>();
        gateway.register(register("other@example.com", "Secret123", "Secret124"), mismatch);
        mismatch.await("error");
        assertEquals("The passwords do not match.", mismatch.message);

        // Forgotten password: known user, unknown user (server message), missing market.
        Recorder<ForgottenPasswordResult> reminded = new Recorder<>();
        // The known user succeeds with no further assertion, so only the outcome is checked here.
        gateway.forgottenPassword(forgotten("multi@example.com", "uk"), reminded);
        reminded.await("success");
        Recorder<ForgottenPasswordResult> unknown = new Recorder<>();
        gateway.forgottenPassword(forgotten("nobody@example.com", "uk"), unknown);
        unknown.await("error");
        assertEquals("No account was found for this email address.", unknown.message);
        Recorder<ForgottenPasswordResult> incomplete = new Recorder<>();
        // A null market gives onError with whatever text the server returned, passed through as it
        // is.
        gateway.forgottenPassword(forgotten("multi@example.com", null), incomplete);
        incomplete.await("error");
        assertEquals("Please enter your email address.", incomplete.message);

        // Token check: live, expired (listed in the data), unknown, and an incomplete request.
        Recorder<CheckAuthTokenResult> live = new Recorder<>();
        // Reuses the token from the first logon, so this check depends on that logon having run
        // earlier in the same test.
        gateway.checkAuthToken(new CheckAuthToken(single.result.Token, "single@example.com", ""), live);
        live.await("success");
        assertFalse(live.result.Expired);
        Recorder<CheckAuthTokenResult> expired = new Recorder<>();
        gateway.checkAuthToken(new CheckAuthToken("expired-token-0001", "single@example.com", "UK1001"), expired);
        // An expired token comes back through onSuccess with Expired set, not through onError.
        // Callers must read the flag.
        expired.await("success");
        assertTrue(expired.result.Expired);
        Recorder<CheckAuthTokenResult> stranger = new Recorder<>();
        // A valid token sent with another user's email is also reported as expired and not as an
        // error.
        gateway.checkAuthToken(new CheckAuthToken(single.result.Token, "multi@example.com", ""), stranger);
        stranger.await("success");
        assertTrue(stranger.result.Expired);
        Recorder<CheckAuthTokenResult> missing = new Recorder<>();
        // A null token is the only token case that reaches onError, and it carries the
        // could_not_find_product resource string.
        gateway.checkAuthToken(new CheckAuthToken(null, "single@example.com", ""), missing);
        missing.await("error");
        assertEquals(res(R.string.could_not_find_product), missing.message);
    }

    @Test
    public void productSearchCalls() throws Exception {
        // Typed search: filtered by market and language, paged, Take = size of the page.
        Recorder<SearchResult> first = new Recorder<>();
        // Arguments are country, language, term, startAt, take and exact. The lower-case "vx100"
        // still matches "VX100", so the match ignores case.
        gateway.search(search("uk", "EN", "vx100", 0, 3, false), first);
        first.await("success");
        assertEquals(3, first.result.Products.length);
        assertEquals(3, first.result.Take);
        assertEquals("VX100", first.result.Products[0].ProductCode);
        // Image links are absolute and start with this run's base URL, so the server builds them
        // from its own address.
        assertTrue(first.result.Products[0].LargeImage.startsWith(baseUrl));
        Recorder<SearchResult> second = new Recorder<>();
        // There are four uk/EN matches in all. Starting at 3 with a page size of 3 leaves one
        // product, so the result's Take is 1 and not the requested 3.
        gateway.search(search("uk", "EN", "vx100", 3, 3, false), second);
        second.await("success");
        assertEquals(1, second.result.Take);
        assertEquals("VX100-16", second.result.Products[0].ProductCode);

        // One market in two languages.
        Recorder<SearchResult> german = new Recorder<>();
        // The same market answers in the requested language. Here "de"/"DE" gives the German
        // description.
        gateway.search(search("de", "DE", "VX100", 0, 20, false), german);
        german.await("success");
        assertEquals(2, german.result.Products.length);
        assertEquals("Magnetventil 5/2, G1/8, 24 V DC", german.result.Products[0].Description);
        Recorder<SearchResult> english = new Recorder<>();
        gateway.search(search("de", "EN", "vx200", 0, 20, true), english);
        english.await("success");
        assertEquals("Solenoid valve 5/3, G1/4, 24 V DC", english.result.Products[0].Description);

        // A competitor code found by the typed search carries the match type.
        Recorder<SearchResult> competitorTyped = new Recorder<>();
        // A competitor code found by the ordinary search returns the own-brand product with
        // CompetitorMatchType filled in.
        gateway.search(search("uk", "EN", "zk-4412-a", 0, 20, true), competitorTyped);
        competitorTyped.await("success");
        assertEquals("VX100-12", competitorTyped.result.Products[0].ProductCode);
        assertEquals("MATCH_PARTIAL", competitorTyped.result.Products[0].CompetitorMatchType);

        Recorder<SearchResult> none = new Recorder<>();
        gateway.search(search("uk", "EN", "XYZ999", 0, 20, false), none);
        none.await("success");
        // No matches is still a success. Callers check isEmpty on the result instead of expecting
        // onError.
        assertTrue(none.result.isEmpty());
        Recorder<SearchResult> noCountry = new Recorder<>();
        // A missing country reaches the server, which answers with its own validation text through
        // onError.
        gateway.search(search(null, "EN", "VX100", 0, 20, false), noCountry);
        noCountry.await("error");
        assertEquals("A country and a language are required.", noCountry.message);

        // Quick search (scanned text that carries the code) and competitor search.
        Recorder<SearchResult> quick = new Recorder<>();
        // The scanned text holds a code plus extra words. Quick search picks out the code and
        // returns exactly one product.
        gateway.quickSearch(search("uk", "EN", "VX100-12 SN 0042", 0, 20, true), quick);
        quick.await("success");
        assertTrue(quick.result.hasSingleProduct());
        assertEquals("VX100-12", quick.result.Products[0].ProductCode);
        Recorder<SearchResult> competitor = new Recorder<>();
        gateway.competitorSearch(search("uk", "EN", "ZK-4410", 0, 20, true), competitor);
        competitor.await("success");
        assertEquals("VX100", competitor.result.Products[0].ProductCode);
        assertEquals("ZK-4410", competitor.result.Products[0].CompetitorCode);
        assertEquals("MATCH_FULL", competitor.result.Products[0].CompetitorMatchType);
        Recorder<SearchResult> noTerm = new Recorder<>();
        // A term of a single space counts as missing.
        gateway.competitorSearch(search("uk", "EN", " ", 0, 20, true), noTerm);
        noTerm.await("error");
        assertEquals("Please enter a product code.", noTerm.message);

        // Label photo without a picture.
        Recorder<SearchResult> noImage = new Recorder<>();
        // A label photo with no image is refused with the server's message. This test sends no
        // image, so it covers only that error case.
        gateway.ocrSearch(ocr("uk", null), noImage);
        noImage.await("error");
        assertEquals("No image was received.", noImage.message);
    }

    @Test
    public void productDetailsAndWebStoreCalls() {
        // Logged-in user: authenticated call with the header.
        String token = logOn("single@example.com", "Passw0rd!");
        Recorder<ProductDetailsResult> details = new Recorder<>();
        gateway.productDetails(new ProductDetailsQuery("VX100", "uk", "en"), details);
        details.await("success");
        assertEquals("VX100", details.result.Product.ProductCode);
        assertEquals(3, details.result.Product.TechnicalDetails.size());
        // Accessories are grouped, and the first group's first item is checked here.
        assertEquals("VXC-24", details.result.Product.Accessories.get(0).Items.get(0).ProductCode);
        assertTrue(details.result.Product.Datasheet.startsWith(baseUrl));

        Recorder<ProductDetailsResult> notFound = new Recorder<>();
        // VX200 is not sold in the uk market. The gateway uses its own resource message and still
        // passes the result, with IsSuccess false.
        gateway.productDetails(new ProductDetailsQuery("VX200", "uk", "en"), notFound);
        notFound.await("error");
        assertEquals(res(R.string.could_not_load_product_details), notFound.message);
        assertFalse(notFound.result.IsSuccess);
        Recorder<ProductDetailsResult> unavailable = new Recorder<>();
        // For this code the server answers with a non-success HTTP status, which surfaces as
        // onHttpError with no message and no result.
        gateway.productDetails(new ProductDetailsQuery("PS-10B", "uk", "en"), unavailable);
        unavailable.await("httpError");

        // Web store links: signed in with the live token, public without one, refused for a dead token.
        Recorder<ProductUrlResults> productUrl = new Recorder<>();
        // The live token is put into the product URL as the session query parameter, so the web
        // store opens signed in.
        gateway.productUrl(productUrl(token, "uk", "VX100"), productUrl);
        productUrl.await("success");
        assertEquals(baseUrl + "webstore/uk/product/VX100?session=" + token, productUrl.result.Url);
        Recorder<ProductUrlResults> unknownProduct = new Recorder<>();
        gateway.productUrl(productUrl(token, "uk", "VX200"), unknownProduct);
        unknownProduct.await("error");
        assertEquals(res(R.string.could_not_find_product), unknownProduct.message);
        Recorder<StoreUrlResult> store = new Recorder<>();
        // With a null token the store URL is the public market page, with no session parameter.
        gateway.storeUrl(storeUrl(null, "de"), store);
        store.await("success");
        assertEquals(baseUrl + "webstore/de/", store.result.Url);
        Recorder<StoreUrlResult> deadToken = new Recorder<>();
        // A dead token makes the store link fail with the could_not_load_webstore resource
        // message.
        gateway.storeUrl(storeUrl("expired-token-0001", "uk"), deadToken);
        deadToken.await("error");
        assertEquals(res(R.string.could_not_load_webstore), deadToken.message);

        // Token "NA" (logon without a token) uses the guest call; the app's guest account is let in too.
        userStates.state = state("multi@example.com", "", "NA");
        Recorder<ProductDetailsResult> guest = new Recorder<>();
        gateway.productDetails(new ProductDetailsQuery("VX200", "de", "de"), guest);
        guest.await("success");
        assertEquals("Magnetventil 5/3, G1/4, 24 V DC", guest.result.Product.Description);
        // The guest account with a null token is also allowed through, and the uk product loads.
        userStates.state = state("", "[GUESTACCOUNT]", null);
        Recorder<ProductDetailsResult> guestAccount = new Recorder<>();
        gateway.productDetails(new ProductDetailsQuery("CYL-32-200", "uk", "en"), guestAccount);
        guestAccount.await("success");

        // A session that is no longer valid: HTTP 401, answered with onHttpError.
        userStates.state = state("single@example.com", "UK1001", "expired-token-0001");
        Recorder<ProductDetailsResult> refused = new Recorder<>();
        gateway.productDetails(new ProductDetailsQuery("VX100", "uk", "en"), refused);
        refused.await("httpError");

        // A stored email with a percent sign goes into the auth header as it is, and each call is sent.
        Recorder<RegisterResult> percentUser = new Recorder<>();
        // Registering saves the email containing a percent sign as the current session, so the
        // calls below send it in the auth header.
        gateway.register(register("100%sure@example.com", "Secret123", "Secret123"), percentUser);
        percentUser.await("success");
        Recorder<ProductDetailsResult> percent = new Recorder<>();
        gateway.productDetails(new ProductDetailsQuery("VX100", "uk", "en"), percent);
        // Each call reaches the server and gets a reply. The order calls end in onError, not
        // onFailure, which shows the requests were sent and answered.
        percent.await("success");
        Recorder<OrderSummariesResult> percentSummaries = new Recorder<>();
        gateway.orderSummaries(new OrderSummariesQuery(0, 20, "uk", "en"), percentSummaries);
        percentSummaries.await("error");
        Recorder<OrderDetailsResult> percentDetails = new Recorder<>();
        gateway.orderDetails(new OrderDetailsQuery("100%sure@example.com", "uk", "EN", "SO-100412"), percentDetails);
        percentDetails.await("error");
    }

    @Test
    public void distributorAndEnquiryCalls() {
        // By location: nearest first, distance in the market's unit.
        Recorder<DistributorSearchResult> near = new Recorder<>();
        // Arguments are country, latitude, longitude, postcode, product code, startAt and take. A
        // latitude and longitude sort results by distance.
        gateway.distributorSearch(distributors("UK", "51.5", "-0.12", null, null, 0, 40), near);
        near.await("success");
        assertEquals(5, near.result.TotalDistributors);
        assertEquals("London Automation Supplies", near.result.Distributors[0].DistributorName);
        assertEquals("Highland Air Tools", near.result.Distributors[4].DistributorName);
        // UK distances are given in miles. The next line checks that the list rises in distance.
        assertEquals("Miles", near.result.Distributors[0].DistributorStockDistanceUnit);
        assertTrue(near.result.Distributors[0].DistributorStockDistance < near.result.Distributors[1].DistributorStockDistance);
        // The user's location is echoed back in the result.
        assertEquals(51.5, near.result.UserLocationLatitude, 1e-9);

        // By postcode, paged.
        Recorder<DistributorSearchResult> postcode = new Recorder<>();
        // With a postcode and no coordinates, skipping one and taking two returns the second and
        // third nearest, and the server fills in the location it resolved.
        gateway.distributorSearch(distributors("UK", "", "", "M1 2AB", null, 1, 2), postcode);
        postcode.await("success");
        assertEquals(2, postcode.result.Distributors.length);
        assertEquals("Express Distribution Centre", postcode.result.Distributors[0].DistributorName);
        assertEquals("Midlands Pneumatics", postcode.result.Distributors[1].DistributorName);
        assertNotNull(postcode.result.UserLocationLongitude);

        // Alphabetical, and stock of one product (only holders, with their level; the EDC among them).
        Recorder<DistributorSearchResult> byName = new Recorder<>();
        // With no location, postcode or product, the list is alphabetical and the user location
        // stays null.
        gateway.distributorSearch(distributors("DE", "", "", "", null, 0, 40), byName);
        byName.await("success");
        assertEquals("Druckluft Technik München", byName.result.Distributors[0].DistributorName);
        assertNull(byName.result.UserLocationLatitude);
        Recorder<DistributorSearchResult> stock = new Recorder<>();
        // A product code keeps only the distributors that hold stock, each with its level. The
        // IsEDC holder comes first.
        gateway.distributorSearch(distributors("UK", "", "", "", "VX100-12", 0, 40), stock);
        stock.await("success");
        assertEquals(2, stock.result.Distributors.length);
        DistributorResult edc = stock.result.Distributors[0];
        assertTrue(edc.IsEDC);
        assertEquals(Integer.valueOf(120), edc.DistributorStockLevel);
        Recorder<DistributorSearchResult> noStock = new Recorder<>();
        // No holders is still a success, with an empty array rather than an error.
        gateway.distributorSearch(distributors("DE", "", "", "", "FRL-3/8", 0, 40), noStock);
        noStock.await("success");
        assertEquals(0, noStock.result.Distributors.length);

        Recorder<DistributorSearchResult> badPostcode = new Recorder<>();
        // An unknown postcode gives the search_error_message resource to onError, while the
        // server's own text stays in the result's ErrorMessages.
        gateway.distributorSearch(distributors("UK", "", "", "ZZ9 9ZZ", null, 0, 40), badPostcode);
        badPostcode.await("error");
        assertEquals(res(R.string.search_error_message), badPostcode.message);
        assertEquals("The postcode ZZ9 9ZZ was not found.", badPostcode.result.ErrorMessages[0]);

        // Enquiries: general and expert succeed; a missing photo or a bad address gets the server's message.
        Recorder<EnquiryResult> general = new Recorder<>();
        // A general enquiry needs no image. The helper leaves the image name null whenever the
        // image is null.
        gateway.enquire(enquiry(Enquire.GeneralEnquiry, "buyer@example.com", "Please quote 10 x VX100", null), general);
        general.await("success");
        Recorder<EnquiryResult> expert = new Recorder<>();
        gateway.enquire(enquiry(Enquire.AskAnExpert, "buyer@example.com", "What is this?", "iVBORw0KGgo="), expert);
        expert.await("success");
        Recorder<EnquiryResult> noPhoto = new Recorder<>();
        // Asking an expert without a photo is refused with the server's message.
        gateway.enquire(enquiry(Enquire.AskAnExpert, "buyer@example.com", "What is this?", null), noPhoto);
        noPhoto.await("error");
        assertEquals("Please attach a photo of the product.", noPhoto.message);
        Recorder<EnquiryResult> badEmail = new Recorder<>();
        gateway.enquire(enquiry(Enquire.GeneralEnquiry, "buyer-at-example", "Hello", null), badEmail);
        badEmail.await("error");
        assertEquals("Please enter a valid email address.", badEmail.message);
    }

    @Test
    public void orderHistoryCalls() {
        // Order history is read for the logged-on session, so this logon must come before any
        // order call.
        logOn("single@example.com", "Passw0rd!");

        // Newest first, paged by skip/take, with the total.
        Recorder<OrderSummariesResult> firstPage = new Recorder<>();
        // Three orders in all. Skip 0 and take 2 returns the two newest, with SO-100587 first.
        gateway.orderSummaries(new OrderSummariesQuery(0, 2, "uk", "en"), firstPage);
        firstPage.await("success");
        assertEquals(3, firstPage.result.TotalOrders);
        assertEquals(2, firstPage.result.Orders.size());
        assertEquals("SO-100587", firstPage.result.Orders.get(0).SalesOrder);
        Recorder<OrderSummariesResult> lastPage = new Recorder<>();
        // Skip 2 and take 2 leaves only the oldest order.
        gateway.orderSummaries(new OrderSummariesQuery(2, 2, "uk", "en"), lastPage);
        lastPage.await("success");
        assertEquals(1, lastPage.result.Orders.size());
        assertEquals(Integer.valueOf(6), lastPage.result.Orders.get(0).OrderStatusId);

        Recorder<OrderDetailsResult> details = new Recorder<>();
        gateway.orderDetails(new OrderDetailsQuery("single@example.com", "uk", "EN", "SO-100412"), details);
        details.await("success");
        assertEquals("PO-7802", details.result.OrderDetail.PurchaseOrderNumber);
        assertEquals(2, details.result.OrderDetail.Items.size());
        Recorder<OrderDetailsResult> otherAccount = new Recorder<>();
        // An order that belongs to another account gives the order_history resource message, with
        // OrderDetail null in the result.
        gateway.orderDetails(new OrderDetailsQuery("single@example.com", "uk", "EN", "SO-100120"), otherAccount);
        otherAccount.await("error");
        assertEquals(res(R.string.order_history_error_message), otherAccount.message);
        assertNull(otherAccount.result.OrderDetail);

        // An account without orders.
        logOnWithAccount("multi@example.com", "UK2002");
        Recorder<OrderSummariesResult> empty = new Recorder<>();
        gateway.orderSummaries(new OrderSummariesQuery(0, 20, "uk", "en"), empty);
        empty.await("error");
        assertEquals(res(R.string.order_history_no_orders_error_message), empty.message);

        // A market whose order system is down (503) and a dead session (401) both give onHttpError.
        logOn("kunde@example.de", "Passw0rt!", "de");
        Recorder<OrderSummariesResult> down = new Recorder<>();
        gateway.orderSummaries(new OrderSummariesQuery(0, 20, "de", "de"), down);
        down.await("httpError");
        // Swaps in the expired token without logging on, so both order calls get 401.
        userStates.state = state("single@example.com", "UK1001", "expired-token-0001");
        Recorder<OrderSummariesResult> deadSummaries = new Recorder<>();
        gateway.orderSummaries(new OrderSummariesQuery(0, 20, "uk", "en"), deadSummaries);
        deadSummaries.await("httpError");
        Recorder<OrderDetailsResult> deadDetails = new Recorder<>();
        gateway.orderDetails(new OrderDetailsQuery("single@example.com", "uk", "EN", "SO-100412"), deadDetails);
        deadDetails.await("httpError");
    }

    @Test
    public void productDatabaseAndTransportOutcomes() throws Exception {
        // An older build gets the newest version and a loopback URL that serves its zip.
        Recorder<DownloadRealmResult> download = new Recorder<>();
        // A build older than the newest database gets the newest version and a download link under
        // the base URL.
        gateway.downloadRealm(downloadRealm("20240101"), download);
        download.await("success");
        assertEquals("20240601", download.result.Version);
        assertEquals(baseUrl + "files/products_20240601.zip", download.result.DownloadUrl);
        // Fetches the link directly, outside the gateway, to prove the server really serves that
        // file.
        HttpURLConnection connection = (HttpURLConnection) new URL(download.result.DownloadUrl).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. It returns 0 only for an empty buffer, so stopping
            // on anything not above zero ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The downloaded bytes must match the zip file on disk exactly.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/products_20240601.zip").toPath()), bytes.toByteArray());
        }
        Recorder<DownloadRealmResult> upToDate = new Recorder<>();
        // Sending the newest version gives onError with the server's up-to-date text, so callers
        // treat that case as an error.
        gateway.downloadRealm(downloadRealm("20240601"), upToDate);
        upToDate.await("error");
        assertEquals("The product database is up to date.", upToDate.message);

        // No client can be made (no or malformed base URL): onUnavailable.
        RemoteGateway noUrl = new RemoteGateway(userStates, null, new network.RetrofitApiClientProvider(null, null), resources);
        Recorder<SearchResult> unavailable = new Recorder<>();
        noUrl.search(search("uk", "EN", "VX100", 0, 20, false), unavailable);
        unavailable.await("unavailable");
        // The unavailable message is the calling method's own resource string, so search and logon
        // each report their own text.
        assertEquals(res(R.string.search_error_message), unavailable.message);
        // A malformed base URL ends the same way, with onUnavailable.
        RemoteGateway badUrl = new RemoteGateway(userStates, null, new network.RetrofitApiClientProvider("not a url", null), resources);
        Recorder<LogonResult> badLogon = new Recorder<>();
        badUrl.logon(logon("single@example.com", "Passw0rd!", "uk", ""), badLogon);
        badLogon.await("unavailable");
        assertEquals(res(R.string.login_error_message), badLogon.message);

        // Nobody listening: onFailure.
        server.stop();
        Recorder<DownloadRealmResult> refused = new Recorder<>();
        gateway.downloadRealm(downloadRealm("20240101"), refused);
        refused.await("failure");
        assertEquals(res(R.string.download_realm_error_message), refused.message);
    }

    // ------------------------------------------------------------------ helpers

    private String res(int id) {
        // Builds the expected text for a resource id the same way the gateway's finder does.
        return resources.getString(id);
    }

    /** Logs on (market "uk") through the gateway, as the login screen does, and returns the token. */
    private String logOn(String email, String password) {
        // Logs on in the uk market. Most tests use this to give the gateway a saved session.
        return logOn(email, password, "uk");
    }

    private String logOn(String email, String password, String market) {
        Recorder<LogonResult> recorder = new Recorder<>();
        // An empty account id assumes the user has a single account. A multi-account user would
        // get ChooseAccount with no token.
        gateway.logon(logon(email, password, market, ""), recorder);
        recorder.await("success");
        return recorder.result.Token;
    }

    /**
     * Always uses the shared password and the uk market, picking the given account for a
     * multi-account user.
     */
    private String logOnWithAccount(String email, String account) {
        Recorder<LogonResult> recorder = new Recorder<>();
        gateway.logon(logon(email, "Passw0rd!", "uk", account), recorder);
        recorder.await("success");
        return recorder.result.Token;
    }

    /**
     * Builds a session without calling the server, so tests can set any email, account and token,
     * including "NA" or an expired one.
     */
    private static UserState state(String email, String account, String token) {
        UserState state = new UserState();
        state.writeEmail(email);
        state.writeAccount(account);
        state.writeAuthenticationToken(token);
        return state;
    }

    private static Logon logon(String user, String password, String market, String account) {
        Logon logon = new Logon();
        logon.Username = user;
        logon.Password = password;
        logon.WebStore = market;
        // The language is always "EN" in logon requests.
        logon.Language = "EN";
        logon.AccountId = account;
        return logon;
    }

    private static Register register(String user, String password, String confirm) {
        Register register = new Register();
        register.Username = user;
        // The confirmed username always equals the username, so only the password confirmation can
        // differ, as in the mismatch case.
        register.ConfirmUsername = user;
        register.Password = password;
        register.ConfirmPassword = confirm;
        register.WebStore = "uk";
        register.Language = "en";
        register.CompanyName = "New Company Ltd";
        register.FirstName = "Nora";
        register.LastName = "New";
        return register;
    }

    private static ForgottenPassword forgotten(String user, String market) {
        ForgottenPassword request = new ForgottenPassword();
        request.Username = user;
        request.WebStore = market;
        request.Language = "en";
        return request;
    }

    /**
     * Sends exactly one search term. Latitude and longitude are always empty strings.
     */
    private static Search search(String country, String language, String term, int startAt, int take, boolean exact) {
        Search search = new Search();
        search.Country = country;
        search.Language = language;
        search.Latitude = "";
        search.Longitude = "";
        search.SearchExact = exact;
        search.StartAt = startAt;
        search.Take = take;
        search.SearchTerms = new String[] {term};
        return search;
    }

    private static OcrSearch ocr(String country, String image) {
        OcrSearch search = new OcrSearch();
        search.Country = country;
        // Every label-photo search uses language "EN", page size 20 and exact matching. Only the
        // country and image vary.
        search.Language = "EN";
        search.Latitude = " ";
        search.Longitude = " ";
        search.SearchExact = true;
        search.StartAt = 0;
        search.Take = 20;
        search.Image = image;
        return search;
    }

    private static ProductUrl productUrl(String token, String market, String code) {
        ProductUrl request = new ProductUrl();
        // A null token asks for the public product link.
        request.AuthToken = token;
        request.WebStore = market;
        request.Language = "en";
        request.ProductCode = code;
        return request;
    }

    private static StoreUrl storeUrl(String token, String market) {
        StoreUrl request = new StoreUrl();
        // A null token asks for the public store URL, as in the "de" case.
        request.AuthToken = token;
        request.WebStore = market;
        request.Language = "en";
        return request;
    }

    private static DistributorSearch distributors(String country, String latitude, String longitude, String postcode,
                                                  String productCode, int startAt, int take) {
        DistributorSearch search = new DistributorSearch();
        search.Country = country;
        search.Language = "en";
        search.Latitude = latitude;
        search.Longitude = longitude;
        search.Postcode = postcode;
        search.ProductCode = productCode;
        // The user email is always the same buyer address.
        search.UserEmail = "buyer@example.com";
        search.StartAt = startAt;
        search.Take = take;
        return search;
    }

    private static Enquire enquiry(int type, String email, String message, String image) {
        Enquire enquire = new Enquire();
        enquire.enquiryType = type;
        enquire.Email = email;
        enquire.Language = "en";
        enquire.Country = "uk";
        enquire.message = message;
        enquire.Base64Image = image;
        // The image name is set only when an image is given, so a missing photo sends neither
        // field.
        enquire.imageName = image == null ? null : "photo.png";
        return enquire;
    }

    private static DownloadRealm downloadRealm(String version) {
        DownloadRealm request = new DownloadRealm();
        request.Version = version;
        // Requests always declare schema 2 for both the current and the supported schema, so only
        // the version changes the outcome.
        request.Schema = 2;
        request.SupportedSchema = 2;
        return request;
    }

    /** The saved user state, kept in memory. */
    private static class MemoryUserStates implements IUserStateRepository {
        /**
         * Null until the gateway saves a state. Tests may also assign it directly.
         */
        UserState state;

        @Override
        public void runMigration() {
        }

        @Override
        public void saveUserState(UserState userState) {
            state = userState;
        }

        @Override
        public void clearUserState() {
            // Clearing leaves null, so any later read gets no state.
            state = null;
        }

        @Override
        public UserState get() {
            return state;
        }
    }

    /** Records which outcome a call reported; replies arrive on the main looper. */
    private static class Recorder<T> implements ApiCallback<T> {
        /**
         * outcome stays null until a callback arrives, and await polls for that.
         */
        String outcome;
        String message;
        T result;
        /**
         * Counts every callback. await asserts exactly one, so a call that reports twice fails the
         * test.
         */
        int calls;

        @Override
        public void onSuccess(T result) {
            record("success", null, result);
        }

        @Override
        public void onError(String message, T result) {
            record("error", message, result);
        }

        @Override
        public void onFailure(String message) {
            record("failure", message, null);
        }

        @Override
        public void onUnavailable(String message) {
            record("unavailable", message, null);
        }

        @Override
        public void onHttpError() {
            record("httpError", null, null);
        }

        private void record(String outcome, String message, T result) {
            // A later callback would overwrite the first outcome, which is why the count is kept
            // as well.
            this.outcome = outcome;
            this.message = message;
            this.result = result;
            calls++;
        }

        void await(String expected) {
            // Waits at most ten seconds. If nothing arrives, outcome stays null and the assert
            // fails, with the message (if any) in the failure text.
            long deadline = System.currentTimeMillis() + 10000;
            while (outcome == null && System.currentTimeMillis() < deadline) {
                idle();
            }
            assertEquals("outcome (message: " + message + ")", expected, outcome);
            // The count is checked only once the first outcome has arrived, so a second callback
            // still queued after that is not seen.
            assertEquals(1, calls);
        }

        private static void idle() {
            // Runs the tasks queued on the paused main looper, which is where the replies are
            // delivered. The short sleep gives the network thread time to post its reply.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so the interruption is not lost.
                Thread.currentThread().interrupt();
            }
        }
    }
}
