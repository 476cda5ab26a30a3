/*
 * Runs the app's launcher activity inside Robolectric against a local app-list server and prints
 * the visible view tree. main starts the server on the data file named by the first argument and
 * sets the system property HttpRequestHelper reads, so requests to the app-list address go to it.
 * It then runs this class's test through JUnitCore and exits with 0 on success and 1 otherwise.
 * layout and waitFor are also used by the other test classes, which need a main looper they can
 * drive while background work runs.
 */
package selnofen.navigationbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppListServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app under Robolectric, its Android host here, against the app-list server
 * replacement, and prints the first screen's visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) throws Exception {
        AppListServer server = new AppListServer(Paths.get(args[0]));
        // start returns the base address that replaces the app-list server's. It is set before the
        // run so the app's first request already goes there.
        System.setProperty(HttpRequestHelper.serverProperty, server.start());
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The server is stopped before System.exit ends the JVM; the exit code reports the run's
        // result to the caller.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void printFirstScreen() {
        print(launch().getWindow().getDecorView(), "");
    }

    /**
     * Starts the activity that the manifest marks MAIN/LAUNCHER, as Android does, and waits until
     * its app grid is filled and its icons are fetched.
     */
    static Activity launch() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Limiting the query to this package makes resolveActivity return this app's launcher
        // entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The intent carries the resolved component, so the activity sees what a real launch would
        // send. Robolectric builds activities by class, so the manifest's class name is then
        // loaded reflectively.
        intent.setClassName(packageName, launcher.activityInfo.name);
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycle_view_exit);
        // Polls until the grid has an adapter, draining main-looper work between checks.
        waitFor(() -> grid.getAdapter() != null);
        // Laying out at a fixed size lets the RecyclerView create and bind cells, which starts the
        // icon loads. The 500 ms pause lets those loads post back, and a second layout places the
        // views they changed.
        layout(activity.getWindow().getDecorView());
        settle(500);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    // Starts the app-list server replacement on the given data, with the placeholder icon beside
    // it, and points the app at it.
    static AppListServer serve(String data) throws IOException {
        // A fresh temporary directory per call keeps runs apart, with apps.json and icons/ side by
        // side.
        Path dir = Files.createTempDirectory("apps");
        Files.createDirectory(dir.resolve("icons"));
        Files.copy(Paths.get("stubs/server/icons/icon_red.png"), dir.resolve("icons/icon_red.png"));
        Files.write(dir.resolve("apps.json"), data.getBytes(StandardCharsets.UTF_8));
        AppListServer server = new AppListServer(dir.resolve("apps.json"));
        System.setProperty(HttpRequestHelper.serverProperty, server.start());
        return server;
    }

    // Runs what the main looper holds until done, while background work goes on; ten seconds at most.
    static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, ten seconds ahead, checked between short settles.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(20);
        }
    }

    static void settle(long millis) {
        // Idling before the sleep lets posted work start background tasks. Idling after it runs
        // whatever those tasks posted back to the main looper meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View decor) {
        // The decor is measured and laid out by hand at exactly 1080 by 1920 pixels, so child
        // sizes and positions exist for the tests to use.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids
            // that do not come from resources; the raw number is printed then.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Text views print their text; other views print their content description when one is
        // set.
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
