/*
 * Puts a list of mail entries into a RecyclerView, where each entry's view_type decides both the
 * layout and what gets bound. setData fills the list. getData and getItem read it back, and
 * getItem returns null for a position outside the list. Taps are reported with the adapter
 * position at the moment of the click.
 */
package com.pelraria.busniess.pig.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.pig.bean.EmailInfo;
import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Mail rows by view_type: 0 a mail (a dot marks it unread), 1 a blank gap, 2 the empty-list
 * placeholder. Every row reports its taps to the ItemClickListener.
 */
public class EmailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter's own list; setData clears it first, and a null list leaves it empty.
     */
    private final List<EmailInfo.DataBean.ListBean> data = new ArrayList<>();
    private ItemClickListener listener;

    public EmailAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<EmailInfo.DataBean.ListBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it need a notify call before they
     * show.
     */
    public List<EmailInfo.DataBean.ListBean> getData() {
        return data;
    }

    public EmailInfo.DataBean.ListBean getItem(int position) {
        // Checked against the bounds, so a stale position such as NO_POSITION (-1) from a click
        // gives null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).view_type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 and 2 gets the blank spacer layout.
        int layout = viewType == 0 ? R.layout.pig_item_email
                : viewType == 2 ? R.layout.pig_item_empty : R.layout.pig_item_space;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        EmailInfo.DataBean.ListBean item = data.get(position);
        View view = holder.itemView;
        if (item.view_type == 0) {
            ((TextView) view.findViewById(R.id.pig_mail_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.pig_mail_time)).setText(item.getSend_time());
            // is_read "0" shows the dot. Any other value, null included, makes it INVISIBLE, which
            // keeps its space so the row layout does not shift.
            view.findViewById(R.id.pig_mail_dot).setVisibility("0".equals(item.is_read) ? View.VISIBLE : View.INVISIBLE);
        } else if (item.view_type == 2) {
            ((TextView) view.findViewById(R.id.pig_empty_text)).setText(R.string.pig_mail_empty);
        }
        // Set for every row type, so spacer and placeholder rows report taps too, and the listener
        // has to check the item.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
