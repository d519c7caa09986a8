/*
 * Lets the user pick clothes from a horizontal list fetched through PhotoApi and grouped by the
 * woman, man and child radio buttons. Whenever the list is filled, its first entry is the shared
 * emptyClothes bean, meaning no clothes. loadGarments fills the list from the first group. A radio
 * change rebuilds the list from group 0, 1 or 2 and resets the selection to the empty entry. Picks
 * reach ClothesListener as gender followed by imgNum, or as an empty string for no clothes.
 */
package com.quaritor.photo.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.photo.api.PhotoApi;
import com.quaritor.photo.bean.ClothesBean;
import com.quaritor.photo.bean.GarmentBean;
import com.quaritor.scanner.R;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClothesView extends ConstraintLayout {

    /**
     * This same instance is handed to the adapter in initViews; each rebuild clears and refills it
     * in place before notifyDataSetChanged, so the adapter sees the new entries.
     */
    private ArrayList<ClothesBean> clothesList = new ArrayList<>();
    private ClothesListener listener;
    /**
     * The bean whose isSelect is true; clicks and rebuilds clear its flag before moving it.
     */
    private ClothesBean selectedClothes;
    /**
     * One instance is reused across every list rebuild, and it becomes the selected item again
     * when the gender changes.
     */
    private ClothesBean emptyClothes = new ClothesBean(R.drawable.ic_empty_select, true);
    /**
     * Groups from the server, indexed 0 woman, 1 man, 2 child; null until the request succeeds.
     */
    private List<GarmentBean> garments;
    /**
     * Prefix joined with imgNum in the value passed to the listener.
     */
    private String gender;

    ClothesView.ClothesAdapter adapter;
    protected RecyclerView recyclerView;
    protected RadioGroup radioGroup;


    public ClothesView(Context context) {
        super(context);
        // Views are set up first, so the adapter already exists when the request's callback
        // arrives.
        initViews();
        loadGarments();

    }

    private void loadGarments() {
        PhotoApi.requestGarments(new ResultCallback<List<GarmentBean>>() {

            @Override
            public void onSuccess(List<GarmentBean> response) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                garments = response;
                GarmentBean bean = garments.get(0);
                // Only the first group is shown at load, matching gender "woman"; an empty first
                // group leaves the list untouched.
                if (bean == null || bean.list == null || bean.list.isEmpty()) {
                    return;
                }
                if (clothesList == null) {
                    clothesList = new ArrayList<>();
                }
                clothesList.clear();
                // emptyClothes was built with isSelect true, so it shows as selected at the head
                // of the list.
                clothesList.add(emptyClothes);
                selectedClothes = emptyClothes;
                clothesList.addAll(bean.list);
                gender = "woman";
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String url, String errorMsg) {

            }
        });
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_photo_clothes, this);

        recyclerView = findViewById(R.id.recyclerView);
        radioGroup = findViewById(R.id.rg_clothes);
        adapter = new ClothesAdapter(clothesList);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        adapter.setOnItemClickListener(this::onItemClick);
        radioGroup.setOnCheckedChangeListener(this::onGenderChanged);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the end of the list.
        if (clothesList == null || clothesList.size() - 1 < position) {
            return;
        }
        ClothesBean bean = clothesList.get(position);
        if (bean == null) {
            return;
        }
        // Tapping the current selection again fires no callback.
        if (bean.isSelect) {
            return;
        }
        if (selectedClothes != null) {
            selectedClothes.isSelect = false;
        }
        selectedClothes = bean;
        bean.isSelect = true;
        if (listener != null) {
            // Example: with gender "man" and imgNum "3", the listener gets "man3"; the empty entry
            // reports "".
            if (bean.type != ClothesBean.CLOTHES_EMPTY) {
                listener.onClothesSelected(gender + bean.imgNum);
            } else {
                listener.onClothesSelected("");
            }
        }

        if (ClothesView.this.adapter != null) {
            ClothesView.this.adapter.notifyDataSetChanged();
        }
    }

    private void onGenderChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_women) {
            gender = "woman";
            setDataList(0);
        } else if (checkedId == R.id.rb_men) {
            gender = "man";
            setDataList(1);
        } else if (checkedId == R.id.rb_children) {
            gender = "child";
            setDataList(2);
        }
    }

    private void setDataList(int position) {
        // Returns without touching the list if garments has not loaded or has no group at this
        // index.
        if (garments == null || garments.size() <= position) {
            return;
        }
        GarmentBean bean = garments.get(position);

        if (clothesList == null) {
            clothesList = new ArrayList<>();
        }
        clothesList.clear();
        clothesList.add(emptyClothes);
        if (bean != null && bean.list != null) {
            clothesList.addAll(bean.list);
        }
        // The selection moves back to emptyClothes on every rebuild.
        ClothesBean previous = selectedClothes;
        if (previous != null) {
            previous.isSelect = false;
        }
        selectedClothes = emptyClothes;
        emptyClothes.isSelect = true;
        // The listener hears "" only when the selection actually changed, so switching groups with
        // nothing picked fires no callback.
        if (previous != emptyClothes && listener != null) {
            listener.onClothesSelected("");
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setClothesListener(ClothesListener listener) {
        this.listener = listener;
    }

    /**
     * Abstract with an empty default, so callers override only what they use.
     */
    public static abstract class ClothesListener {

        public void onClothesSelected(String imgNum) {

        }
    }

    /**
     * Maps each item type to its layout: CLOTHES_EMPTY uses the empty-slot layout with a drawable
     * resource, and CLOTHES_SELECT loads imgurl.
     */
    private static class ClothesAdapter extends BaseMultiItemQuickAdapter<ClothesBean, BaseViewHolder> {

        public ClothesAdapter(List data) {
            super(data);
            addItemType(ClothesBean.CLOTHES_EMPTY, R.layout.item_photo_clothes_empty);
            addItemType(ClothesBean.CLOTHES_SELECT, R.layout.item_photo_clothes);
        }

        @Override
        protected void convert(BaseViewHolder holder, ClothesBean item) {
            switch (holder.getItemViewType()) {
                case ClothesBean.CLOTHES_EMPTY:
                    // Empty entries show a local drawable through resId.
                    ImageLoader.loadAny(holder.itemView.getContext(), (ImageView) holder.getView(R.id.iv_clothes), item.resId);
                    break;
                case ClothesBean.CLOTHES_SELECT:
                    ImageLoader.load(holder.itemView.getContext(), (ImageView) holder.getView(R.id.iv_clothes), item.imgurl);
                    break;
            }
            // The cover overlay marks the selected item in both layouts.
            holder.setVisible(R.id.iv_cover, item.isSelect);
        }
    }


}
