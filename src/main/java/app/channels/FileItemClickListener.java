/*
 * Item click listener for a list of file names. The clicked position picks a name, which is joined
 * to a directory to form a file Uri. A PlayRecordingTask coroutine is then launched with the
 * activity and that Uri.
 */
package app.channels;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class FileItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final File dir;
    /**
     * Holds a List of file names; adapter positions must match indexes in this list, since
     * onItemClick casts and indexes it directly.
     */
    public final Object files;

    public FileItemClickListener(List list, File file, MainActivity mainActivity) {
        this.files = list;
        this.dir = file;
        this.activity = mainActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int i3 = MainActivity.DEFAULT_INDEX;
        Object files = this.files;
        MainActivity mainActivity = this.activity;
        // A position outside the list throws IndexOutOfBoundsException.
        String fileName = (String) ((List) files).get(position);
        Uri uri = Uri.fromFile(new File(this.dir, fileName));
        CoroutineDispatcher background = Dispatchers.getDefault();
        // The task starts at once (CoroutineStart.DEFAULT) in a new scope on Dispatchers.Main; the
        // scope is not kept anywhere, so nothing here can cancel it later.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayRecordingTask(mainActivity, uri, null));
    }
}
