/*
 * Shows a list of DirectoryBean folders in item_home_layout rows through BaseQuickAdapter, with
 * the delete and sync views hidden and swiping turned off. Callers add rows with appendData, which
 * grows the public beans list and hands that same list to the base adapter, so beans and the
 * adapter's data are one list. Each row's thumbnail comes from the first entry of the folder's
 * fileNameList.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class MergeDragAdapter extends BaseQuickAdapter {

    private String tag;
    public List<DirectoryBean> beans = new ArrayList<>();
    Context context;

    public MergeDragAdapter(Context context) {
        super(R.layout.item_home_layout);
        this.context = context;
        tag = DocumentSyncManager.getImageDir();
    }

    /**
     * Appends rather than replaces: calling it twice with the same three-item list leaves six
     * rows. A null argument only publishes the current list again.
     */
    public void appendData(List<DirectoryBean> mList) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        if (beans == null) {
            beans = new ArrayList<>();
        }
        beans.addAll(mList);
        setNewData(beans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position) {
        super.onBindViewHolder(helper, position);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Rows are expected to be DirectoryBean; any other item type fails this cast.
        DirectoryBean bean = (DirectoryBean) item;
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, DirectoryBean bean) {
        helper.setText(R.id.tv_name, bean.name);
        helper.setText(R.id.tv_date, bean.time);
        helper.setText(R.id.tv_number, String.valueOf(bean.fileCount));
        // BaseViewHolder.setVisible hides with INVISIBLE, so these views still take up their space
        // in the row.
        helper.setVisible(R.id.tv_delete, false);
        helper.setVisible(R.id.iv_sync, false);
        // The thumbnail comes from the first detail entry: a non-empty imgName is joined to the
        // docId's image folder, otherwise fileName is joined to its file folder. For example,
        // docId 12 with imgName "a.jpg" loads getDocImageDir("12") + "a.jpg". With an empty list
        // or a null first entry no image is loaded, so the view keeps whatever the recycled row
        // last showed.
        if (null != bean.fileNameList && !bean.fileNameList.isEmpty()) {
            DocumentDetailBean bean1 = bean.fileNameList.get(0);
            if (null != bean1) {
                if (!StringUtils.isEmpty(bean1.imgName)) {
                    ImageLoader.load(context, (ImageView) helper.getView(R.id.iv_image), OcrSettings.getDocImageDir(String.valueOf(bean.docId)) + bean1.imgName);
                } else {
                    ImageLoader.load(context, (ImageView) helper.getView(R.id.iv_image), OcrSettings.getDocFileDir(String.valueOf(bean.docId)) + bean1.fileName);
                }
            }
        }
        SwipeMenuLayout sm_layout = helper.getView(R.id.sm_layout);
        sm_layout.setSwipeEnable(false);

    }
}
