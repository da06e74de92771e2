/*
 * Zips a file or directory tree into <name>.zip inside a destination folder, and extracts an
 * archive into a folder, both through one eager instance. Zipping recurses through the private zip
 * overload, which builds entry names by joining the parent prefix and each name with the
 * separator, starting from an empty prefix. Extraction reads entries in order, creates directories
 * as needed and writes each file entry, skipping any whose resolved path leaves the target. I/O
 * errors are swallowed in both directions, so a failure gives the caller no signal.
 */
package com.syvotro.android.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private static final ZipUtil ourInstance = new ZipUtil();

    public static ZipUtil getInstance() {
        return ourInstance;
    }

    private ZipUtil() {
    }

    public void zip(File file, File destFolder) {
        if (file == null || destFolder == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }

        // An existing file given as the destination is replaced by its parent, so the archive is
        // written beside it.
        if (destFolder.isFile()) {
            zip(file, destFolder.getParentFile());
            return;
        }

        try {

            String fileName = file.getName();
            // For example, zipping "docs" into "out" writes "out/docs.zip", replacing any existing
            // file of that name.
            File desc = new File(destFolder, fileName + ".zip");

            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }

            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(desc));

            // Starting with an empty prefix makes every entry begin with the separator, e.g.
            // "/docs/a.txt" on Android.
            zip(file, "", zipOutputStream);

            zipOutputStream.finish();
            zipOutputStream.close();
        } catch (IOException e) {
        }

    }


    public void unzip(File zippedFile, File unzippedFolder) {
        if (zippedFile == null || unzippedFolder == null) {
            return;
        }
        if (!zippedFile.exists()) {
            return;
        }

        // An existing file given as the target is replaced by its parent, so the contents land
        // beside it.
        if (unzippedFolder.isFile()) {
            unzip(zippedFile, unzippedFolder.getParentFile());
            return;
        }

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zippedFile));

        } catch (FileNotFoundException e) {
        }
        if (zipInputStream == null) {
            return;
        }
        ZipEntry zipEntry;
        try {
            // The trailing separator stops a sibling such as "out2" from passing the prefix check
            // for the target "out".
            String unzippedFolderPath = unzippedFolder.getCanonicalPath() + File.separator;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                // skip entries that would land outside the target folder
                if (!new File(unzippedFolder, zipEntryName).getCanonicalPath().startsWith(unzippedFolderPath)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    File folder = new File(unzippedFolder, zipEntryName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    // A leading separator in the entry name, as zip produces, still resolves under
                    // the target, since File(parent, child) appends the child to the parent.
                    File file = new File(unzippedFolder, zipEntryName);
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;

                    // Reads to the end of the current entry only; getNextEntry then moves on to
                    // the next one.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }

                    fileOutputStream.close();

                }
            }

            zipInputStream.close();
        } catch (IOException e) {
        }
    }

    private void zip(File file, String folderName, ZipOutputStream zipOutputSteam) {
        try {
            String fileName = file.getName();
            if (file.isFile()) {
                // The entry path is the accumulated folder prefix plus this file's name.
                ZipEntry zipEntry = new ZipEntry(folderName + File.separator + fileName);
                FileInputStream inputStream = new FileInputStream(file);

                zipOutputSteam.putNextEntry(zipEntry);

                byte[] buffer = new byte[4096];

                int l;
                while ((l = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, l);
                }

                zipOutputSteam.closeEntry();
                inputStream.close();
            } else {
                String[] fileList = file.list();
                if (fileList == null) {
                    // Thrown and caught within this same call, so a directory that cannot be
                    // listed is silently left out of the archive.
                    throw new IOException("cannot list " + file);
                }
                if (fileList.length <= 0) {
                    // An empty directory gets its own entry ending in the separator so that unzip
                    // recreates it; folders with content get no entry of their own.
                    ZipEntry zipEntry = new ZipEntry(folderName + File.separator + fileName + File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);

                    zipOutputSteam.closeEntry();
                } else {
                    for (String s : fileList) {
                        // Recurses with this directory's name appended to the prefix.
                        zip(new File(file, s), folderName + File.separator + fileName, zipOutputSteam);
                    }
                }
            }
        } catch (IOException e) {
        }
    }

}
