/*
 * Builds the lock-screen item that shows a time and weather panel above an ad slot, and can switch
 * between a normal and a horizontal layout. Visibility events from the host drive ad reloads
 * through MaterialLoader and weather refreshes, each with its own time throttle; weather responses
 * are cached in preferences and reused for 30 minutes. Ad state lives in an AdHolder that weakly
 * references the activity, the ad container and the loaded material. The static load listener and
 * the static show and hide helpers all share that holder, so a load that finishes after the
 * activity or container is gone just returns false.
 */
package com.ellefen.android.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.coke.Coke;
import com.ellefen.android.core.common.report.ReportHelper;
import com.ellefen.android.stat.StatReporter;
import com.ellefen.android.util.DeviceCheck;
import com.ellefen.android.util.LockHelper;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ParamsFilter;
import com.fenvenex.shadow.base.ShadowBase;
import com.fenvenex.shadow.base.ShadowConfig;
import com.fenvenex.shadow.base.ShadowResponse;
import com.fenvenex.shadow.mediation.MaterialLoader;
import com.fenvenex.shadow.mediation.listener.InteractionListener;
import com.fenvenex.shadow.mediation.listener.LoadListener;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;

import app.net.http.request.StringRequest;
import app.data.local.prefs.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 锁屏清理 item 条目
 */
public class LockCleanItemView extends LinearLayout {

    private Activity activity;
    private LinearLayout contentLayout;
    private LockTimeView timeView;
    private ChargeView chargeView;
    private FrameLayout adContainer;
    private AdHolder adHolder;

    public LockCleanItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The context must be an Activity, because the cast throws ClassCastException for any
        // other context.
        activity = (Activity) context;
        inflate(activity, R.layout.look_screen_clean_tool_item, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        adContainer = (FrameLayout) findViewById(R.id.moke_adv_container);

        // The holder is built after the container is found, so it weakly references the inflated
        // container that showAd and hideAd later fill or clear.
        adHolder = new AdHolder(activity, adContainer);

        timeView = new LockTimeView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(timeView, params);
    }

