/*
 * Holds a row view and its one checkbox, looked up once per inflated row so binding can reuse it.
 */
package com.syvotro.android.boot.shop_select.ui;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class SelectShopHolder extends RecyclerView.ViewHolder {

    public CheckBox cb_select_shop;

    public SelectShopHolder(View itemView) {
        super(itemView);
        this.cb_select_shop = itemView.findViewById(R.id.cb_select_shop);
    }
}
