/*
 * Holds the four TextViews of one history row, looked up once in the constructor, so
 * HttpTestAdapter can fill them on every bind without searching the view tree again.
 */
package com.syvotro.android.http_test.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenex.canteen.http.R;

public class HttpTestViewHolder extends RecyclerView.ViewHolder {

    public TextView tvNumber;
    public TextView tvUrl;
    public TextView tvDate;
    public TextView tvCount;

    public HttpTestViewHolder(View itemView) {
        super(itemView);
        tvNumber = itemView.findViewById(R.id.tv_http_test_history_list_item_serial_number);
        tvUrl = itemView.findViewById(R.id.tv_http_test_history_list_item_url);
        tvDate = itemView.findViewById(R.id.tv_http_test_history_list_item_date);
        tvCount = itemView.findViewById(R.id.tv_http_test_history_list_item_count);
    }
}