    public void showHorizontalLayout() {
        // The horizontal view is rebuilt only when the current time view is not already
        // horizontal, so repeated calls while already horizontal do nothing.
        if (!(timeView instanceof LockTimeHorizontalView)) {
            timeView = new LockTimeHorizontalView(getContext());
            // Clearing the layout drops the old time view and any previous charge view before the
            // new pair is added.
            contentLayout.removeAllViews();
            contentLayout.addView(timeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            chargeView = new ChargeView(getContext());
            // When DeviceCheck.check() is false, the charge view is added with its detail hidden.
            if (!DeviceCheck.check()) {
                chargeView.hideDetail();
            }
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(chargeView, layoutParams);
            // The new time view starts without weather, so it is filled here, usually from the
            // cached body if the last fetch was within 30 minutes.
            refreshWeather();
        }
    }

    public void showNormalLayout() {
        if (timeView instanceof LockTimeHorizontalView) {
            timeView = new LockTimeView(getContext());
            contentLayout.removeAllViews();
            contentLayout.addView(timeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The charge view was removed from the layout by removeAllViews, so the field is
            // cleared with it.
            chargeView = null;
            refreshWeather();
        }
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
     * The first qualifying visible event skips resuming material and goes straight to loading;
     * later qualifying events resume the current material before refreshAd replaces it.
     */
    private boolean firstLoad = true;

    /**
     * Only a visible event at least 1000 ms after the previous event refreshes the ad and weather.
     * Hidden events, and events arriving closer together, just record the time. For example, a
     * visible event at 5600 ms after one at 5000 ms does nothing.
     */
    public void onUserVisible(boolean visible) {
        long now = System.currentTimeMillis();
        // Hidden events also stamp lastResumeTime, so a visible event less than 1000 ms after a
        // hide is ignored as well.
        if (!visible || (now - lastResumeTime < 1000)) {
            lastResumeTime = now;
            return;
        }

        if (firstLoad) {
            firstLoad = false;
        } else {
            // The material is held weakly, so it is null if nothing has loaded yet or it has been
            // collected. If refreshAd is then throttled, the resumed material stays on screen.
            Material material = adHolder.getAdMaterial();
            if (material != null) {
                material.resume();
            }
        }
        lastResumeTime = now;
        refreshAd();
        refreshWeather();
    }

    /**
     * Pauses and releases the current material but keeps the weak reference, so a later visible
     * event may still call resume on it.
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
    // 天气刷新的间隔时间
    private final long refreshInterval = 30 * 60 * 1000;

    private void refreshAd() {
        long now = System.currentTimeMillis();
        // Throttle: with lastRefreshTime at 10000 and now at 11500 the call returns and leaves the
        // current ad untouched; at 12000 or later it reloads.
        if (now - lastRefreshTime < 2 * 1000) {
            return;
        }
        // The old material is forgotten and the container hidden before the request starts, so
        // nothing stale shows while the load is pending or after it fails.
        adHolder.adMaterial = null;
        hideAd(adHolder);
        lastRefreshTime = now;
        AdRequest request = new AdRequest();
        request.addSlot("bignormal");
        ShadowConfig config = ShadowBase.get();
        Context context = config.getContext();
        // Requested width is the screen width minus 24 dp on each side; for example, a 1080 px
        // screen where 24 dp is 72 px gives 1080 - 144 = 936.
        request.setWidth(config.getScreenWidth(context) - config.dpToPx(context, 24.0F) * 2);
        request.putParam("gametype", "twsptw");
        request.putParam("except", String.valueOf(1));
        String adId = ShadowBase.get().getSlotProvider().getSlotId("bignormal", "twsptw");
        // The request carries both the "bignormal" slot name and the slot id the provider returns
        // for it.
        request.addSlot(adId);
        // The listener gets the holder rather than this view, so a pending load keeps only weak
        // references to the activity and container.
        MaterialLoader.getInstance().load("bignormal", request, new AdLoadListener(adHolder));
    }

    /**
     * 尝试刷新天气信息
     */
    private void refreshWeather() {
        try {
            // 判断一下 上次刷新天气的时间，是否需要重新刷新，时间间隔 30min
            long lastTime = PrefsHelper.getLong(ShadowBase.get().getContext(), "xm_weather_time", 0L);
            long now = System.currentTimeMillis();
            // Within 1,800,000 ms of the last fetch, updateWeather(null) shows the cached body
            // instead of sending a request.
            if (now - lastTime < refreshInterval) {
                updateWeather(null);
                return;
            }
            final ShadowConfig config = ShadowBase.get();
            Map<String, String> orgParams = new HashMap<>();
            // Common params are copied first so the location and request keys put after them win
            // on any name clash.
            orgParams.putAll(ShadowBase.get().getCommonParams());
            orgParams.put("province", config.encodeParam(config.getLocation().getProvince()));
            orgParams.put("city", config.encodeParam(config.getLocation().getCity()));
            orgParams.put("country", config.encodeParam(config.getLocation().getCountry()));
            orgParams.put("regioncode", config.encodeParam(config.getLocation().getRegionCode()));

            orgParams.put("reqType", String.valueOf(2));
            orgParams.put("reqSource", String.valueOf(2));
            ParamsFilter paramsFilter = ShadowBase.get().getParamsFilter();
            // When a ParamsFilter exists its output replaces the map, and that filtered map is
            // what getParams sends.
            final Map<String, String> finalParams = paramsFilter != null ? paramsFilter.filter(orgParams) : orgParams;
            config.sendRequest(new StringRequest(1, "https://api.example/app-weather-plugin/data/cityCardWeather.data", new ShadowResponse.Listener<String>() {
                @Override
                public void onResponse(ShadowResponse<String> response) {
                    String body = response.result;
                    ParamsFilter paramsFilter = config.getParamsFilter();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // The body becomes the "data" field, and when a filter is configured it is
                        // passed through Coke.dr. If the response is not valid JSON, the raw body
                        // is kept.
                        body = jsonObject.optString("data");
                        if (paramsFilter != null) {
                            body = Coke.dr(body);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The time and body are stored even when parsing failed, so a bad response
                    // also starts a new 30-minute window.
                    updateWeather(body);
                    long now = System.currentTimeMillis();
                    PrefsHelper.putLong(config.getContext(), "xm_weather_time", now);
                    PrefsHelper.putString(config.getContext(), "xm_weather_info", body);
                }

                @Override
                public void onFailure(ShadowResponse<String> response) {
                    // On failure the cached body is shown and the time is not stamped, so the next
                    // refresh tries again.
                    updateWeather(null);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return finalParams;
                }
            });
        } catch (Exception e) {
            // Any exception while building the request, such as a null location, is logged and the
            // weather shown is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * 更新天气信息
     */
    private void updateWeather(String s) {
        try {
            // A null or empty argument means "use the cache". An empty cache parses as invalid
            // JSON below, leaving an empty object whose optString calls all return "".
            if (TextUtils.isEmpty(s)) {
                s = PrefsHelper.getString(ShadowBase.get().getContext(), "xm_weather_info", "");
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject = new JSONObject();
            }
            String tc = jsonObject.optString("tc");
            String wtId = jsonObject.optString("wtid");
            String wtName = jsonObject.optString("wt");
            String name = ShadowBase.get().getLocation().getCountry();
            // A literal "null" country is shown as an empty name.
            if (TextUtils.isEmpty(name) || "null".equals(name)) {
                name = "";
            }
            // The time view is shown after a successful update and hidden at 251 if anything in
            // this method throws.
            timeView.updateWeather(tc, wtId, wtName, name);
            timeView.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            timeView.setVisibility(GONE);
        }
    }

    /**
     * Static, so a pending load holds no reference to the view. onLoaded returns true only when
     * the ad was actually shown.
     */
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
            // Drops the material when the activity has been collected or isActivityAlive reports
            // it gone.
            if (!config.isActivityAlive(holder.getActivity())) {
                return false;
            }
            FrameLayout container = holder.getContainer();
            if (container == null) {
                return false;
            }
            // Only a shown material is tracked, and it is tracked weakly, which is why
            // getAdMaterial callers check for null.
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
     * Each call builds a fresh MokeScreenMaterialView in an emptied container. A click unlocks
     * through LockHelper, and both show and click are reported with tag "2".
     */
    private static void showAd(final FrameLayout container, Material material) {
        container.setVisibility(VISIBLE);
        container.removeAllViews();
        Context context = container.getContext();
        BaseMaterialView view = new MokeScreenMaterialView(context);
        container.addView(view.getRoot());
        DisplayConfig config = new DisplayConfig();
        config.context = context;
        config.actionTypes = new int[]{8, 1, 64};
        config.radii = new float[]{5, 5, 5, 5};
        // The icon view is hidden when the material has no icon URL and the view has an icon.
        if (TextUtils.isEmpty(material.getIconUrl()) && view.getIconView() != null) {
            view.getIconView().setVisibility(GONE);
        }
        material.bindView(view, config, new InteractionListener() {
            @Override
            public void onAdShow() {
                StatReporter.reportAdShow("2");
            }

            @Override
            public void onAdClick() {
                LockHelper.unlock(ShadowBase.get().getContext());
                StatReporter.reportAdClick("2");
            }
        });
    }

    /**
     * All three references are weak; each getter returns null when its reference is unset or has
     * been cleared.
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
