package belbenor.easytouch;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import belbenor.easytouch.easytouch.views.MainLayout;

import static org.robolectric.Shadows.shadowOf;

/**
 * A rule for tests that reach MainLayout: it lives as long as the process, while Robolectric gives
 * each test a new application, so each test starts and ends without one.
 */
public class TestSupport extends ExternalResource {

    @Override
    protected void before() {
        resetMainLayout();
    }

    @Override
    protected void after() {
        resetMainLayout();
    }

    private static void resetMainLayout() {
        try {
            Field instance = MainLayout.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The views on the window, the floating button and panel among them. */
    public static List<View> windowViews(Context context) {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(WindowManager.class))).getViews();
    }

    /** Installs an app with this package name and label, as a user's installed app. */
    public static void installApp(Context context, String packageName, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Grants the camera, installs a camera app for photos and videos, and stands a media store in
     * for the device's.
     */
    public static void setUpCamera(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.example.camera";
            camera.activityInfo.name = "com.example.camera.CaptureActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media store as far as inserts go: it refuses a row whose MIME type it does not
     * know or that does not belong to the table (images, video) the row is put in.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private static final List<String> KNOWN_TYPES = Arrays.asList("image/jpeg", "image/png", "video/mp4");
        private int rows;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String type = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            if (!KNOWN_TYPES.contains(type) || !uri.getPathSegments().get(1).startsWith(type.substring(0, type.indexOf('/')))) {
                throw new IllegalArgumentException("MIME type " + type + " cannot be inserted into " + uri);
            }
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
