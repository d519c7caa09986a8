/*
 * Lists document pages for editing. Each image is sized from a PDF page setup, an optional page
 * number is placed on it, and its watermark view is tracked for animation. With no page set, or an
 * auto page set, images wrap their content; otherwise the height is the fixed item width times the
 * page aspect ratio, with the ratio flipped for landscape pages. Attached holders add their
 * watermark ImageView to watermarkViews and detached holders remove it, so
 * startWatermarkAnimations only touches views that are currently attached. setPageSet and
 * setWatermarkEnabled both redraw every item.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.PDFPageSet;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档操作-文件适配器
 */
public  class EditDocumentAdapter extends BaseQuickAdapter {
    Context context;

    private PDFPageSet pageSet;

    /**
     * Computed once, as screen width minus 32dp; for example, a 1080px screen with dipToPx(32) =
     * 96 gives 984.
     */
    private final int itemWidth = ScreenUtils.getScreenWidth(AppEnv.getContext()) - DensityUtils.dipToPx(32);

    /**
     * Holds the watermark views of attached holders only, maintained by the attach and detach
     * callbacks.
     */
    private List<ImageView> watermarkViews = new ArrayList<>();
    private boolean watermarkEnabled;

    public EditDocumentAdapter(Context context) {
        super(R.layout.item_edit_document);
        this.context = context;
    }

    public void setItems(List<DocumentDetailBean> documents) {
        setNewData(documents);
    }

    protected void convertDocument(BaseViewHolder helper, DocumentDetailBean document) {
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertDocument(helper, (DocumentDetailBean) item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards the RecyclerView signature to the BaseViewHolder overload below, where the page
        // layout is applied.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Detach goes through untrackWatermark, which also calls the library's detach handling.
        untrackWatermark((BaseViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position) {
        // The superclass bind runs first, so convert has run before the custom sizing below.
        super.onBindViewHolder(helper, position);

        DocumentDetailBean document = (DocumentDetailBean) getItem(position);
        // With no item at this position, the sizing, image and page-number steps are skipped.
        if (document == null) {
            return;
        }

        RelativeLayout.LayoutParams wml = (RelativeLayout.LayoutParams) helper.getView(R.id.rl_image).getLayoutParams();
        RelativeLayout.LayoutParams iml = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_image).getLayoutParams();

        // A null or auto page set lets both the container and the image wrap their content.
        if (pageSet == null || pageSet.isAuto) {
            wml.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            helper.getView(R.id.rl_image).setLayoutParams(wml);
            iml.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            int hei = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The landscape case (pageType 0 with an image wider than tall, or pageType 1) uses
            // width over height; all other cases use height over width. For example, itemWidth 984
            // with a portrait page of pdfW 100 and pdfH 200 gives 984 × 2 = 1968.
            if ((pageSet.pageType == 0 && document.outHeight < document.outWidth) || pageSet.pageType == 1) {
                // A non-positive divisor leaves the height at WRAP_CONTENT instead of dividing by
                // zero.
                if (pageSet.pdfH > 0) {
                    hei = (int) (itemWidth * (pageSet.pdfW / pageSet.pdfH));
                }
            } else {
                if (pageSet.pdfW > 0) {
                    hei = (int) (itemWidth * (pageSet.pdfH / pageSet.pdfW));
                }
            }
            wml.height = hei;
            helper.getView(R.id.rl_image).setLayoutParams(wml);
            iml.height = hei;
        }
        // The image params are applied here for both branches above.
        helper.getView(R.id.iv_image).setLayoutParams(iml);

        // A non-empty imgUrl takes precedence over the local filePath.
        if (!StringUtils.isEmpty(document.imgUrl)) {
            ImageLoader.load(context, (ImageView) helper.getView(R.id.iv_image), document.imgUrl);
        } else {
            ImageLoader.load(context, (ImageView) helper.getView(R.id.iv_image), document.filePath);
        }

        // pageNumPosition 0 hides the number; 1 aligns it left, 2 centers it and 3 aligns it
        // right. The label shows position + 1, so the first page reads "1".
        if (pageSet != null && pageSet.pageNumPosition != 0) {
            helper.setGone(R.id.tv_number, true);
            helper.setText(R.id.tv_number, String.valueOf(position + 1));
            RelativeLayout.LayoutParams pml = (RelativeLayout.LayoutParams) helper.getView(R.id.tv_number).getLayoutParams();
            // All three rules are removed first because a recycled holder may still carry the
            // previous alignment; any value other than 1 to 3 ends up with no alignment rule.
            pml.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            pml.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            pml.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (pageSet.pageNumPosition == 1) {
                pml.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (pageSet.pageNumPosition == 2) {
                pml.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else if (pageSet.pageNumPosition == 3) {
                pml.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            helper.getView(R.id.tv_number).setLayoutParams(pml);
        } else {
            helper.setGone(R.id.tv_number, false);
        }

        View view = helper.getView(R.id.iv_watermark);
        // The background is set from the animation resource on every bind;
        // startWatermarkAnimations later casts this background to AnimationDrawable.
        view.setBackground(context.getDrawable(R.drawable.anim_water));

        // Taps on the watermark are reported through the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_watermark);
        // setGone with true makes the view visible, so the watermark area shows only while
        // watermarkEnabled is set.
        helper.setGone(R.id.rl_watermark, watermarkEnabled);
    }

    public void untrackWatermark(BaseViewHolder helper) {
        // Used as the detach handler, so it must call the superclass detach itself.
        super.onViewDetachedFromWindow(helper);

        View view = helper.getView(R.id.iv_watermark);
        if (watermarkViews != null) {
            watermarkViews.remove(view);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder helper) {
        super.onViewAttachedToWindow(helper);

        ImageView view = (ImageView) helper.getView(R.id.iv_watermark);
        // The contains check keeps a view from being added twice when a holder is attached again.
        if (watermarkViews != null && !watermarkViews.contains(view)) {
            watermarkViews.add(view);
        }
    }

    public void startWatermarkAnimations() {
        if (watermarkViews == null || watermarkViews.isEmpty()) {
            return;
        }

        for (ImageView view : watermarkViews) {
            // Relies on the background set during bind being an AnimationDrawable; a view with no
            // background is skipped.
            final AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    public void setWatermarkEnabled(boolean watermarkEnabled) {
        this.watermarkEnabled = watermarkEnabled;
        notifyDataSetChanged();
    }

    public void setPageSet(PDFPageSet pdfPageSet) {
        if (pdfPageSet == null) {
            // A null argument becomes a default PDFPageSet, so after the first call the null case
            // in bind no longer occurs.
            pageSet = new PDFPageSet();
        } else {
            pageSet = pdfPageSet;
        }
        notifyDataSetChanged();
    }
}
