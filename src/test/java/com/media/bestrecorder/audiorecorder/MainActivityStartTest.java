/*
 * Checks that the package's launch intent opens MainActivity and that the started screen shows its
 * record, list and settings controls, a zero timer and a storage text. It then renders the whole
 * window into a PNG under target and prints the shown texts. TestDevice.setUp prepares the
 * application before the activity is built, and TestDevice.reset in tearDown undoes it after each
 * test.
 */
package com.media.bestrecorder.audiorecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: MainActivity as the launcher opens it; writes target/main-screen.png and prints the visible texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityStartTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so state set by TestDevice.setUp does not carry
        // into the next test.
        TestDevice.reset();
    }

    @Test
    public void launcherShowsTheMainScreen() throws Exception {
        Application app = TestDevice.setUp();
        android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start and resume; idling the main looper then runs posted work,
        // so the timer and storage texts are filled before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();

        for (int id : new int[] {R.id.btnRecordNew, R.id.btnListLayout, R.id.btnSetLayout, R.id.sizeText, R.id.storageText}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.timeText)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.storageText)).getText().length() > 0);

        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size after setup, so the bitmap covers the whole window
        // of the configured 360x640 dp xhdpi screen, which is 720x1280 pixels at twice density.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists; its result is not needed because
        // opening the stream below fails if the folder is missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen (target/main-screen.png): " + TestDevice.shownTexts(activity));
    }
}
