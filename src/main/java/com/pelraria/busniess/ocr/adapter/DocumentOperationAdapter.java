/*
 * Shows directory entries in a RecyclerView, each row with name, time, file count and a thumbnail
 * taken from the entry's first file. selectMode 2 is selection mode: the check icon appears, and
 * tapping a row flips that bean's isSelected flag, notifies the selection listener and redraws
 * every row; any other mode hides the icon and removes the row click. setDirectories copies the
 * given items into the adapter's own list instead of keeping the caller's list. Swiping is
 * disabled and the sync icon is hidden on every row.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * 文件夹操作适配器
 */
public class DocumentOperationAdapter extends RecyclerView.Adapter {
    Context context;
    RecyclerView recyclerView;
    public List<DirectoryBean> directories = new ArrayList<>();
    boolean selectable = false;
    private String rootPath;
    public int selectMode = 0;

    public DocumentOperationAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;

        rootPath = DocumentSyncManager.getImageDir();
    }

    public void setDirectories(List<DirectoryBean> directories) {
        // A null argument is treated as empty, so the call simply clears the list.
        if (directories == null) {
            directories = new ArrayList<>();
        }
        // The field is public and could have been set to null from outside, so it is recreated
        // before use.
        if (this.directories == null) {
            this.directories = new ArrayList<>();
        }
        if (this.directories.size() > 0) {
            this.directories.clear();
        }
        this.directories.addAll(directories);
        notifyDataSetChanged();
    }

    public void setSelectMode(int mode) {
        // Redraws only when the mode actually changes; setting the same mode twice does nothing.
        if (mode != selectMode) {
            selectMode = mode;
            notifyDataSetChanged();
        }
    }

    /**
     * Resets every flag, redraws, and then notifies the listener, even when nothing was selected.
     */
    public void clearSelection() {
        for (DirectoryBean item : directories) {
            if (item.isSelected) {
                item.isSelected = false;
            }
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    public ViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_layout, null);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, int position) {
        DirectoryBean item = directories.get(position);

        if (selectMode == 2) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }

        // Set on every bind because holders are recycled and would otherwise keep another row's
        // state.
        holder.iv_select.setSelected(item.isSelected);

        holder.tv_name.setText(item.name);
        holder.tv_date.setText(item.time);
        holder.tv_number.setText(String.valueOf(item.fileCount));

        holder.iv_sync.setVisibility(View.GONE);
        holder.sm_layout.setSwipeEnable(false);

        // Only the first file supplies the thumbnail. For example, with docId 7 and imgName
        // "a.jpg", the path is getDocDir("7") + "a.jpg"; with an empty imgName, it is
        // getOriginalDir("7") + fileName. An empty list or a null first file loads nothing.
        if (item.fileNameList != null && !item.fileNameList.isEmpty()) {
            DocumentDetailBean picture = item.fileNameList.get(0);
            if (picture != null) {
                if (!StringUtils.isEmpty(picture.imgName)) {
                    ImageLoader.load(context, holder.iv_image, OcrSettings.getDocDir(String.valueOf(item.docId)) + picture.imgName);
                } else {
                    ImageLoader.load(context, holder.iv_image, OcrSettings.getOriginalDir(String.valueOf(item.docId)) + picture.fileName);
                }
            }
        }

        if (selectMode == 2) { // 选择模式
            // The lambda captures this row's bean, so the tap toggles that object rather than
            // looking it up by position.
            holder.cl_layout.setOnClickListener(view -> toggleSelection(item, view));
        } else {
            // Cleared so that a recycled holder does not keep a toggle listener outside selection
            // mode.
            holder.cl_layout.setOnClickListener(null);
        }
    }

    private void toggleSelection(DirectoryBean item, View view) {
        // The listener is notified before the redraw, and the full data-set change rebinds every
        // row, including the check icons.
        item.isSelected = !item.isSelected;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter directly.
     */
    public List<DirectoryBean> getDirectories() {
        return directories;
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private OnSelectionChangedListener selectionListener;

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast to this ViewHolder holds.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout sm_layout;
        public ConstraintLayout cl_layout;
        public ImageView iv_image;
        public TextView tv_name;
        public TextView tv_date;
        public TextView tv_number;
        public View iv_sync;
        public TextView tv_delete;
        public TextView tv_more;
        public ImageView iv_select;

        public ViewHolder(View view) {
            super(view);
            // Fills the public fields by view id; iv_sync is kept as a plain View, not cast.
            ButterKnife.bind(this, view);
        }
    }
}
