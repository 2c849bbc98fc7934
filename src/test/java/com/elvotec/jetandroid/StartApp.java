package com.elvotec.jetandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.elvotec.jetandroid.device.HudDeviceTest;
import com.elvotec.jetandroid.main.MainActivity;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.StandInServerTest;
import com.elvotec.stubs.engageserver.EngageServer;
import com.elvotec.stubs.placesearch.PlaceSearchServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: Robolectric plays the phone. It starts the stand-in web server (and
 * the place search one), opens the manifest's launcher activity, follows the screens the app
 * opens, prints the last one and saves a screenshot of it. Properties: start.seed (a seed file for the server), start.user
 * (e-mail:password, logged in and saved first, as a user from an earlier session), start.section (a
 * drawer position the main screen opens), start.location (lat,lng: a fix the platform location
 * provider then reports), start.drawer (open the main screen's drawer), start.hud (pair the stand-in HUD and connect the app's HUD link to
 * its address first), start.tap (ids of views tapped in turn on the last screen, each followed by
 * the screens it opens), start.screenshot (PNG path, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String seed = System.getProperty("start.seed");
        EngageServer server = seed == null ? new EngageServer()
                : new EngageServer(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        server.start(0);
        System.setProperty("engage.api.host", "127.0.0.1:" + server.getPort());
        System.setProperty("engage.api.scheme", "http");
        // The place search stand-in, for the profile's city search.
        PlaceSearchServer places = new PlaceSearchServer();
        places.start(0);
        System.setProperty("places.api.host", "127.0.0.1:" + places.getPort());
        System.setProperty("places.api.scheme", "http");
        try {
            String user = System.getProperty("start.user");
            if (user != null) {
                String[] login = user.split(":", 2);
                StandInServerTest.login(login[0], login[1]);
                Profile.setCurrentUser(AuthenticationManager.getCurrentUser());
            }
            Application app = RuntimeEnvironment.getApplication();
            if (System.getProperty("start.hud") != null) {
                HudDeviceTest.pairedHud();
                HudDeviceTest.connect(HudDeviceTest.ADDRESS);
            }
            Activity screen = follow(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
            String section = System.getProperty("start.section");
            if (section != null) {
                ((MainActivity) screen).onItemClicked(Integer.parseInt(section));
                settle();
            }
            String location = System.getProperty("start.location");
            if (location != null) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(location.split(",")[0]));
                fix.setLongitude(Double.parseDouble(location.split(",")[1]));
                fix.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                settle();
            }
            if (System.getProperty("start.drawer") != null) {
                ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                settle();
            }
            for (String tap : System.getProperty("start.tap", "").split(",")) {
                if (!tap.isEmpty()) {
                    screen.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
                    settle();
                    screen = follow(app, shadowOf(app).getNextStartedActivity(), screen);
                }
            }
            System.out.println("Screen: " + screen.getClass().getName());
            File png = new File(System.getProperty("start.screenshot", "target/start.png"));
            save(screen.getWindow().getDecorView(), png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            places.stop();
            server.stop();
        }
    }

    /** Opens the screen and each one it opens in turn; gives the last (or current, when there is none). */
    private static Activity follow(Application app, Intent next, Activity screen) throws Exception {
        while (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return screen;
    }

    /** Lets background requests finish and their results reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private static void save(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
