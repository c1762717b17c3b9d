package app.channels;

import android.net.Uri;

import basics.KeyValue;
import basics.UnitValue;

import bundles.BundleCreator;

import checks.Checks;

import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.r_2;
import com.google.android.exoplayer2.s_2;
import com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory;
import com.google.android.exoplayer2.t_2;
import com.google.android.exoplayer2.u;
import com.google.android.exoplayer2.w_2;

import coroutines.Scope;
import datasource.HttpDataSourceFactory;
import functions.BinaryFunction;
import http.RequestProperties;
import immutable.ImmutableArrayList;
import immutable.ImmutableLists;
import immutable.ReadOnlyIterator;
import maps.MapUtils;
import media.StreamSource;
import playback.PlayerHolder;
import results.ResultUtils;
import resumption.Resumable;
import suspension.SuspendBlock;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StreamSetupContinuation extends SuspendBlock implements BinaryFunction {
    public final String url;
    public final PlayerHolder playerHolder;

    public StreamSetupContinuation(
            String str, PlayerHolder holder, Resumable continuation) {
        super(2, continuation);
        this.url = str;
        this.playerHolder = holder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        StreamSetupContinuation created =
                (StreamSetupContinuation) create((Resumable) obj2, scope);
        UnitValue unit = UnitValue.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(
            Resumable continuation, Object obj) {
        return new StreamSetupContinuation(this.url, this.playerHolder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // Browser-like headers sent with every HLS request
        Map headers = MapUtils.mapOf(
                new KeyValue("accept", "*/*"),
                new KeyValue("accept-language", "en-US,en;q=0.9"),
                new KeyValue("cache-control", "no-cache"),
                new KeyValue("dnt", "1"),
                new KeyValue("origin", "https://thetvapp.to"),
                new KeyValue("pragma", "no-cache"),
                new KeyValue("priority", "u=1, i"),
                new KeyValue("referer", "https://thetvapp.to/"),
                new KeyValue("sec-ch-ua",
                        "\"Not)A;Brand\";v=\"99\", \"Google Chrome\";v=\"127\", \"Chromium\";v=\"127\""),
                new KeyValue("sec-ch-ua-mobile", "?0"),
                new KeyValue("sec-ch-ua-platform", "\"Windows\""),
                new KeyValue("sec-fetch-dest", "empty"),
                new KeyValue("sec-fetch-mode", "cors"),
                new KeyValue("sec-fetch-site", "same-site"),
                new KeyValue("user-agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/127.0.0.0 Safari/537.36"));
        HttpDataSourceFactory dataSourceFactory = new HttpDataSourceFactory(7, false);
        RequestProperties requestProperties =
                (RequestProperties) dataSourceFactory.defaultRequestProperties;
        synchronized (requestProperties) {
            requestProperties.snapshot = null;
            ((HashMap) requestProperties.properties).clear();
            ((HashMap) requestProperties.properties).putAll(headers);
        }
        String str = this.url;
        BundleCreator mediaItemCreator = w_2.m1N2o3P4q5;
        p_2 clippingBuilder = new p_2();
        ReadOnlyIterator emptyIterator = ImmutableLists.EMPTY_ITERATOR;
        ImmutableArrayList emptyImmutableList = ImmutableArrayList.EMPTY;
        List emptyList = Collections.emptyList();
        ImmutableArrayList emptyEntries = ImmutableArrayList.EMPTY;
        u requestMetadata = u.s1T2u3V4w5;
        Uri uri;
        if (str == null) {
            uri = null;
        } else {
            uri = Uri.parse(str);
        }
        t_2 localConfiguration = uri != null ? new t_2(uri, null, emptyList, emptyEntries) : null;
        w_2 mediaItem = new w_2("", new r_2(clippingBuilder), localConfiguration,
                new s_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                        -3.4028235E38F), com.google.android.exoplayer2.y_2.s, requestMetadata);
        StreamSource hlsMediaSource = new HlsMediaSource$Factory(dataSourceFactory).a1B2c3D4e5(mediaItem);
        e_2 player =
                (e_2) this.playerHolder.player;
        if (player == null) {
            Checks.throwUninitialized("player");
            throw null;
        }
        player.d1();
        List singletonList = Collections.singletonList(hlsMediaSource);
        player.d1();
        player.V0(singletonList);
        player = (e_2) this.playerHolder.player;
        if (player == null) {
            Checks.throwUninitialized("player");
            throw null;
        }
        player.Q0();
        player = (e_2) this.playerHolder.player;
        if (player == null) {
            Checks.throwUninitialized("player");
            throw null;
        }
        player.d1();
        int command = player.m.k1L2m3N4o5(player.J0(), true);
        int i = 1;
        if (command != 1) {
            i = 2;
        }
        player.a1(command, i, true);
        return UnitValue.INSTANCE;
    }
}
