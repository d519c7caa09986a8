/*
 * RecyclerView adapter that hands view typing, layout choice and binding to ItemViewDelegate
 * objects held in an ItemViewDelegateManager. The manager picks a view type for each item.
 * createHolder then asks the delegate for that type for its layout id, inflates a
 * CommonViewHolder, runs the onViewAttached hook and wires click listeners. Binding passes the
 * item and the holder's adapter position to the manager's convert.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.adapter2.CommonViewHolder;
import com.pelraria.busniess.ocr.adapter2.ItemViewDelegate;
import com.pelraria.busniess.ocr.adapter2.ItemViewDelegateManager;

import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> items;
    protected ItemViewDelegateManager delegates;
    protected OnItemEventListener itemListener;


    public MultiTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        delegates = new ItemViewDelegateManager();
    }

    @Override
    public int getItemViewType(int position) {
        if (!hasDelegates()) {
            // With no delegates registered, the RecyclerView default type is used.
            return super.getItemViewType(position);
        } else {
            return delegates.getItemViewType(items.get(position), position);
        }
    }

    protected boolean hasDelegates() {
        return delegates.getItemViewTypeCount() > 0;
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // A delegate's getItemViewType returns a layout resource id, not a view type;
        // SimpleDelegateAdapter's delegate returns its layoutResId.
        int layoutId = delegates.getDelegate(viewType).getItemViewType();
        CommonViewHolder holder = CommonViewHolder.create(context, parent, layoutId);
        // Hook for subclasses to adjust the new view before the listeners are attached.
        onViewAttached(holder, holder.getConvertView());
        setClickListeners(parent, holder, viewType);

        return holder;
    }

    public void onViewAttached(CommonViewHolder holder, View itemView) {

    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    public void bindItem(CommonViewHolder holder, T item) {
        // Uses the holder's adapter position rather than the position passed to bindViewHolder.
        delegates.convert(holder, item, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 items.
        if (null != items && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    protected void setClickListeners(ViewGroup parent, final CommonViewHolder holder, int viewType) {
        // Subclasses can turn off both click and long click for a view type by overriding
        // isClickEnabled.
        if(!isClickEnabled(viewType)){
            return;
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The position is read at click time so it follows later moves; it can be
                    // RecyclerView.NO_POSITION if the item was removed.
                    int position = holder.getAdapterPosition();
                    itemListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    int position = holder.getAdapterPosition();
                    return itemListener.onItemLongClick(v, holder, position);
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
    }

    protected boolean isClickEnabled(int viewType) {
        return true;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    /**
     * Returns this so delegate registrations can be chained.
     */
    public MultiTypeAdapter addItemDelegate(ItemViewDelegate<T> delegate) {
        delegates.addDelegate(delegate);
        return this;
    }

    public interface OnItemEventListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
