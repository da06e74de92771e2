/*
 * Renders a QR code as printable bitmap bytes. It centres the output and sets line spacing to 0,
 * then has ZXing encode the content into a square bit matrix. The matrix is cut into horizontal
 * bands 24 dots tall, and each band is emitted as one bitmap command followed by a line feed.
 * Bytes collect in a List<Byte> and are converted to an array at the end.
 */
package com.syvotro.android.printer.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.syvotro.android.printer.command.AlignType;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.LineFeed;
import com.syvotro.android.printer.command.LineSpace;
import com.syvotro.android.printer.command.QrCode;
import com.syvotro.android.printer.command.TextAlign;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.uitil.ArrayToList;
import com.syvotro.android.printer.uitil.ListToArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QrCodeParser implements CommandParser<QrCode> {


    @Override
    public byte[] parseCommand(QrCode command, PrinterConfig printerConfig) {

        //最大宽度
        int widthPix = 40 * 8;

        // These are the low and high bytes of the 320-dot width: 320 % 256 = 64 and 320 / 256 = 1.
        // Both are written into every band header.
        int nL = widthPix % 256;
        int nH = widthPix / 256;

        //中心对齐位图
        List<Byte> bytes = new ArrayList<>();
        bytes.addAll(ArrayToList.toList(new TextAlign(AlignType.CENTER).parseCommand(printerConfig)));
        //调整行间距为0
        bytes.addAll(ArrayToList.toList(new LineSpace(0).parseCommand(printerConfig)));
        try {


            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();
            // 设置二维码的字符集
            qrParam.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // 设置二维码的纠错级别
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);

            // 创建二维码数据
            BitMatrix matrix = new MultiFormatWriter().encode(command.getContent(),
                    BarcodeFormat.QR_CODE, widthPix, widthPix, qrParam);

            int width = matrix.getWidth();
            int height = matrix.getHeight();

            int s = 24;

            // The loop emits height / 24 + 1 bands. For a 320-row matrix that is 14 bands, and the
            // last one covers rows 312 to 319 with its remaining bits left at 0.
            for (int yy = 0; yy < height / s + 1; yy++) {

                bytes.add((byte) 0x1b);
                //按位图模式打印阵列式打印位图
                bytes.add((byte) 0x2a);
                //24点双密度
                bytes.add((byte) 33);

                bytes.add((byte) nL);//打印的位图长度
                bytes.add((byte) nH); //位图长度的高八位

                for (int xx = 0; xx < width; xx++) {

                    //一位表示一个点，第一行是二维码第一行的8个点+第二行的8个点+第三行的8个点
                    //一列需要24/8个字节
                    int[] value = {0, 0, 0};
                    for (int y = 0; y < s; y++) {
                        // Stops at the bottom edge of the matrix so the last, shorter band does
                        // not read past it; its unfilled bits stay 0.
                        if (yy * s + y >= height) {
                            break;
                        }
                        if (matrix.get(xx, yy * s + y)) {
                            // Row y of the band goes into byte y / 8, with the top row of each
                            // byte in the high bit. For example, y = 0 sets 0x80 of byte 0 and y =
                            // 9 sets 0x40 of byte 1.
                            value[y / 8] += 0x80 >> y % 8;
                        }
                    }
                    for (int val : value) {
                        bytes.add((byte) val);
                    }
                }

                //打印换行
                bytes.addAll(ArrayToList.toList(new LineFeed(1).parseCommand(printerConfig)));
            }

        } catch (WriterException e) {
            // If encoding fails, the trace is printed and the method still returns the alignment
            // and line-spacing bytes gathered before the try block.
            e.printStackTrace();
        }
        return ListToArray.toArray(bytes);
    }


}
