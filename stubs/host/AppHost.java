// Host stand-in: runs the app in Robolectric, its Android host here. It starts the backend
// stand-in, creates the manifest's Application, launches the launcher activity, runs the main
// looper, follows each activity the app starts and prints what each screen shows, until the app
// waits for the user. It adds no behaviour of its own. Run: see README.
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        String last = "";
        for (int quiet = 0; quiet < 30; quiet++) {
            if (intent != null && intent.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            } else if (intent != null) {
                // An intent with no component is only printed here, where Android would resolve it
                // to a matching activity and open it.
                System.out.println("[opens] " + intent.getAction() + " " + intent.getData());
            }
            Thread.sleep(100);
            // App timers advance by 500 ms of fake time each round, not with the wall clock as on
            // a device.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            intent = shadowOf(app).getNextStartedActivity();
            StringBuilder screen = new StringBuilder("[screen] " + (activity == null ? "none" : activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "")));
            if (activity != null) texts(activity.getWindow().getDecorView(), screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), screen.append("\n  [dialog]"));
            if (ShadowToast.getTextOfLatestToast() != null) screen.append("\n  [toast] ").append(ShadowToast.getTextOfLatestToast());
            if (!screen.toString().equals(last) || intent != null) {
                System.out.println(last = screen.toString());
                quiet = 0;
            }
        }
        System.out.println("[waiting for the user]");
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
