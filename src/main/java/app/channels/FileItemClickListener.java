package app.channels;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.util.List;

public final class FileItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final File dir;
    public final Object files;

    public FileItemClickListener(List list, File file, MainActivity mainActivity) {
        this.files = list;
        this.dir = file;
        this.activity = mainActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i2, long j2) {
        int i3 = MainActivity.DEFAULT_INDEX;
        Object files = this.files;
        MainActivity mainActivity = this.activity;
        String fileName = (String) ((List) files).get(i2);
        Uri uri = Uri.fromFile(new File(this.dir, fileName));
        dispatch.TaskDispatcher background = scope.DispatcherPool.background;
        scope.Scopes.launch(scope.Scopes.scopeOf(mainthread.MainDispatcherHolder.dispatcher), new PlayRecordingTask(mainActivity, uri, null));
    }
}
