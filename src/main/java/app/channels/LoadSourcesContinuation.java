package app.channels;

import basics.UnitValue;

import com.raldaro.thetvapp.ui.MainActivity;

import coroutines.Scope;
import functions.BinaryFunction;
import model.Channel;
import results.ResultUtils;
import resumption.Resumable;
import suspension.SuspendBlock;

import java.util.Collection;

public final class LoadSourcesContinuation extends SuspendBlock implements BinaryFunction {
    public final MainActivity activity;

    public LoadSourcesContinuation(
            MainActivity mainActivity, Resumable continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        if (!((Collection) mainActivity.getChannels()).isEmpty()) {
            String url = ((Channel) mainActivity.getChannels().get(0)).url;
            mainActivity.tuneChannel((Channel) mainActivity.getChannels().get(0));
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        LoadSourcesContinuation created =
                (LoadSourcesContinuation) create((Resumable) obj2, scope);
        UnitValue unit = UnitValue.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Resumable create(
            Resumable continuation, Object obj) {
        return new LoadSourcesContinuation(this.activity, continuation);
    }
}
