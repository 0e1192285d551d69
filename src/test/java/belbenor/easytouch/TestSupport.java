package belbenor.easytouch;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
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
}
