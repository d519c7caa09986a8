/*
 * Shows photo thumbnails alongside an add tile, choosing the layout by item type: 0 uses the photo
 * layout and 1 uses the add layout. Photo items display the enhanced trimmed image when one
 * exists, and a shared flag controls the delete icon on every item.
 */
package com.quaritor.multiple.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.List;

public class ThumbnailAdapter extends BaseMultiItemQuickAdapter {

    private boolean showDelete;

    public ThumbnailAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_multiple_pic);
        addItemType(1, R.layout.item_multiple_pic_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPicItem(helper, (PhotoUploadBean) item);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // Rebinds every item so that all the delete icons change together.
        notifyDataSetChanged();
    }

    /**
     * 绑定图片item
     */
    protected void bindPicItem(BaseViewHolder helper, PhotoUploadBean item) {
        // The delete click listener is registered before the null check, so even a null item's
        // view reports clicks on iv_del.
        helper.addOnClickListener(R.id.iv_del);
        if (item == null) {
            return;
        }
        if (item.itemType == 0) {
            // 根据路径加载图片
            String path = item.trimEnhancePath != null ? item.trimEnhancePath : item.enhancePath;
            ImageView imageView = (ImageView) helper.getView(R.id.img);
            ImageLoader.load(AppEnv.getContext(), imageView, path);
            // The delete icon follows showDelete and is updated only on photo items, since
            // itemType 1 items skip this block.
            helper.setGone(R.id.iv_del, showDelete);
        }
    }
}
