/*
 * Checks Files' write, copy, zip and unzip together. A folder with a nested file and a dangling
 * symbolic link is zipped and unzipped, and the text, with non-ASCII characters and a line break,
 * must come back unchanged. A second case gives unzip an entry whose path climbs out of the target
 * folder.
 */
package com.syvotro.android.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syvotro.android.file.singleton.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeCopyZipAndUnzipKeepTheContent() throws Exception {
        Files files = Files.getInstance();
        // init gives Files the application context before any file call.
        files.init(RuntimeEnvironment.getApplication());
        File logs = folder.newFolder("logs");
        File a = new File(logs, "a.txt");
        files.writeFile(a, "第一行\nsecond");
        File b = new File(logs, "sub/b.txt");
        // copy is given a parent folder that already exists.
        b.getParentFile().mkdirs();
        files.copy(a, b);
        // a link to nothing is neither file nor folder, and the rest is still zipped
        java.nio.file.Files.createSymbolicLink(new File(logs, "gone").toPath(), new File(folder.getRoot(), "nowhere").toPath());

        File out = folder.newFolder("out");
        // The archive is named after the folder, logs.zip, and its entries keep the logs/ prefix
        // that the reads below expect.
        files.zip(logs, out);
        File unzipped = folder.newFolder("unzipped");
        files.unzip(new File(out, "logs.zip"), unzipped);

        assertEquals("第一行\nsecond", files.readFile(new File(unzipped, "logs/a.txt")));
        assertEquals("第一行\nsecond", files.readFile(new File(unzipped, "logs/sub/b.txt")));
    }

    @Test
    public void unzipSkipsEntriesThatLeaveTheTargetFolder() throws Exception {
        File zip = folder.newFile("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Resolved against the target, this name points into the temporary root beside it,
            // which is where the check looks.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
            out.closeEntry();
        }
        File target = folder.newFolder("target");
        Files.getInstance().unzip(zip, target);
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
    }
}
