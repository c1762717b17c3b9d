/*
 * Checks recording the current channel to an MP4 and playing back a saved recording. setUp starts
 * both servers and waits until the activity has a channel list. It then replaces that list with a
 * single channel named News that points at the local live.m3u8, and makes it current. Pressing the
 * centre key on the overlay opens a dialog whose positive button starts or stops the recording.
 * The tests then check the toasts, the activity's ffmpegUtil sessions and the file written to the
 * activity's external files directory. recording and finishedMp4 locate that file by its News_
 * prefix and inspect its MP4 boxes.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.testing.SigninServer;
import app.testing.StubSite;
import app.testing.Waits;

import com.raldaro.thetvapp.R;
import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import model.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private static final String NAME = "News";
    private MainActivity activity;
    private File dir;

    @Before
    public void setUp() throws Exception {
        String stream = StubSite.start() + "/site/hls/live.m3u8";
        SigninServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the activity's own channel list before replacing it, so the test channel is
        // set after that list arrives rather than before.
        Waits.waitFor("the placeholder channel", 5000, () -> !activity.getChannels().isEmpty());
        activity.setChannels(Collections.singletonList(new Channel(NAME, "", stream, "TV", "1", "TV", "N/A")));
        // Selects the single channel and its stream directly instead of through the UI.
        activity.currentChannelIndex = 0;
        activity.streamUrl = stream;
        dir = activity.getExternalFilesDir(null);
    }

    @After
    public void tearDown() {
        // The socket is closed before the server stops, so the server going away does not reach
        // the activity's socket listeners.
        SigninServer.close(activity);
        SigninServer.stop();
    }

    private AlertDialog pressCenter() {
        // Sends only the key-down event. The dialog returned is the last one ShadowDialog saw, so
        // if no new dialog opened, an earlier one comes back.
        activity.findViewById(R.id.overlayBackground).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickPositive(AlertDialog dialog, String label) {
        // The label check tells a Start dialog from a Stop dialog before the click.
        assertEquals(label, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File recording() {
        File[] files = dir.listFiles((d, n) -> n.startsWith(NAME + "_") && n.endsWith(".mp4"));
        // Returns null when the directory cannot be listed or holds no News_*.mp4 file.
        return files == null || files.length == 0 ? null : files[0];
    }

    private boolean finishedMp4() throws Exception {
        String text = new String(Files.readAllBytes(recording().toPath()), StandardCharsets.ISO_8859_1);
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets. An MP4
        // holds "ftyp" at bytes 4 to 7, after the first box's size, and a moov box once the file
        // is finished.
        return text.startsWith("ftyp", 4) && text.contains("moov");
    }

    private static long playlistRequests(String path) {
        return StubSite.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void startThenStopRecordsTheStreamIntoAnMp4() throws Exception {
        String onAir = "/site/hls/onair.m3u8";
        // onair.m3u8 keeps gaining segments, so the recording runs until it is stopped.
        activity.streamUrl = activity.streamUrl.replace("live.m3u8", "onair.m3u8");
        long loads = playlistRequests(onAir);
        clickPositive(pressCenter(), "Start");
        assertTrue(ShadowToast.showedToast("Started recording for " + NAME));
        // Two more fetches than before the start mean the recorder loaded the playlist and
        // reloaded it at least once, so it is still running when Stop is pressed.
        Waits.waitFor("a reload of the live playlist", 10000, () -> playlistRequests(onAir) >= loads + 2);

        clickPositive(pressCenter(), "Stop");
        assertTrue(ShadowToast.showedToast("Recording for " + NAME + " stopped"));
        // Stopping removes the recording's session from ffmpegUtil.
        assertTrue(activity.ffmpegUtil.sessions.isEmpty());
        assertTrue(finishedMp4());
    }

    @Test
    public void stopAfterTheRecordingEndedSaysNoneRuns() throws Exception {
        // missing.m3u8 does not exist under stubs/, so the server answers 404 and the recording
        // ends on its own.
        activity.streamUrl = activity.getChannels().get(0).url.replace("live.m3u8", "missing.m3u8");
        clickPositive(pressCenter(), "Start");
        // The Stop dialog opens while the recording still runs, but it is clicked only after the
        // recording has ended.
        AlertDialog stop = pressCenter();
        Waits.waitFor("the recording to end", 10000, () -> activity.ffmpegUtil.sessions.isEmpty());
        assertTrue(ShadowToast.showedToast("Recording for " + NAME + " stopped"));

        clickPositive(stop, "Stop");
        // Uses the latest toast rather than showedToast, so this message must be the last one
        // shown.
        assertEquals("No recording in progress for " + NAME, ShadowToast.getTextOfLatestToast());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void choosingARecordingPlaysItInThePlayer() throws Exception {
        File video = new File(dir, NAME + "_recorded.mp4");
        // Builds a real MP4 from the stub playlist with the ffmpeg command-line tool, which must
        // be on the PATH. Exit code 0 is required.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", "stubs/site/hls/live.m3u8", "-c", "copy", video.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        // The .mkv copy and notes.txt check the filter. Only two entries are expected, so the .txt
        // file must be left out, with A_older.mkv listed before the MP4.
        Files.copy(video.toPath(), new File(dir, "A_older.mkv").toPath());
        Files.write(new File(dir, "notes.txt").toPath(), new byte[] {1});

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_recordings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(video.getName(), list.getAdapter().getItem(1));
        // With a null view and position 1, performItemClick runs the list's item-click listener as
        // a tap on the second row would.
        list.performItemClick(null, 1, 1);
        Waits.waitFor("the player's media item", 5000, () -> activity.getPlayerManager().getPlayer().getCurrentMediaItem() != null);

        // The player must receive a file Uri for the chosen recording.
        assertEquals(Uri.fromFile(video), activity.getPlayerManager().getPlayer().getCurrentMediaItem().localConfiguration.uri);
    }
}
