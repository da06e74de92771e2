/*
 * Renders a Throwable for logging. toLines prints the full stack trace, including causes, into
 * memory, replaces tabs with four spaces and splits the text into lines that each end in a
 * newline. getName gives only the throwable's toString, without the trace.
 */
package com.melvenex.canteen.log.printable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理异常日志的打印
 */

public class ThrowablePrintable implements Printable {

    private Throwable throwable;

    public ThrowablePrintable(Throwable throwable){
        this.throwable = throwable;
    }

    @Override
    public List<String> toLines() {
        List<String> lineList;

        String stackTrace = getStackTrace(throwable);
        // Splitting on "\n" drops the newlines, which the loop then adds back to each line; on a
        // "\r\n" platform each piece still keeps its "\r".
        String[] lines = stackTrace.split("\n");    //将字符串根据换行符分割出来

        lineList = new ArrayList<>();
        for(String line : lines){
            lineList.add(line+"\n");
        }
        return lineList;
    }

    @Override
    public String getName() {
        return throwable.toString();
    }

    private String getStackTrace(Throwable throwable){
        String stackTrace = null;
        PrintStream printStream = null;
        try{
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(outputStream, true);
            throwable.printStackTrace(printStream);

            stackTrace = outputStream.toString(Charset.forName("UTF-8").name());

            stackTrace = stackTrace.replaceAll("\\t", "    "); //将\t替换为4个空格
        } catch (Exception e){

        } finally {
            // The text has already been read out of the buffer before this close, so closing does
            // not change the returned trace.
            if(printStream != null){
                try{
                    printStream.close();
                } catch (Exception e){

                }
            }
        }
        return stackTrace;
    }
}
