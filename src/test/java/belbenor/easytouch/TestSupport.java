package belbenor.easytouch;

import java.lang.reflect.Field;

import belbenor.easytouch.easytouch.views.MainLayout;

/**
 * MainLayout lives as long as the process; Robolectric gives each test a new application, so each
 * test that reaches it starts without the one an earlier test made.
 */
public class TestSupport {

    public static void resetMainLayout() {
        try {
            Field instance = MainLayout.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
