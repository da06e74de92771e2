/*
 * Reads a whole input stream as UTF-8 text and turns each newline-separated line into a Transition
 * through a LineReader, keeping only the lines that parse. A stream error or a null stream yields
 * an empty list, never null.
 */
package com.syvotro.android.state_machine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 状态机的状态迁移对象的解析器
 *
 * @param <T> 状态的类型
 * @param <K> 事件的类型
 */
public class TransitionParser<T extends State, K> {

    private LineReader<T, K> lineReader;

    public TransitionParser(EntityParser<T> stateParser, EntityParser<K> eventParser) {
        lineReader = new LineReader<T, K>(stateParser, eventParser);
    }

    public List<Transition<T, K>> readStream(InputStream inputStream) {
        List<Transition<T, K>> results = new ArrayList<Transition<T, K>>();
        String file = readFile(inputStream);
        if (file != null) {
            // Splitting on \n alone leaves a trailing \r on CRLF files, which LineReader's
            // trimming removes. Blank or malformed lines come back null and are skipped.
            String[] lines = file.split("\\n");
            for (String line : lines) {
                Transition<T, K> transition = lineReader.read(line);
                if (transition != null) {
                    results.add(transition);
                }
            }
        }
        return results;
    }

    private String readFile(InputStream inputStream) {
        if (inputStream != null) {
            byte[] buff = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                int length;
                // Collects 1024-byte chunks until read reports the end of the stream, then decodes
                // all bytes at once, so a multibyte character split across chunks still decodes
                // correctly.
                while ((length = inputStream.read(buff)) > 0) {
                    byteArrayOutputStream.write(buff, 0, length);
                }
                String result = byteArrayOutputStream.toString("UTF-8");
                return result;
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
