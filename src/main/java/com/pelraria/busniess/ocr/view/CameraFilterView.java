/*
 * Horizontal strip of five image-filter choices, each an icon with a localized label, with one
 * item highlighted as selected. At construction the parallel arrays labels and icons are zipped
 * into filterItems, then the layout is inflated and a BaseQuickAdapter binds each row over that
 * list. Tapping a row moves the highlight through setSelection and then forwards the tap to the
 * registered FilterClickListener. setSelection can also be called from outside to change the
 * highlight.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.busniess.ocr.bean.CameraFilterBean;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.ArrayList;

public class CameraFilterView extends LinearLayout {
    private FilterClickListener clickListener;
    public ArrayList<CameraFilterBean> filterItems = new ArrayList<>();
    /**
     * initItems reads labels and icons by the same index, so both must keep the same order, and
     * icons must have at least as many entries as labels.
     */
    private final String[] labels = {AppEnv.getContext().getString(R.string.original_image),
            AppEnv.getContext().getString(R.string.brighten),
            AppEnv.getContext().getString(R.string.enhance_and_sharpen),
            AppEnv.getContext().getString(R.string.gray_mode),
            AppEnv.getContext().getString(R.string.black_white)};
    private Integer[] icons = {R.drawable.filter_original, R.drawable.filter_brightenning,
            R.drawable.filter_sharpening, R.drawable.filter_grayscale, R.drawable.filter_black_white};
    public RecyclerView recyclerView;
    private BaseQuickAdapter<CameraFilterBean, BaseViewHolder> adapter;

    /**
     * Starts at index 2, so the third entry, enhance and sharpen, is highlighted before any tap.
     */
    private int selectedIndex = 2;
    private Context context;

    public CameraFilterView(Context context) {
        super(context);
        this.context = context;
        initItems();
        initViews();
    }

    private void initItems() {
        for (int i = 0; i < labels.length; i++) {
            CameraFilterBean filterBean = new CameraFilterBean(labels[i], icons[i]);
            filterItems.add(filterBean);
        }
    }

    private void initViews() {
        View.inflate(context, R.layout.view_camera_filter, this);
        recyclerView = findViewById(R.id.rv_filter);
        // The adapter is built over filterItems itself, so the beans added in initItems are the
        // rows shown.
        adapter = new BaseQuickAdapter<CameraFilterBean, BaseViewHolder>(R.layout.item_camera_filter, filterItems) {
            @Override
            protected void convert(BaseViewHolder helper, CameraFilterBean item) {
                updateSelection(helper, item);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // The base bind runs convert, which applies the highlight; this override then sets
                // the icon and label.
                super.onBindViewHolder(holder, position);
                CameraFilterBean item = getItem(position);
                // imgUrl goes through Integer.valueOf and is handed to ImageLoader.loadAny for the
                // row's icon view.
                ImageLoader.loadAny(CameraFilterView.this.context, (ImageView) holder.getView(R.id.iv_item_filter),
                        Integer.valueOf(item.imgUrl));
                holder.setText(R.id.tv_item_filter, item.desc);
            }

            protected void updateSelection(BaseViewHolder holder, CameraFilterBean item) {
                if (item == null) {
                    return;
                }
                // Compares the row's layout position with selectedIndex, so the highlight follows
                // position, not item identity.
                boolean checked = holder.getLayoutPosition() == selectedIndex;
                View viewFilter = holder.getView(R.id.view_filter);
                TextView textView = (TextView) holder.getView(R.id.tv_item_filter);
                if (checked) {
                    // Selected rows show the view_filter marker and blue text; other rows hide the
                    // marker with GONE and use the translucent light text colour.
                    viewFilter.setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#417FF9"));
                } else {
                    textView.setTextColor(Color.parseColor("#88F9F9F9"));
                    viewFilter.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is updated before the listener runs, so the listener sees the new
                // highlight already applied.
                setSelection(position);
                if (clickListener != null) {
                    clickListener.onItemSelected(adapter, view, position);
                }
            }
        });
    }

    public void setSelection(int index) {
        this.selectedIndex = index;
        // notifyDataSetChanged rebinds every row, clearing the old highlight as well as drawing
        // the new one.
        adapter.notifyDataSetChanged();
    }

    /**
     * An overload taking a FilterClickListener; it does not replace View.setOnClickListener, and
     * only row taps reach this listener.
     */
    public void setOnClickListener(FilterClickListener listener) {
        clickListener = listener;
    }

    public interface FilterClickListener {
        void onItemSelected(BaseQuickAdapter adapter, View view, int position);
    }
}
