/*
 * Storage for the print number counter and the date it was last taken, each read and written
 * separately.
 */
package com.syvotro.android.printer.print_number;

import java.util.Date;

public interface PrintNumberRepository {

    /**
     * @return 下一个序号，没有存过时为0
     */
    int getNumber();

    void setNumber(int number);

    /**
     * @return 上次取号的日期，没有时为null
     */
    Date getDate();

    void setDate(Date date);
}
