/*
 * Abstract LinearLayout that hosts one ad layout. At construction it creates an XMContainer,
 * inflates the subclass's getLayoutId() into it, and looks up the known child views by id once,
 * into a ViewHolder. The getters return those views, or null where the layout lacks an id.
 * Touch-down events on the container are reported to the registered listener. Every
 * download-status callback goes through setButtonState, which drops duplicate and too-frequent
 * updates and rewrites the action button text. attachWrapper and clearWrapper move the container
 * into a caller-supplied ViewGroup and strip that group's other children.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.api.InfoBar;
import com.fenvenex.shadow.mediation.display.api.MaterialView;
import com.fenvenex.shadow.mediation.display.api.MediaDisplay;
import com.fenvenex.shadow.mediation.status.DownloadStatus;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.TouchInfo;

/**
 * function:基础广告显示页面
 */

public abstract class BaseMaterialView extends LinearLayout implements InfoBar, MaterialView {
    /**
     * May be null, in which case container touches are ignored.
     */
    private BaseTouchListener touchListener;
    private ViewHolder viewHolder;
    private LinearLayout container;
    private ViewGroup wrapper;

    /**
     * Time of the last accepted button update, used for the 50 ms throttle.
     */
    private long lastUpdateTime;
    /**
     * Starts as status 1, progress 0, the same state onIdle builds. An early onIdle is therefore
     * dropped as a duplicate and the button keeps its inflated text.
     */
    private DownloadStatus buttonState = new DownloadStatus(1, 0);


    public interface BaseTouchListener {
        void onTouch(TouchInfo info);
    }

    /**
     * 设置布局id
     */
    public abstract int getLayoutId();

    public BaseMaterialView(Context context) {
        super(context);

        initView(context);
    }

    public BaseMaterialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseMaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 设置监听
     */
    @Override
    public void setBaseTouchListener(BaseTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Runs from every constructor, before any subclass field initialisers. getLayoutId must
     * therefore not depend on subclass instance fields.
     */
    private void initView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);

