/*
 * Drives one start-up by hand. Splash is set up, and its looper is idled for 2 s so its scheduled
 * work runs. The started intent is then captured and built into an activity, and that screen is
 * idled for about 10 s of looper time before it is read and drawn. The server and the host
 * settings are prepared first, in the same way AppTestBase prepares them.
 */
package com.lorvavan.lorvavan_ht;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.ui.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (README), not a test: the stand-in server, the app's environment setting pointed
 * at it, SplashActivity launched through to the screen it opens, whose visible texts are printed and
 * whose screenshot is saved to target/screenshots/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and server.url() reports the address it got.
        StandInServer server = StandInServer.start(0, null, null);
        UserConfig.setEnv(RuntimeEnvironment.getApplication(), server.url());
        // Both the stored environment and the in-memory host are pointed at the server, because
        // the app reads either one.
        Config.CURRENT_HOST_URL = server.url();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The main looper is paused, so it only runs posted work due within this 2 s of its own
        // clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric records the started intent but does not start it. It is built by hand below,
        // and a null intent would fail here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // 100 rounds of 100 ms looper time, about 10 s, with short real sleeps in between, let
        // replies from OkHttp's threads land on the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + type.getSimpleName());
        printTexts(decor);
        // With the qualifiers w360dp-h640dp-xhdpi (a 2x density), the decor measures about 720 by
        // 1280 px.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw produce real pixels rather than a blank bitmap.
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/start.png");
        // mkdirs creates target/screenshots when it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint. A null hint becomes the string "null" here.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            // Empty strings and the "null" from a missing hint are skipped.
            if (!shown.isEmpty() && !shown.equals("null")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
