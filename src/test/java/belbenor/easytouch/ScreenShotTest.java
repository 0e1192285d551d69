/*
 * Checks both screenshot routes from the consent answer to the saved file: ScreenShotActivityNew
 * shows the capture and saves a JPEG on its button, while ScreenShotHelperActivity passes consent
 * to EasyTouchService, which saves a PNG and opens PreviewPictureActivity. Two shadows stand in
 * for the platform: making a virtual display paints FRAME into its surface and counts it in
 * liveDisplays, and releasing one lowers the count, so tests check pixels and leftover displays
 * alike. Consent is faked with an intent holding a binder whose local interface is a do-nothing
 * IMediaProjection proxy. Native graphics mode gives bitmaps real pixels, so saved files can be
 * decoded and compared.
 */
package belbenor.easytouch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.easytouch.ui.PreviewPictureActivity;
import belbenor.easytouch.screenshot.ScreenShotHelperActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both screenshot paths, from the consent screen to the saved file. The shadow stands for the
 * device's screen mirroring: it draws one frame of FRAME into the surface it is given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreenShotTest.ShadowMirroringProjection.class, ScreenShotTest.ShadowCountedDisplay.class})
public class ScreenShotTest {
    @Rule
    public final TestSupport freshMainLayout = new TestSupport();
    // A distinctive colour, so a match shows the pixels came through the mirror and not from a
    // blank or default bitmap.
    private static final int FRAME = Color.rgb(200, 40, 90);
    /** Virtual displays made and not yet released. */
    private static int liveDisplays;
    private Application app;

