/*
 * Maps a path or URL to a MIME type through Android's MimeTypeMap, lower-casing the extension
 * before the lookup.
 */
package com.melvenex.canteen.http.request;

import android.webkit.MimeTypeMap;

/**
 * 按文件扩展名得到MIME类型；不认识的为application/octet-stream
 */
public class AndroidMimeDetector {

    private static final String DEFAULT_MIME = "application/octet-stream";

    public String detect(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = null;
        // A name with no extension, such as "README", skips the lookup. MimeTypeMap returns null
        // for an unknown extension. Both cases fall back to the default.
        if (extension != null && extension.length() > 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return mime != null ? mime : DEFAULT_MIME;
    }
}
