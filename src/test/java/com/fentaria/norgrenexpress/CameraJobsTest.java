/*
 * Runs the main activity under Robolectric, signed in or as a guest through the signIn and guest
 * helpers of MainAppTestBase, and drives each camera screen end to end. CameraFeed serves a
 * generated barcode frame or a photo, and the test then waits for the screen, dialog or outgoing
 * request that follows. code, label and jpeg make the images, shoot brings up the preview surface
 * and taps the shutter, and productOnPage and dialogButtons read the outcome. CameraFeed is
 * reached statically, so it is cleared after each test.
 */
package com.fentaria.norgrenexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaria.norgrenexpress.api.models.Search;
import com.fentaria.norgrenexpress.ui.activities.MainAppActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.imageio.ImageIO;

import app.camera.ExpertDetailsFragment;
import app.camera.ExpertHelpFragment;
import app.camera.HomeFragment;
import app.camera.MatrixCameraFragment;
import app.camera.MatrixHelpFragment;
import app.camera.OcrCameraFragment;
import app.camera.OcrHelpFragment;
import app.camera.ProductDetailFragment;
import app.camera.ProductPhotoFragment;
import device.CameraFeed;
import service.ApiService;

/**
 * The camera jobs from the main app's tabs and home buttons, with the camera stand-in showing a
 * generated code or handing over a photo: code scan, label photo search, ask an expert, help pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest extends MainAppTestBase {

    /**
     * Granted before every test so the camera screens run as on a device with camera permission.
     */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void clearCamera() {
        // CameraFeed is used through static calls, so it is cleared to stop one test's image
        // reaching the next.
        CameraFeed.clear();
    }

    /** The code drawn black on white with a quiet zone, as the camera would see it. */
    private static Bitmap code(BarcodeFormat format, String text) throws Exception {
        // Code 128 is linear, so it gets a wide, low area of 300 by 80; the two-dimensional codes
        // get 160 by 160.
        BitMatrix bits = new MultiFormatWriter().encode(text, format, format == BarcodeFormat.CODE_128 ? 300 : 160, format == BarcodeFormat.CODE_128 ? 80 : 160);
        // A canvas 40 pixels larger with the code drawn at offset 20 leaves a white margin of 20
        // pixels on every side.
        Bitmap image = Bitmap.createBitmap(bits.getWidth() + 40, bits.getHeight() + 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                if (bits.get(x, y)) {
                    image.setPixel(x + 20, y + 20, Color.BLACK);
                }
            }
        }
        return image;
    }

    /** A JPEG of a label: the text is drawn black on white, in its pixels only. */
    private static byte[] label(String text) throws Exception {
        BufferedImage image = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 640, 200);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString(text, 30, 120);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /**
     * One flat colour; the expert test compares the sent image with exactly these bytes.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 90, 160));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The preview surface comes up, the camera stand-in holds the photo, and the shutter is tapped. */
    private static void shoot(Activity main, byte[] photo) {
        // The preview surface is the first child of the last view added to the camera holder.
        ViewGroup holder = screen(main).getView().findViewById(R.id.camera_view);
        SurfaceView surface = (SurfaceView) ((ViewGroup) holder.getChildAt(holder.getChildCount() - 1)).getChildAt(0);
        // Robolectric's fake holder keeps the callbacks without calling them, so the test reports
        // the surface as created to each one.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        CameraFeed.setPicture(photo);
        click(screen(main).getView(), R.id.take_picture);
    }

    private static String productOnPage(Activity main) {
        // Null while the current screen is not the product page, so await keeps polling.
        return screen(main) instanceof ProductDetailFragment ? text(screen(main).getView(), R.id.product_code_title) : null;
    }

    /** The shortcut buttons the no-results dialog shows. */
    private static String dialogButtons(Activity main) {
        // Searched from the content view, since the dialog sits over the screen.
        View dialog = main.findViewById(android.R.id.content);
        StringBuilder names = new StringBuilder();
        for (int id : new int[]{R.id.noResultsManualSearchButton, R.id.noResultsAskExpertsButton, R.id.noResultsMatrixButton, R.id.noResultsOcrButton}) {
            if (dialog.findViewById(id).getVisibility() == View.VISIBLE) {
                // Names come from the resource entry names, so noResultsAskExpertsButton becomes
                // AskExperts; the fixed id order keeps the string stable.
                names.append(main.getResources().getResourceEntryName(id).replace("noResults", "").replace("Button", "")).append(' ');
            }
        }
        return names.toString().trim();
    }

    @Test
    public void scannedCodeOpensTheProductTheNoResultsDialogOrTheBrowser() throws Exception {
        final MainAppActivity main = signIn();
        click(main.getWindow().getDecorView(), R.id.tabNavBarQR);
        assertTrue(screen(main) instanceof MatrixCameraFragment);

        // The encoded text has spaces around it, while the page title must read VX100-12, so the
        // scanner trims it.
        CameraFeed.setFrame(code(BarcodeFormat.DATA_MATRIX, " VX100-12 "));
        await("product page", () -> "VX100-12".equals(productOnPage(main)));

        // back on the scanner the next code is read; a Code 128 product code is no competitor code
        CameraFeed.setFrame(code(BarcodeFormat.CODE_128, "VX100-12"));
        // The next frame is set before going back, so the scanner reads it once it is active
        // again.
        pressBack(main);
        await("no results", () -> "No results".equals(errorTitle(main)));
        assertEquals("No products match this code", text(main.findViewById(android.R.id.content), R.id.dialog_error_body));
        // Matrix is missing because this is the code scanner itself.
        assertEquals("ManualSearch AskExperts Ocr", dialogButtons(main));

        // closing the dialog restarts the scanner; a web link opens in the browser
        CameraFeed.setFrame(code(BarcodeFormat.QR_CODE, "http://127.0.0.1:8089/pages/uk/en/valves"));
        // The QR frame with a web address is already set, so after the dialog closes and the
        // scanner restarts, the link goes out as a view intent.
        click(main.findViewById(android.R.id.content), R.id.dismissButton);
        idle();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8089/pages/uk/en/valves", browser.getDataString());
        assertTrue(screen(main) instanceof MatrixCameraFragment);
    }

    @Test
    public void eachCodeFormatGoesToItsSearchWithTheTrimmedText() throws Exception {
        MainAppActivity main = signIn();
        click(main.getWindow().getDecorView(), R.id.tabNavBarQR);
        MatrixCameraFragment scanner = (MatrixCameraFragment) screen(main);
        final List<String> calls = new ArrayList<>();
        final List<Search> searches = new ArrayList<>();
        // Swaps the scanner's productSearcher for a proxy of ApiService that records each called
        // method with the search terms joined by | and returns null.
        ReflectionHelpers.setField(scanner, "productSearcher", Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class}, (proxy, method, args) -> {
                    Search search = (Search) args[0];
                    searches.add(search);
                    calls.add(method.getName() + " " + String.join("|", search.SearchTerms));
                    return null;
                }));
        // A padded Data Matrix, a QR with inner spaces, a QR whose mailto text contains http, and
        // a Code 128.
        Object[][] scans = {{BarcodeFormat.DATA_MATRIX, "  VX100 "}, {BarcodeFormat.QR_CODE, "VX100-12 SN 4711"},
                {BarcodeFormat.QR_CODE, "mailto:http@example.com"}, {BarcodeFormat.CODE_128, "ZK-4412"}};
        for (int i = 0; i < scans.length; i++) {
            CameraFeed.setFrame(code((BarcodeFormat) scans[i][0], (String) scans[i][1]));
            // The first scan is read as the screen opens; handleBack before each later one returns
            // to scanning so the new frame is read.
            if (i > 0) {
                scanner.handleBack();
            }
            idle();
        }
        // Data Matrix goes to search with trimmed text, QR to quickSearch with its whole text, the
        // mailto is not taken for a web link, and Code 128 goes to competitorSearch.
        assertEquals("[search VX100, quickSearch VX100-12 SN 4711, quickSearch mailto:http@example.com, competitorSearch ZK-4412]",
                calls.toString());
        Search first = searches.get(0);
        // The first request uses country uk, language EN, exact search, starting at 0 and taking
        // 20.
        assertEquals("uk EN true 0 20 [ ] [ ]", first.Country + " " + first.Language + " " + first.SearchExact + " "
                + first.StartAt + " " + first.Take + " [" + first.Latitude + "] [" + first.Longitude + "]");
        // No activity was started, so none of these scans opened the browser.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Native graphics mode, so bitmaps hold real pixels for reading the label text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labelPhotoOpensTheProductOrTheNoResultsDialog() throws Exception {
        final MainAppActivity main = signIn();
        click(main.getWindow().getDecorView(), R.id.tabNavBarOcr);
        assertTrue(screen(main) instanceof OcrCameraFragment);
        // The label carries more words than the code, but only VX100-08 must end up as the page
        // title.
        shoot(main, label("Type VX100-08  24V DC"));
        await("product page", () -> "VX100-08".equals(productOnPage(main)));

        // a picture picked from the gallery is sent turned by -90 degrees
        pressBack(main);
        File picked = File.createTempFile("label", ".jpg");
        picked.deleteOnExit();
        Files.write(picked.toPath(), label("CYL-40-100"));
        // 100 is the request code under which this label screen takes a gallery pick.
        screen(main).onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await("product page", () -> "CYL-40-100".equals(productOnPage(main)));

        // a picked file that is no picture is not sent, and the screen stays
        pressBack(main);
        // The same file now holds plain text rather than an image.
        Files.write(picked.toPath(), "no picture".getBytes());
        screen(main).onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertTrue(screen(main) instanceof OcrCameraFragment);
        // Text without a product code leads to the no-results dialog with its photo wording.
        shoot(main, label("Made in Great Britain"));
        await("no results", () -> "No results".equals(errorTitle(main)));
        assertEquals("No products match this photo", text(main.findViewById(android.R.id.content), R.id.dialog_error_body));
        // Ocr is this screen, so Matrix is offered in its place.
        assertEquals("ManualSearch AskExperts Matrix", dialogButtons(main));
        click(main.findViewById(android.R.id.content), R.id.noResultsMatrixButton);
        assertTrue(screen(main) instanceof MatrixCameraFragment);
    }

    @Test
    public void expertGetsThePhotoWithTheMessageAndTheAppReturnsHome() throws Exception {
        final MainAppActivity main = signIn();
        click(main.getWindow().getDecorView(), R.id.tabNavBarPhoto);
        assertTrue(screen(main) instanceof ProductPhotoFragment);
        // 40 wide and 30 high.
        byte[] photo = jpeg(40, 30);
        shoot(main, photo);
        await("expert details", () -> screen(main) instanceof ExpertDetailsFragment);
        View form = screen(main).getView();
        Bitmap preview = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.expertPreviewImage)).getDrawable()).getBitmap();
        // The preview is 30 wide and 40 high, a quarter turn of the 40 by 30 photo.
        assertEquals("30x40", preview.getWidth() + "x" + preview.getHeight());
        assertEquals("single@example.com", text(form, R.id.expertEmailAddress));
        ((TextView) form.findViewById(R.id.main_enquiry_text)).setText("Which valve is this?");
        click(form, R.id.expert_send_button);
        await("sent", () -> "Request sent".equals(text(main.findViewById(android.R.id.content), R.id.dialog_success_title)));

        // The test server's recorded enquiries are read by field name through reflection.
        List<JsonObject> sent = ReflectionHelpers.getField(server, "enquiries");
        JsonObject enquiry = sent.get(0);
        assertEquals(0, enquiry.get("enquiryType").getAsInt());
        // The image goes out as the unchanged photo bytes in Base64, not as the turned preview.
        assertEquals(Base64.getEncoder().encodeToString(photo), enquiry.get("Base64Image").getAsString());
        assertTrue(enquiry.get("imageName").getAsString().endsWith(".png"));
        // Both the typed message and the country uk are sent.
        assertEquals("Which valve is this? uk", enquiry.get("message").getAsString() + " " + enquiry.get("Country").getAsString());
        click(main.findViewById(android.R.id.content), R.id.dismissButton);
        await("home", () -> screen(main) instanceof HomeFragment);
    }

    @Test
    public void helpIconsOpenTheHelpPageOfEachCamera() {
        // Guest session with country uk; the home screen's buttons open each camera.
        MainAppActivity main = guest("uk");
        // Each row holds the home button, the camera screen it opens, that screen's help icon and
        // the help page expected; the photo camera uses helpIcon1, like the matrix camera.
        Object[][] cameras = {{R.id.dataMatrixScan, MatrixCameraFragment.class, R.id.helpIcon1, MatrixHelpFragment.class},
                {R.id.scanCode, OcrCameraFragment.class, R.id.helpIcon2, OcrHelpFragment.class},
                {R.id.takePhoto, ProductPhotoFragment.class, R.id.helpIcon1, ExpertHelpFragment.class}};
        for (Object[] camera : cameras) {
            click(screen(main).getView(), (Integer) camera[0]);
            assertEquals(camera[1], screen(main).getClass());
            click(screen(main).getView(), (Integer) camera[2]);
            assertEquals(camera[3], screen(main).getClass());
            // Back to home, so every row starts from the same buttons.
            main.popToRoot();
            idle();
            assertTrue(screen(main) instanceof HomeFragment);
        }
    }

    @Test
    public void galleryPhotosAreScaledToTheLongerSide1024AndTurned() throws Exception {
        final MainAppActivity main = signIn();
        click(main.getWindow().getDecorView(), R.id.tabNavBarPhoto);
        // width x height picked -> width x height sent on (scaled so the longer side is 1024, then a quarter turn)
        String[][] sizes = {{"1600x1200", "768x1024"}, {"300x400", "1024x768"}, {"64x64", "1024x1024"}};
        // For 1600x1200 the scale is 1024 / 1600 = 0.64, giving 1024x768, and the quarter turn
        // gives 768x1024; 64x64 is enlarged to 1024x1024.
        for (String[] size : sizes) {
            String[] wh = size[0].split("x");
            File file = File.createTempFile("picked", ".png");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent picked = new Intent().setData(Uri.fromFile(file));
            // the label search's request code is not this screen's
            screen(main).onActivityResult(100, Activity.RESULT_OK, picked);
            idle();
            assertTrue(screen(main) instanceof ProductPhotoFragment);
            // 200 is this screen's request code, so the pick now reaches the expert form.
            screen(main).onActivityResult(200, Activity.RESULT_OK, picked);
            await("expert details", () -> screen(main) instanceof ExpertDetailsFragment);
            // Only the bounds are decoded, enough to read the size of the image that would be
            // sent.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            byte[] sent = ((ExpertDetailsFragment) screen(main)).getExpertDetails().getFullImage();
            BitmapFactory.decodeByteArray(sent, 0, sent.length, bounds);
            assertEquals(size[0], size[1], bounds.outWidth + "x" + bounds.outHeight);
            // Back to the photo screen for the next size.
            pressBack(main);
        }
    }
}
