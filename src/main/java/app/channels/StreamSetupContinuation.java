/*
 * Builds an HLS media source for a stream url and starts it on the holder's ExoPlayer. A fixed
 * header map is set as the default request properties of an HTTP data source factory. The url is
 * wrapped in a MediaItem, and that item and factory produce an HlsMediaSource. The source replaces
 * the player's current sources, and then the player is prepared and started. invoke creates a
 * fresh instance through create and runs this body synchronously. The holder's player must already
 * be initialized when the body runs.
 */
package app.channels;

import android.net.Uri;

import kotlin.Pair;
import kotlin.Unit;

import com.google.android.exoplayer2.Bundleable;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem.ClippingConfiguration.Builder;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.MediaItem.LiveConfiguration;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.MediaItem.RequestMetadata;
import com.google.android.exoplayer2.MediaItem;

import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import com.google.android.exoplayer2.upstream.HttpDataSource.RequestProperties;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;
import playback.PlayerHolder;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class StreamSetupContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null, in which case the MediaItem is built with a null uri.
     */
    public final String url;
    /**
     * Shared holder whose player field is read three times in invokeSuspend.
     */
    public final PlayerHolder playerHolder;

    public StreamSetupContinuation(
            String url, PlayerHolder holder, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.playerHolder = holder;
    }

    /**
     * Runs the body immediately on the calling coroutine's dispatcher. Because nothing in it
     * suspends, it always returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        StreamSetupContinuation created =
                (StreamSetupContinuation) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(
            Object obj, Continuation continuation) {
        return new StreamSetupContinuation(this.url, this.playerHolder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if this body is resumed with a failure.
        ResultKt.throwOnFailure(obj);
        // Browser-like headers sent with every HLS request
        Map headers = MapsKt.mapOf(
                new Pair("accept", "*/*"),
                new Pair("accept-language", "en-US,en;q=0.9"),
                new Pair("cache-control", "no-cache"),
                new Pair("dnt", "1"),
                new Pair("origin", "https://thetvapp.to"),
                new Pair("pragma", "no-cache"),
                new Pair("priority", "u=1, i"),
                new Pair("referer", "https://thetvapp.to/"),
                new Pair("sec-ch-ua",
                        "\"Not)A;Brand\";v=\"99\", \"Google Chrome\";v=\"127\", \"Chromium\";v=\"127\""),
                new Pair("sec-ch-ua-mobile", "?0"),
                new Pair("sec-ch-ua-platform", "\"Windows\""),
                new Pair("sec-fetch-dest", "empty"),
                new Pair("sec-fetch-mode", "cors"),
                new Pair("sec-fetch-site", "same-site"),
                new Pair("user-agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/127.0.0.0 Safari/537.36"));
        // Data sources made by this factory send the default request properties on every HTTP
        // request, so both playlist and segment fetches carry the headers.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        RequestProperties requestProperties =
                new RequestProperties();
        // The properties object is cleared, filled with exactly the header map, and then
        // snapshotted into the factory, all under its own lock.
        synchronized (requestProperties) {
            requestProperties.clear();
            requestProperties.set(headers);
            dataSourceFactory.setDefaultRequestProperties(requestProperties.getSnapshot());
        }
        String url = this.url;
        Bundleable.Creator mediaItemCreator = MediaItem.CREATOR;
        Builder clippingBuilder = new Builder();
        UnmodifiableListIterator emptyIterator = ImmutableList.of().listIterator();
        ImmutableList emptyImmutableList = ImmutableList.of();
        List emptyList = Collections.emptyList();
        ImmutableList emptyEntries = ImmutableList.of();
        RequestMetadata requestMetadata = RequestMetadata.EMPTY;
        Uri uri;
        // Uri.parse is only called on a non-null url, and a null url leaves the media item without
        // a uri.
        if (url == null) {
            uri = null;
        } else {
            uri = Uri.parse(url);
        }
        // No stream keys and no subtitle configurations, so the whole stream is requested.
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(uri).setStreamKeys(emptyList).setSubtitleConfigurations(emptyEntries);
        // The media id is empty, clipping uses the builder's defaults, and the live configuration
        // gets fixed values for its target, minimum and maximum offsets and its minimum and
        // maximum playback speed.
        MediaItem mediaItem = mediaItemBuilder.setMediaId("").setClippingConfiguration(clippingBuilder.build())
                .setLiveConfiguration(new LiveConfiguration(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                        -3.4028235E38F)).setMediaMetadata(com.google.android.exoplayer2.MediaMetadata.EMPTY).setRequestMetadata(requestMetadata).build();
        // The HLS factory treats the uri as an HLS playlist, whatever its extension, and fetches
        // through the header-carrying factory.
        MediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        ExoPlayer player =
                this.playerHolder.player;
        // A lateinit player that was never set throws UninitializedPropertyAccessException here,
        // before any source is applied.
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        List singletonList = Collections.singletonList(hlsMediaSource);
        // setMediaSources replaces the whole playlist, so any previously playing channel's source
        // is dropped.
        player.setMediaSources(singletonList);
        // The field is read again before each call, and each read has its own uninitialized check.
        player = this.playerHolder.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        // prepare starts loading the new source, and play then makes playback start as soon as
        // enough is buffered.
        player.prepare();
        player = this.playerHolder.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        player.play();
        return Unit.INSTANCE;
    }
}
