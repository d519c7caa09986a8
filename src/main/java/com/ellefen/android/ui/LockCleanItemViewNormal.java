/*
 * Does the same as LockCleanItemView's ad path, but with a LockTimeViewNormal taken from the
 * inflated layout, no weather and no layout switching. A visible event at least 1000 ms after the
 * previous event reloads the ad through MaterialLoader, throttled to once per 2000 ms. Ad state is
 * kept in an AdHolder with weak references shared by the static listener and the show and hide
 * helpers. Throttled refreshes are logged under "lockdev", and stats are reported with tag "1".
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ellefen.android.core.common.report.ReportHelper;
import com.ellefen.android.stat.StatReporter;
import com.ellefen.android.util.LockHelper;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ShadowBase;
import com.fenvenex.shadow.base.ShadowConfig;
import com.fenvenex.shadow.mediation.MaterialLoader;
import com.fenvenex.shadow.mediation.listener.InteractionListener;
import com.fenvenex.shadow.mediation.listener.LoadListener;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;

import java.lang.ref.WeakReference;

/*
 * 锁屏清理 item 条目 普通布局
 */
public class LockCleanItemViewNormal extends LinearLayout {

    private Activity activity;
    private LockTimeViewNormal timeView;
    private FrameLayout adContainer;
    private AdHolder adHolder;

    public LockCleanItemViewNormal(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity, or the cast throws.
        activity = (Activity) context;
        inflate(activity, R.layout.look_screen_clean_tool_item_normal, this);
        // The time view comes from the inflated layout, so the layout must hold a
        // LockTimeViewNormal with this id.
        timeView = (LockTimeViewNormal) findViewById(R.id.moke_time_view);
        adContainer = (FrameLayout) findViewById(R.id.moke_adv_container);
        adHolder = new AdHolder(activity, adContainer);
    }

    public void updateTime() {
        timeView.updateTime();
    }

    /**
     * 锁屏页是否可见
     * visible 可见 true
     */
    private long lastResumeTime = 0;
    /**
     * The first qualifying visible event skips resuming; later ones resume the weakly held
     * material, which may be null, before refreshAd.
     */
    private boolean firstLoad = true;

    /**
     * Only a visible event at least 1000 ms after the previous event refreshes the ad. Hidden
     * events, and events arriving closer together, only record the time.
     */
    public void onUserVisible(boolean visible) {
        long now = System.currentTimeMillis();
        // A hidden event also stamps the time, so a visible event less than 1000 ms after it is
        // ignored.
        if (!visible || (now - lastResumeTime < 1000)) {
            lastResumeTime = now;
            return;
        }
        if (firstLoad) {
            firstLoad = false;
        } else {
            Material material = adHolder.getAdMaterial();
            if (material != null) {
                material.resume();
            }
        }
        lastResumeTime = now;
        refreshAd();
    }

    /**
     * Pauses and releases the material but keeps its weak reference, so a later visible event may
     * resume it.
     */
    public void pauseAd() {
        Material material = adHolder.getAdMaterial();
        if (material != null) {
            material.pause();
            material.release();
        }
    }

    /**
     * 刷新广告
     */
    private long lastRefreshTime = 0;

    private void refreshAd() {
        long now = System.currentTimeMillis();
        // For example, with the last refresh at 10000 ms, a call at 11500 ms is skipped and only
        // logged.
        if (now - lastRefreshTime < 2 * 1000) {
            Log.d("lockdev", "invalid refresh");
            return;
        }
        // The previous ad is forgotten and hidden before loading, so a failed or pending load
        // leaves the slot hidden.
        adHolder.adMaterial = null;
        hideAd(adHolder);
        lastRefreshTime = now;
        Log.d("lockdev", "tryRefreshAd()");
        AdRequest request = new AdRequest();
        request.addSlot("bignormal");
        ShadowConfig config = ShadowBase.get();
        Context context = config.getContext();
        // Width is the screen width minus 24 dp on each side, the same sizing as
        // LockCleanItemView.
        request.setWidth(config.getScreenWidth(context) - config.dpToPx(context, 24.0F) * 2);
        request.putParam("gametype", "twsptw");
        request.putParam("except", String.valueOf(1));
        String adId = ShadowBase.get().getSlotProvider().getSlotId("bignormal", "twsptw");
        request.addSlot(adId);
        // The listener gets only the holder, so the pending load keeps no strong reference to this
        // view.
        MaterialLoader.getInstance().load("bignormal", request, new AdLoadListener(adHolder));
    }

    private static class AdLoadListener implements LoadListener<Material> {
        private AdHolder holder;

        public AdLoadListener(AdHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onError(LoadMaterialError error) {
            hideAd(holder);
        }

        @Override
        public boolean onLoaded(Material material) {
            ShadowConfig config = ShadowBase.get();
            if (holder == null) {
                return false;
            }
            // Returns false without showing when the activity is collected or not alive, or at 487
            // when the container is gone.
            if (!config.isActivityAlive(holder.getActivity())) {
                return false;
            }
            FrameLayout container = holder.getContainer();
            if (container == null) {
                return false;
            }
            // The shown material is held weakly, so pauseAd and onUserVisible must handle null.
            holder.adMaterial = new WeakReference<>(material);
            showAd(container, material);
            ReportHelper.reportShow();
            return true;
        }
    }

    private static void hideAd(AdHolder holder) {
        FrameLayout container = holder.getContainer();
        if (container == null) {
            return;
        }
        container.setVisibility(GONE);
        container.removeAllViews();
    }

    /**
     * Builds a MokeScreenMaterialViewNormal in an emptied container and hides its icon when the
     * material has no icon URL.
     */
    private static void showAd(final FrameLayout container, Material material) {
        container.setVisibility(VISIBLE);
        container.removeAllViews();
        Context context = container.getContext();
        BaseMaterialView view = new MokeScreenMaterialViewNormal(context);
        container.addView(view.getRoot());
        DisplayConfig config = new DisplayConfig();
        config.context = context;
        config.actionTypes = new int[]{8, 1, 64};
        config.radii = new float[]{5, 5, 5, 5};
        if (TextUtils.isEmpty(material.getIconUrl()) && view.getIconView() != null) {
            view.getIconView().setVisibility(GONE);
        }
        material.bindView(view, config, new InteractionListener() {
            @Override
            public void onAdShow() {
                StatReporter.reportAdShow("1");
            }

            @Override
            public void onAdClick() {
                // A click unlocks the screen before reporting, and both show and click use tag
                // "1".
                LockHelper.unlock(ShadowBase.get().getContext());
                StatReporter.reportAdClick("1");
            }
        });
    }

    /**
     * Weak references to activity, container and material; each getter returns null when unset or
     * cleared.
     */
    private static class AdHolder {
        private WeakReference<Activity> activity;
        private WeakReference<FrameLayout> container;
        private WeakReference<Material> adMaterial;

        public AdHolder(Activity activity, FrameLayout container) {
            this.activity = new WeakReference<>(activity);
            this.container = new WeakReference<>(container);
        }

        public Material getAdMaterial() {
            return adMaterial == null ? null : adMaterial.get();
        }

        public FrameLayout getContainer() {
            return container == null ? null : container.get();
        }

        public Activity getActivity() {
            return activity == null ? null : activity.get();
        }
    }
}
