/*
 * Starts the feed server on the stub posts file before anything else and stops it in the finally
 * block, so a failing step still frees port 80 for the next run. Background tasks are paused
 * before the activity is built and released afterwards with Tasks.finish(). This way the list is
 * filled from the feed before its rows and the window are read.
 */
package com.qualaren.bgiakhbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import feed.FeedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app's launcher screen under Robolectric against the feed stand-in, prints
 * what it shows and saves it as target/launch.png. Run it with {@code mvn -B -q test -Dtest=Launch},
 * adding {@code -DbtnSync=Sync} to start it as a sync request would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        FeedServer feed = new FeedServer(new File("stubs/posts.json"));
        // Must come before buildActivity so that the fetch started during set-up waits.
        // Tasks.finish() then runs that fetch and what it posts to the main looper.
        Tasks.pause();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher is looked up from the package manager rather than named, so the screen
            // shown is whichever activity the app declares as its launcher.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The btnSync extra is added only when the system property is set, and its value is
            // passed through unchanged.
            if (System.getProperty("btnSync") != null) {
                intent.putExtra("btnSync", System.getProperty("btnSync"));
            }
            Class<? extends Activity> launcher =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            Tasks.finish();

            System.out.println(activity.getTitle());
            ListView list = (ListView) activity.findViewById(R.id.list);
            // getChildCount counts only the rows currently laid out, not the adapter's full count,
            // so posts that don't fit on screen are not printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(rowText(list.getChildAt(i)));
            }

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's size after set-up. NATIVE graphics mode is what
            // lets draw() render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so the target directory must already
            // exist.
            try (OutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/launch.png");
        } finally {
            feed.stop();
        }
    }

    /**
     * Flattens a view into one line of text. A TextView gives its own text, and a ViewGroup joins
     * its children's non-empty texts with " | " in child order. Any other view gives an empty
     * string, so a row holding a title view, an image and a date view prints as "title | date".
     */
    private static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = rowText(group.getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return text.toString();
    }
}
