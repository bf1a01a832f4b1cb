// Stand-in for the app maker's web-method server, which cannot be had here. It answers every call of
// client.ApiClient (JSON over HTTP, keys = the request/reply models' field names) from the data in
// stubs/server/data.json, on loopback only. Plain Java: the JDK's HTTP server and Gson.
//
// Start: java -cp <classes of stubs + gson> server.StandInServer [port] [data file]
//        (defaults: 8089, stubs/server/data.json relative to the working directory = the project root).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The stand-in server. Outcomes follow what the app's gateway expects:
 * <ul>
 * <li>every call answers HTTP 200 with a reply body whose Success / IsSuccess flag and ErrorMessage (Errors,
 * ErrorMessages) say how it went; a body that is not JSON gets HTTP 400;</li>
 * <li>the calls with an auth header (product details, order summaries, order details) answer HTTP 401 when the
 * header does not name a live session, and HTTP 503 when the data marks the product / the market's order system as
 * unavailable;</li>
 * <li>logon answers IsAccountLocked for a locked user, ChooseAccount with the accounts for a user with several
 * accounts, LoggedIn with a token otherwise; checkAuthToken answers Expired for an unknown or expired token.</li>
 * </ul>
 * Files it serves by GET: /files/products_&lt;version&gt;.zip (the product database named in the data),
 * /files/datasheets/*.pdf, /images/*.png, and /webstore/... and /pages/... (the market links in assets/markets.json)
 * as small generated placeholders. Market codes are the app's ("uk", "de"); a market's Aliases ("GB") are accepted too.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** Account value the app stores for a guest; the product details call accepts it without a session. */
    private static final String GUEST_ACCOUNT = "[GUESTACCOUNT]";

    private final File dataFile;
    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<JsonObject> enquiries = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final Gson gson = new Gson();

    private HttpServer http;
    private ExecutorService executor;

    /** A token issued by logon or register (or listed in the data). */
    private static final class Session {
        final String email;
        /** null when the session is not bound to an account (after register). */
        final String account;
        final Instant expiresAt;

        Session(String email, String account, Instant expiresAt) {
            this.email = email;
            this.account = account;
            this.expiresAt = expiresAt;
        }

        boolean expired() {
            return Instant.now().isAfter(expiresAt);
        }
    }

    /** A reply: HTTP status and JSON body. */
    private static final class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One API request: its JSON body, the auth header and the origin ("http://host:port") it was sent to. */
    private static final class Req {
        final JsonObject body;
        final String authHeader;
        final String origin;

        Req(JsonObject body, String authHeader, String origin) {
            this.body = body;
            this.authHeader = authHeader;
            this.origin = origin;
        }
    }

    /** Loads the data file at DEFAULT_DATA (relative to the working directory). */
    public StandInServer() throws IOException {
        this(new File(DEFAULT_DATA));
    }

    public StandInServer(File dataFile) throws IOException {
        this.dataFile = dataFile.getAbsoluteFile();
        try (Reader reader = new InputStreamReader(Files.newInputStream(this.dataFile.toPath()), StandardCharsets.UTF_8)) {
            this.data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement user : array(data, "Users")) {
            users.add(user.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : array(data, "Sessions")) {
            JsonObject s = e.getAsJsonObject();
            sessions.put(str(s, "Token"), new Session(str(s, "Email"), str(s, "Account"), Instant.parse(str(s, "ExpiresAt"))));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = args.length > 1 ? new StandInServer(new File(args[1])) : new StandInServer();
        int bound = server.start(port);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + bound + "/ (data: " + server.dataFile + ")");
    }

    /**
     * Listens on 127.0.0.1.
     *
     * @param port the port, or 0 for a free one
     * @return the port it listens on
     */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String origin = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());

        if ("GET".equals(exchange.getRequestMethod())) {
            serveFile(exchange, path, origin);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith("/api/")) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }

        JsonObject body;
        try {
            JsonElement parsed = new JsonParser().parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (!parsed.isJsonObject()) {
                throw new JsonParseException("not an object");
            }
            body = parsed.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            JsonObject error = new JsonObject();
            error.addProperty("Success", false);
            error.addProperty("ErrorMessage", "The request is not valid JSON.");
            sendJson(exchange, new Reply(400, error));
            return;
        }
        Req req = new Req(body, exchange.getRequestHeaders().getFirst("Authorization"), origin);

        Reply reply;
        synchronized (this) {
            switch (path) {
                case "/api/account/logon": reply = logon(req); break;
                case "/api/account/register": reply = register(req); break;
                case "/api/account/forgottenpassword": reply = forgottenPassword(req); break;
                case "/api/account/checkauthtoken": reply = checkAuthToken(req); break;
                case "/api/search": reply = search(req, SearchKind.TYPED); break;
                case "/api/search/quick": reply = search(req, SearchKind.QUICK); break;
                case "/api/search/competitor": reply = search(req, SearchKind.COMPETITOR); break;
                case "/api/search/ocr": reply = search(req, SearchKind.OCR); break;
                case "/api/products/details": reply = productDetails(req, false); break;
                case "/api/products/guestdetails": reply = productDetails(req, true); break;
                case "/api/products/url": reply = productUrl(req); break;
                case "/api/store/url": reply = storeUrl(req); break;
                case "/api/distributors/search": reply = distributorSearch(req); break;
                case "/api/enquiry": reply = enquire(req); break;
                case "/api/orders/summaries": reply = orderSummaries(req); break;
                case "/api/orders/details": reply = orderDetails(req); break;
                case "/api/products/database": reply = downloadRealm(req); break;
                case "/api/products/sync": reply = sync(req); break;
                default:
                    send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
        }
        sendJson(exchange, reply);
    }

    // ---------------------------------------------------------------- account

    private Reply logon(Req req) {
        String username = str(req.body, "Username");
        String password = str(req.body, "Password");
        String webStore = str(req.body, "WebStore");
        String accountId = str(req.body, "AccountId");

        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);
        reply.addProperty("LoggedIn", false);
        reply.addProperty("ChooseAccount", false);
        reply.addProperty("IsAccountLocked", false);

        if (blank(username) || blank(password) || blank(webStore)) {
            reply.addProperty("ErrorMessage", "Please enter your email address and password.");
            return ok(reply);
        }
        JsonObject user = findUser(username, webStore);
        if (user == null || !password.equals(str(user, "Password"))) {
            reply.addProperty("ErrorMessage", "The email address or password is incorrect.");
            return ok(reply);
        }
        if (bool(user, "Locked")) {
            reply.addProperty("IsAccountLocked", true);
            reply.addProperty("ErrorMessage", "This account is locked.");
            return ok(reply);
        }
        JsonArray accounts = array(user, "Accounts");
        JsonObject access = new JsonObject();
        access.addProperty("OrderHistory", bool(user, "OrderHistory"));
        reply.add("FeatureAccess", access);

        String account;
        if (!blank(accountId)) {
            account = null;
            for (JsonElement a : accounts) {
                if (accountId.trim().equalsIgnoreCase(str(a.getAsJsonObject(), "AccountNumber"))) {
                    account = str(a.getAsJsonObject(), "AccountNumber");
                }
            }
            if (account == null) {
                reply.addProperty("ErrorMessage", "The account " + accountId + " does not belong to this user.");
                return ok(reply);
            }
        } else if (accounts.size() > 1) {
            // The user must choose; the app logs on again with the chosen AccountId.
            reply.addProperty("Success", true);
            reply.addProperty("ChooseAccount", true);
            reply.add("Accounts", accounts.deepCopy());
            return ok(reply);
        } else {
            account = accounts.size() == 1 ? str(accounts.get(0).getAsJsonObject(), "AccountNumber") : null;
        }

        reply.addProperty("Success", true);
        reply.addProperty("LoggedIn", true);
        reply.addProperty("Token", newSession(str(user, "Email"), account));
        return ok(reply);
    }

    private Reply register(Req req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);

        String[] required = {"Username", "ConfirmUsername", "Password", "ConfirmPassword", "WebStore", "Language",
                "CompanyName", "FirstName", "LastName"};
        for (String field : required) {
            if (blank(str(req.body, field))) {
                reply.addProperty("ErrorMessage", "Please fill in every field.");
                return ok(reply);
            }
        }
        String username = str(req.body, "Username").trim();
        String password = str(req.body, "Password").trim();
        String webStore = str(req.body, "WebStore").trim();
        if (!username.equalsIgnoreCase(str(req.body, "ConfirmUsername").trim())) {
            reply.addProperty("ErrorMessage", "The email addresses do not match.");
        } else if (!password.equals(str(req.body, "ConfirmPassword").trim())) {
            reply.addProperty("ErrorMessage", "The passwords do not match.");
        } else if (!validEmail(username)) {
            reply.addProperty("ErrorMessage", "Please enter a valid email address.");
        } else if (password.length() < 8) {
            reply.addProperty("ErrorMessage", "The password must have at least 8 characters.");
        } else if (market(webStore) == null) {
            reply.addProperty("ErrorMessage", "Registration is not available for this country.");
        } else if (findUser(username, webStore) != null) {
            reply.addProperty("ErrorMessage", "An account already exists for this email address.");
        } else {
            JsonObject user = new JsonObject();
            user.addProperty("Email", username);
            user.addProperty("Password", password);
            user.addProperty("WebStore", market(webStore).get("Code").getAsString());
            user.addProperty("FirstName", str(req.body, "FirstName"));
            user.addProperty("LastName", str(req.body, "LastName"));
            user.addProperty("CompanyName", str(req.body, "CompanyName"));
            user.addProperty("Locked", false);
            user.addProperty("OrderHistory", false);
            user.add("Accounts", new JsonArray());
            users.add(user);
            reply.addProperty("Success", true);
            reply.addProperty("Token", newSession(username, null));
        }
        return ok(reply);
    }

    private Reply forgottenPassword(Req req) {
        JsonObject reply = new JsonObject();
        String username = str(req.body, "Username");
        String webStore = str(req.body, "WebStore");
        if (blank(username) || blank(webStore) || blank(str(req.body, "Language"))) {
            reply.addProperty("Success", false);
            reply.addProperty("ErrorMessage", "Please enter your email address.");
        } else if (findUser(username, webStore) == null) {
            reply.addProperty("Success", false);
            reply.addProperty("ErrorMessage", "No account was found for this email address.");
        } else {
            passwordResets.add(username.trim().toLowerCase(Locale.ROOT));
            reply.addProperty("Success", true);
        }
        return ok(reply);
    }

    private Reply checkAuthToken(Req req) {
        JsonObject reply = new JsonObject();
        String token = str(req.body, "token");
        String username = str(req.body, "username");
        if (blank(token) || blank(username)) {
            reply.addProperty("Success", false);
            reply.addProperty("Expired", false);
            reply.addProperty("error", "A token and a username are required.");
            return ok(reply);
        }
        Session session = sessions.get(token);
        boolean live = session != null && !session.expired() && session.email.equalsIgnoreCase(username.trim());
        reply.addProperty("Success", true);
        reply.addProperty("Expired", !live);
        return ok(reply);
    }

    // ---------------------------------------------------------------- search

    private enum SearchKind { TYPED, QUICK, COMPETITOR, OCR }

    private Reply search(Req req, SearchKind kind) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);
        String country = str(req.body, "Country");
        String language = str(req.body, "Language");
        int startAt = Math.max(0, integer(req.body, "StartAt", 0));
        int take = integer(req.body, "Take", 0);
        if (take <= 0) {
            take = 20;
        }
        boolean exact = bool(req.body, "SearchExact");

        List<String> terms = new ArrayList<>();
        if (kind == SearchKind.OCR) {
            String image = str(req.body, "Image");
            if (!blank(image)) {
                terms.add(textOfImage(image));
            }
        } else {
            for (JsonElement t : array(req.body, "SearchTerms")) {
                if (!t.isJsonNull() && !blank(t.getAsString())) {
                    terms.add(t.getAsString().trim());
                }
            }
        }
        if (blank(country) || blank(language)) {
            reply.addProperty("ErrorMessage", "A country and a language are required.");
            return ok(reply);
        }
        if (terms.isEmpty()) {
            reply.addProperty("ErrorMessage", kind == SearchKind.OCR ? "No image was received." : "Please enter a product code.");
            return ok(reply);
        }

        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : array(data, "Products")) {
            JsonObject p = e.getAsJsonObject();
            if (!sameCountry(p, country) || !sameLanguage(str(p, "Language"), language)) {
                continue;
            }
            JsonObject hit = match(p, terms, kind, exact, req.origin);
            if (hit != null) {
                hits.add(hit);
            }
        }
        if (kind == SearchKind.QUICK || kind == SearchKind.OCR) {
            // A scanned or photographed text that carries "VX100-12" also contains "VX100": only the most
            // specific codes are kept.
            List<JsonObject> specific = new ArrayList<>();
            for (JsonObject hit : hits) {
                boolean inLonger = false;
                for (JsonObject other : hits) {
                    String code = norm(str(hit, "ProductCode"));
                    String longer = norm(str(other, "ProductCode"));
                    inLonger |= longer.length() > code.length() && longer.contains(code);
                }
                if (!inLonger) {
                    specific.add(hit);
                }
            }
            hits = specific;
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "ProductCode").compareTo(str(b, "ProductCode"));
            }
        });

        JsonArray page = new JsonArray();
        for (int i = startAt; i < hits.size() && i < startAt + take; i++) {
            page.add(hits.get(i));
        }
        reply.addProperty("Success", true);
        reply.add("Products", page);
        reply.addProperty("StartAt", startAt);
        // Take is the number of products in this page; a full page means more may follow.
        reply.addProperty("Take", page.size());
        return ok(reply);
    }

    /** The search result for product p when one of the terms matches it, else null. */
    private JsonObject match(JsonObject p, List<String> terms, SearchKind kind, boolean exact, String origin) {
        String code = norm(str(p, "ProductCode"));
        for (String term : terms) {
            String t = norm(term);
            if (t.isEmpty()) {
                continue;
            }
            if (kind != SearchKind.COMPETITOR) {
                boolean own;
                switch (kind) {
                    case QUICK:
                        // A scanned text matches the code itself or carries it (e.g. code plus serial number).
                        own = t.equals(code) || t.contains(code);
                        break;
                    case OCR:
                        own = t.contains(code);
                        break;
                    default:
                        own = exact ? t.equals(code)
                                : code.contains(t) || str(p, "Description").toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
                        break;
                }
                if (own) {
                    return searchResult(p, term, "", "", origin);
                }
            }
            if (kind == SearchKind.COMPETITOR || kind == SearchKind.TYPED) {
                for (JsonElement c : array(p, "CompetitorCodes")) {
                    String competitor = str(c.getAsJsonObject(), "Code");
                    String n = norm(competitor);
                    if (exact ? n.equals(t) : n.contains(t)) {
                        return searchResult(p, term, competitor, str(c.getAsJsonObject(), "Match"), origin);
                    }
                }
            }
        }
        return null;
    }

    private JsonObject searchResult(JsonObject p, String term, String competitorCode, String matchType, String origin) {
        JsonObject r = new JsonObject();
        r.addProperty("ProductCode", str(p, "ProductCode"));
        r.addProperty("Country", str(p, "Country"));
        r.addProperty("Description", str(p, "Description"));
        r.addProperty("ListPrice", str(p, "ListPrice"));
        r.addProperty("LargeImage", url(origin, str(p, "LargeImage")));
        r.addProperty("Datasheet", url(origin, str(p, "Datasheet")));
        r.addProperty("CompetitorCode", competitorCode);
        r.addProperty("CompetitorMatchType", matchType);
        r.add("Attributes", array(p, "Attributes").deepCopy());
        r.addProperty("Express", bool(p, "Express"));
        return r;
    }

    /**
     * The text in the picture's pixels, as Tesseract (Debian's tesseract-ocr, run as a process) reads it. The app
     * turns gallery pictures by -90 degrees, so the picture is read as received and turned by 90, 180 and 270
     * degrees, and the texts of all four are kept. A payload that is not a picture carries no text.
     */
    static String textOfImage(String image) {
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image.trim())));
        } catch (IllegalArgumentException | IOException e) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int quarters = 0; picture != null && quarters < 4; quarters++) {
            text.append(recognize(turned(picture, quarters))).append('\n');
        }
        return text.toString();
    }

    /** The picture turned clockwise by the given number of quarter turns, on white. */
    private static BufferedImage turned(BufferedImage picture, int quarters) {
        int width = quarters % 2 == 0 ? picture.getWidth() : picture.getHeight();
        int height = quarters % 2 == 0 ? picture.getHeight() : picture.getWidth();
        BufferedImage turned = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = turned.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.rotate(quarters * Math.PI / 2, width / 2.0, height / 2.0);
        g.drawImage(picture, (width - picture.getWidth()) / 2, (height - picture.getHeight()) / 2, null);
        g.dispose();
        return turned;
    }

    /** Runs tesseract on the picture (PNG on its standard input) and returns the text it prints. */
    private static String recognize(BufferedImage picture) {
        try {
            Process tesseract = new ProcessBuilder("tesseract", "-", "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = tesseract.getOutputStream()) {
                ImageIO.write(picture, "png", in);
            }
            byte[] text = tesseract.getInputStream().readAllBytes();
            if (tesseract.waitFor() != 0) {
                throw new IllegalStateException("tesseract failed with exit code " + tesseract.exitValue());
            }
            return new String(text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- products

    private Reply productDetails(Req req, boolean guestCall) {
        if (!guestCall && !guestHeader(req.authHeader) && sessionOf(req.authHeader) == null) {
            return new Reply(401, null);
        }
        JsonObject reply = new JsonObject();
        String code = str(req.body, "productCode");
        String country = str(req.body, "country");
        String language = str(req.body, "language");
        if (blank(code) || blank(country)) {
            return ok(failure(reply, "A product code and a country are required."));
        }
        JsonObject product = findProduct(code, country, language);
        if (product == null) {
            return ok(failure(reply, "Product " + code + " was not found."));
        }
        if (!bool(product, "DetailsAvailable")) {
            return new Reply(503, null);
        }
        JsonObject p = new JsonObject();
        p.addProperty("ProductCode", str(product, "ProductCode"));
        p.addProperty("Country", str(product, "Country"));
        p.addProperty("Description", str(product, "Description"));
        p.add("Attributes", array(product, "Attributes").deepCopy());
        p.addProperty("ListPrice", str(product, "ListPrice"));
        p.addProperty("Datasheet", url(req.origin, str(product, "Datasheet")));
        p.addProperty("LargeImage", url(req.origin, str(product, "LargeImage")));
        p.addProperty("LargeImageUrl", url(req.origin, str(product, "LargeImage")));
        p.addProperty("ThumbnailImage", url(req.origin, str(product, "LargeImage")));
        p.addProperty("ThumbnailImageUrl", url(req.origin, str(product, "LargeImage")));
        JsonObject market = market(str(product, "Country"));
        p.addProperty("WebstoreUrl", req.origin + str(market, "Webstore") + "product/" + str(product, "ProductCode"));
        p.add("TechnicalDetails", array(product, "TechnicalDetails").deepCopy());
        JsonArray accessories = array(product, "Accessories").deepCopy();
        for (JsonElement group : accessories) {
            for (JsonElement item : array(group.getAsJsonObject(), "Items")) {
                JsonObject o = item.getAsJsonObject();
                o.addProperty("ImageUrl", url(req.origin, str(o, "ImageUrl")));
            }
        }
        p.add("Accessories", accessories);
        reply.add("Product", p);
        reply.addProperty("IsSuccess", true);
        reply.add("Errors", new JsonArray());
        return ok(reply);
    }

    private Reply productUrl(Req req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);
        String code = str(req.body, "ProductCode");
        JsonObject market = market(str(req.body, "WebStore"));
        if (blank(code) || market == null) {
            return ok(reply);
        }
        JsonObject product = findProduct(code, str(market, "Code"), null);
        if (product == null) {
            return ok(reply);
        }
        String session = webstoreSession(str(req.body, "AuthToken"));
        if (session == null) {
            return ok(reply);
        }
        reply.addProperty("Success", true);
        reply.addProperty("Url", req.origin + str(market, "Webstore") + "product/" + str(product, "ProductCode") + session);
        return ok(reply);
    }

    private Reply storeUrl(Req req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);
        JsonObject market = market(str(req.body, "WebStore"));
        String session = webstoreSession(str(req.body, "AuthToken"));
        if (market != null && session != null) {
            reply.addProperty("Success", true);
            reply.addProperty("Url", req.origin + str(market, "Webstore") + session);
        }
        return ok(reply);
    }

    /**
     * The query part that signs a user into the web store: "" for no token (public page), "?session=token" for a
     * live token, null for a token that is no longer valid.
     */
    private String webstoreSession(String token) {
        if (blank(token) || "NA".equalsIgnoreCase(token) || "null".equals(token)) {
            return "";
        }
        Session session = sessions.get(token);
        return session != null && !session.expired() ? "?session=" + token : null;
    }

    // ---------------------------------------------------------------- distributors

    private Reply distributorSearch(Req req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);
        String country = str(req.body, "Country");
        String productCode = str(req.body, "ProductCode");
        String postcode = str(req.body, "Postcode");
        int startAt = Math.max(0, integer(req.body, "StartAt", 0));
        int take = integer(req.body, "Take", 0);
        if (take <= 0) {
            take = 40;
        }
        JsonObject market = market(country);
        if (market == null) {
            return ok(errors(reply, "Distributor search is not available for this country."));
        }

        Double latitude;
        Double longitude;
        try {
            latitude = coordinate(str(req.body, "Latitude"));
            longitude = coordinate(str(req.body, "Longitude"));
        } catch (NumberFormatException e) {
            return ok(errors(reply, "The location is not valid."));
        }
        if (latitude == null || longitude == null) {
            latitude = null;
            longitude = null;
            if (!blank(postcode)) {
                JsonObject area = postcodeArea(str(market, "Code"), postcode);
                if (area == null) {
                    return ok(errors(reply, "The postcode " + postcode.trim() + " was not found."));
                }
                latitude = area.get("Latitude").getAsDouble();
                longitude = area.get("Longitude").getAsDouble();
            }
        }

        final boolean byDistance = latitude != null;
        boolean miles = "miles".equalsIgnoreCase(str(market, "DistanceUnit"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(data, "Distributors")) {
            JsonObject d = e.getAsJsonObject();
            if (!sameCountry(d, country)) {
                continue;
            }
            int stock = 0;
            if (!blank(productCode)) {
                JsonObject stockLevels = d.has("Stock") ? d.getAsJsonObject("Stock") : new JsonObject();
                for (String key : stockLevels.keySet()) {
                    if (norm(key).equals(norm(productCode))) {
                        stock = stockLevels.get(key).getAsInt();
                    }
                }
                if (stock <= 0) {
                    continue;
                }
            }
            double distance = -1;
            if (byDistance) {
                double km = haversineKm(latitude, longitude, Double.parseDouble(str(d, "Latitude")), Double.parseDouble(str(d, "Longitude")));
                distance = Math.round((miles ? km / 1.609344 : km) * 100) / 100.0;
            }
            found.add(distributorResult(d, stock, distance, str(market, "DistanceUnit")));
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (byDistance) {
                    int c = Double.compare(a.get("_distance").getAsDouble(), b.get("_distance").getAsDouble());
                    if (c != 0) {
                        return c;
                    }
                }
                return str(a, "DistributorName").compareToIgnoreCase(str(b, "DistributorName"));
            }
        });

        JsonArray page = new JsonArray();
        for (int i = startAt; i < found.size() && i < startAt + take; i++) {
            JsonObject d = found.get(i);
            d.remove("_distance");
            page.add(d);
        }
        reply.addProperty("Success", true);
        reply.add("Distributors", page);
        reply.addProperty("TotalDistributors", found.size());
        reply.addProperty("StartAt", startAt);
        reply.addProperty("Take", page.size());
        if (byDistance) {
            reply.addProperty("UserLocationLatitude", latitude);
            reply.addProperty("UserLocationLongitude", longitude);
        }
        reply.add("ErrorMessages", new JsonArray());
        return ok(reply);
    }

    private JsonObject distributorResult(JsonObject d, int stock, double distance, String unit) {
        JsonObject r = new JsonObject();
        String[] copied = {"DistributorCode", "DistributorName", "Country", "Address1", "Address2", "Address3", "Address4",
                "Address5", "Postcode", "Email", "Telephone", "Website", "MapLink", "Latitude", "Longitude"};
        for (String field : copied) {
            r.addProperty(field, str(d, field) == null ? "" : str(d, field));
        }
        List<String> parts = new ArrayList<>();
        for (String field : new String[] {"Address1", "Address2", "Address3", "Address4", "Address5", "Postcode"}) {
            if (!blank(str(d, field))) {
                parts.add(str(d, field).trim());
            }
        }
        r.addProperty("AddressDisplay", String.join(", ", parts));
        r.addProperty("IsEDC", bool(d, "IsEDC"));
        r.addProperty("DistributorStockLevel", stock);
        r.addProperty("DistributorStockDistance", Math.max(0, distance));
        r.addProperty("DistributorStockDistanceUnit", unit);
        r.addProperty("_distance", distance);
        return r;
    }

    private JsonObject postcodeArea(String country, String postcode) {
        String p = norm(postcode);
        JsonObject best = null;
        for (JsonElement e : array(data, "Postcodes")) {
            JsonObject area = e.getAsJsonObject();
            String prefix = norm(str(area, "Prefix"));
            if (sameCountry(area, country) && p.startsWith(prefix)
                    && (best == null || prefix.length() > norm(str(best, "Prefix")).length())) {
                best = area;
            }
        }
        return best;
    }

    private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- enquiry

    private Reply enquire(Req req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);
        Integer type = req.body.has("enquiryType") && !req.body.get("enquiryType").isJsonNull()
                ? req.body.get("enquiryType").getAsInt() : null;
        String email = str(req.body, "Email");
        if (type == null || (type != 0 && type != 1)) {
            reply.addProperty("ErrorMessage", "The type of enquiry is missing.");
        } else if (blank(email) || !validEmail(email.trim())) {
            reply.addProperty("ErrorMessage", "Please enter a valid email address.");
        } else if (market(str(req.body, "Country")) == null) {
            reply.addProperty("ErrorMessage", "Enquiries are not available for this country.");
        } else if (type == 1 && blank(str(req.body, "message"))) {
            reply.addProperty("ErrorMessage", "Please enter your enquiry.");
        } else if (type == 0 && blank(str(req.body, "Base64Image"))) {
            reply.addProperty("ErrorMessage", "Please attach a photo of the product.");
        } else {
            enquiries.add(req.body.deepCopy());
            reply.addProperty("Success", true);
        }
        return ok(reply);
    }

    // ---------------------------------------------------------------- orders

    private Reply orderSummaries(Req req) {
        Session session = sessionOf(req.authHeader);
        if (session == null) {
            return new Reply(401, null);
        }
        String country = str(req.body, "country");
        JsonObject market = market(country);
        if (market != null && !bool(market, "OrdersAvailable")) {
            return new Reply(503, null);
        }
        JsonObject reply = new JsonObject();
        if (!orderHistoryAllowed(session)) {
            return ok(failure(reply, "Order history is not available for this account."));
        }
        int skip = Math.max(0, integer(req.body, "skip", 0));
        int take = integer(req.body, "take", 0);
        if (take <= 0) {
            take = 20;
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : array(data, "Orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "AccountId").equalsIgnoreCase(session.account) && sameCountry(o, country)) {
                orders.add(o);
            }
        }
        // Newest first; the dates share one format, so text order is date order.
        Collections.sort(orders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "OrderDate").compareTo(str(a, "OrderDate"));
            }
        });
        JsonArray page = new JsonArray();
        for (int i = skip; i < orders.size() && i < skip + take; i++) {
            JsonObject o = orders.get(i);
            JsonObject s = new JsonObject();
            for (String field : new String[] {"SalesOrder", "PurchaseOrder", "OrderDate", "OrderStatusName", "AccountId"}) {
                s.addProperty(field, str(o, field));
            }
            s.addProperty("OrderStatusId", o.get("OrderStatusId").getAsInt());
            page.add(s);
        }
        reply.addProperty("IsSuccess", true);
        reply.addProperty("TotalOrders", orders.size());
        reply.add("Orders", page);
        reply.add("Errors", new JsonArray());
        return ok(reply);
    }

    private Reply orderDetails(Req req) {
        Session session = sessionOf(req.authHeader);
        if (session == null) {
            return new Reply(401, null);
        }
        String country = str(req.body, "Country");
        JsonObject market = market(country);
        if (market != null && !bool(market, "OrdersAvailable")) {
            return new Reply(503, null);
        }
        JsonObject reply = new JsonObject();
        if (!orderHistoryAllowed(session)) {
            return ok(failure(reply, "Order history is not available for this account."));
        }
        String salesOrder = str(req.body, "SalesOrder");
        for (JsonElement e : array(data, "Orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!blank(salesOrder) && str(o, "SalesOrder").equalsIgnoreCase(salesOrder.trim())
                    && str(o, "AccountId").equalsIgnoreCase(session.account)) {
                JsonObject d = new JsonObject();
                d.addProperty("SalesOrderNumber", str(o, "SalesOrder"));
                d.addProperty("PurchaseOrderNumber", str(o, "PurchaseOrder"));
                d.addProperty("StatusId", o.get("OrderStatusId").getAsInt());
                d.addProperty("StatusName", str(o, "OrderStatusName"));
                d.addProperty("AccountNumber", str(o, "AccountId"));
                for (String field : new String[] {"DeliveryAddress1", "DeliveryAddress2", "DeliveryAddress3", "DeliveryAddress4",
                        "DeliveryAddress5", "Courier", "CourierAccountNumber"}) {
                    d.addProperty(field, str(o, field));
                }
                d.add("Items", array(o, "Items").deepCopy());
                reply.add("OrderDetail", d);
                reply.addProperty("IsSuccess", true);
                reply.add("Errors", new JsonArray());
                return ok(reply);
            }
        }
        return ok(failure(reply, "Order " + salesOrder + " was not found."));
    }

    private boolean orderHistoryAllowed(Session session) {
        for (JsonObject user : users) {
            if (str(user, "Email").equalsIgnoreCase(session.email)) {
                return bool(user, "OrderHistory") && session.account != null;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- product database

    private Reply downloadRealm(Req req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", false);
        String current = str(req.body, "Version");
        int supported = integer(req.body, "SupportedSchema", 0);

        JsonObject newest = null;
        for (JsonElement e : array(data.getAsJsonObject("ProductDatabase"), "Versions")) {
            JsonObject v = e.getAsJsonObject();
            if (integer(v, "Schema", 0) <= supported && (newest == null || str(v, "Version").compareTo(str(newest, "Version")) > 0)) {
                newest = v;
            }
        }
        if (newest == null) {
            reply.addProperty("ErrorMessage", "No product database is available for schema " + supported + ".");
        } else if (!blank(current) && current.trim().compareTo(str(newest, "Version")) >= 0) {
            reply.addProperty("ErrorMessage", "The product database is up to date.");
            reply.addProperty("Version", current.trim());
        } else if (!resolve(str(newest, "File")).isFile()) {
            reply.addProperty("ErrorMessage", "The product database " + str(newest, "Version") + " is not available.");
        } else {
            reply.addProperty("Success", true);
            reply.addProperty("Version", str(newest, "Version"));
            reply.addProperty("DownloadUrl", req.origin + "/files/products_" + str(newest, "Version") + ".zip");
        }
        return ok(reply);
    }

    /** Stamp of the app's DataSync rows, e.g. "2024-Jul-01 09:00:00" (local time); used for Sync.LastUpdated. */
    private static final DateTimeFormatter SYNC_STAMP = DateTimeFormatter.ofPattern("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * The product changes (ProductDatabase.ProductUpdates / CompetitorProductUpdates in the data) whose Updated
     * stamp is after the request's LastUpdated; a blank or unreadable LastUpdated gets all of them. LastUpdated of
     * the reply is now.
     */
    private Reply sync(Req req) {
        LocalDateTime since = stamp(str(req.body, "LastUpdated"));
        JsonObject database = data.getAsJsonObject("ProductDatabase");
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", true);
        reply.addProperty("LastUpdated", LocalDateTime.now().format(SYNC_STAMP));
        reply.add("ProductUpdates", changedAfter(array(database, "ProductUpdates"), since));
        reply.add("CompetitorProductUpdates", changedAfter(array(database, "CompetitorProductUpdates"), since));
        reply.add("WorksOrderNumberUpdates", new JsonArray());
        return ok(reply);
    }

    private static JsonArray changedAfter(JsonArray updates, LocalDateTime since) {
        JsonArray changed = new JsonArray();
        for (JsonElement e : updates) {
            JsonObject update = e.getAsJsonObject();
            LocalDateTime updated = stamp(str(update, "Updated"));
            if (since == null || updated == null || updated.isAfter(since)) {
                JsonObject copy = update.deepCopy();
                copy.remove("Updated");
                changed.add(copy);
            }
        }
        return changed;
    }

    /** A SYNC_STAMP text, or null when blank or unreadable. */
    private static LocalDateTime stamp(String text) {
        try {
            return blank(text) ? null : LocalDateTime.parse(text.trim(), SYNC_STAMP);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- files

    private void serveFile(HttpExchange exchange, String path, String origin) throws IOException {
        if (path.startsWith("/files/products_") && path.endsWith(".zip")) {
            String version = path.substring("/files/products_".length(), path.length() - ".zip".length());
            for (JsonElement e : array(data.getAsJsonObject("ProductDatabase"), "Versions")) {
                JsonObject v = e.getAsJsonObject();
                File file = resolve(str(v, "File"));
                if (version.equals(str(v, "Version")) && file.isFile()) {
                    send(exchange, 200, "application/zip", Files.readAllBytes(file.toPath()));
                    return;
                }
            }
        } else if (path.startsWith("/files/datasheets/") && path.endsWith(".pdf")) {
            String name = path.substring("/files/datasheets/".length(), path.length() - ".pdf".length());
            send(exchange, 200, "application/pdf", pdf("Datasheet " + name));
            return;
        } else if (path.startsWith("/images/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", png(path.hashCode()));
            return;
        } else if (path.startsWith("/webstore/") || path.startsWith("/pages/")) {
            String title = path.startsWith("/pages/") ? "Information" : "Web store";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                    + path.replace("<", "&lt;") + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A path named in the data: absolute, relative to the working directory, or relative to the project root. */
    private File resolve(String path) {
        File file = new File(path);
        if (file.isAbsolute() || file.exists()) {
            return file;
        }
        File root = dataFile.getParentFile().getParentFile().getParentFile();
        return new File(root, path);
    }

    /** A 32x32 PNG of one colour. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x40 + (seed & 0x7f), 0x40 + ((seed >> 8) & 0x7f), 0x40 + ((seed >> 16) & 0x7f)));
        g.fillRect(0, 0, 32, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A one-page PDF showing one line of text. */
    private static byte[] pdf(String text) {
        String safe = text.replace("\\", "").replace("(", "").replace(")", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + safe + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- sessions and lookups

    private String newSession(String email, String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long minutes = data.has("TokenLifetimeMinutes") ? data.get("TokenLifetimeMinutes").getAsLong() : 1440;
        sessions.put(token, new Session(email, account, Instant.now().plusSeconds(minutes * 60)));
        return token;
    }

    /**
     * The live session named by an auth header Base64("email:account:token"), or null. The account part may be
     * empty (the app stores the logon's AccountId, which is empty for a user with one account); when it is given it
     * must be the session's account. A session made by register is bound to no account.
     */
    private Session sessionOf(String header) {
        String[] parts = headerParts(header);
        if (parts == null) {
            return null;
        }
        Session session = sessions.get(parts[2]);
        if (session == null || session.expired() || !session.email.equalsIgnoreCase(parts[0].trim())) {
            return null;
        }
        String account = parts[1].trim();
        if (session.account != null && !account.isEmpty() && !account.equalsIgnoreCase(session.account)) {
            return null;
        }
        return session;
    }

    /** True for the header the app sends for a guest (account "[GUESTACCOUNT]"). */
    private static boolean guestHeader(String header) {
        String[] parts = headerParts(header);
        return parts != null && GUEST_ACCOUNT.equalsIgnoreCase(parts[1].trim());
    }

    private static String[] headerParts(String header) {
        if (header == null) {
            return null;
        }
        String value = header.trim();
        if (value.regionMatches(true, 0, "Basic ", 0, 6)) {
            value = value.substring(6).trim();
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int first = decoded.indexOf(':');
        int last = decoded.lastIndexOf(':');
        if (first < 0 || last == first) {
            return null;
        }
        return new String[] {decoded.substring(0, first), decoded.substring(first + 1, last), decoded.substring(last + 1)};
    }

    private JsonObject findUser(String email, String webStore) {
        for (JsonObject user : users) {
            if (str(user, "Email").equalsIgnoreCase(email.trim())
                    && marketCode(str(user, "WebStore")).equalsIgnoreCase(marketCode(webStore))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findProduct(String code, String country, String language) {
        JsonObject fallback = null;
        for (JsonElement e : array(data, "Products")) {
            JsonObject p = e.getAsJsonObject();
            if (norm(str(p, "ProductCode")).equals(norm(code)) && sameCountry(p, country)) {
                if (blank(language) || sameLanguage(str(p, "Language"), language)) {
                    return p;
                }
                fallback = p;
            }
        }
        // A market sells each product in its own language; another language gets the market's text.
        return fallback;
    }

    private JsonObject market(String code) {
        if (blank(code)) {
            return null;
        }
        for (JsonElement e : array(data, "Markets")) {
            JsonObject market = e.getAsJsonObject();
            if (str(market, "Code").equalsIgnoreCase(code.trim())) {
                return market;
            }
            for (JsonElement alias : array(market, "Aliases")) {
                if (alias.getAsString().equalsIgnoreCase(code.trim())) {
                    return market;
                }
            }
        }
        return null;
    }

    /** The market's own code for its code or one of its aliases ("GB" gives "uk"); other values as given. */
    private String marketCode(String code) {
        JsonObject market = market(code);
        return market != null ? str(market, "Code") : code.trim();
    }

    private boolean sameCountry(JsonObject o, String country) {
        return country != null && str(o, "Country") != null && marketCode(str(o, "Country")).equalsIgnoreCase(marketCode(country));
    }

    /** Languages compare by their ISO prefix: "en", "EN", "en-GB" and "en_GB" are the same. */
    private static boolean sameLanguage(String a, String b) {
        return a != null && b != null && prefix(a).equals(prefix(b));
    }

    private static String prefix(String language) {
        String l = language.trim().toLowerCase(Locale.ROOT);
        return l.length() > 2 ? l.substring(0, 2) : l;
    }

    /** Upper case without spaces, dashes, dots and slashes, so "fr200 g14" matches "FR200-G14". */
    private static String norm(String code) {
        return code == null ? "" : code.toUpperCase(Locale.ROOT).replaceAll("[\\s\\-./]", "");
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String url(String origin, String path) {
        if (blank(path)) {
            return "";
        }
        return path.startsWith("/") && origin != null ? origin + path : path;
    }

    private static Double coordinate(String value) {
        if (blank(value)) {
            return null;
        }
        return Double.valueOf(value.trim());
    }

    private static JsonObject failure(JsonObject reply, String error) {
        reply.addProperty("IsSuccess", false);
        JsonArray errors = new JsonArray();
        errors.add(error);
        reply.add("Errors", errors);
        return reply;
    }

    private static JsonObject errors(JsonObject reply, String error) {
        JsonArray errors = new JsonArray();
        errors.add(error);
        reply.add("ErrorMessages", errors);
        reply.add("Distributors", new JsonArray());
        return reply;
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    // ---------------------------------------------------------------- JSON and HTTP helpers

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return false;
        }
        JsonPrimitive p = o.getAsJsonPrimitive(key);
        return p.isBoolean() ? p.getAsBoolean() : Boolean.parseBoolean(p.getAsString());
    }

    private static int integer(JsonObject o, String key, int otherwise) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        send(exchange, reply.status, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
