/*
 * Launches the splash activity under Robolectric with native graphics. It checks that the splash
 * hands off to HomeActivity and finishes itself. It then starts HomeActivity from the intent the
 * splash sent and renders that screen's decor view into a PNG file.
 */
package belbenor.easytouch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import belbenor.easytouch.easytouch.ui.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher, as a user does, and writes the screen it ends on to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void splashyEndsInHomeActivityOnceTheAdFailsToLoad() throws Exception {
        Splashy splashy = Robolectric.buildActivity(Splashy.class).setup().get();
        // Runs the tasks already due on the main looper, so work posted during setup has run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splashy).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splashy.isFinishing());

        // Building HomeActivity from the captured intent gives it the same action and extras the
        // splash sent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        // Setup has laid out the decor view, so its width and height size the bitmap; createBitmap
        // throws if either is zero. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        // Creates the target folder when it does not exist yet; the stream below cannot open the
        // file without it.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file is the only check made on the image.
        assertTrue(png.length() > 0);
    }
}
