/*
 * Accepts only regular files whose extension is exactly mp4, mkv or avi, so directories never
 * pass.
 */
package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.io.FileFilter;

import kotlin.io.FilesKt;

public final class VideoFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        int i = MainActivity.DEFAULT_INDEX;
        // getExtension takes the text after the last dot and the match is case-sensitive:
        // "a.b.mkv" passes, "clip.MP4" fails, and a name with no dot fails.
        return file.isFile() && (FilesKt.getExtension(file).equals("mp4") || FilesKt.getExtension(file).equals("mkv") || FilesKt.getExtension(file).equals("avi"));
    }
}
