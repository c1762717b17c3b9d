/*
 * Robolectric tests of the update check that MainActivity runs at startup, against version and APK
 * files served by StubSite. Each test can redirect the check or the download through the
 * tvapp.versionUrl and tvapp.apkUrl system properties. It then starts an activity and polls with
 * waitFor while draining the main looper. Finally it asserts on toasts, shown dialogs, the file
 * written and the requests StubSite recorded. restore() closes every started activity and puts
 * both properties back, so a redirect does not leak into the next test.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;

import app.testing.SigninServer;
import app.testing.StubSite;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Captured once at class load so that restore() can undo whatever a test sets.
     */
    private static final String VERSION_URL = System.getProperty("tvapp.versionUrl");
    private static final String APK_URL = System.getProperty("tvapp.apkUrl");
    private String base;

    @Before
    public void setUp() throws Exception {
        // base is the root URL StubSite returns, from which tests build addresses it answers with
        // 404. The write permission is granted before any activity is built.
        base = StubSite.start();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private final List<MainActivity> started = new ArrayList<>();

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        started.add(activity);
        return activity;
    }

    @After
    public void restore() {
        started.forEach(SigninServer::close);
        System.setProperty("tvapp.versionUrl", VERSION_URL);
        System.setProperty("tvapp.apkUrl", APK_URL);
    }

    /**
     * Polls every 20 ms and idles the main looper each round, so results posted from background
     * threads get delivered. It returns at the deadline without failing and leaves the verdict to
     * the asserts that follow. With a condition of false it is a timed pause that still drains the
     * looper.
     */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches every dialog shown during the test, dismissed ones included, and returns the first
     * ProgressDialog, or null if none was ever shown.
     */
    private static ProgressDialog progressDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) return (ProgressDialog) dialog;
        }
        return null;
    }

    private static long apkRequests() {
        return StubSite.requests().stream().filter(r -> r.path.equals("/update/tvapp.apk")).count();
    }

    @Test
    public void newerVersionDownloadsTheApkShowsItsPathAndAsksToInstall() throws Exception {
        MainActivity activity = start();
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        String toast = "Update downloaded to " + apk.getPath();
        // Relies on stubs/update/version.json naming a newer version than the installed one. The
        // long timeout covers both the version fetch and the APK download.
        waitFor(() -> ShadowToast.showedToast(toast), 15000);

        assertTrue(ShadowToast.showedToast(toast));
        ProgressDialog dialog = progressDialog();
        assertTrue(dialog != null);
        assertFalse(dialog.isShowing());
        // The maximum equals the stub APK's length, so progress is counted in bytes; for example,
        // a 2048-byte file gives a maximum of 2048.
        assertEquals(new File("stubs/update/tvapp.apk").length(), dialog.getMax());
        assertArrayEquals(Files.readAllBytes(new File("stubs/update/tvapp.apk").toPath()), Files.readAllBytes(apk.toPath()));
        ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.intent.getAction());
        assertEquals(activity.INSTALL_PACKAGES_REQUEST, install.requestCode);
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the latest version from the stub version file and sets it as the installed
        // versionName before the activity starts, so the check compares equal versions.
        String latest = new org.json.JSONObject(new String(Files.readAllBytes(new File("stubs/update/version.json").toPath()))).getString("latestVersion");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = latest;
        long before = apkRequests();
        MainActivity activity = start();
        // A matching latestVersion means the check has finished. The extra 500 ms then gives any
        // wrongly started download time to reach StubSite before the counts are compared.
        waitFor(() -> latest.equals(activity.latestVersion), 10000);
        waitFor(() -> false, 500);

        assertEquals(latest, activity.latestVersion);
        assertEquals(null, progressDialog());
        assertEquals(before, apkRequests());
    }

    /**
     * Shared body of the failure tests. With nothing to poll for, it waits a fixed 1.5 s, then
     * expects latestVersion to stay "Unknown", no dialog and no new APK request.
     */
    private void assertNoDialogFor(String versionUrl) throws Exception {
        System.setProperty("tvapp.versionUrl", versionUrl);
        long before = apkRequests();
        MainActivity activity = start();
        waitFor(() -> false, 1500);

        assertEquals("Unknown", activity.latestVersion);
        assertEquals(null, progressDialog());
        assertEquals(before, apkRequests());
    }

    @Test
    public void badStatusShowsNoDialog() throws Exception {
        assertNoDialogFor(base + "/update/missing.json");
        assertTrue(StubSite.requests().stream().anyMatch(r -> r.path.equals("/update/missing.json")));
    }

    @Test
    public void unreachableAddressShowsNoDialog() throws Exception {
        assertNoDialogFor("http://127.0.0.1:9/version.json");
    }

    @Test
    public void failedDownloadShowsItsError() throws Exception {
        System.setProperty("tvapp.apkUrl", base + "/update/missing.apk");
        start();
        // The version check still finds a newer version, so the download starts and gets a 404.
        // The expected toast embeds the text of the HTTP response object.
        String toast = "Download failed: Unexpected code Response{protocol=http/1.1, code=404, message=Not Found, url=" + base + "/update/missing.apk}";
        waitFor(() -> ShadowToast.showedToast(toast), 10000);

        assertTrue(ShadowToast.showedToast(toast));
        // Null here means no progress dialog was shown at all, not merely that one was closed.
        assertEquals(null, progressDialog());
    }
}
