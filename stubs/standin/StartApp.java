/*
 * Stand-in for the Android launcher and device (the start command), run under Robolectric against the
 * SQL Server stand-in. It gives the device an id, location permission and a last known
 * location, starts the manifest's launcher activity as a tap on the app's icon does, and prints its screen.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class StartApp {
    @Test
    public void start() {
        print(launch("start-device").getWindow().getDecorView());
    }

    // Starts the manifest's launcher activity on the device with this id
    public static Activity launch(String id) {
        Application app = device(id);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(main, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // The device: its id, location permission, a last known location; AsyncTasks' background work runs on a
    // worker thread, each waited for, and their results on the main looper
    public static Application device(String id) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        // Both location permissions are granted outright here, with no prompt, whereas a real
        // device asks the user to grant them at run time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(25.5941);
        loc.setLongitude(85.1376);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(loc);
        // Each AsyncTask's background work runs on its own new thread, which the calling thread
        // joins, so execute returns only after doInBackground finishes, unlike Android, where
        // execute returns at once and the work runs on a shared pool.
        ShadowPausedAsyncTask.overrideExecutor(StartApp::on_worker_thread);
        return app;
    }

    static void on_worker_thread(Runnable work) {
        Thread worker = new Thread(work);
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof Toolbar) {
            for (int i = 0; i < ((Toolbar) view).getMenu().size(); i++) {
                System.out.println("[menu] " + ((Toolbar) view).getMenu().getItem(i).getTitle());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
