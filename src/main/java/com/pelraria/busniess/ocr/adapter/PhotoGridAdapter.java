/*
 * Backs a photo grid with two item types: a picture tile for each photo and one trailing add
 * button. setPhotos rebuilds the whole data list from upload beans. convert loads each tile's
 * image or wires the add button's clicks, and it registers the delete icon's clicks for every row.
 */
package com.pelraria.busniess.ocr.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.AddPic;
import com.pelraria.busniess.ocr.bean.Pic;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
	public PhotoGridAdapter(List data) {
		super(data);
		// 0: 图片, 1: 添加按钮
		addItemType(0, R.layout.item_pic);
		addItemType(1, R.layout.item_pic_add);
	}

	public void setPhotos(ArrayList<PhotoUploadBean> beans) {
		// Null or empty input returns early and leaves the current grid unchanged.
		if (beans == null || beans.size() == 0) return;
		List<MultiItemEntity> multiItems = new ArrayList<>();
		for (PhotoUploadBean bean : beans) {
			Pic pic = new Pic();
			// Uses the filtered page when there is one, otherwise the original path.
			if (bean.filterPath != null) {
				pic.path = bean.filterPath;
			} else {
				pic.path = bean.originalPath;
			}
			multiItems.add(pic);
		}
		// The add tile is appended after all photos, so it is always the last item; for example, 3
		// photos give 4 items.
		multiItems.add(new AddPic());
		super.setNewData(multiItems);
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
		ImageView view = (ImageView) helper.getView(R.id.img);
		helper.addOnClickListener(R.id.iv_del);
		if (multiItemEntity instanceof Pic) {
			Pic pic = (Pic) multiItemEntity;
			// Both Glide caches are skipped, so a file rewritten at the same path is read again
			// instead of being shown from cache.
			Glide.with(view.getContext())
					.load(pic.path)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(view);
		} else {
			helper.addOnClickListener(R.id.iv_add)
					.addOnClickListener(R.id.tv_add);
		}
	}
}
