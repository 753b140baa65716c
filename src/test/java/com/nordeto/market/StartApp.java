package com.nordeto.market;

import android.app.Activity;
import android.view.View;

import com.nordeto.market.categories.NavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.Backend;

/**
 * Starts the app as a person would: the stand-in backend on 127.0.0.1:8765, then the launcher
 * activity. Prints the texts on the screen and writes target/screen.png. Run it with
 * `mvn -B -ntp test -Dtest=StartApp`; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Harness.boot(8765);
        try {
            Activity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
            Harness.settle();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            for (String text : Harness.visibleTexts(root)) {
                System.out.println("  " + text);
            }
            File png = new File("target/screen.png");
            Harness.savePng(root, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
