/*
 * Coroutine body that builds the channel list by fetching a fixed set of category pages one after
 * another, turning every anchor with the list-group-item class into a Channel, and caching the
 * result on the activity. invoke makes a fresh copy bound to the given continuation through create
 * and runs invokeSuspend once. A list already cached on the activity skips all network work. Any
 * exception during fetching or parsing yields an empty list and leaves the cache unset, so a later
 * run tries again. Each fetch blocks the thread that runs invokeSuspend until its response
 * arrives.
 */
package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import org.jsoup.Jsoup;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.select.QueryParser;
import org.jsoup.select.Evaluator;
import org.jsoup.select.Collector;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import model.Channel;

public final class ChannelListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ChannelListLoader(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        return ((ChannelListLoader) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelListLoader(this.activity, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        ArrayList cachedList = mainActivity.channelListCache;
        // The check is for null only, so a cached list that happens to be empty is still returned
        // and no refetch happens.
        if (cachedList != null) {
            return cachedList;
        }
        try {
            // The paths are written against one fixed host and that prefix is swapped for
            // SITE_ROOT below, so the page ending in /nba is fetched as SITE_ROOT followed by
            // /nba.
            List pageUrls = CollectionsKt.listOf("https://thetvapp.to/tv", "https://thetvapp.to/nba", "https://thetvapp.to/mlb", "https://thetvapp.to/nhl", "https://thetvapp.to/nfl", "https://thetvapp.to/ncaaf", "https://thetvapp.to/ncaab", "https://thetvapp.to/soccer", "https://thetvapp.to/ppv");
            String root = MainActivity.SITE_ROOT;
            ArrayList channelList = new ArrayList();
            // The counter runs across all pages rather than restarting per page: three links on
            // the first page and two on the second give the numbers 1 to 5.
            int i5 = 0;
            Iterator it = pageUrls.iterator();
            while (it.hasNext()) {
                String str = ((String) it.next()).replace("https://thetvapp.to", root);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(str);
                requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:129.0) Gecko/20100101 Firefox/129.0");
                requestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/png,image/svg+xml,*/*;q=0.8");
                Request request = requestBuilder.build();
                OkHttpClient httpClient = mainActivity.channelListClient;
                httpClient.getClass();
                // execute blocks until the response arrives; a network failure throws into the
                // catch below, which discards the channels already gathered from earlier pages.
                Response httpResponse = httpClient.newCall(request).execute();
                // A missing body is parsed as an empty body, which matches no anchors, so that
                // page adds nothing instead of throwing.
                Document document = Jsoup.parse(httpResponse.body() != null ? httpResponse.body().string() : "");
                Intrinsics.checkNotNullExpressionValue(document, "parse(...)");
                Validate.notEmpty("a.list-group-item");
                Evaluator evaluator = QueryParser.parse("a.list-group-item");
                Validate.notNull(evaluator);
                Elements elementList = new Elements();
                // Collector.collect walks the whole document, so matches arrive in document order
                // and the channel numbers follow that order.
                elementList.addAll(Collector.collect(evaluator, document));
                Iterator<Element> it2 = elementList.iterator();
                while (it2.hasNext()) {
                    Element next = it2.next();
                    // The href value is appended to root as it stands; an anchor without href
                    // gives an empty attribute, leaving root alone as the URL.
                    String channelUrl = root + next.attr("href");
                    String text = next.text();
                    i5++;
                    Intrinsics.checkNotNull(text);
                    // The link text fills three of the Channel slots, the running counter becomes
                    // the number string, and the remaining slots get an empty string and "N/A".
                    channelList.add(new Channel(text, "", channelUrl, text, String.valueOf(i5), text, "N/A"));
                }
            }
            // The cache is written only after every page has parsed without error.
            mainActivity.channelListCache = channelList;
            return channelList;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns a new empty list without touching the cache, so a failed load is not
            // remembered.
            return CollectionsKt.emptyList();
        }
    }
}
