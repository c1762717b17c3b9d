package app.channels;

import android.webkit.ValueCallback;

import app.channel.PageFinishedClient;

import checks.Checks;

import com.raldaro.thetvapp.ui.MainActivity;

import strings.StringUtils;

public final class JsStringCallback implements ValueCallback {
    public final PageFinishedClient owner;

    public JsStringCallback(PageFinishedClient owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String streamUrl = (String) obj;
        if (streamUrl != null) {
            ((MainActivity) this.owner.context).getClass();
            String replaced = StringUtils.trim(streamUrl).toString();
            if (StringUtils.startsWith(replaced, "\"", false) && replaced.endsWith("\"")) {
                String substring = replaced.substring(1, replaced.length() - 1);
                Checks.checkNotNullValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            }
        }
    }
}
