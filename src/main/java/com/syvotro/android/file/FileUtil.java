/*
 * File helpers behind a lazily created singleton: recursive counting, listing and renaming of
 * extensions, and deleting, copying and moving of file trees. It also reads and writes whole files
 * and copies an app asset to disk. The recursive methods walk directories depth first through
 * listFiles and act on each plain file at the leaves. Several operations swallow their exceptions,
 * so callers get an empty result or an unchanged file system instead of an error. copyAssets needs
 * init to have stored a Context, which is held weakly.
 */
package com.syvotro.android.file;

import android.content.Context;
import android.content.res.AssetManager;

import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    private static FileUtil instance;

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    /**
     * Renames only names with exactly one dot. For example, "photo.jpg" with old "jpg" and now
     * "png" becomes "photo.png", while "a.tar.gz" (three parts) and "README" (one part) are left
     * alone. The match on old is exact and case-sensitive, and directories are walked recursively.
     */
    public void renameExtension(File file, String old, String now) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                renameExtension(f, old, now);
            }
        } else {
            String nameWithoutExtension;
            String oldExtension;

            String fileName = file.getName();

            String[] strings = fileName.split("\\.");
            if (strings.length == 2) {
                nameWithoutExtension = strings[0];
                oldExtension = strings[1];
                if (oldExtension.contentEquals(old)) {
                    String parent = file.getParent();
                    File newFile = new File(parent, nameWithoutExtension + "." + now);
                    file.renameTo(newFile);
                }
            }
        }
    }

    /**
     * Counts plain files under a tree; a non-directory argument counts as 1, and directories
     * themselves add nothing.
     */
    public int fileNumberOf(File file) {
        int number = 0;

        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                number += fileNumberOf(f);
            }
        } else {
            number += 1;
        }

        return number;
    }

    /**
     * Counts directories including the argument itself, so a folder with one subfolder plus any
     * files gives 2, and a plain file gives 0.
     */
    public int folderNumberOf(File file) {
        int number = 0;
        if (file.isDirectory()) {
            number += 1;
            for (File f : file.listFiles()) {
                number += folderNumberOf(f);
            }

        }

        return number;
    }

    /**
     * Returns distinct extensions in first-seen order. Any file whose name does not split into
     * exactly two parts on dots contributes the empty string, so "a.b.c" and "Makefile" both add
     * "".
     */
    public List<String> getExtensions(File file) {
        List<String> list = new ArrayList<>();

        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                List<String> extensions = getExtensions(f);
                merge(list, extensions);
            }
        } else {
            String extension;

            String fileName = file.getName();

            String[] strings = fileName.split("\\.");
            if (strings.length == 2) {
                extension = strings[1];
            } else {
                extension = "";
            }

            if (!contains(list, extension)) {
                list.add(extension);
            }
        }

        return list;
    }

    private void merge(List<String> list, List<String> other) {
        for (String s : other) {
            if (!contains(list, s)) {
                list.add(s);
            }
        }
    }

    /**
     * Compares exactly and case-sensitively via contentEquals; a null or empty list never contains
     * anything.
     */
    private boolean contains(List<String> list, String s) {
        if (list == null || list.size() == 0) {
            return false;
        }

        for (String s1 : list) {
            if (s1.contentEquals(s)) {
                return true;
            }
        }

        return false;
    }

    public byte[] readBytes(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads 1 KB at a time until read returns 0 or -1, appending to an in-memory buffer,
            // so the whole file must fit in memory.
            while ((n = fis.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            byte[] bytes = bos.toByteArray();
            return bytes;
        } catch (Exception e) {

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an exception, so a failure such as a missing file yields an empty
        // array rather than null.
        return new byte[0];
    }

    public String readFile(File file) {
        byte[] bytes = readBytes(file);
        if (bytes != null) {
            // Decodes as UTF-8; a missing or unreadable file gives an empty string through
            // readBytes' empty array.
            return new String(bytes, StandardCharsets.UTF_8);
        } else {
            return "";
        }
    }

    public void delete(File file) {
        // Children are deleted first because File.delete removes a directory only when it is
        // empty.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                delete(f);
            }
        }
        file.delete();
    }

    // 剪切
    public void cut(File sourceFile, File destinationFile) {
        copy(sourceFile, destinationFile);
        // The source is removed only if every file arrived with a matching length; otherwise both
        // copies stay in place.
        if (copied(sourceFile, destinationFile)) {
            delete(sourceFile);
        }

    }

    /**
     * Compares by existence and byte length only, recursing into directories by name. A 100-byte
     * source with a 100-byte destination file counts as copied, and a source directory whose
     * destination is not a directory fails.
     */
    private boolean copied(File src, File dst) {
        if (src.isDirectory()) {
            File[] files = src.listFiles();
            if (files == null || !dst.isDirectory()) {
                return false;
            }
            for (File f : files) {
                if (!copied(f, new File(dst, f.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return dst.isFile() && dst.length() == src.length();
    }

    // 复制
    public void copy(File sourceFile, File destinationFile) {
        if (sourceFile.isDirectory()) {
            if (!destinationFile.exists()) {
                // Creates the destination directory, including missing parents, so even empty
                // source folders are reproduced.
                destinationFile.mkdirs();
            }
            File[] folders = sourceFile.listFiles();
            if (folders != null && folders.length > 0) {
                for (File subSourceFile : folders) {
                    File subDestinationFile = new File(destinationFile, subSourceFile.getName());
                    copy(subSourceFile, subDestinationFile);
                }
            }
        } else {
            try {
                copyFile(sourceFile, destinationFile);
            } catch (IOException e) {
                // A failed file is logged and skipped, and its remaining siblings are still
                // copied.
                e.printStackTrace();
            }
        }
    }

    private void copyFile(File src, File dst) throws IOException {
        FileInputStream instream = new FileInputStream(src);
        FileOutputStream outstream;
        try {
            outstream = new FileOutputStream(dst);
        } catch (IOException e) {
            instream.close();
            throw e;
        }
        FileChannel inChannel = instream.getChannel();
        FileChannel outChannel = outstream.getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Held weakly so the stored Context can still be collected; getContext then returns null.
     */
    private WeakReference<Context> contextReference;

    public void init(Context context) {
        contextReference = new WeakReference<>(context);
    }

    private Context getContext() {
        if (contextReference!=null){
            return contextReference.get();
        }
        return null;
    }

    public void copyAssets(String assetsFilePath, File path) {

        // Parent directories are created first so that a write to a new path can succeed.
        if (!path.getParentFile().exists()) {
            path.getParentFile().mkdirs();
        }
        // canWrite is false for a file that does not exist yet, so a fresh target depends on the
        // Permissions check instead.
        boolean hasFilePermission = path.canWrite();
        if (!hasFilePermission) {
            hasFilePermission = Permissions.getInstance().hasFilePermission();
        }


        if (hasFilePermission) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            Context context = getContext();

            // Without init, or after the Context has been collected, nothing is copied.
            if (context != null) {
                try {
                    AssetManager assetManager = context.getAssets();
                    inputStream = assetManager.open(assetsFilePath);
                    fileOutputStream = new FileOutputStream(path);
                    byte[] bytes = new byte[1024];
                    int length = 0;
                    // Copies in 1 KB chunks until read reports the end of the stream; any error
                    // stops the copy silently.
                    while ((length = inputStream.read(bytes, 0, bytes.length)) >= 0) {
                        fileOutputStream.write(bytes, 0, length);
                    }
                } catch (Exception e) {
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }


    public void writeFile(File file, String string) {
        try {
            // Encodes the string with the platform default charset.
            writeFile(file, string.getBytes());
        } catch (Exception e) {
        }
    }

    public void writeFile(File file, byte[] data) {
        try {
            // Opened without append, so existing content is replaced; failures are ignored.
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
        }
    }
}
