/*
 * Serves a file's bytes as a request body. The content type is the one passed in; otherwise
 * AndroidMimeDetector works it out from the absolute path on each getContentType call. getContent
 * reads the whole file into memory in 4 KB chunks every time it is called. addInfo adds the
 * relative and absolute paths to the base class's JSON summary.
 */
package com.melvenex.canteen.http.request.body;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.request.AndroidMimeDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHttpBody extends HttpBody {

    private final File file;
    private final String contentType;
    private final AndroidMimeDetector mimeDetector;

    public FileHttpBody(File file) {
        this(file,null);
    }

    public FileHttpBody(String filePath){
        this(new File(filePath));
    }

    public FileHttpBody(String filePath,String contentType){
        this(new File(filePath),contentType);
    }

    /**
     * Every other constructor ends here. A null contentType leaves the choice to the detector.
     */
    public FileHttpBody(File file,String contentType){
        this.file = file;
        this.contentType = contentType;
        this.mimeDetector = new AndroidMimeDetector();
    }

    @Override
    public String getContentType() {
        return contentType != null ? contentType : mimeDetector.detect(file.getAbsolutePath());
    }

    @Override
    public byte[] getContent() {
        ByteArrayOutputStream output = new ByteArrayOutputStream() ;
        InputStream input = null;
        // If opening or reading fails, an unchecked exception is thrown rather than returning a
        // partial body.
        try {
            byte[] buffer = new byte[4096] ;
            input = new FileInputStream(file) ;
            int n = 0 ;
            // read returns -1 only at end of file, and n can be smaller than the buffer, so only n
            // bytes are written. For example, a 5000-byte file is copied as one 4096-byte write
            // and one 904-byte write.
            while ( (n=input.read(buffer)) != -1) {
                output.write(buffer,0,n) ;
            }
            output.flush() ;
        }catch (IOException e){
            throw new IllegalStateException("Cannot read request body file", e);
        }finally {
            try {
                if (input != null) {
                    input.close();
                }
            }catch (IOException e){
                // close failures are ignored
            }
        }
        return output.toByteArray();
    }

    @Override
    protected void addInfo(JsonObject result) {
        if (file != null){
            result.addProperty("filePath",file.getPath());
            result.addProperty("fileAbsolutePath",file.getAbsolutePath());
        }
    }
}
