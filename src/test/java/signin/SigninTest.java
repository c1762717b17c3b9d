/*
 * Robolectric tests of MainActivity's sign-in flow against SigninServer, which the app reaches
 * over a Socket.IO socket and which the tests drive through an admin API. setUp gives the emulated
 * device the id tv-1 and the name Living room, and creates user ann with password pw. Helpers then
 * add subscriptions and devices, make the server emit events and read back its state, including
 * the events the app sent. Tests launch with or without stored credentials, find each dialog by a
 * view it contains, act on it, and check toasts, views and what reached the server.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.testing.SigninServer;
import app.testing.StubSite;
import app.testing.Waits;

import com.raldaro.thetvapp.R;
import com.raldaro.thetvapp.ui.MainActivity;

import io.socket.client.Socket;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import model.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SigninTest {
    private MainActivity activity;
    private final NoExit exit = new NoExit();

    /**
     * Lets every permission check pass but records the status of System.exit and throws, so the
     * test JVM survives an exit that the app calls. status is volatile because the exit may happen
     * on another thread.
     */
    static final class NoExit extends SecurityManager {
        volatile Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Before
    public void setUp() throws Exception {
        StubSite.start();
        SigninServer.start();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "tv-1");
        Settings.Global.putString(resolver, "device_name", "Living room");
        SigninServer.admin("POST", "users", "{\"username\":\"ann\",\"password\":\"pw\"}");
    }

    @After
    public void tearDown() {
        if (activity != null) SigninServer.close(activity);
        // Removed only if this test installed it. The activity is closed before the server stops.
        if (System.getSecurityManager() == exit) System.setSecurityManager(null);
        SigninServer.stop();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("channel_prefs", 0);
    }

    private static String pay() throws Exception {
        return new JSONObject(SigninServer.admin("POST", "subscriptions", "{\"username\":\"ann\",\"name\":\"Gold\"}")).getString("id");
    }

    private static void device(String id, String name, String subscription) throws Exception {
        SigninServer.admin("POST", "devices", new JSONObject().put("username", "ann").put("androidId", id)
                .put("name", name).put("subscriptionId", subscription).toString());
    }

    private static void emit(String event, String data) throws Exception {
        SigninServer.admin("POST", "emit", new JSONObject().put("event", event).put("data", data).toString());
    }

    /**
     * Checked exceptions become AssertionError, so state() can run inside a BooleanSupplier passed
     * to waitFor.
     */
    private static JSONObject state() {
        try {
            return new JSONObject(SigninServer.admin("GET", "state", null));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Scans every recorded event and keeps overwriting, so the payload returned is that of the
     * last event with this name, or null if none was sent.
     */
    private static Object sent(String event) {
        JSONArray events = state().optJSONArray("events");
        Object last = null;
        for (int i = 0; i < events.length(); i++) {
            if (event.equals(events.optJSONObject(i).optString("event"))) last = events.optJSONObject(i).opt("payload");
        }
        return last;
    }

    private void launch(String user, String password) {
        // commit writes synchronously, so the credentials are stored before the activity is built
        // and it logs in by itself. With a null user nothing is stored and the login dialog
        // appears instead.
        if (user != null) prefs().edit().putString("user_name", user).putString("password", password).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Waits.waitFor("the condition", 30000, condition);
    }

    /**
     * Waits until the latest shown dialog holds a view with this id, which is how the login
     * dialog, the user menu and the device choice are told apart, then returns that dialog.
     */
    private static Dialog dialogWith(int id) throws InterruptedException {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The password-reset dialog uses the same field ids, so there both fields receive the new
     * password.
     */
    private static void fill(Dialog dialog, String first, String second, int button) {
        ((EditText) dialog.findViewById(R.id.username)).setText(first);
        ((EditText) dialog.findViewById(R.id.password)).setText(second);
        dialog.findViewById(button).performClick();
    }

    private static void toast(String text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * Because tv-1 is registered to a paid subscription, the stored credentials lead straight to
     * the user menu.
     */
    private Dialog loggedIn() throws Exception {
        device("tv-1", "Living room", pay());
        launch("ann", "pw");
        return dialogWith(R.id.usernameText);
    }

    @Test
    public void loginFromDialogOpensUserMenuWithDevices() throws Exception {
        device("tv-1", "Living room", pay());
        launch(null, null);
        fill(dialogWith(R.id.login), "ann", "pw", R.id.login);
        Dialog menu = dialogWith(R.id.usernameText);
        assertEquals("Username: ann", ((TextView) menu.findViewById(R.id.usernameText)).getText().toString());
        assertEquals(1, activity.deviceAdapter.getItemCount());
        // The login payload is nested under a login_user key and carries the ANDROID_ID set in
        // setUp.
        assertEquals("tv-1", ((JSONObject) sent("login_user")).getJSONObject("login_user").getString("androidId"));
    }

    @Test
    public void failedLoginOnConnectToastsAndShowsDialogAgain() throws Exception {
        launch("ann", "wrong");
        toast("Login failed: Invalid username or password.");
        dialogWith(R.id.login);
    }

    @Test
    public void registrationSuccessClosesDialogAndFailureSaysSo() throws Exception {
        launch(null, null);
        Dialog dialog = dialogWith(R.id.btn_register);
        fill(dialog, "bob", "pw2", R.id.btn_register);
        // Success shows only as the dialog closing, after which the server state lists bob. The
        // second attempt reuses ann, whom setUp already created.
        waitFor(() -> !dialog.isShowing());
        assertTrue(state().toString().contains("\"username\":\"bob\""));
        activity.showLoginDialog();
        Dialog again = dialogWith(R.id.btn_register);
        fill(again, "ann", "x", R.id.btn_register);
        toast("User registration failed: Username already taken.");
        assertTrue(again.isShowing());
    }

    @Test
    public void unregisteredDeviceChoosesSubscriptionAndRegisters() throws Exception {
        String gold = pay();
        launch("ann", "pw");
        // ann holds Gold but tv-1 is unregistered, so the app asks which subscription to attach,
        // and the spinner lists subscriptions by name.
        Dialog choice = dialogWith(R.id.add_another_device);
        assertEquals("Gold", ((Spinner) choice.findViewById(R.id.device_spinner)).getSelectedItem());
        choice.findViewById(R.id.add_another_device).performClick();
        dialogWith(R.id.usernameText);
        JSONObject registered = ((JSONObject) sent("register_device")).getJSONObject("register_device");
        assertEquals(gold, registered.getString("subscriptionId"));
        // The device name sent is the device_name set in Settings.Global.
        assertEquals("Living room", registered.getString("name"));
    }

    @Test
    public void removeDeviceFromUserMenu() throws Exception {
        device("tv-2", "Kitchen", null);
        RecyclerView list = loggedIn().findViewById(R.id.deviceRecyclerView);
        // Waits until both rows, tv-1 and the unpaid tv-2, are laid out, then finds Kitchen by its
        // name text.
        waitFor(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            if ("Kitchen".equals(((TextView) row.findViewById(R.id.nameText)).getText().toString())) {
                row.findViewById(R.id.actionButton).performClick();
            }
        }
        waitFor(() -> activity.devices.size() == 1);
        // remove_device carries the bare androidId string rather than an object.
        assertEquals("tv-2", sent("remove_device"));
        assertEquals("Living room", ((Device) activity.devices.get(0)).name);
    }

    @Test
    public void logoutClearsPreferencesAndClosesSocket() throws Exception {
        Dialog menu = loggedIn();
        // Installed just before the click because logout ends the process. The preferences are
        // already empty when performClick returns, while the exit is awaited.
        System.setSecurityManager(exit);
        menu.findViewById(R.id.btn_logout).performClick();
        assertTrue(prefs().getAll().isEmpty());
        waitFor(() -> exit.status != null);
        assertFalse(activity.socketHandler.socketManager.mSocket.connected());
    }

    @Test
    public void passwordResetFromUserMenu() throws Exception {
        loggedIn().findViewById(R.id.btn_add_device).performClick();
        fill(dialogWith(R.id.login), "newpw", "newpw", R.id.login);
        waitFor(() -> state().toString().contains("\"password\":\"newpw\""));
        // The reset is sent as manage_user with the action reset_password2, and the wait above
        // confirms the server stored the new password.
        assertEquals("reset_password2", ((JSONObject) sent("manage_user")).getJSONObject("manage_user").getString("action"));
    }

    @Test
    public void serverNoticesReachTheirHandlers() throws Exception {
        launch(null, null);
        dialogWith(R.id.login);
        // Each emit makes the server send that event to the app, whose handler answers with the
        // toast checked next.
        emit("device_expired", null);
        toast("Device expired. Please renew your subscription.");
        emit("subscription_expired", null);
        toast("Subscription expired. contact@mail.example to renew your subscription.");
        emit("device_registration_failed", "Device limit reached.");
        toast("Registration failed: Device limit reached.");
        assertTrue(activity.isFinishing());
        // A server-side disconnect gives a toast and then an exit, so NoExit has to be installed
        // first.
        System.setSecurityManager(exit);
        SigninServer.admin("POST", "disconnect", null);
        toast("Disconnected from server. Attempting to reconnect...");
        waitFor(() -> exit.status != null);
    }

    @Test
    public void connectionErrorToastsAndFinishes() throws Exception {
        // Binding port 0 yields a free port, and closing it at once leaves an address where
        // nothing listens, so the connection fails.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("tvapp.signinUrl", "http://127.0.0.1:" + closed.getLocalPort());
        }
        launch(null, null);
        waitFor(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connection error: "));
    }

    @Test
    public void unpaidUserDoesNotPassSubscriptionCheck() throws Exception {
        device("tv-1", "Living room", null);
        launch("ann", "pw");
        // With tv-1 attached to no subscription and ann unpaid, register_device goes out without a
        // subscriptionId and the server refuses it.
        toast("Registration failed: No active subscription.");
        JSONObject registered = ((JSONObject) sent("register_device")).getJSONObject("register_device");
        assertEquals("Living room", registered.getString("name"));
        assertFalse(registered.has("subscriptionId"));
        activity.navigationView.getMenu().performIdentifierAction(R.id.refresh, 0);
        assertTrue(ShadowToast.showedToast("No active subscription."));
        pay();
        // After pay(), the same refresh shows no new toast, which is how passing the check is
        // detected.
        int before = ShadowToast.shownToastCount();
        activity.navigationView.getMenu().performIdentifierAction(R.id.refresh, 0);
        assertEquals(before, ShadowToast.shownToastCount());
    }
}
