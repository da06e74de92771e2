/*
 * RecyclerView row holder that looks up its label, image and line views once in the constructor,
 * so an adapter can bind them without calling findViewById again.
 */
package com.syvotro.android.boot.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class RightImageViewHolder extends RecyclerView.ViewHolder {

    public View line;
    public TextView mTvLabel;
    public ImageView mIvImage;

    public RightImageViewHolder(View itemView) {
        super(itemView);
        mTvLabel = itemView.findViewById(R.id.tv_right_image_holder_label);
        mIvImage = itemView.findViewById(R.id.iv_right_image_img);
        line = itemView.findViewById(R.id.right_image_holder_line);
    }
}
