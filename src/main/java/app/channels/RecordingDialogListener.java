/*
 * Handles the positive button of the start and stop recording dialogs for the current channel.
 * Kind 0 builds an ffmpeg command that copies the activity's stream into an mp4 in the app's
 * external files directory, splits it into arguments, runs it asynchronously through FFmpegKit and
 * stores the session id in FfmpegUtil.sessions under the channel name. Any other kind looks up
 * that id, cancels the session, removes the entry and posts a toast runnable through FfmpegUtil's
 * handler. The sessions map is the shared state that decides which dialog is offered.
 */
package app.channels;

import android.content.DialogInterface;
import android.os.Handler;

import com.raldaro.thetvapp.ui.MainActivity;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import recording.FfmpegUtil;

public final class RecordingDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public RecordingDialogListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                int i3 = MainActivity.DEFAULT_INDEX;
                MainActivity mainActivity = this.activity;
                String streamUrl = mainActivity.streamUrl;
                // A null url still yields a command; the empty value leaves two adjacent spaces,
                // and the splitter below emits no empty argument for them.
                if (streamUrl == null) {
                    streamUrl = "";
                }
                String currentName = mainActivity.getChannels().get(mainActivity.currentChannelIndex).name;
                FfmpegUtil ffmpegUtil = mainActivity.ffmpegUtil;
                // The channel name is both the key into sessions and the file name prefix;
                // stopping later must look up the same name.
                String channelId = mainActivity.getChannels().get(mainActivity.currentChannelIndex).name;
                // Year, short month and day, then 12-hour time with an AM/PM marker; the month and
                // marker text follow the default locale.
                String format = new SimpleDateFormat("yyyy-MMM-dd_hh-mm-ss-a", Locale.getDefault()).format(new Date());
                String fileName = channelId + "_" + format + ".mp4";
                Pattern unsafeChars = Pattern.compile("[^a-zA-Z0-9._&-]");
                // Every character other than letters, digits, dot, underscore, ampersand and
                // hyphen becomes an underscore, so a channel "News 24/7" gives a name starting
                // "News_24_7_".
                String safeFileName = unsafeChars.matcher(fileName).replaceAll("_");
                String outputPath = ffmpegUtil.activity.getExternalFilesDir(null) + "/" + safeFileName;
                // "-c:v copy -c:a copy" copies the video and audio streams without re-encoding
                // them.
                String command = "-i " + streamUrl + " -c:v copy -c:a copy " + outputPath;
                callback.SessionCallback sessionCallback = new callback.SessionCallback(2, ffmpegUtil, channelId);
                // Split the command into arguments on spaces, keeping quoted parts together
                ArrayList list = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                boolean inSingleQuote = false;
                boolean inDoubleQuote = false;
                for (int index = 0; index < command.length(); index++) {
                    Character previous;
                    if (index > 0) {
                        previous = command.charAt(index - 1);
                    } else {
                        previous = null;
                    }
                    char current = command.charAt(index);
                    // A space ends an argument only outside quotes; runs of spaces add nothing,
                    // because an empty builder is never added.
                    if (current == ' ') {
                        if (!inSingleQuote && !inDoubleQuote) {
                            if (builder.length() > 0) {
                                list.add(builder.toString());
                                builder = new StringBuilder();
                            }
                        } else {
                            builder.append(current);
                        }
                    } else if (current == '\'' && (previous == null || previous.charValue() != '\\')) {
                        // Quote marks themselves are dropped, while a single quote inside double
                        // quotes is kept as text; for example "-i 'a b' out" gives -i, a b and
                        // out.
                        if (inSingleQuote) {
                            inSingleQuote = false;
                        } else if (inDoubleQuote) {
                            builder.append(current);
                        } else {
                            inSingleQuote = true;
                        }
                    } else if (current == '"' && (previous == null || previous.charValue() != '\\')) {
                        if (inDoubleQuote) {
                            inDoubleQuote = false;
                        } else if (inSingleQuote) {
                            builder.append(current);
                        } else {
                            inDoubleQuote = true;
                        }
                    } else {
                        builder.append(current);
                    }
                }
                // Flushes the last argument, which has no trailing space to end it.
                if (builder.length() > 0) {
                    list.add(builder.toString());
                }
                String[] arguments = (String[]) list.toArray(new String[0]);
                FFmpegSession ffmpegSession = FFmpegSession.create(arguments, sessionCallback);
                // Execution is asynchronous, so the id is stored while the recording is still
                // running or not yet started.
                FFmpegKitConfig.asyncFFmpegExecute(ffmpegSession);
                Long sessionId = ffmpegSession.getSessionId();
                // put replaces any earlier id stored under the same channel name.
                ffmpegUtil.sessions.put(channelId, sessionId);
                ffmpegUtil.handler.post(new app.ui.RecordingToastRunnable(ffmpegUtil, channelId, 2));
                break;
            }
            default: {
                // Any kind other than 0 stops the current channel's recording.
                int i5 = MainActivity.DEFAULT_INDEX;
                FfmpegUtil ffmpegUtil = this.activity.ffmpegUtil;
                String channelName = this.activity.getChannels().get(this.activity.currentChannelIndex).name;
                LinkedHashMap<String, Long> linkedHashMap = ffmpegUtil.sessions;
                Long sessionId = linkedHashMap.get(channelName);
                Handler handler = ffmpegUtil.handler;
                if (sessionId != null) {
                    // Cancels by session id, then posts the kind 0 toast.
                    FFmpegKit.cancel(sessionId.longValue());
                    handler.post(new app.ui.RecordingToastRunnable(ffmpegUtil, channelName, 0));
                    // A successful removal ends here; when no id is stored the cancel is skipped
                    // and only the kind 1 toast is posted.
                    if (linkedHashMap.remove(channelName) != null) {
                        break;
                    }
                }
                handler.post(new app.ui.RecordingToastRunnable(ffmpegUtil, channelName, 1));
                break;
            }
        }
    }
}
