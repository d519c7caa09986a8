/*
 * Holds the thumbnail, cover overlay and name views of one filter list item, looked up once by id
 * when the holder is created.
 */
package com.pelraria.busniess.ocr.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scanner.R;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public View coverView;
    public TextView nameView;

    public FilterViewHolder(View itemView) {
        super(itemView);
        // The casts require that the item layout declares these ids with these view types.
        imageView=(ImageView)itemView.findViewById(R.id.iv_filter_type);
        coverView=itemView.findViewById(R.id.v_cover);
        nameView=(TextView)itemView.findViewById(R.id.tv_filter_name);
    }
}
