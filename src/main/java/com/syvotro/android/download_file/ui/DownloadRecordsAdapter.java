/*
 * Binds download records to rows of a RecyclerView list. The adapter reads each DownloadEntity
 * from its public datas list, which the owner fills and then notifies. Each row shows the start
 * and completion times, the URL, the local path and the progress in bytes. Row views are looked up
 * once per ViewHolder and reused across binds.
 */
package com.syvotro.android.download_file.ui;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.download_file.DownloadEntity;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.http.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadRecordsAdapter extends RecyclerView.Adapter<DownloadRecordsAdapter.ViewHolder> {
    /**
     * Public and mutable so the owning screen can clear it and append pages directly; any change
     * must be followed by a notify call, or the list keeps showing stale rows.
     */
    public List<DownloadEntity> datas = new ArrayList<>();

    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_records_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadEntity entity = datas.get(position);
        holder.start_time.setText(simpleDateFormat.format(entity.getCreateTime()));
        // A completion time of 0 marks an unfinished download, so it shows a fixed label instead
        // of the formatted epoch date that 0 would produce.
        holder.end_time.setText(entity.getCompleteTime() == 0 ? "未完成" : simpleDateFormat.format(entity.getCompleteTime()));
        holder.url.setText(entity.getUrl());
        holder.code.setText(entity.getPath());
        // Shows downloaded size over total size, each made readable by Formatter. The Context
        // comes from the Activities singleton rather than from the row view.
        holder.duration.setText(Formatter.formatFileSize(Activities.getInstance().getContext(), entity.getDownloadLength()) + "/" + Formatter.formatFileSize(Activities.getInstance().getContext(), entity.getContentLength()));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView start_time;
        TextView end_time;
        TextView url;
        TextView code;
        TextView duration;

        public ViewHolder(View itemView) {
            super(itemView);
            start_time = itemView.findViewById(R.id.start_time);
            end_time = itemView.findViewById(R.id.end_time);
            url = itemView.findViewById(R.id.url);
            code = itemView.findViewById(R.id.code);
            duration = itemView.findViewById(R.id.duration);
        }
    }
}
