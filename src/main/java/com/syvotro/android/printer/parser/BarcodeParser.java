/*
 * Encodes one receipt barcode as an ESC/POS sequence. It maps the barcode type to the m value of
 * GS k, then joins the HRI position setting, the height setting, the GS k header, the raw content
 * bytes and a NUL terminator in that order.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.Barcode;
import com.syvotro.android.printer.command.BarcodeHeight;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.HriCharacterPosition;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.JoinArrayUtil;

public class BarcodeParser implements CommandParser<Barcode> {

    @Override
    public byte[] parseCommand(Barcode command, PrinterConfig config) {
        //条形码数据
        byte[] content = command.content.getBytes();
        int length = content.length;

        //条形码类型: m of ESC/POS GS k m d1..dk NUL, 0 (UPC-A) to 6 (CODABAR)
        byte type = 0x04;
        // Any type not listed below is sent as CODE39.
        switch (command.type) {
            case UPC_A:
                type = 0x00;
                break;
            case UPC_E:
                type = 0x01;
                break;
            case JAN13_EAN13:
                type = 0x02;
                break;
            case JAN_8_EAN8:
                type = 0x03;
                break;
            case CODE39:
                type = 0x04;
                break;
            case ITF:
                type = 0x05;
                break;
            case CODABAR:
                type = 0x06;
                break;

        }
        // The position and height commands must come before GS k because they configure the
        // barcode that follows. For example, an EAN13 barcode with content "123" ends with the
        // bytes 29, 107, 2, '1', '2', '3', 0. Because the data is NUL-terminated, a zero byte
        // inside the content would end the data early.
        return new JoinArrayUtil()
                .add(new HriCharacterPosition().parseCommand(config))
                .add(new BarcodeHeight(command.height).parseCommand(config))
                //设置条形码支持
                .add(new byte[]{29, 107, type})
                //条形码内容
                .add(content)
                //终止符
                .add(new byte[]{0x00})
                .join();
    }
}
