/*
 * Launches the app under Robolectric against a StandInServer, the way a device would, and reports
 * what the first screen shows. The launcher class comes from the package manager's launch intent,
 * and the activity is built through its full lifecycle. The main looper is then idled so posted
 * work lands before the window is drawn to a PNG and its texts are printed. The server is stopped
 * in finally, so the port is freed even when launching fails.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.StandInServer;

/**
 * The README's start command: starts the stand-in server on the app's base URL (port 8089), then
 * launches the app as Android does (Robolectric creates the manifest's Application; the launcher
 * activity is the one the package manager finds for MAIN/LAUNCHER), saves the screen as
 * target/screenshots/start.png and prints the texts it shows. Not a test: its name keeps it out
 * of `mvn test`; run it with `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = BaseUrlServer.startOnBaseUrlPort();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the window is laid
            // out before it is drawn below.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
            // Background calls (none without a saved session) answer through the main looper.
            for (int i = 0; i < 20; i++) {
                // Twenty rounds of idling with 50 ms pauses give about a second for work from
                // other threads to be posted and then run.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Activity activity = controller.get();
            View screen = activity.getWindow().getDecorView();

            // The 360 by 640 dp qualifier at xhdpi's density of 2 gives a 720 by 1280 pixel
            // window, which the decor view spans, so that is the bitmap's size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/start.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // Quality 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            System.out.println("Application: " + app.getClass().getName());
            System.out.println("Launcher activity: " + launcher.getName());
            System.out.println("Screenshot: " + png.getAbsolutePath());
            System.out.println("Texts on the screen:");
            printTexts(screen);
            // The launcher activity may forward at once to another screen; Robolectric records
            // that intent instead of starting it, so it is read here.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("It then starts: " + next.getComponent().getClassName());
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside it are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