        container = new XMContainer(context);
        ((XMContainer) container).setXMOnTouchListener(new XMContainer.TouchListener() {
            @Override
            public void onDispatchTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is reported. The up coordinates are set equal to the down ones,
                // so the TouchInfo carries a single point plus the container's current size.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    TouchInfo info = new TouchInfo();

                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    int viewW = container.getWidth();
                    int viewH = container.getHeight();

                    info.setDownX(x);
                    info.setDownY(y);
                    info.setUpX(x);
                    info.setUpY(y);
                    info.setWidth(viewW);
                    info.setHeight(viewH);

                    if (touchListener != null) {
                        touchListener.onTouch(info);
                    }
                }
            }
        });
        container.setOrientation(LinearLayout.VERTICAL);
        // Inflation attaches the layout to the container. It must come before the ViewHolder is
        // built, or every lookup would return null.
        inflate(context, getLayoutId(), container);

        // Views are looked up once, so views added or replaced later are not seen by the getters.
        viewHolder = new ViewHolder(container);
        addView(container);
    }

    @Override
    public View getCloseView() {
        return viewHolder.closeView;
    }

    @Override
    public ImageView getIconView() {
        return viewHolder.iconView;
    }

    /**
     * Prefers the media view's own label and falls back to the layout's label view when there is
     * no media view.
     */
    public ImageView getLabelView() {
        MediaDisplay mediaView = getMediaView();
        if (mediaView != null) {
            return mediaView.getLabelView();
        }
        return viewHolder.labelView;
    }

    @Override
    public TextView getTitleView() {
        return viewHolder.titleView;
    }

    @Override
    public TextView getDescView() {
        return viewHolder.descView;
    }

    @Override
    public TextView getActionButton() {
        return viewHolder.actionButton;
    }

    @Override
    public MediaDisplay getMediaView() {
        return viewHolder.mediaView;
    }

    @Override
    public View getRoot() {
        return this;
    }

    @Override
    public ViewGroup getAdvContent() {
        return container;
    }

    @Override
    public InfoBar getInfoBar() {
        // Falls back to this view when the layout has no info bar.
        return viewHolder.infoBar == null ? this : viewHolder.infoBar;
    }

    @Override
    public View getTitleBar() {
        return viewHolder.titleBar;
    }

    @Override
    public ViewGroup getTemplateRenderContainer() {
        return viewHolder.templateRenderContainer;
    }

    @Override
    public ViewGroup getCustomRenderContainer() {
        return viewHolder.customRenderContainer;
    }

    @Override
    public ViewGroup getWrapper() {
        return wrapper;
    }


    /**
     * The container is first detached from its current parent, initially this view, because a view
     * with a parent cannot be added again. The wrapper must not already have a parent, or adding
     * it to this view throws.
     */
    @Override
    public void attachWrapper(ViewGroup wrapper) {
        this.wrapper = wrapper;
        if (this.container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        this.wrapper.addView(container);
        addView(this.wrapper);
    }

    @Override
    public void clearWrapper() {
        if (wrapper != null) {
            int count = wrapper.getChildCount();
            // 倒序移除，避免移除后下标错位
            for (int i = count - 1; i >= 0; i--) {
                View child = wrapper.getChildAt(i);
                // The container is kept, so only the extra views placed in the wrapper are
                // cleared.
                if (child != container) {
                    wrapper.removeView(child);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(DownloadStatus buttonState) {
        setButtonState(buttonState);
    }


    @Override
    public void setSource(String source) {

    }

    @Override
    public void onIdle() {
        setButtonState(new DownloadStatus(1, 0));
    }

    @Override
    public void onDownloadFinished() {
        setButtonState(new DownloadStatus(3, 100));
    }

    @Override
    public void onInstalled() {
        setButtonState(new DownloadStatus(4, 100));
    }

    /**
     * Two guards apply. First, an update with the same status within 50 ms of the last accepted
     * one is dropped. Second, an update with the same status and progress is always dropped. For
     * example, after (2,40) at t=1000, (2,41) at t=1030 is dropped and (2,41) at t=1060 is
     * accepted. (3,100) at t=1010 is accepted because the status changed.
     */
    protected void setButtonState(DownloadStatus buttonState) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime < 50 && buttonState.getStatus() == this.buttonState.getStatus()) {
            return;
        }
        if ((buttonState.getStatus() == this.buttonState.getStatus())
                && buttonState.getProgress() == this.buttonState.getProgress()) {
            return;
        }
        this.lastUpdateTime = now;

        this.buttonState = buttonState;
        String actionText;
        // The callbacks send status 1 for idle, 2 for downloading, 3 for finished, 4 for
        // installed, 5 for paused and 6 for failed. Statuses 1, 5 and 6 show the download text and
        // 2 shows the progress as a percent, such as "40%". Any other status, including -1, shows
        // the details text.
        switch (buttonState.getStatus()) {
            case 1:
                actionText = "立即下载";
                break;
            case 2:
                actionText = buttonState.getProgress() + "%";
                break;
            case 3:
                actionText = "立即安装";
                break;
            case 4:
                actionText = "打开应用";
                break;
            case 5:
            case 6:
                actionText = "立即下载";
                break;
            case -1:
            default:
                actionText = "查看详情";
                break;
        }
        // The layout may have no action button. The new state is still stored for later
        // comparisons.
        TextView actionButton = getActionButton();
        if (actionButton != null) {
            actionButton.setText(actionText);
        }
    }

    @Override
    public void onDownloading(int progress) {
        setButtonState(new DownloadStatus(2, progress));
    }

    @Override
    public void onDownloadFailed(int progress) {
        setButtonState(new DownloadStatus(6, progress));
    }

    @Override
    public void onDownloadPaused(int progress) {
        setButtonState(new DownloadStatus(5, progress));
    }

    /**
     * Each field is null when the layout lacks its id. mediaView and infoBar are cast, so a view
     * with that id of another type throws ClassCastException while the view is being built.
     */
    private static class ViewHolder {
        private LinearLayout titleBar;
        private TextView titleView;
        private MediaDisplay mediaView;
        private TextView descView;
        private TextView actionButton;
        private ImageView iconView;
        private ImageView labelView;
        private ViewGroup customRenderContainer;
        private ViewGroup templateRenderContainer;
        private InfoBar infoBar;
        private View closeView;

        public ViewHolder(LinearLayout content) {
            titleBar = content.findViewById(R.id.adv_title_bar);
            titleView = content.findViewById(R.id.adv_title_view);
            mediaView = (MediaDisplay) content.findViewById(R.id.adv_media_view);
            actionButton = content.findViewById(R.id.adv_action_view);
            descView = content.findViewById(R.id.adv_desc_view);
            iconView = content.findViewById(R.id.adv_icon_view);
            labelView = content.findViewById(R.id.adv_label_view);
            customRenderContainer = content.findViewById(R.id.adv_custom_render_container);
            templateRenderContainer = content.findViewById(R.id.adv_template_render_container);
            infoBar = (InfoBar) content.findViewById(R.id.adv_info_bar);
            closeView = content.findViewById(R.id.adv_close_view);
        }
    }
}
