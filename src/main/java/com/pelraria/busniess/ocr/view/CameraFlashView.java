/*
 * Vertical list of three flash choices, each an icon with a localized label and a radio-style mark
 * for the selected entry. The constructor zips labels and icons into flashItems before inflating
 * the layout and building the adapter over that list. A tap updates selectedIndex and rebinds
 * every row so only one mark shows as selected. It then calls the FlashClickListener if one is
 * set.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.busniess.ocr.bean.CameraFlashBean;

import java.util.ArrayList;

public class CameraFlashView extends LinearLayout {
    private FlashClickListener clickListener;
    public ArrayList<CameraFlashBean> flashItems = new ArrayList<>();
    /**
     * Read by index together with icons in initItems, so the three labels and three drawables must
     * stay in matching order.
     */
    private final String[] labels = {AppEnv.getContext().getString(R.string.s_close),
            AppEnv.getContext().getString(R.string.s_open),
            AppEnv.getContext().getString(R.string.auto)};

    private Integer[] icons = {R.drawable.camera_min_flash, R.drawable.camera_open, R.drawable.camera_auto};
    public RecyclerView recyclerView;
    private BaseQuickAdapter<CameraFlashBean, BaseViewHolder> adapter;

    /**
     * Index 0, the first entry, is marked as selected before any tap.
     */
    private int selectedIndex = 0;
    private Context context;

    public CameraFlashView(Context context) {
        super(context);
        this.context = context;
        initItems();
        initViews();
    }

    private void initItems() {
        for (int i = 0; i < labels.length; i++) {
            CameraFlashBean flashBean = new CameraFlashBean(labels[i], icons[i]);
            flashItems.add(flashBean);
        }
    }

    private void initViews() {
        View.inflate(context, R.layout.view_camera_flash, this);
        recyclerView = findViewById(R.id.rv_flash);
        adapter = new BaseQuickAdapter<CameraFlashBean, BaseViewHolder>(R.layout.item_camera_flash, flashItems) {
            @Override
            protected void convert(BaseViewHolder helper, CameraFlashBean item) {
                updateSelection(helper, item);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // The base bind calls convert, which sets the selection mark; this override then
                // fills in the flash icon and name.
                super.onBindViewHolder(holder, position);
                CameraFlashBean item = getItem(position);
                holder.setImageResource(R.id.iv_falsh_show, item.imageShow);
                holder.setText(R.id.tv_flash, item.name);
            }

            protected void updateSelection(BaseViewHolder holder, CameraFlashBean item) {
                if (item == null) {
                    return;
                }
                // Selection is decided by layout position against selectedIndex; the mark swaps
                // between the selected and unselected drawables instead of hiding a view.
                boolean checked = holder.getLayoutPosition() == selectedIndex;
                ImageView imageView = (ImageView) holder.getView(R.id.iv_flash_select);
                if (checked) {
                    imageView.setImageResource(R.drawable.icon_single_selected);
                } else {
                    imageView.setImageResource(R.drawable.icon_single_select);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Vertical, unlike the horizontal filter strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setSelection runs first, so the marks are already updated when the listener is
                // called.
                setSelection(position);
                if (clickListener != null) {
                    clickListener.onItemSelected(adapter, view, position);
                }
            }
        });
    }

    public void setSelection(int index) {
        this.selectedIndex = index;
        // A full rebind resets the previously marked row to the unselected drawable.
        adapter.notifyDataSetChanged();
    }

    /**
     * Only one listener is held; a later call replaces it, and passing null stops forwarding taps.
     */
    public void setOnFlashClickListener(FlashClickListener listener) {
        clickListener = listener;
    }

    public interface FlashClickListener {
        void onItemSelected(BaseQuickAdapter adapter, View view, int position);
    }
}
