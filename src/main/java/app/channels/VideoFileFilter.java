package app.channels;

import com.raldaro.thetvapp.ui.MainActivity;

import java.io.File;
import java.io.FileFilter;

import files.FileUtils;

public final class VideoFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        int i = MainActivity.DEFAULT_INDEX;
        // Accepts regular files with an mp4, mkv or avi extension. Directories are rejected even
        // when named that way.
        return file.isFile() && (FileUtils.getExtension(file).equals("mp4") || FileUtils.getExtension(file).equals("mkv") || FileUtils.getExtension(file).equals("avi"));
    }
}
