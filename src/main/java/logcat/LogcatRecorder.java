/*
 * Records the device's logcat output into a text file in the app's external files directory, but
 * only when a marker file exists for this app on external storage. startRecord clears the log
 * buffer, ends any earlier logcat process and starts a new one. It then hands that process's
 * output to readLogcatToFile, which opens a newly named file and copies lines from a background
 * thread. The recorder is a process-wide singleton, and its writer, file name and process fields
 * carry each recording's state into the next call so that recording can be shut down.
 */
package logcat;

import app.AppConfig;

import core.Logger;
import util.ScreenUtil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class LogcatRecorder {
    private static LogcatRecorder instance;
    private Context context;
    private String filterTag;
    /**
     * The constructor sets no tag filter and level V, so every line at every priority is recorded.
     */
    private String logLevel;
    private Process logcatProcess;
    private String fileName;
    private BufferedWriter writer;
    private static final String TAG = "LogcatFile";
    /**
     * Fixed at construction, so a marker file created after the first getInstance call has no
     * effect for the rest of the process.
     */
    private final boolean enabled;
    
    private LogcatRecorder(final Context context) {
        this.fileName = "";
        this.writer = null;
        this.filterTag = "";
        this.logLevel = "V";
        this.context = context;
        this.enabled = this.checkEnabled(context);
    }
    
    // Recording is only enabled when a marker file exists under APP_TOOLS on external storage.
    private boolean checkEnabled(final Context context) {
        final String appName = ScreenUtil.getConfigValue(AppConfig.appType.name, context);
        // The marker name joins the configured app name with the suffix _RecodeLogFile and sits
        // directly under APP_TOOLS at the external storage root.
        final String markerPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + appName + "_RecodeLogFile";
        final File file = new File(markerPath);
        return file.exists();
    }
    
    private void readLogcatToFile(final InputStream inputStream, final LineListener listener) {
        this.log("saveLogToCache");
        if (this.writer != null) {
            try {
                this.writer.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            this.writer = null;
        }
        // Clearing the name makes getFileName build a new timestamped name, so each recording
        // starts its own file.
        this.fileName = "";
        // filterTag is embedded as a regex, so its metacharacters are interpreted. Matching ignores
        // case. An empty filterTag writes every line.
        final String regex = ".*" + this.filterTag + ".*";
        this.log("regex:" + regex);
        final String fileName = this.getFileName();
        final File logFile = new File(this.context.getExternalFilesDir(null), fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each reader writes through its own writer; the field only lets the next recording
                // close it.
                BufferedWriter out = null;
                try {
                    writer = out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile)));
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (!TextUtils.isEmpty(filterTag) && !Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(line).find()) {
                            continue;
                        }
                        out.write(line);
                        // The listener runs on this reader thread, not on the caller's thread, and
                        // sees each line before its CRLF is written.
                        if (listener != null) {
                            listener.onLine(line);
                        }
                        out.write("\r\n");
                        // Flushing after every line keeps the file current if the process or the
                        // app ends without closing the writer.
                        out.flush();
                    }
                }
                catch (Exception ex) {
                    // Errors are only logged; the finally block then closes this thread's writer
                    // and the thread ends.
                    log("read logcat process failed. message: " + ex.getMessage());
                }
                finally {
                    if (out != null) {
                        try {
                            out.close();
                            if (writer == out) {
                                writer = null;
                            }
                        }
                        catch (IOException ignored) {}
                    }
                }
            }
        }).start();
    }
    
    private String getFileName() {
        this.log("getFileName");
        if (this.fileName.equals("")) {
            this.generateFileName();
        }
        this.log("getFileName---fileName:" + this.fileName);
        return this.fileName;
    }
    
    private void log(final String msg) {
        Logger.log(LogcatRecorder.TAG, msg);
    }
    
    private void generateFileName() {
        this.log("generateFileName");
        final long currentTimeMillis = System.currentTimeMillis();
        // Names have one-second resolution, in the form month-day_hour:minute:second followed by
        // _log.txt. Two recordings started within the same second therefore reuse one file, which
        // FileOutputStream then truncates.
        this.fileName = new SimpleDateFormat("MM-dd_HH:mm:ss").format(new Date(currentTimeMillis)) + "_log.txt";
    }
    
    /**
     * The context from the first call is kept for the life of the process; later calls ignore
     * their argument.
     */
    public static LogcatRecorder getInstance(final Context context) {
        if (LogcatRecorder.instance == null) {
            synchronized (LogcatRecorder.class) {
                if (LogcatRecorder.instance == null) {
                    LogcatRecorder.instance = new LogcatRecorder(context);
                }
            }
        }
        return LogcatRecorder.instance;
    }
    
    // Clears the logcat buffer, then streams new logcat output into a file.
    public void startRecord(final LineListener lineListener) {
        // With no marker file, this returns without running logcat or creating a file.
        if (!this.enabled) {
            return;
        }
        this.log("startRecord---logTag:" + this.filterTag + ",logLevel:" + this.logLevel);
        try {
            final List<String> recordCommand = new ArrayList<String>();
            recordCommand.add("logcat");
            recordCommand.add("-v");
            recordCommand.add("time");
            // The filterspec "*:" plus the level keeps all tags at that priority and above.
            recordCommand.add("*:" + this.logLevel);
            final ArrayList<String> clearCommand = new ArrayList<String>();
            clearCommand.add("logcat");
            clearCommand.add("-c");
            Runtime.getRuntime().exec(clearCommand.toArray(new String[clearCommand.size()]));
            // The previous recording's logcat ends, and with it that recording's reader thread.
            if (this.logcatProcess != null) {
                this.logcatProcess.destroy();
            }
            this.readLogcatToFile((this.logcatProcess = Runtime.getRuntime().exec(recordCommand.toArray(new String[recordCommand.size()]))).getInputStream(), lineListener);
        }
        catch (IOException ex) {
            // If either command fails to start, the failure is only logged and no new recording
            // begins.
            this.log("startRecord---exception:" + ex.toString());
            ex.printStackTrace();
        }
    }
    
    public interface LineListener
    {
        /**
         * Called on the background reader thread for each line that passes the filter.
         */
        void onLine(final String line);
    }
}
