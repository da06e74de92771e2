/*
 * Shows logged HTTP calls in a RecyclerView, one row per HttpLogEntity, and opens a detail view
 * when a row is tapped. The owning screen fills the public datas list and then calls a notify
 * method. onBindViewHolder reads the entity at the bound position and writes its times, URL, code
 * and duration into views that the ViewHolder looked up once.
 */
package com.syvotro.android.http_logger.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.http_logger.HttpLogEntity;
import com.melvenex.canteen.http.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpLogAdapter extends RecyclerView.Adapter<HttpLogAdapter.ViewHolder> {

    /**
     * HttpLogPiece fills and clears this list directly, so every change must be followed by a
     * notify call or the RecyclerView will not redraw the changed rows.
     */
    public List<HttpLogEntity> datas = new ArrayList<>();

    /**
     * Row times are shown to the millisecond.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.http_log_item, viewGroup, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final HttpLogEntity entity = datas.get(i);

        // The row number is the 1-based adapter position, so it follows list order and not any
        // stored id; position 0 shows "1".
        viewHolder.serialNumber.setText(String.valueOf((i + 1)));
        viewHolder.start_time.setText(simpleDateFormat.format(new Date(entity.getStartTime())));
        viewHolder.end_time.setText(simpleDateFormat.format(new Date(entity.getEndTime())));
        viewHolder.url.setText(entity.getUrl());
        viewHolder.code.setText(String.valueOf(entity.getCode()));
        // The duration gets a literal ms suffix, so 120 becomes "120ms".
        viewHolder.duration.setText(String.format("%sms", entity.getDuration()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity captured for this row is passed to a new detail piece, which is added
                // to box 0 of the Boxes singleton.
                Boxes.getInstance().getBox(0).add(new HttpLogDetailPiece(entity));
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView serialNumber, start_time, end_time, url, code, duration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each view is looked up once per holder, so binding does no lookups.
            serialNumber = (TextView) itemView.findViewById(R.id.serial_number);
            start_time = (TextView) itemView.findViewById(R.id.start_time);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            url = (TextView) itemView.findViewById(R.id.url);
            code = (TextView) itemView.findViewById(R.id.code);
            duration = (TextView) itemView.findViewById(R.id.duration);

        }
    }

}
