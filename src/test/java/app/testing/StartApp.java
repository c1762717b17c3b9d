/*
 * Runs as a launcher rather than as a check. It starts both local servers and builds MainActivity
 * on a 960x540 landscape mdpi screen with native graphics. It then lets the main looper run for
 * start.seconds seconds, 5 by default. Afterwards it writes an indented text tree of the visible
 * views to target/screen.txt and a PNG of the decor view to target/screen.png, and prints the
 * tree. describe walks the view hierarchy depth first to build that tree.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches MainActivity against the stand-ins and writes what the screen shows to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubSite.start();
        SigninServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Long.getLong reads a system property, so -Dstart.seconds=20 gives a window of 20 000 ms.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 5L) * 1000;
        while (System.currentTimeMillis() < end) {
            // idle runs only tasks already queued. Sleeping between passes gives background
            // threads time to post results, which the next pass then runs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        describe(root, 0, tree);
        new File("target").mkdirs();
        Files.write(new File("target/screen.txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        // Uses the decor view's laid-out size. At mdpi one dp is one pixel, so the qualifiers give
        // a 960x540 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(tree);
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that are not resource entries. Such views
                // keep only their class name.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        // A line reads, for example, TextView #title [10,20 300x40] "News". The position is
        // relative to the parent view.
        out.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }
}