    /**
     * The device's mirror. A software lockCanvas on an ImageReader surface gives a 0x0 canvas in
     * Robolectric, so the frame is drawn through the hardware canvas.
     */
    @Implements(MediaProjection.class)
    public static class ShadowMirroringProjection {
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            Canvas canvas = surface.lockHardwareCanvas();
            // Posting the canvas queues the painted frame to the surface's consumer, so the code
            // under test receives one image per display made.
            canvas.drawColor(FRAME);
            surface.unlockCanvasAndPost(canvas);
            // Raised here and lowered by ShadowCountedDisplay.release; the field is static because
            // Robolectric creates the shadow instances, not the test.
            liveDisplays++;
            // Builds a real VirtualDisplay through its hidden constructor; with a null Display and
            // callback the returned object carries just the surface.
            return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                    ClassParameter.from(DisplayManagerGlobal.class, DisplayManagerGlobal.getInstance()),
                    ClassParameter.from(Display.class, null),
                    ClassParameter.from(IVirtualDisplayCallback.class, null),
                    ClassParameter.from(Surface.class, surface));
        }
    }

    @Implements(VirtualDisplay.class)
    public static class ShadowCountedDisplay {
        @Implementation
        protected void release() {
            // Release does nothing but lower the count.
            liveDisplays--;
        }
    }

    @Before
    public void setUp() {
        // The count is static and would otherwise carry over from an earlier test.
        liveDisplays = 0;
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no save path stops at a storage permission check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service's SaveTask then works at once; its result still comes through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** What the consent screen returns when the user agrees: the projection's token. */
    private static Intent consent() {
        // Every call on this proxy returns null, so the projection itself does nothing.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> null);
        Binder token = new Binder();
        // attachInterface makes queryLocalInterface return the proxy under the interface's
        // descriptor, so the token turns back into the projection in-process with no real IPC.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The token goes under EXTRA_MEDIA_PROJECTION, the extra MediaProjectionManager reads when
        // it turns consent data into a projection.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    /** Answers the consent screen the activity opened, after checking it is the capture prompt. */
    private static void answerConsent(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        MediaProjectionManager manager = activity.getSystemService(MediaProjectionManager.class);
        // Comparing components makes the test fail if the activity opened anything other than the
        // system capture prompt.
        assertEquals(manager.createScreenCaptureIntent().getComponent(), request.getComponent());
        shadowOf(activity).receiveResult(request, resultCode, data);
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Options may be null for a full decode, or bounds-only as in the first test.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static File[] savedFiles() {
        // listFiles returns null when the folder does not exist or is not a directory; the empty
        // array turns that into a count of zero.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SCREENSHOTS").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void capturedFrameIsShownAndSavedAsJpegWhenConsentComesBeforeOrAfterTheStart() throws IOException {
        // In this first run consent is answered right after setup, before any looper time passes.
        ActivityController<ScreenShotActivityNew> early = Robolectric.buildActivity(ScreenShotActivityNew.class).setup();
        answerConsent(early.get(), Activity.RESULT_OK, consent());
        // Runs three seconds of posted main-looper work, after which the capture has reached the
        // ImageView.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Bitmap shown = ((BitmapDrawable) ((ImageView) early.get().findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The bottom-right pixel is checked, so the painted colour spans the full width and height
        // and not just a corner.
        assertEquals(FRAME, shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1));
        // The first activity is destroyed before the second run begins.
        early.destroy();

        // The user takes longer than the three seconds on the consent screen.
        ScreenShotActivityNew activity = Robolectric.buildActivity(ScreenShotActivityNew.class).setup().get();
        // In this order the timed work has already run when consent arrives, and a single idle
        // afterwards is enough for the capture to show.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        answerConsent(activity, Activity.RESULT_OK, consent());
        shadowOf(Looper.getMainLooper()).idle();
        ImageView imageView = activity.findViewById(R.id.imageView);
        shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(FRAME, shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1));

        // While Pictures lies where no folder can be made, the save fails, says so, and stays open.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // delete succeeds on an empty directory, so this also shows nothing was saved yet.
        assertTrue(pictures.delete());
        // Pictures now points at /proc, where the SCREENSHOTS folder cannot be made, forcing the
        // save to fail.
        Files.createSymbolicLink(pictures.toPath(), new File("/proc").toPath());
        activity.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Picture could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Deleting the link removes the link and not /proc, so the next save can create Pictures
        // normally.
        assertTrue(pictures.delete());

        // The files are listed with no idling after this click, so the test expects the write to
        // finish before performClick returns.
        activity.findViewById(R.id.btn_save).performClick();

        File[] files = savedFiles();
        assertEquals(1, files.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills in the mime type and size without pixels and
        // returns null, which is why the result is ignored.
        options.inJustDecodeBounds = true;
        decode(files[0], options);
        assertEquals("image/jpeg", options.outMimeType);
        // Equal width shows the file holds the shown bitmap unscaled.
        assertEquals(shown.getWidth(), options.outWidth);
    }

    @Test
    public void serviceSavesPngAndPreviewShowsIt() throws IOException {
        // The helper asks for consent during setup, so the request is waiting for answerConsent.
        ScreenShotHelperActivity helper = Robolectric.buildActivity(ScreenShotHelperActivity.class).setup().get();
        answerConsent(helper, Activity.RESULT_OK, consent());
        assertTrue(helper.isFinishing());
        // getNextStartedService pops the command the helper sent, which carries the consent data
        // to the service.
        Intent command = shadowOf(app).getNextStartedService();
        ServiceController<EasyTouchService> service = Robolectric.buildService(EasyTouchService.class, command).create().startCommand(0, 1);
        // With the executor overridden SaveTask runs inline, so 30 ms of looper time is enough for
        // its posted result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));

        File[] files = savedFiles();
        assertEquals(1, files.length);
        // The service path saves PNG, unlike the activity's JPEG.
        assertTrue(files[0].getName().endsWith(".png"));
        Bitmap saved = decode(files[0], null);
        // PNG is lossless, so the exact colour can be compared.
        assertEquals(FRAME, saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));

        Intent preview = shadowOf(app).getNextStartedActivity();
        // The preview is started from a service, not an activity, so FLAG_ACTIVITY_NEW_TASK has to
        // be set.
        assertTrue((preview.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PreviewPictureActivity activity = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        ImageView imageView = activity.findViewById(R.id.iv_preview);
        // sameAs compares size and every pixel, so the preview shows the saved image itself.
        assertTrue(saved.sameAs(((BitmapDrawable) imageView.getDrawable()).getBitmap()));

        // A second screenshot mirrors into one display, not one beside the first.
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        // One live display after two screenshots: the count proves no second display is left
        // alongside the first.
        assertEquals(1, liveDisplays);
        service.destroy();
        // Destroying the service releases its display, bringing the count back to zero.
        assertEquals(0, liveDisplays);
    }

    @Test
    public void refusedConsentCapturesNothing() {
        ScreenShotActivityNew activity = Robolectric.buildActivity(ScreenShotActivityNew.class).setup().get();
        answerConsent(activity, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // A refused consent leaves the image empty and the save button hidden.
        assertNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save).getVisibility());

        ScreenShotHelperActivity helper = Robolectric.buildActivity(ScreenShotHelperActivity.class).setup().get();
        answerConsent(helper, Activity.RESULT_CANCELED, null);
        // The helper starts no service on refusal but still finishes.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(helper.isFinishing());
        assertEquals(0, savedFiles().length);

        // A screenshot asked of the service before any consent is stored opens the launcher once.
        EasyTouchService.setResultData(null);
        // Cleared so the asserts below see only what the service starts.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildService(EasyTouchService.class,
                new Intent("com.droidudes.action.free.SCREEN_SHOT")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first started activity is the launcher, and the null that follows shows it was
        // started exactly once.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, savedFiles().length);
    }
}
