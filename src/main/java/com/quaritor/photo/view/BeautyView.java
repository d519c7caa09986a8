/*
 * Shows a two-column grid with a no-beauty entry and a beauty entry, keeping one of them selected.
 * A tap does nothing to the selection until the user is logged in; until then a limit dialog opens
 * instead. On a new selection, onItemClick clears the old bean's flag, marks the new one, tells
 * BeautyListener whether the beauty entry was chosen and redraws the grid so the cover overlay
 * follows the selection.
 */
package com.quaritor.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.photo.bean.BeautyBean;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper.OcrResultCallback;

import java.util.ArrayList;

public class BeautyView extends RecyclerView {

    private ArrayList<BeautyBean> beautyList = new ArrayList<>();
    private BeautyListener listener;
    /**
     * Points at the bean whose isSelect is true; it starts as the no-beauty entry.
     */
    private BeautyBean selectedBean;
    BaseQuickAdapter adapter;

    public BeautyView(
        Context context) {
        super(context);
        initBeauties();
        initAdapter();
    }

    public BeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBeauties();
        initAdapter();
    }

    private void initBeauties() {
        if (beautyList == null) {
            beautyList = new ArrayList<>();
        }
        beautyList.clear();
        // Entry 0 is type 0 and starts selected; entry 1 is type 1.
        selectedBean = new BeautyBean(R.drawable.ic_empty_select, 0, true);
        beautyList.add(selectedBean);
        BeautyBean beauty = new BeautyBean(R.drawable.ic_photo_beauty, 1, false);
        beautyList.add(beauty);
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<BeautyBean, BaseViewHolder>(R.layout.item_photo_beauty, beautyList) {

            @Override
            protected void convert(BaseViewHolder holder, BeautyBean item) {
                // The type decides which of the two image views shows the icon; the other one is
                // hidden.
                if (item.type == 0) {
                    holder.setGone(R.id.iv_beauty, false);
                    holder.setGone(R.id.iv_empty, true);
                    holder.setImageResource(R.id.iv_empty, item.resId);
                } else {
                    holder.setGone(R.id.iv_empty, false);
                    holder.setGone(R.id.iv_beauty, true);
                    holder.setImageResource(R.id.iv_beauty, item.resId);
                }

                // The cover overlay marks the selected entry.
                holder.setVisible(R.id.iv_cover, item.isSelect);
            }
        };

        setAdapter(adapter);
        // Two columns put both entries in one row.
        setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the end of the list.
        if (beautyList == null || beautyList.size() - 1 < position) {
            return;
        }

        // Without a login the selection stays as it is; the limit dialog's callback shows and
        // hides the host's loading indicator when the host is a BaseActivity.
        if (!LoginState.isLogin()) {
            OcrLimitHelper.showLimitDialog(getContext(), new OcrResultCallback() {
                @Override
                public void onStart() {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).showLoading();
                    }
                }

                @Override
                public void onHideLoading() {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).dismissLoading();
                    }
                }
            });
            return;
        }

        BeautyBean item = beautyList.get(position);
        // Tapping the current selection does nothing and fires no callback.
        if (item.isSelect) {
            return;
        }

        if (selectedBean != null) {
            selectedBean.isSelect = false;
        }
        selectedBean = item;
        item.isSelect = true;

        if (listener != null) {
            // Passes true only for the type 1 entry. Example: with entry 0 selected, tapping
            // position 1 clears entry 0, marks entry 1 and reports true.
            listener.onBeautySelected(item.type == 1);
        }

        if (this.adapter != null) {
            // A full refresh redraws both cells, so the old cover hides and the new one shows.
            this.adapter.notifyDataSetChanged();
        }

    }

    public void setBeautyListener(BeautyListener listener) {
        this.listener = listener;
    }

    /**
     * Abstract with an empty default, so callers override only what they use.
     */
    public static abstract class BeautyListener {

        public void onBeautySelected(boolean isSelect) {

        }
    }
}
