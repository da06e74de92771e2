/*
 * Data for one statistics card: completed and total counts and amounts, plus its order type.
 */
package com.syvotro.android.boot.mine.adapter;

import com.syvotro.android.boot.mine.StatisticType;

public class StatisticModel {

    public int putCount;

    public int putTotalAmount;

    public StatisticType statisticType;

    /**
     * 总的订单
     */
    public int totalCount;

    public int totalAmount;

}
