/*
 * Runs DownloadFileManager and ImageLoader against files served by the backend that AppDriver
 * starts, and compares what arrives with the server's bytes read directly. Downloads are followed
 * in three ways: through the Events callback, through fresh DownloadDatabaseRepository objects
 * over the records database, and through the records list on screen. Images are followed through
 * memory, the disk cache and the server in turn. Each test launches the app and grants storage
 * permissions first, and stops the app after.
 */
package com.syvotro.android.download_file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenex.http.all.singleton.HttpTools;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppDriver;
import com.syvotro.android.download_file.converter.entity.DownloadStatus;
import com.syvotro.android.download_file.database.DownloadDatabaseRepository;
import com.syvotro.android.download_file.manager.DownloadCallback;
import com.syvotro.android.download_file.manager.DownloadFileManager;
import com.syvotro.android.download_file.ui.DownloadRecordsPiece;
import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.image_loader.ImageLoadCallback;
import com.syvotro.android.image_loader.ImageLoader;
import com.syvotro.android.image_loader.get_image_data.GateImageDataUseCase;
import com.syvotro.android.image_loader.get_image_data.cache.Md5CacheKeyGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads and image loading against the backend stand-in's files, with the app's host running.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsAndImagesTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // launch brings up the activity and the backend, which the tests reach through
        // app.backend.
        app = new AppDriver();
        app.launch();
        // Granted before the manager's init, which waits for the permission answer before opening
        // its records.
        shadowOf(app.activity().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The file as the server has it, read without the app. */
    private static byte[] serverCopy(String url) throws Exception {
        // Reads over a plain URL connection, so the expected bytes do not depend on the download
        // code.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Keeps what the manager reports of each url. */
    private static class Events implements DownloadCallback {
        /**
         * Counts downloading calls per url. With one call per range, three calls mean three
         * ranges.
         */
        final Map<String, Integer> progress = new ConcurrentHashMap<>();
        final List<String> completed = new CopyOnWriteArrayList<>();
        /**
         * Keeps the last message per url; a paused download is reported here too.
         */
        final Map<String, String> failures = new ConcurrentHashMap<>();

        @Override
        public void start(DownloadEntity entity) {
        }

        @Override
        public void downloading(DownloadEntity entity, long speed) {
            progress.merge(entity.getUrl(), 1, Integer::sum);
        }

        @Override
        public void complete(DownloadEntity entity) {
            completed.add(entity.getUrl());
        }

        @Override
        public void failed(DownloadEntity entity, String message) {
            failures.put(entity.getUrl(), message);
        }
    }

    @Test
    public void filesComeInRangesPauseResumeAndAreKeptInTheRecords() throws Exception {
        String menu = app.backend.baseUrl() + "files/menu-2026.pdf";
        String prices = app.backend.baseUrl() + "files/price-list.csv";
        DownloadFileManager manager = DownloadFileManager.getInstance();
        manager.init(app.activity());
        // the records database opens once the file permission's answer comes
        app.waitFor("permission", () -> ReflectionHelpers.getField(manager, "repository") != null);
        // without it the records are not open, and a file asked then still comes
        ReflectionHelpers.setField(manager, "repository", null);
        Events beforeRecords = new Events();
        // This copy is saved under its own file name, and its own callback shows it completes even
        // with no records open.
        manager.downloadFile(prices, "early-prices.csv", DownloadMode.CONTINUE, beforeRecords);
        app.waitFor("the early download", () -> beforeRecords.completed.contains(prices));
        // init again reopens the records, so the downloads that follow are stored.
        manager.init(app.activity());
        app.waitFor("permission", () -> ReflectionHelpers.getField(manager, "repository") != null);
        Events events = new Events();
        // Registered for every download, so it hears about the menu and the price list even where
        // downloadFile gets its own callback or null.
        manager.addCallback(events);

        // the menu (three ranges of 512 KiB) stops after its first range and goes on later
        AtomicBoolean held = new AtomicBoolean();
        // This per-download callback holds the file on the server at the first progress report, so
        // only the first 512 KiB range gets through; compareAndSet makes the hold happen once.
        manager.downloadFile(menu, DownloadMode.CONTINUE, new Events() {
            @Override
            public void downloading(DownloadEntity entity, long speed) {
                if (held.compareAndSet(false, true)) {
                    app.backend.holdFile("menu-2026.pdf", true);
                }
            }
        });
        manager.downloadFile(prices, DownloadMode.CONTINUE, null);
        // A held download shows up as a failure, while its record says PAUSE with one range's
        // length.
        app.waitFor("the menu paused", () -> events.failures.containsKey(menu));
        DownloadDatabaseRepository records = new DownloadDatabaseRepository(app.activity());
        assertEquals(DownloadStatus.PAUSE, records.getDownloadEntity(menu).get(0).getStatus());
        assertEquals(512 * 1024, records.getDownloadEntity(menu).get(0).getDownloadLength());
        // Releasing the file lets CONTINUE pick up from the stored length.
        app.backend.holdFile("menu-2026.pdf", false);
        app.waitFor("both files", () -> events.completed.contains(menu) && events.completed.contains(prices));
        // 1200000 bytes in 524288-byte ranges gives 524288, 524288 and 151424, so three progress
        // reports, while the price list needs one.
        assertEquals(3, (int) events.progress.get(menu));
        assertEquals(1, (int) events.progress.get(prices));

        // a new repository over the same database: the records as left
        records = new DownloadDatabaseRepository(app.activity());
        DownloadEntity done = records.getDownloadEntity(menu).get(0);
        assertEquals(DownloadStatus.SUCCESS, done.getStatus());
        assertEquals(1200000, done.getContentLength());
        assertArrayEquals(serverCopy(menu), java.nio.file.Files.readAllBytes(new File(done.getPath()).toPath()));
        assertArrayEquals(serverCopy(prices), java.nio.file.Files.readAllBytes(new File(records.getDownloadEntity(prices).get(0).getPath()).toPath()));

        // asked again: already there, reported complete at once
        events.completed.clear();
        // Checked with no wait: a finished file is reported complete during the call itself.
        manager.downloadFile(menu, DownloadMode.CONTINUE, null);
        assertTrue(events.completed.contains(menu));

        // Box 0 is the app's first box; the list should settle at two records, one per url stored
        // while the records were open.
        manager.showRecords(Boxes.getInstance().getBox(0));
        app.waitFor("records", () -> app.piece(DownloadRecordsPiece.class) != null);
        RecyclerView list = app.piece(DownloadRecordsPiece.class).getView().findViewById(com.syvotro.android.boot.R.id.recycler_view);
        app.waitFor("two records", () -> list.getAdapter().getItemCount() == 2);

        // asked again, overwriting: the price list comes anew, and the menu's record stays
        events.completed.clear();
        events.progress.clear();
        // OVERWRITE fetches the file again, with one progress report, instead of reporting the
        // existing copy complete.
        manager.downloadFile(prices, DownloadMode.OVERWRITE, null);
        app.waitFor("the price list again", () -> events.completed.contains(prices));
        assertEquals(Integer.valueOf(1), events.progress.get(prices));
        records = new DownloadDatabaseRepository(app.activity());
        assertEquals(DownloadStatus.SUCCESS, records.getDownloadEntity(menu).get(0).getStatus());
        assertEquals(DownloadStatus.SUCCESS, records.getDownloadEntity(prices).get(0).getStatus());

        // a file the server does not have
        String missing = app.backend.baseUrl() + "files/none.bin";
        manager.downloadFile(missing, DownloadMode.CONTINUE, null);
        app.waitFor("refused", () -> events.failures.containsKey(missing));
        // The message is compared word for word, including its leading space.
        assertEquals(" failed 获取文件长度失败", events.failures.get(missing));
    }

    @Test
    public void imagesComeFromMemoryDiskOrTheServerAndSignedOnesAreKeptEncrypted() throws Exception {
        String image = app.backend.baseUrl() + "files/dish-101.png";
        byte[] png = serverCopy(image);
        // loadOssBytes takes a bare file name, which is resolved against this base url.
        HttpTools.getInstance().setBaseUrl(app.backend.baseUrl());
        assertNotNull(ImageLoader.load(image));
        byte[] oss = ImageLoader.loadOssBytes("dish-101.png");
        assertArrayEquals(png, oss);

        // With the server stopped, every later success has to come from a cache.
        app.backend.stop();
        // from memory, then (a new loader: its memory empty) from the disk cache
        assertArrayEquals(png, ImageLoader.loadBytes(image));
        // Clearing the loader's singleton drops its memory cache, so the next load reads from the
        // disk cache.
        ReflectionHelpers.setStaticField(GateImageDataUseCase.class, "ourInstance", null);
        assertArrayEquals(png, ImageLoader.loadBytes(image));
        assertArrayEquals(png, ImageLoader.loadOssBytes("dish-101.png"));
        // the signed image's cache entry is not the plain picture
        File entry = new File(new File(Files.getInstance().getRootDir(), "imageCache"),
                new Md5CacheKeyGenerator().makeKey("dish-101.png") + ".0");
        assertTrue(entry.exists());
        byte[] stored = java.nio.file.Files.readAllBytes(entry.toPath());
        // Bytes 1 to 3 of a PNG file spell "PNG"; the stored entry lacks them, so it is not kept
        // as the plain picture.
        assertFalse(stored.length >= 4 && stored[1] == 'P' && stored[2] == 'N' && stored[3] == 'G');

        // an image nobody has
        AtomicBoolean failed = new AtomicBoolean();
        // The failure arrives through onImageLoadedFailed, hence the wait below.
        ImageLoader.load(app.backend.baseUrl() + "files/none.png", new ImageLoadCallback() {
            @Override
            public void onImageLoaded(android.graphics.Bitmap bitmap) {
            }

            @Override
            public void onImageLoadedFailed() {
                failed.set(true);
            }
        });
        app.waitFor("failure", failed::get);
        // The byte form reports the same miss as null.
        assertNull(ImageLoader.loadBytes(app.backend.baseUrl() + "files/none.png"));
    }
}
