/*
 * A row view that inflates item_shop_details and shows a DinnerDataRankResEntity's name with
 * either its amount or its count.
 */
package com.syvotro.android.boot.operate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.operate.entity.DinnerDataRankResEntity;
import com.syvotro.android.boot.utils.CommonUtils;

public class ShopItemView extends LinearLayout {

    public TextView mTvName;
    public TextView mTvDetail;

    public ShopItemView(Context context) {
        this(context, null);
    }

    public ShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_shop_details, this);
        mTvName = findViewById(R.id.tv_item_shop_details_name);
        mTvDetail = findViewById(R.id.tv_item_shop_details_right);
    }

    /**
     * The amount is stored in hundredths, so 12345 is passed to parseAmountNumber as 123.45 and
     * shown with a ¥ prefix; otherwise the count is shown with the 笔 suffix.
     */
    public void addDetail(DinnerDataRankResEntity entity, boolean isPriceData) {
        mTvName.setText(entity.dinnerName);
        mTvDetail.setText(isPriceData ? "¥" + CommonUtils.parseAmountNumber(entity.collectedAmount / 100.0) :  entity.collectedNum + "笔");
    }
}
