package app.channels;

import android.content.pm.PackageManager;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.IOException;

import org.json.JSONObject;

import calls.HttpCall;
import checks.RuntimeChecks;
import continuations.TaskContinuation;
import core.NoValue;
import downloads.DownloadHost;
import functions.TwoArgFunction;
import http.HttpBody;
import http.HttpClient;
import http.HttpResponse;
import requests.RequestBuilder;
import results.ResultChecks;
import scopes.TaskScope;
import tasks.SuspendTask;

public final class UpdateCheckTask extends SuspendTask implements TwoArgFunction {
    public final MainActivity activity;

    public UpdateCheckTask(MainActivity mainActivity, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope scope = (TaskScope) obj;
        UpdateCheckTask task = (UpdateCheckTask) create((TaskContinuation) obj2, scope);
        NoValue result = NoValue.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object obj) {
        return new UpdateCheckTask(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        HttpResponse httpResponse;
        MainActivity mainActivity = this.activity;
        NoValue noValue = NoValue.INSTANCE;
        ResultChecks.throwOnFailure(obj);
        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url(mainActivity.versionUrl);
            DownloadHost request = requestBuilder.build();
            HttpClient client = mainActivity.stateLock;
            httpResponse = new HttpCall(client, request, false).execute();
            try {
                int i = httpResponse.code;
                if (200 > i || i >= 300) {
                    throw new IOException("Unexpected code " + httpResponse);
                }
                HttpBody httpResponse2 = httpResponse.body;
                mainActivity.currentVersion = new JSONObject(httpResponse2 != null ? httpResponse2.string() : "").getString("latestVersion");
                String str;
                try {
                    str = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                    RuntimeChecks.checkNotNull(str);
                } catch (PackageManager.NameNotFoundException unused) {
                    str = "Unknown";
                }
                if (!RuntimeChecks.areEqual(mainActivity.currentVersion, str)) {
                    mainActivity.runOnUiThread(new UpdateRunnable(mainActivity, 3));
                }
            } catch (Throwable th) {
                com.google.firebase.f6G7h8I9j0_2.o1P2q3R4s5(httpResponse, th);
                throw th;
            }
            com.google.firebase.f6G7h8I9j0_2.o1P2q3R4s5(httpResponse, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noValue;
    }
}
