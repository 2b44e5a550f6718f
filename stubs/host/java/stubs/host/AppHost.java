/*
 * Stand-in for the Android device that hosts the app: Robolectric plays the device. It starts the
 * stand-in server (stubs/java/stubs/server) on loopback, points the app at it (oko.server.url),
 * grants what a user grants on first start (the permissions the app asks for, drawing over other
 * apps, Do Not Disturb access), launches the launcher activity, runs the main looper, starts each
 * activity the app starts (as the system would, the sign-in screen's result handed back), and
 * prints which activity shows and the texts on it. It does the host's part and no more.
 *
 * Run: see README.md ("Start the app").
 */
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    /** How long the host runs the app, in seconds of the app's clock. */
    private static final int RUN_SECONDS = Integer.getInteger("oko.host.seconds", 20);

    public static void main(String[] args) {
        for (String key : new String[]{"oko.account.email", "oko.account.name"}) {
            if ("".equals(System.getProperty(key))) System.clearProperty(key);
        }
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.out.println("HOST FAILURE: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Device {
        private final List<Activity> stack = new ArrayList<>();
        private Activity shown;

        @Test
        public void run() throws Exception {
            StubServer server = StubServer.start(0);
            System.setProperty("oko.server.url", server.getBaseUrl());
            System.out.println("HOST: server " + server.getBaseUrl() + ", account "
                    + System.getProperty("oko.account.email", "(none)"));
            try {
                grantFirstStartAccess();
                Application app = RuntimeEnvironment.getApplication();
                start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                for (int step = 0; step < RUN_SECONDS * 10; step++) {
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                    startNextActivity();
                    report(false);
                }
                report(true);
            } finally {
                server.stop();
            }
        }

        private void grantFirstStartAccess() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .setNotificationPolicyAccessGranted(true);
        }

        private void start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity caller = top();
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            stack.add(activity);
            if (activity.isFinishing() && caller != null) {
                // A screen that answers at once (the sign-in screen): its result goes back.
                shadowOf(caller).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }

        private void startNextActivity() throws ClassNotFoundException {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return;
            start(next);
        }

        private Activity top() {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i);
                if (!a.isFinishing() && !a.isDestroyed()) return a;
            }
            return null;
        }

        private void report(boolean last) {
            Activity top = top();
            if (top == null || (top == shown && !last)) return;
            shown = top;
            System.out.println("HOST: showing " + top.getClass().getName());
            printTexts(top.getWindow().getDecorView());
        }

        private void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }
    }
}
