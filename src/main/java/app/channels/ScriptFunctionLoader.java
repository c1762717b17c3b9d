package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptFunctionLoader extends suspendable.SuspendBlock implements functions.TwoArgFunction {
    public final MainActivity activity;
    public final String url;

    public ScriptFunctionLoader(MainActivity mainActivity, String str, coroutine.ResumeHandle resumeHandle) {
        super(2, resumeHandle);
        this.activity = mainActivity;
        this.url = str;
    }

    @Override
    public final coroutine.ResumeHandle create(coroutine.ResumeHandle resumeHandle, Object obj) {
        return new ScriptFunctionLoader(this.activity, this.url, resumeHandle);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScriptFunctionLoader) create((coroutine.ResumeHandle) obj2, (scope.TaskScope) obj)).invokeSuspend(lang.NoValue.INSTANCE);
    }

    // Loads the page, follows its first external script and reads the name of the first async function in it.
    // Results, including failures, are cached per page url.
    @Override
    public final Object invokeSuspend(Object obj) {
        String key;
        Map map;
        select.CssSelector selector;
        support.ResultChecks.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        map = mainActivity.channelCache;
        client.HttpClient httpClient = mainActivity.httpClient;
        key = this.url;
        lang.ValuePair cached = (lang.ValuePair) map.get(key);
        if (cached != null) {
            return cached;
        }
        try {
            net.RequestBuilder requestBuilder = new net.RequestBuilder();
            requestBuilder.url(key);
            web.HttpRequest request = requestBuilder.build();
            httpClient.getClass();
            client.ResponseBody responseBody = new call.HttpCall(httpClient, request, false).execute().body;
            if (responseBody == null) {
                return null;
            }
            html.HtmlDocument document = parser.HtmlParser.parse(responseBody.string());
            html.HtmlElement root = document.root();
            support.Validation.notEmpty("script[src]");
            selector = select.SelectorParser.parse("script[src]");
            html.HtmlNode scriptNode = new select.ElementCollector(selector).findFirst(root, root);
            if (scriptNode == null) {
                return null;
            }
            String src = scriptNode.attr("src");
            net.RequestBuilder requestBuilder2 = new net.RequestBuilder();
            requestBuilder2.url(src);
            web.HttpRequest request2 = requestBuilder2.build();
            httpClient.getClass();
            client.ResponseBody responseBody2 = new call.HttpCall(httpClient, request2, false).execute().body;
            if (responseBody2 == null) {
                return null;
            }
            String script = responseBody2.string();
            Matcher matcher = Pattern.compile("async function (.+?)\\(\\)").matcher(script);
            if (matcher.find()) {
                String group = matcher.group(1);
                lang.ValuePair result = new lang.ValuePair(src, group);
                map.put(key, result);
                return result;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        map.put(key, null);
        return null;
    }
}
