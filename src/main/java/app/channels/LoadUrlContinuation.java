package app.channels;

import basics.UnitValue;

import com.raldaro.thetvapp.ui.MainActivity;

import coroutines.Scope;
import functions.BinaryFunction;
import model.Channel;
import results.ResultUtils;
import resumption.Resumable;
import suspension.SuspendBlock;

public final class LoadUrlContinuation extends SuspendBlock implements BinaryFunction {
    public final MainActivity activity;
    public final Channel item;

    public LoadUrlContinuation(
            MainActivity mainActivity,
            Channel channel,
            Resumable continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.item = channel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        this.activity.getWebView().loadUrl(this.item.url);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        LoadUrlContinuation created =
                (LoadUrlContinuation) create((Resumable) obj2, scope);
        UnitValue unit = UnitValue.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(
            Resumable continuation, Object obj) {
        return new LoadUrlContinuation(this.activity, this.item, continuation);
    }
}
