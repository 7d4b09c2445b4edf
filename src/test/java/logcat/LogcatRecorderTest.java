/*
 * Checks that LogcatRecorder records the device log only when its marker directory exists in
 * external storage. Each line must go to the listener in logcat's "date time level/tag(pid):
 * message" form and be appended with CRLF to a file in the app's external files directory.
 * Starting a new recording must end the previous logcat process, and the new lines go once each to
 * a second file. newRecorder clears the private singleton by reflection so that getInstance builds
 * a new recorder each time.
 */
package logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Recording the device log into the app's files while the marker file is there. */
@RunWith(RobolectricTestRunner.class)
public class LogcatRecorderTest {

    private static LogcatRecorder newRecorder(Application app) throws Exception {
        Field instance = LogcatRecorder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null in the private static instance field makes the next getInstance call create a new
        // recorder.
        instance.set(null, null);
        return LogcatRecorder.getInstance(app);
    }

    @Test
    public void recordsTheLogOnlyWithTheMarker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> lines = new CopyOnWriteArrayList<>();
        newRecorder(app).startRecord(lines::add);
        Log.i("RecorderTest", "unmarked");
        Thread.sleep(500);
        // With no marker, half a second after logging nothing has reached the listener and no file
        // exists.
        assertTrue(lines.isEmpty());
        assertEquals(0, app.getExternalFilesDir(null).list().length);

        // Creating this directory is the marker that turns recording on.
        new File(Environment.getExternalStorageDirectory(), "APP_TOOLS/ScrewPuzzle_RecodeLogFile").mkdirs();
        newRecorder(app).startRecord(lines::add);
        List<String> mine = new ArrayList<>();
        // Logs an info line and a warning line every 50 ms, up to 100 rounds, until two lines from
        // this tag are seen. mine is rebuilt each round from the growing list.
        for (int i = 0; i < 100 && mine.size() < 2; i++) {
            Log.i("RecorderTest", "line " + i);
            Log.w("RecorderTest", "warning " + i);
            Thread.sleep(50);
            mine.clear();
            for (String line : lines) {
                if (line.contains("/RecorderTest(")) {
                    mine.add(line);
                }
            }
        }
        // The first line must match a date, a time, "I/RecorderTest(", a pid and the message.
        assertTrue(lines.toString(), mine.size() >= 2 && mine.get(0).matches("\\d\\d-\\d\\d [\\d:.]+ I/RecorderTest\\(\\s*\\d+\\): line \\d+"));
        assertTrue(mine.get(1).contains(" W/RecorderTest("));
        File[] files = app.getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        // Exactly one file, and it holds that line ended by CRLF.
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains(mine.get(0) + "\r\n"));

        // A new recording ends the first one's logcat; each new line is written once, to its own file.
        LogcatRecorder recorder = LogcatRecorder.getInstance(app);
        Field process = LogcatRecorder.class.getDeclaredField("logcatProcess");
        process.setAccessible(true);
        // The first logcat process is read by reflection so the test can see it exit once a new
        // recording starts; waitFor returning true within 5 s means it ended.
        Process first = (Process) process.get(recorder);
        Thread.sleep(1000);
        recorder.startRecord(lines::add);
        assertTrue(first.waitFor(5, TimeUnit.SECONDS));
        lines.clear();
        for (int i = 0; i < 100 && lines.stream().noneMatch(l -> l.contains("/RecorderTest(")); i++) {
            Log.i("RecorderTest", "again " + i);
            Thread.sleep(50);
        }
        Thread.sleep(300);
        files = app.getExternalFilesDir(null).listFiles();
        // Sorting by path puts the second recording's file last.
        Arrays.sort(files);
        assertEquals(2, files.length);
        String[] written = new String(Files.readAllBytes(files[1].toPath())).split("\r\n");
        for (List<String> recorded : List.of(lines, Arrays.asList(written))) {
            // Each line is cut at "): " so that only the message is compared. Neither the
            // listener's lines nor the file may hold the same message twice.
            List<String> messages = recorded.stream().filter(l -> l.contains("/RecorderTest(")).map(l -> l.substring(l.indexOf("): "))).collect(Collectors.toList());
            assertTrue(recorded.toString(), !messages.isEmpty() && messages.size() == new HashSet<>(messages).size());
        }
    }
}
