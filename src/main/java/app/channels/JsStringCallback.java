/*
 * Handles the string result of a WebView script evaluation: it trims it and, when the text is
 * wrapped in double quotes, takes the part between them.
 */
package app.channels;

import android.webkit.ValueCallback;

import app.channel.PageFinishedClient;

import kotlin.jvm.internal.Intrinsics;

import com.raldaro.thetvapp.ui.MainActivity;

import kotlin.text.StringsKt;

public final class JsStringCallback implements ValueCallback<String> {
    public final PageFinishedClient owner;

    public JsStringCallback(PageFinishedClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(String value) {
        String streamUrl = value;
        // A null result skips all processing.
        if (streamUrl != null) {
            ((MainActivity) this.owner.context).getClass();
            String replaced = StringsKt.trim(streamUrl).toString();
            // Example: a trimmed value of "abc" with its surrounding quotes has length 5, so
            // substring(1, 4) gives abc.
            if (StringsKt.startsWith(replaced, "\"", false) && replaced.endsWith("\"")) {
                String substring = replaced.substring(1, replaced.length() - 1);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            }
        }
    }
}
