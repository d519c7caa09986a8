/*
 * Lists DirectoryBean folders in item_recyclebin_layout rows, each with two action views,
 * tv_delete and tv_reduction. A tap on either is throttled, logged and passed to its listener
 * together with a Callback. The row is removed from items only when the listener calls onSuccess,
 * so the listener decides whether the action went through. Removal looks the bean up again at that
 * moment and animates just that row, while setData replaces the whole list and redraws everything.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.common.view.xrecycleview.XRecyclerView;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.business.utils.ClickThrottle;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinAdapter extends RecyclerView.Adapter {

    public List<DirectoryBean> items = new ArrayList<>();
    Context context;
    XRecyclerView recyclerView;

    public RecycleBinAdapter(Context context, XRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Refills items in place with the given list; a null argument leaves it empty.
     */
    public void setData(List<DirectoryBean> mList) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(mList);
        notifyDataSetChanged();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recyclebin_layout, null);
        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, int position) {
        DirectoryBean bean = items.get(position);
        holder.tv_name.setText(bean.name);
        holder.tv_date.setText(bean.time);
        holder.tv_number.setText(String.valueOf(bean.fileCount));
        // The thumbnail comes from the first detail entry: a non-empty imgName under the docId's
        // image folder, otherwise fileName under its file folder. With no entry, the view keeps
        // its previous image.
        if (null != bean && null != bean.fileNameList && !bean.fileNameList.isEmpty()) {
            DocumentDetailBean bean1 = bean.fileNameList.get(0);
            if (null != bean1) {
                if (!StringUtils.isEmpty(bean1.imgName)) {
                    ImageLoader.load(context, holder.iv_image, OcrSettings.getDocImageDir(String.valueOf(bean.docId)) + bean1.imgName);
                } else {
                    ImageLoader.load(context, holder.iv_image, OcrSettings.getDocFileDir(String.valueOf(bean.docId)) + bean1.fileName);
                }

            }
        }
        // Both lambdas capture this bean, so an action applies to the bean the row showed when it
        // was tapped.
        holder.tv_delete.setOnClickListener(view -> onDeleteClick(bean, holder, view));
        holder.tv_reduction.setOnClickListener(view -> handleReductionClick(bean, holder, view));
    }

    private void onDeleteClick(DirectoryBean bean, ViewHolder holder, View view) {
        // A tap refused by ClickThrottle.isClickAllowed is neither logged nor passed to the
        // listener.
        if (ClickThrottle.isClickAllowed()) {
            // Logged with the same first argument as the tv_reduction tap; "1" marks the delete
            // view and "2" the other one.
            EventLogger.logPageEvent("100016", "1", "click");
            if (deleteListener != null) {
                // The listener may call onSuccess at any later time or not at all, and the bean is
                // removed from items only when it does.
                deleteListener.onDelClick(bean, () -> removeAfterDelete(bean, holder));
            }
        }
    }

    /**
     * Removes the bean from items, then notifies using the bean's index in items at callback
     * time, not the position at the time of the click.
     */
    private void removeAfterDelete(DirectoryBean bean, ViewHolder holder) {
        int index = items.indexOf(bean);
        if (index < 0) {
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
    }

    private void handleReductionClick(DirectoryBean bean, ViewHolder holder, View view) {
        if (ClickThrottle.isClickAllowed()) {
            EventLogger.logPageEvent("100016", "2", "click");
            if (reductionListener != null) {
                reductionListener.onReductionClick(bean, () -> removeAfterReduction(bean, holder));
            }
        }
    }

    /**
     * Same lookup as removeAfterDelete: if setData replaced the list or the bean was already
     * removed, indexOf returns -1 and nothing changes. For example, with items [A, B, C], if A was
     * removed before C's callback fires, C is found at 1 and row 1 is removed.
     */
    private void removeAfterReduction(DirectoryBean bean, ViewHolder holder) {
        int index = items.indexOf(bean);
        if (index < 0) {
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout cl_layout;

        public ImageView iv_image;

        public TextView tv_name;

        public TextView tv_date;

        public TextView tv_number;

        public TextView tv_delete;

        public TextView tv_reduction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private OnReductionClickListener reductionListener;

    public void setOnReductionClickListener(OnReductionClickListener listener) {
        this.reductionListener = listener;
    }

    private OnDelClickListener deleteListener;

    public void setOnDelClickListener(OnDelClickListener listener) {
        this.deleteListener = listener;
    }

    public interface OnReductionClickListener {
        void onReductionClick(DirectoryBean bean, Callback callback);
    }

    public interface OnDelClickListener {
        void onDelClick(DirectoryBean bean, Callback callback);
    }

    /**
     * Single-method hook passed to both listeners; calling onSuccess removes the bean's row, and a
     * second call removes nothing unless an equal bean is still in items.
     */
    public interface Callback {
        void onSuccess();
    }
}
