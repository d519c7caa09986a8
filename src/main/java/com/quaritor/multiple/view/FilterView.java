/*
 * Shows a row of five image filters in a RecyclerView grid and tracks which one is highlighted.
 * The constructors build the filter beans from parallel name and icon arrays, then inflate the
 * layout and create an adapter over that list. A tap on a different item that gets past the
 * throttle moves the highlight with setSelection and then notifies the registered listener.
 * setSelection and setViewSize only change shared fields and rebind every row.
 */
package com.quaritor.multiple.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.utils.ClickThrottle;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.bean.CameraFilterBean;
import com.pelraria.busniess.ocr.view.RoundCornerImageView;

import java.util.ArrayList;

public class FilterView extends ConstraintLayout {

    public RecyclerView recyclerView;

    private BaseQuickAdapter<CameraFilterBean, BaseViewHolder> adapter;

    /**
     * Side length in pixels applied to each item image on bind; it starts at 40 dp and is replaced
     * by setViewSize.
     */
    private int itemSize = DensityUtils.dipToPx(40);

    public interface OnFilterSelectListener {
        void onCallback(BaseQuickAdapter baseAdapter, View view, int position);
    }

    private OnFilterSelectListener selectListener;

    public ArrayList<CameraFilterBean> filterBeans = new ArrayList<>();
    /**
     * Field initializers run before the constructor bodies, so these arrays are already filled
     * when initFilterData reads them; the name and icon at the same index make one filter.
     */
    private final String[] filterNames = new String[]{AppEnv.getContext().getString(R.string.original_image),
            AppEnv.getContext().getString(R.string.brighten),
            AppEnv.getContext().getString(R.string.enhance_and_sharpen),
            AppEnv.getContext().getString(R.string.gray_mode),
            AppEnv.getContext().getString(R.string.black_white)};

    private final Integer[] filterIcons = new Integer[]{R.drawable.filter_original, R.drawable.filter_brightenning, R.drawable.filter_sharpening, R.drawable.filter_grayscale, R.drawable.filter_black_white};

    /**
     * Adapter position of the highlighted filter; starting at 1 highlights the second entry before
     * any tap or setSelection call.
     */
    private int selectedPosition = 1;

    public FilterView(Context context) {
        super(context);
        // The beans are built first, so the list handed to the adapter in initViews already holds
        // all five filters.
        initFilterData();
        initViews();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilterData();
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_filter, this);
        recyclerView = findViewById(R.id.rv_filter);
        adapter = new BaseQuickAdapter(
                R.layout.item_multiple_filter, filterBeans) {
            @Override
            protected void convert(BaseViewHolder holder, Object o) {
                bindItem(holder, (CameraFilterBean) o);
            }

            protected void bindItem(BaseViewHolder helper, CameraFilterBean filterBean) {
                if (filterBean == null) {
                    return;
                }
                helper.setText(R.id.tv_item_filter, filterBean.desc);
                helper.setImageResource(R.id.iv_item_filter, filterBean.imgUrl);
                RoundCornerImageView imageView = (RoundCornerImageView) helper.getView(R.id.iv_item_filter);
                if (imageView != null) {
                    // The cast assumes the image sits in a ConstraintLayout; width and height are
                    // both forced to itemSize, so the image is square.
                    LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
                    lp.height = itemSize;
                    lp.width = itemSize;
                    imageView.setLayoutParams(lp);
                }
                // Compares the holder's layout position with selectedPosition, so the style
                // follows whatever setSelection stored at the last rebind.
                boolean isSelected = helper.getLayoutPosition() == selectedPosition;
                // The selected item gets white text and the other background drawable, and it
                // toggles view_filter the opposite way from unselected items.
                if (isSelected) {
                    helper.setGone(R.id.view_filter, true);
                    helper.setTextColor(R.id.tv_item_filter, Color.parseColor("#ffffff"));
                    helper.setBackgroundRes(R.id.tv_item_filter, R.drawable.shape_solid_417ff9_2);
                } else {
                    helper.setTextColor(R.id.tv_item_filter, Color.parseColor("#666666"));
                    helper.setGone(R.id.view_filter, false);
                    helper.setBackgroundRes(R.id.tv_item_filter, R.drawable.shape_solid_80ffffff_2);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        // Five columns match the five filters, laying them out in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // When ClickThrottle.isIntervalElapsed(1000) returns false, the tap is dropped
                // with no highlight change and no callback.
                if (!ClickThrottle.isIntervalElapsed(1000)) {
                    return;
                }
                // Tapping the item that is already highlighted does nothing; a new position is
                // highlighted before the listener runs, so the callback sees the updated
                // selection.
                if (selectedPosition != position) {
                    setSelection(position);
                    if (selectListener != null) {
                        selectListener.onCallback(baseAdapter, view, position);
                    }
                }
            }
        });
    }


    private void initFilterData() {
        // Iterates by filterNames.length, so filterIcons needs at least as many entries; each call
        // appends, so running it twice would duplicate the filters.
        for (int i = 0; i < filterNames.length; i++) {
            CameraFilterBean filterBean = new CameraFilterBean(filterNames[i], filterIcons[i]);
            filterBeans.add(filterBean);
        }
    }

    /**
     * Does not invoke the listener, so a selection set in code is silent; notifyDataSetChanged
     * rebinds every row so both the old and the new highlight are redrawn. The position is not
     * range-checked.
     */
    public void setSelection(int selection) {
        selectedPosition = selection;
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes a size in dp: setViewSize(48) stores DensityUtils.dipToPx(48) and rebinds all rows so
     * each image picks up the new side length.
     */
    public void setViewSize(int size) {
        int itemSize = DensityUtils.dipToPx(size);
        this.itemSize = itemSize;
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores a single listener and replaces any earlier one; null stops callbacks. It takes an
     * OnFilterSelectListener, so it overloads rather than overrides View.setOnClickListener.
     */
    public void setOnClickListener(OnFilterSelectListener listener) {
        this.selectListener = listener;
    }

}
