/*
 * Checks the `Logs` singleton and `FileLogger`, whose writes run on a single log-executor thread.
 * Tests wait for that thread by queueing a latch behind earlier work. One test checks line format,
 * level filtering and a tag that applies to one line only. The file tests grant storage
 * permission, or leave it out, and expect the dated log file under the root folder to be written,
 * or the root to stay empty.
 */
package com.melvenex.canteen.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.file_log.FileLogger;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.canteen.system_log.SystemOutputLogger;
import com.melvenex.canteen.system_log.builder.SystemLogBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Waits until everything queued on the single log thread has run. */
    private static void drainLogExecutor() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The log executor runs one task at a time, so this latch task runs only after every
        // earlier log write.
        ExecutorProvider.getInstance().logExecutor().execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void lineReachesTheAddedWriterWithVersionLevelAndTag() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        Logs.get().init(null, "2.1");
        Logs.get().add(new SystemOutputLogger(lines::add, new SystemLogBuilder()));

        Logs.get().tag("Door").w("opened %d times", 3);
        // From here on, lines below WARNING are dropped, so the info line that follows never
        // reaches the writer.
        Logs.get().setLevel(Level.WARNING);
        Logs.get().i("below the level: dropped");
        Logs.get().e("after the tag: untagged");
        drainLogExecutor();

        // The columns are the version, the level padded to 7 characters plus 4 spaces (`WARNING` +
        // 4, `ERROR` + 6), the tag followed by 4 spaces if set, then the message and a newline.
        assertEquals("2.1    WARNING    Door    opened 3 times\n", lines.get(0));
        // The tag set for the first line does not carry over to this one.
        assertEquals("2.1    ERROR      after the tag: untagged\n", lines.get(1));
        assertEquals(2, lines.size());
    }

    @Test
    public void fileLoggerWritesTodaysFileOnceStoragePermissionIsGranted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Permissions.getInstance().init(activity);
        File root = folder.newFolder("root");

        FileLogger logger = FileLogger.create().rootDir(root).build();
        // the permission check runs on the light-task thread and reports on the main thread
        for (int i = 0; i < 50 && !new File(root, "log").exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            logger.i("hello file");
        }

        Date now = new Date();
        // The file lies under `log/yyyy/MM/dd/` and is named `yyyy-MM-dd.log` for the current
        // date.
        File day = new File(root, "log/" + new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(now));
        File file = new File(day, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".log");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("hello file"));
    }

    @Test
    public void fileLoggerWithoutPermissionWritesNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Permissions.getInstance().init(activity);
        File root = folder.newFolder("denied");

        FileLogger logger = FileLogger.create().rootDir(root).build();
        // Gives the permission check time to run and report on the main thread before the write.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        logger.i("not written");

        // With no storage permission granted, no file or folder appears under the root.
        assertEquals(0, root.list().length);
    }
}
