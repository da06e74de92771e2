/*
 * Lays out one table row as fixed-width text. The paper width is split among the columns by
 * weight, and each column's content is wrapped into lines that fit its width and padded with
 * spaces by alignment. Shorter columns get blank lines above their content until all columns have
 * the same line count. The output then interleaves the columns line by line and ends with a line
 * feed. Widths are counted in units: one for characters in ONE_LENGTH_CHAR and two for any other,
 * times the column's widthScale.
 */
package com.syvotro.android.printer.parser;

import com.syvotro.android.printer.command.AlignType;
import com.syvotro.android.printer.command.CommandParser;
import com.syvotro.android.printer.command.LineFeed;
import com.syvotro.android.printer.command.TableColumn;
import com.syvotro.android.printer.command.TableRow;
import com.syvotro.android.printer.entity.PrinterConfig;
import com.syvotro.android.printer.paper.Paper;
import com.syvotro.android.printer.paper.Paper58;
import com.syvotro.android.printer.paper.Paper80;
import com.syvotro.android.printer.uitil.JoinArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class TableRowParser implements CommandParser<TableRow> {

    /**
     * Characters counted as one unit wide; any character not listed, such as '/', '?' or a CJK
     * character, counts as two.
     */
    private static final String ONE_LENGTH_CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-=+_,.<>;':\"[]{}\\|!@#$%^&*() 1234567890";

    @Override
    public byte[] parseCommand(TableRow command, PrinterConfig printerConfig) {

        JoinArrayUtil joinArrayUtil = new JoinArrayUtil();

        //解析纸张大小
        Paper paper;
        int paperSize = printerConfig.getPaperSize();
        // Only 58 and 80 are recognised; any other paper size falls back to Paper58.
        if (paperSize == 58) {
            paper = new Paper58();
        } else if (paperSize == 80) {
            paper = new Paper80();
        } else {
            paper = new Paper58();
        }

        List<TableColumn> columns = command.getColumns();
        float allWeight = 0;
        for (TableColumn tableColumn : columns) {
            allWeight += tableColumn.weight;
        }

        int printedLeft = 0;
        int lineHeight = 0;

        List<ColumnLineList> columnListList = new ArrayList<>();

        for (int i = 0; i < columns.size(); i++) {
            TableColumn tableColumn = columns.get(i);

            int width;
            // The last column takes the width that is left, so truncation in the earlier columns
            // loses nothing: width 32 with weights 1, 1, 1 gives 10, 10 and 12. If every weight is
            // 0, the division gives NaN, the earlier columns get 0 and the last gets the whole
            // width.
            if (i == columns.size() - 1) {
                width = paper.getWidth() - printedLeft;
            } else {
                //本列的估算宽度 px
                width = (int) ((tableColumn.weight / allWeight) * paper.getWidth());
            }
            printedLeft += width;

            ColumnLineList columnLineList = parseColumn(tableColumn, width);
            columnLineList.setWidth(width);
            // The row is as tall as its tallest wrapped column.
            lineHeight = Math.max(columnLineList.getLineHeight(), lineHeight);

            columnListList.add(columnLineList);
        }

        //通过元素高度给元素增加补白
        for (ColumnLineList columnLineList : columnListList) {
            while (columnLineList.getLines().size() < lineHeight) {
                // Blank lines are inserted at index 0, so shorter columns sit at the bottom of the
                // row. Each blank line is as many spaces as the column is wide.
                columnLineList.getLines().add(0, makeEmptyColumnLine(columnLineList.getWidth()));
            }
        }

        //按行组合各列内容
        for (int j = 0; j < lineHeight; j++) {
            // Line j of every column is emitted, in column order, before line j + 1, so the
            // columns appear side by side. Nothing is inserted between columns; makeColumnLine has
            // already padded each line to its column width.
            for (ColumnLineList columnLineList : columnListList) {
                joinArrayUtil.add(columnLineList.getLines().get(j).parseCommand(printerConfig));
            }
        }

        //换行
        joinArrayUtil.add(new LineFeed(1).parseCommand(printerConfig));

        // With an empty column list, lineHeight stays 0 and the result is only the line feed
        // bytes.
        return joinArrayUtil.join();
    }

    /**
     * Padding line: only its content is set, to width spaces, and its other fields keep whatever
     * defaults ColumnLine gives them.
     */
    private ColumnLine makeEmptyColumnLine(int width) {
        ColumnLine columnLine = new ColumnLine();
        columnLine.setContent(makeSpace(width));
        return columnLine;
    }

    /**
     * 解析列
     *
     * @param columnWidth 列宽px
     */
    private ColumnLineList parseColumn(TableColumn tableColumn, int columnWidth) {
        int lineHeight = 0; //元素高度
        List<ColumnLine> lines = new ArrayList<>();

        //计算元素像素宽度
        int contentAllPx = getLength(tableColumn.content) * tableColumn.widthScale;

        //如果超过了列宽
        if (contentAllPx > columnWidth) {

            // Starting line count from the total width. For example, ten one-unit characters in a
            // 4-unit column give ceil(10 / 4) = 3 lines: ABCD, EFGH and IJ.
            int line = (int) Math.ceil((double) contentAllPx / (double) columnWidth);

            int startIndex = 0;
            for (int i = 0; i < line; i++) {
                String newContent = substring(tableColumn.content, tableColumn.widthScale, startIndex, columnWidth);
                ColumnLine newLine = makeColumnLine(
                        newContent,
                        tableColumn.widthScale,
                        tableColumn.heightScale,
                        tableColumn.alignType,
                        tableColumn.isBold,
                        columnWidth
                );
                lineHeight++;
                lines.add(newLine);

                startIndex += newContent.length();

                // Wide characters may not fill each line exactly, so add lines while content remains.
                if (i == line - 1 && startIndex < tableColumn.content.length() && newContent.length() > 0) {
                    line++;
                }
            }
        } else {
            ColumnLine columnLine = makeColumnLine(
                    tableColumn.content,
                    tableColumn.widthScale,
                    tableColumn.heightScale,
                    tableColumn.alignType,
                    tableColumn.isBold,
                    columnWidth
            );
            // Content that fits stays on a single line.
            lineHeight++;
            lines.add(columnLine);

        }

        return new ColumnLineList(lineHeight, lines);
    }

    /**
     * @param widthScale  字符宽度
     * @param heightScale 字符高度
     * @param alignType   对齐方式
     * @param isBold      是否加粗
     * @param columnWidth 该列宽度px
     */
    private ColumnLine makeColumnLine(String content, int widthScale, int heightScale, AlignType alignType, boolean isBold, int columnWidth) {
        ColumnLine columnLine = new ColumnLine();

        columnLine.setBold(isBold);

        columnLine.setWidthScale(widthScale);
        columnLine.setHeightScale(heightScale);

        int contentAllPx = getLength(content) * widthScale; //内容总数量 px

        // Spare width in units. It is divided by widthScale when turned into spaces, because each
        // space prints at the same scale: a 10-unit column holding AB at scale 2 leaves 6 units,
        // which LEFT fills with 3 spaces.
        int needSpace = columnWidth - contentAllPx;

        switch (alignType) {
            case LEFT:
                columnLine.setContent(content + makeSpace(needSpace / widthScale));
                break;
            case CENTER:

                // Any odd unit goes to the right: 7 spare units at scale 1 give 3 spaces before
                // the content and 4 after.
                int leftSpace = needSpace / 2;
                int rightSpace = needSpace - leftSpace;

                columnLine.setContent(makeSpace(leftSpace / widthScale) + content + makeSpace(rightSpace / widthScale));
                break;
            case RIGHT:
                columnLine.setContent(makeSpace(needSpace / widthScale) + content);
                break;
            // An align type that matches no case leaves the content unset.
            default:
                break;
        }
        return columnLine;
    }

    /**
     * Takes characters from currentIndex while their running scaled width stays within
     * columnWidth, and stops at the first one that would overflow. The result is empty when that
     * first character is already too wide.
     */
    private String substring(String content, int widthScale, int currentIndex, int columnWidth) {
        int allOneLineLength = 0;
        int length = 0;
        for (int i = currentIndex; i < content.length(); i++) {
            char value = content.charAt(i);
            allOneLineLength += getCharLength(value) * widthScale;
            if (allOneLineLength <= columnWidth) {
                length++;
            } else {
                break;
            }
        }
        return content.substring(currentIndex, currentIndex + length);
    }

    /**
     * A zero or negative length gives an empty string.
     */
    private String makeSpace(int length) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * 计算字符串长度
     */
    private int getLength(String s) {
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            sum += getCharLength(s.charAt(i));
        }
        return sum;
    }

    private int getCharLength(char c) {

        if (ONE_LENGTH_CHAR.indexOf(c) >= 0) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Holds one column's wrapped lines and its assigned width. lineHeight records the count at
     * creation and is not updated when padding lines are added to the list that getLines returns.
     */
    private static class ColumnLineList {
        private int lineHeight;
        private List<ColumnLine> lines;

        private int width;

        public ColumnLineList(int lineHeight, List<ColumnLine> lines) {
            this.lineHeight = lineHeight;
            this.lines = lines;
        }

        public int getLineHeight() {
            return lineHeight;
        }

        public List<ColumnLine> getLines() {
            return lines;
        }


        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
