/*
 * Represents a file as a named multipart part whose file name is the file's own name. The content
 * type comes from the constructor, or else from AndroidMimeDetector applied to the absolute path.
 * read loads the whole file into memory in 4 KB chunks. HttpPart.getContent calls read once and
 * caches the result, so later changes to the file are not seen. addInfo adds the relative and
 * absolute paths to the part's summary.
 */
package com.melvenex.canteen.http.request.parts;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.request.AndroidMimeDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHttpPart extends HttpPart{
    private final File file;
    private final String contentType;

    private final AndroidMimeDetector mimeDetector;

    public FileHttpPart(String name,String filePath) {
        this(name,new File(filePath));
    }

    public FileHttpPart(String name, String filePath, String contentType) {
        this(name,new File(filePath),contentType);
    }

    public FileHttpPart(String name,File file){
        this(name,file,null);
    }

    /**
     * Every other constructor ends here. A null contentType means the type is detected again on
     * each getContentType call.
     */
    public FileHttpPart(String name,File file, String contentType) {
        super(name);
        this.file = file;
        this.contentType = contentType;
        this.mimeDetector = new AndroidMimeDetector();
    }

    @Override
    public String getContentType() {
        return contentType != null ? contentType : mimeDetector.detect(file.getAbsolutePath());
    }

    @Override
    public byte[] read() {
        ByteArrayOutputStream output = new ByteArrayOutputStream() ;
        InputStream input = null;
        // On failure an unchecked exception is thrown instead of returning the bytes copied so
        // far, so no partial array is returned for this part.
        try {
            byte[] buffer = new byte[4096] ;
            input = new FileInputStream(file) ;
            int n = 0 ;
            // Only the first n bytes of the buffer hold new data. For example, a 10000-byte file
            // is copied as 4096, 4096 and 1808 bytes.
            while ( (n=input.read(buffer)) != -1) {
                output.write(buffer,0,n) ;
            }
            output.flush() ;
        }catch (IOException e){
            e.printStackTrace();
            // The message includes the path, so the failure names the file that could not be read.
            throw new RuntimeException("Failed to read file part: " + file.getPath(), e);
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
    public String getFileName() {
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    @Override
    protected void addInfo(JsonObject result) {
        if (file != null){
            result.addProperty("filePath",file.getPath());
            result.addProperty("fileAbsolutePath",file.getAbsolutePath());
        }
    }
}
