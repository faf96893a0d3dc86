/*
 * Finds the app's launcher activity through the package manager, builds it through Robolectric's
 * full lifecycle and runs pending main-looper work. It then prints the title, the text on screen
 * and any showing dialog. print walks the view tree depth first and treats a group whose first
 * child is an ImageView as an icon row, reporting only its size.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test: launches the app's MAIN / LAUNCHER activity under Robolectric as a
 * launcher does and prints what its screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        // The class comes from the launch intent rather than a fixed name, so changing the
        // manifest's LAUNCHER entry changes what runs.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(activity, intent).setup().get();
        // Lets work posted during setup, such as dialogs shown after launch, run before anything
        // is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + a.getTitle() + " (" + activity.getSimpleName() + ")");
        print(a.findViewById(android.R.id.content));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
    }

    static void print(View v) {
        // Buttons are TextViews too, so their labels print as well.
        if (v instanceof TextView) System.out.println("[" + ((TextView) v).getText() + "]");
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        if (g.getChildCount() > 0 && g.getChildAt(0) instanceof ImageView) System.out.println("row: " + g.getChildCount() + " icons");
        else for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
    }
}
