package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.Unit;
import collections.Lists;
import collections.Outcome;
import parser.HtmlParser;
import coroutines.CoroutineScope;
import continuations.Continuation;
import suspension.CoroutineBase;
import request.DownloadHost;
import dom.HtmlDocument;
import dom.HtmlElement;
import elements.ElementList;
import selector.CssQuery;
import selector.CssSelector;
import selector.ElementCollector;
import functions.Function2;
import builder.RequestBuilder;
import intrinsics.Intrinsics;
import client.HttpClient;
import client.HttpResponse;
import call.HttpCall;
import model.Channel;
import checks.Debugging;
import checks.ResultKt;

/**
 * Coroutine body that builds the channel list once per activity by scraping each category page for
 * list-group anchors, then caches the list on the activity.
 */
public final class ChannelListLoader extends CoroutineBase implements Function2 {
    public final MainActivity activity;

    public ChannelListLoader(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override // functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        return ((ChannelListLoader) create((Continuation) continuation, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // suspension.CoroutineBase
    public final Continuation create(Continuation continuation, Object obj) {
        return new ChannelListLoader(this.activity, continuation);
    }

    @Override // suspension.CoroutineBase
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, so a failed resume never reaches the
        // network code.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        ArrayList arrayList = mainActivity.pendingList;
        // A cached list skips every request, so later calls return the same list object even if
        // the pages have changed since.
        if (arrayList != null) {
            return arrayList;
        }
        try {
            List listOf = Lists.listOf("https://thetvapp.to/tv", "https://thetvapp.to/nba", "https://thetvapp.to/mlb", "https://thetvapp.to/nhl", "https://thetvapp.to/nfl", "https://thetvapp.to/ncaaf", "https://thetvapp.to/ncaab", "https://thetvapp.to/soccer", "https://thetvapp.to/ppv");
            ArrayList arrayList2 = new ArrayList();
            // Numbering runs across all pages, not per page. With 3 links on the first page and 2
            // on the second, the channels get numbers 1 to 5.
            int i5 = 0;
            Iterator it = listOf.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.setUrl(str);
                requestBuilder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:129.0) Gecko/20100101 Firefox/129.0");
                requestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/png,image/svg+xml,*/*;q=0.8");
                DownloadHost build = requestBuilder.build();
                HttpClient httpClient = mainActivity.queueLock;
                httpClient.getClass();
                HttpResponse httpResponse = new HttpCall(httpClient, build, false).execute().response;
                // A missing response is parsed as an empty body, which matches no anchors, so that
                // page adds nothing instead of throwing.
                HtmlDocument parse = HtmlParser.parse(httpResponse != null ? httpResponse.getBody() : "");
                Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
                Debugging.logSelector("a.list-group-item");
                CssSelector compile = CssQuery.compile("a.list-group-item");
                Debugging.logQuery(compile);
                ElementList elementList = new ElementList();
                HtmlParser.traverse(new ElementCollector(parse, elementList, compile), parse);
                Iterator<HtmlElement> it2 = elementList.iterator();
                while (it2.hasNext()) {
                    HtmlElement next = it2.next();
                    // The href is appended to the site root as it stands, so only root-relative
                    // paths give a usable address.
                    String str2 = "https://thetvapp.to" + next.attr("href");
                    String text = next.text();
                    i5++;
                    Intrinsics.checkNotNull(text);
                    arrayList2.add(new Channel(text, "", str2, text, String.valueOf(i5), text, "N/A"));
                }
            }
            // The list is cached only after every page has been read. An exception leaves the
            // cache unset, so the next call fetches all pages again.
            mainActivity.pendingList = arrayList2;
            return arrayList2;
        } catch (Exception e6) {
            e6.printStackTrace();
            return Outcome.FAILURE;
        }
    }
}
