/*
 * Builds a label print task from a text line, a barcode and a QR code, then decodes each command's
 * bytes for a printer config built with 58. Every command starts with the same nine setup bytes,
 * and the rest, read as GBK, is one printer language line. The builder wraps the added commands in
 * SIZE, GAP and CLS lines before them and a PRINT line after.
 */
package com.syvotro.android.printer.command.label;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syvotro.android.printer.PrintTask;
import com.syvotro.android.printer.command.Command;
import com.syvotro.android.printer.entity.PrinterConfig;

import org.junit.Test;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelPrintTaskBuilderTest {

    /**
     * An empty anonymous subclass carrying 58, passed to every parseCommand call below.
     */
    private static final PrinterConfig LABEL_PRINTER = new PrinterConfig(58) {
    };

    @Test
    public void labelTaskGivesTsplLines() {
        // The double quotes inside this text come out as \["] in the TEXT line.
        LabelLine name = new LabelLine("米饭 \"大\"", 10, 20);
        LabelQrCode qrCode = new LabelQrCode("order-9", 200, 20);
        // HIGH comes out as Q and CLOCKWISE_90 as 90 in the QRCODE line.
        qrCode.errorCorrection = ERROR_CORRECTION.HIGH;
        qrCode.rotation = ROTATION.CLOCKWISE_90;
        PrintTask task = LabelPrintTaskBuilder.create()
                .addCommand(name)
                .addCommand(new LabelBarcode("12345", 10, 80))
                .addCommand(qrCode)
                .build();

        List<String> lines = new ArrayList<>();
        for (Command command : task.getCommands()) {
            byte[] bytes = command.parseCommand(LABEL_PRINTER);
            // each line is sent as normal size, not bold, left aligned, then the text and " \n"
            assertArrayEquals(new byte[]{0x1D, 0x21, 0, 0x1B, 0x45, 0, 0x1B, 0x61, 0}, Arrays.copyOf(bytes, 9));
            // The command text is decoded as GBK so the Chinese text compares as written.
            lines.add(new String(bytes, 9, bytes.length - 9, Charset.forName("GBK")));
        }
        assertEquals(Arrays.asList(
                "SIZE 42 mm,30 mm \n",
                "GAP 2 mm,0 \n",
                "CLS \n",
                "TEXT 10,20,\"TSS24.BF2\",0,1,1,\"米饭 \\[\"]大\\[\"]\" \n",
                "BARCODE 10,80,\"39\",48,0,0,2,5,\"12345\" \n",
                "QRCODE 200,20,Q,5,A,90,1,7,\"order-9\" \n",
                "PRINT 1,1 \n"), lines);
    }
}
