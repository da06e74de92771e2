/*
 * Supplies a file on disk as a form part. The content type comes from the MimeDetector applied to
 * the file's absolute path, the file name sent is the file's bare name without directories, and
 * read() loads the bytes fresh on each call.
 */
package com.melvenex.canteen.http.request;

import com.melvenex.canteen.http.MimeDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>文件表单</p>
 */
public class FileHttpPart extends HttpPart {

    private final File file;

    public FileHttpPart(String key,File file) {
        super(key);
        this.file=file;
    }

    @Override
    public String getContentType(MimeDetector mimeDetector) {
        return mimeDetector.detect(file.getAbsolutePath());
    }

    /**
     * The whole file is loaded into memory in 4096-byte chunks. If opening or reading fails, the
     * error is rethrown wrapped in an unchecked exception.
     */
    @Override
    public byte[] read() {
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        InputStream inputStream=null;
        try{
            inputStream=new FileInputStream(file);
            byte[] buf=new byte[4096];
            int len=0;
            // read returns -1 only at end of stream. Writing just len bytes keeps a short final
            // chunk from also writing stale bytes left in buf by the previous read.
            while((len=inputStream.read(buf))!=-1){
                byteArrayOutputStream.write(buf,0,len);
            }
            byteArrayOutputStream.flush();
        }catch (IOException ioe){
            throw new RuntimeException(ioe);
        }finally {
            // inputStream is still null when the FileInputStream constructor threw, for example
            // for a missing file. Close errors are ignored so they cannot replace the result or
            // the exception already thrown.
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    public File getFile() {
        return file;
    }
}
