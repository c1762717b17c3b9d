/*
 * Coroutine body that finds a function name for a page url. It fetches the page with OkHttp,
 * parses it with jsoup, takes the first script element that has a src, fetches that script and
 * captures the name of its first zero-argument async function. The result is a Pair of the
 * absolute script url and that name, stored in the activity's channelCache under the page url.
 * create and invoke let the coroutine machinery build a fresh instance for each run.
 */
package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptFunctionLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String url;

    public ScriptFunctionLoader(MainActivity mainActivity, String url, kotlin.coroutines.Continuation resumeHandle) {
        super(2, resumeHandle);
        this.activity = mainActivity;
        this.url = url;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation resumeHandle) {
        return new ScriptFunctionLoader(this.activity, this.url, resumeHandle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a new instance, then runs it with Unit as its resume value.
        return ((ScriptFunctionLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    // Loads the page, follows its first external script and reads the name of the first async function in it.
    // Results, including failures, are cached per page url.
    @Override
    public final Object invokeSuspend(Object obj) {
        String key;
        Map map;
        org.jsoup.select.Evaluator selector;
        // Rethrows if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        map = mainActivity.channelCache;
        okhttp3.OkHttpClient httpClient = mainActivity.httpClient;
        key = this.url;
        kotlin.Pair cached = (kotlin.Pair) map.get(key);
        // A stored null reads the same as an absent key, so a url whose last attempt stored null
        // is fetched again.
        if (cached != null) {
            return cached;
        }
        try {
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(key);
            okhttp3.Request request = requestBuilder.build();
            httpClient.getClass();
            // execute() blocks the calling thread until the response arrives.
            okhttp3.ResponseBody responseBody = httpClient.newCall(request).execute().body();
            if (responseBody == null) {
                // This early return, like the one when no script element is found, leaves the
                // cache unchanged.
                return null;
            }
            // The page url is passed as the base, so absUrl below resolves a relative src against
            // it.
            org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(responseBody.string(), key);
            org.jsoup.nodes.Element root = document.root();
            org.jsoup.helper.Validate.notEmpty("script[src]");
            selector = org.jsoup.select.QueryParser.parse("script[src]");
            org.jsoup.nodes.Element scriptNode = org.jsoup.select.Collector.findFirst(selector, root);
            if (scriptNode == null) {
                return null;
            }
            String src = scriptNode.absUrl("src");
            okhttp3.Request.Builder requestBuilder2 = new okhttp3.Request.Builder();
            requestBuilder2.url(src);
            okhttp3.Request request2 = requestBuilder2.build();
            httpClient.getClass();
            okhttp3.ResponseBody responseBody2 = httpClient.newCall(request2).execute().body();
            if (responseBody2 == null) {
                return null;
            }
            String script = responseBody2.string();
            // The lazy group stops at the first "()", so "async function load() {" yields load; a
            // function declared with parameters does not match.
            Matcher matcher = Pattern.compile("async function (.+?)\\(\\)").matcher(script);
            if (matcher.find()) {
                String group = matcher.group(1);
                kotlin.Pair result = new kotlin.Pair(src, group);
                map.put(key, result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception or when no async function matches; these are the only
        // cases that store null.
        map.put(key, null);
        return null;
    }
}
