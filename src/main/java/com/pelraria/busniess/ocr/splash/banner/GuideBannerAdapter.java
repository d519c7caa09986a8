/*
 * Supplies the guide pages for the banner: four drawable IDs, one per page, with a continue text
 * shown only on the last page. The image set is picked once, when the class loads, from the system
 * display height, and every adapter instance shares it. Tapping continue calls onFinish on the
 * current GuideListener through one shared click listener.
 */
package com.pelraria.busniess.ocr.splash.banner;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.quaritor.scanner.R;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.splash.NewUserGuideView;
import com.pelraria.busniess.ocr.util.click.ClickCallback;
import com.pelraria.busniess.ocr.util.click.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导页轮播图的Adapter
 */
public class GuideBannerAdapter extends BannerAdapter<Integer, GuideBannerAdapter.GuideViewHolder> {

    /**
     * Filled by the static block below and given to the base adapter as its data; being static, it
     * is chosen once per process.
     */
    private static final List<Integer> GUIDE_IMAGES = new ArrayList<>();

    static {
        // Compares the raw display height in pixels with 667 dp converted by DensityUtils.dipToPx:
        // if that gives 2001 px, a 2340 px tall display gets the regular images and a 1920 px one
        // the _small set.
        boolean normalScreen = Resources.getSystem().getDisplayMetrics().heightPixels > DensityUtils.dipToPx(667);
        if (normalScreen) {
            GUIDE_IMAGES.add(R.drawable.new_user_guide1);
            GUIDE_IMAGES.add(R.drawable.new_user_guide2);
            GUIDE_IMAGES.add(R.drawable.new_user_guide3);
            GUIDE_IMAGES.add(R.drawable.new_user_guide4);
        } else {
            GUIDE_IMAGES.add(R.drawable.new_user_guide1_small);
            GUIDE_IMAGES.add(R.drawable.new_user_guide2_small);
            GUIDE_IMAGES.add(R.drawable.new_user_guide3_small);
            GUIDE_IMAGES.add(R.drawable.new_user_guide4_small);
        }
    }

    public static class GuideViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView continueText;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_banner);
            continueText = itemView.findViewById(R.id.tv_continue);
        }
    }

    private NewUserGuideView.GuideListener listener;
    /**
     * Reads listener when tapped, so setListener takes effect without rebinding pages.
     */
    private final ThrottledClickListener finishClickListener = new ThrottledClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onFinish();
            }
        }
    });

    public GuideBannerAdapter() {
        super(GUIDE_IMAGES);
    }

    public void setListener(NewUserGuideView.GuideListener listener) {
        this.listener = listener;
    }

    @Override
    public GuideViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so match-parent layout params are set here; ViewPager2, which
        // the banner pages with, requires pages that fill it.
        View view = View.inflate(parent.getContext(), R.layout.view_new_user_guide_banner, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindView(GuideViewHolder holder, final Integer resId, int position, int size) {
        holder.image.setImageResource(resId);
        // Only the last real page shows continue, position 3 with four images. Other positions
        // hide it and drop its click listener, because holders are recycled and a reused last-page
        // holder would keep both.
        if (position == getRealCount() - 1) {
            holder.continueText.setVisibility(View.VISIBLE);
            holder.continueText.setOnClickListener(finishClickListener);
        } else {
            holder.continueText.setVisibility(View.GONE);
            holder.continueText.setOnClickListener(null);
        }
    }

}
