/*
 * Shows the mall as one mixed list in which a row can be any object. Only MallBean ListBean
 * entries carry content, and anything else becomes a spacer. getItemViewType reads the entry's
 * type, and both onCreateViewHolder and onBindViewHolder switch on that same number, so a new type
 * needs a case in both. A goods row's exchange button goes through a MallPresenter that is created
 * on first use and kept for later taps, and the result is shown as a toast.
 */
package com.pelraria.busniess.pig.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.pig.bean.MallBean;
import com.pelraria.busniess.pig.presenter.MallPresenter;
import com.pelraria.lib.common.image.ImageLoader;
import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Mall rows by their type: 0 the balance (HTML text), 1 goods with an exchange button, 2 and 4 a
 * category title, 3 a spacer. Tapping exchange trades the goods for gold beans; the new balance
 * reaches the balance row through event 25.
 */
public class MallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Holds plain objects so rows that are not beans can sit in the list; only ListBean instances
     * are bound.
     */
    private final List<Object> data = new ArrayList<>();
    /**
     * Created on the first exchange and reused for every exchange after it.
     */
    private MallPresenter exchangePresenter;

    public MallAdapter(Context context) {
        this.context = context;
    }

    /**
     * clear replaces the rows; otherwise the new rows are appended.
     */
    public void setData(List list, boolean clear) {
        if (clear) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        // Any object that is not a ListBean maps to 3, the spacer type.
        return item instanceof MallBean.DataBean.InfoBean.ListBean ? ((MallBean.DataBean.InfoBean.ListBean) item).type : 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the RecyclerView's own context, so its theme applies to the rows.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        switch (viewType) {
            case 0:
                layout = R.layout.pig_item_mall_top;
                break;
            case 1:
                layout = R.layout.pig_item_mall_goods;
                break;
            case 2:
            case 4:
                layout = R.layout.pig_item_mall_title;
                break;
            default:
                layout = R.layout.pig_item_space;
                break;
        }
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacers and other rows that are not beans have nothing to bind.
        if (!(data.get(position) instanceof MallBean.DataBean.InfoBean.ListBean)) {
            return;
        }
        final MallBean.DataBean.InfoBean.ListBean item = (MallBean.DataBean.InfoBean.ListBean) data.get(position);
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case 0: {
                TextView balance = view.findViewById(R.id.pig_mall_balance);
                // The balance row carries HTML in its name field, and a null name is passed as an
                // empty string.
                balance.setText(Html.fromHtml(item.getName() == null ? "" : item.getName()));
                break;
            }
            case 1: {
                ImageView icon = view.findViewById(R.id.pig_goods_icon);
                TextView name = view.findViewById(R.id.pig_goods_name);
                TextView price = view.findViewById(R.id.pig_goods_price);
                View exchange = view.findViewById(R.id.pig_goods_exchange);
                if (!TextUtils.isEmpty(item.getIcon())) {
                    ImageLoader.load(context, icon, item.getIcon());
                } else {
                    icon.setImageDrawable(null);
                }
                name.setText(item.getName());
                // A price of "30" shows as "30 金豆", and an empty price shows nothing.
                price.setText(TextUtils.isEmpty(item.getPrice()) ? "" : item.getPrice() + " 金豆");
                // The lambda captures this row's item and is set again on every bind, so a
                // recycled button always exchanges the goods it currently shows.
                exchange.setOnClickListener(v -> exchange(item));
                break;
            }
            case 2:
            case 4: {
                TextView title = view.findViewById(R.id.pig_mall_title);
                title.setText(item.getName());
                break;
            }
            default:
                break;
        }
    }

    private void exchange(MallBean.DataBean.InfoBean.ListBean item) {
        if (exchangePresenter == null) {
            exchangePresenter = new MallPresenter();
        }
        // Sends the goods id. The presenter answers through one of the two callbacks.
        exchangePresenter.exchange(item.getId(), new MallPresenter.ExchangeListener() {
            @Override
            public void onExchanged(String msg) {
                // The server's message comes first; an empty one falls back to the local success
                // string.
                ToastUtils2.show(TextUtils.isEmpty(msg) ? context.getString(R.string.pig_exchange_success) : msg);
            }

            @Override
            public void onExchangeFailed(String msg) {
                // An empty failure message falls back to the general error string.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils2.showRes(R.string.bs);
                } else {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
