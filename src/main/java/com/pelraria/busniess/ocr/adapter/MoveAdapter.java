/*
 * Lists DirectoryBean folders in item_home_layout rows for a plain RecyclerView and reports the
 * tapped folder to an OnItemClickListener. setData replaces the contents of the public items list,
 * and setMode switches whether the selection icon shows; both redraw every row. Rows are built by
 * createItemViewHolder, whose ViewHolder fields are filled by ButterKnife. bindItem then fills
 * each row from the current mode and the bean's isSelected flag, so a selection change made by the
 * listener is drawn on the next refresh.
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
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.view.swipe.SwipeMenuLayout;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MoveAdapter extends RecyclerView.Adapter {

    private String tag;
    public List<DirectoryBean> items = new ArrayList<>();
    Context context;
    RecyclerView recyclerView;
    /**
     * Row display mode: only the value 2 shows the iv_select icon, and every other value hides it.
     */
    public int mode = 0;

    public MoveAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        tag = DocumentSyncManager.getImageDir();
    }

    /**
     * Replaces the contents of items in place, keeping the same list object; a null argument
     * empties it.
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

    public void setMode(int mode) {
        // Redraws only when the mode actually changes, so repeated calls with the same value do
        // nothing.
        if (mode != this.mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_layout, null);
        return new ViewHolder(itemView);
    }

    public void bindItem(ViewHolder holder, int position) {
        DirectoryBean bean = items.get(position);
        // A null entry returns without touching the holder, so its views keep the data of the row
        // they were last bound to.
        if (bean == null) {
            return;
        }
        holder.iv_select.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

        holder.iv_sync.setVisibility(View.GONE);

        holder.iv_select.setSelected(bean.isSelected);

        holder.tv_name.setText(bean.name);

        holder.tv_date.setText(bean.time + "");

        holder.tv_number.setText(String.valueOf(bean.fileCount));

        // Same choice as in the other adapters: a non-empty imgName is loaded from the image
        // folder, otherwise fileName from the file folder, both keyed by docId as text.
        if (null != bean.fileNameList && !bean.fileNameList.isEmpty()) {
            DocumentDetailBean bean1 = bean.fileNameList.get(0);
            if (null != bean1) {
                if (!StringUtils.isEmpty(bean1.imgName)) {
                    ImageLoader.load(context, holder.iv_image, OcrSettings.getDocImageDir(String.valueOf(bean.docId)) + bean1.imgName);
                } else {
                    ImageLoader.load(context, holder.iv_image, OcrSettings.getDocFileDir(String.valueOf(bean.docId)) + bean1.fileName);
                }
            }
        }
        holder.sm_layout.setSwipeEnable(false);

        // The lambda captures this bean, so a tap reports the bean the row was last bound to.
        holder.cl_layout.setOnClickListener(view -> onItemClick(bean, view));

    }

    private void onItemClick(DirectoryBean bean, View view) {
        if (listener != null) {
            listener.onClickItem(bean);
        }
        // Full redraw after the listener runs, so any isSelected or mode change it made shows on
        // every row.
        notifyDataSetChanged();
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

        public SwipeMenuLayout sm_layout;

        public ConstraintLayout cl_layout;

        public ImageView iv_image;

        public TextView tv_name;

        public TextView tv_date;

        public TextView tv_number;

        public ImageView iv_select;

        public ImageView iv_sync;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickItem(DirectoryBean bean);
    }
}
