/*
 * Coroutine body that checks for an app update. It fetches JSON from the activity's versionUrl
 * with the activity's OkHttp client, stores the latestVersion field on the activity, and compares
 * it with the installed versionName. When the two strings differ, it posts an UpdateRunnable with
 * type 3 to the UI thread, and that starts the APK download. Network, HTTP and parse failures are
 * printed and swallowed rather than thrown.
 */
package app.channels;

import android.content.pm.PackageManager;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.ResponseBody;
import okhttp3.Response;
import okhttp3.Request;
import okhttp3.Request.Builder;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public UpdateCheckTask(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each invocation builds a fresh instance through create and runs invokeSuspend to
        // completion at once; the body never suspends, so Unit is returned directly.
        UpdateCheckTask task = (UpdateCheckTask) create(scope, (Continuation) obj2);
        Unit result = Unit.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCheckTask(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Response httpResponse;
        MainActivity mainActivity = this.activity;
        Unit noValue = Unit.INSTANCE;
        // Rethrows if the coroutine was resumed with a failure result, before any network work
        // starts.
        ResultKt.throwOnFailure(obj);
        try {
            Builder requestBuilder = new Builder();
            requestBuilder.url(mainActivity.versionUrl);
            Request request = requestBuilder.build();
            OkHttpClient client = mainActivity.updateClient;
            // execute blocks until the response arrives, so this has to run on a background
            // dispatcher; only the UI change is posted to the main thread.
            httpResponse = client.newCall(request).execute();
            try {
                int code = httpResponse.code();
                // Only 2xx codes pass. For 404, 200 > 404 is false but 404 >= 300 is true, so an
                // IOException is thrown and then printed by the outer catch.
                if (200 > code || code >= 300) {
                    throw new IOException("Unexpected code " + httpResponse);
                }
                ResponseBody body = httpResponse.body();
                // A missing body becomes the empty string, which JSONObject rejects with
                // JSONException, and a body without latestVersion also throws; latestVersion is
                // stored even when no update follows.
                mainActivity.latestVersion = new JSONObject(body != null ? body.string() : "").getString("latestVersion");
                String installedVersion;
                try {
                    installedVersion = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                    Intrinsics.checkNotNull(installedVersion);
                } catch (PackageManager.NameNotFoundException unused) {
                    // Falls back to the literal Unknown, so unless the server also reports
                    // Unknown, the update path runs.
                    installedVersion = "Unknown";
                }
                // This is plain string equality, not version ordering: a server value older than
                // the installed one also starts an update.
                if (!Intrinsics.areEqual(mainActivity.latestVersion, installedVersion)) {
                    mainActivity.runOnUiThread(new UpdateRunnable(mainActivity, 3));
                }
            } catch (Throwable th) {
                // On failure the response is closed with the error attached, then the error is
                // rethrown to the outer catch.
                CloseableKt.closeFinally(httpResponse, th);
                throw th;
            }
            CloseableKt.closeFinally(httpResponse, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noValue;
    }
}
