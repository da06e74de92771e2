/*
 * Shows a list of HttpTestModel records as numbered rows of URL, formatted date and count,
 * inflating http_test_history_list_item rows and wrapping them in HttpTestViewHolder. setData
 * replaces the contents of the adapter's own list and triggers a full rebind. onBindViewHolder
 * fills each row from that list and attaches a click handler that forwards the bound model and
 * position to whichever OnClickItemListener was set last.
 */
package com.syvotro.android.http_test.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.http_test.model.HttpTestModel;
import com.melvenex.canteen.http.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpTestAdapter extends RecyclerView.Adapter<HttpTestViewHolder> {
    /**
     * One formatter is reused for every row, using the device's default locale and time zone.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<HttpTestModel> list = new ArrayList<>();

    @NonNull
    @Override
    public HttpTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.http_test_history_list_item, parent, false);
        return new HttpTestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HttpTestViewHolder holder, int position) {
        // Out-of-range positions leave the row as it was instead of throwing; for example,
        // position 5 when the list holds 5 items.
        if (holder == null || position < 0 || list.size() <= position) return;

        HttpTestModel httpTestModel = list.get(position);
        // A null entry also returns early, so a recycled row keeps showing the text from its
        // previous binding.
        if (httpTestModel == null) return;

        // The serial number is 1-based: position 0 shows "1".
        holder.tvNumber.setText((position + 1) + "");
        // Concatenating with "" turns a null URL into the text "null" instead of failing.
        holder.tvUrl.setText(httpTestModel.getUrl() + "");
        // The value from getDate is passed to new Date, so it is read as milliseconds since the
        // epoch.
        holder.tvDate.setText(simpleDateFormat.format(new Date(httpTestModel.getDate())));
        holder.tvCount.setText(httpTestModel.getCount() + "次");

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The model and position are the ones captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(httpTestModel, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public void setData(List<HttpTestModel> data) {
        // A null argument leaves the existing rows untouched rather than clearing them.
        if (this.list == null || data == null) {
            return;
        }
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show until setData runs again.
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * This is null until setOnClickItemListener is called, and clicks are ignored while it is
     * null.
     */
    private OnClickItemListener listener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.listener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onClick(HttpTestModel item, int position);
    }
}
