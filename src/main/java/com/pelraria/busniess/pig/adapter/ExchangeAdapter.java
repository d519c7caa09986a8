/*
 * Binds exchange orders to a RecyclerView for the exchange pages. Each order's viewType picks
 * either the placeholder layout or the order layout. setData can replace the list or add to its
 * end, so a page can either reset or extend its rows. Order rows show the icon, name, price with
 * the 金豆 unit, time and status text straight from the bean.
 */
package com.pelraria.busniess.pig.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.pig.bean.ExchangeGDTHistoryBean;
import com.pelraria.lib.common.image.ImageLoader;
import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchange orders; an order with viewType 1 is the empty-list placeholder.
 */
public class ExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ExchangeGDTHistoryBean.DataBean.OrderBean> data = new ArrayList<>();

    public ExchangeAdapter(Context context) {
        this.context = context;
    }

    /**
     * clear replaces the orders; otherwise the new ones are appended.
     */
    public void setData(List<ExchangeGDTHistoryBean.DataBean.OrderBean> list, boolean clear) {
        // Without clear, passing the same list twice shows its orders twice.
        if (clear) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Order beans carry a viewType; the server supplies no view type.
        return data.get(position).viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 1 is special, and every other value, 0 included, gets the order layout.
        int layout = viewType == 1 ? R.layout.pig_item_empty : R.layout.pig_item_exchange;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExchangeGDTHistoryBean.DataBean.OrderBean order = data.get(position);
        View view = holder.itemView;
        if (order.viewType == 1) {
            ((TextView) view.findViewById(R.id.pig_empty_text)).setText(R.string.pig_exchange_empty);
            // Placeholder rows bind only the empty-list text.
            return;
        }
        ImageView icon = view.findViewById(R.id.pig_order_icon);
        // An empty icon clears the image, so a recycled row does not keep the previous order's
        // icon.
        if (!TextUtils.isEmpty(order.getIcon())) {
            ImageLoader.load(context, icon, order.getIcon());
        } else {
            icon.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.pig_order_name)).setText(order.getName());
        ((TextView) view.findViewById(R.id.pig_order_price)).setText(TextUtils.isEmpty(order.getPrice()) ? "" : order.getPrice() + " 金豆");
        ((TextView) view.findViewById(R.id.pig_order_time)).setText(order.getTime());
        ((TextView) view.findViewById(R.id.pig_order_status)).setText(order.getStatus());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
