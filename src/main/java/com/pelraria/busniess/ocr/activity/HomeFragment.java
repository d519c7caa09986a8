/*
 * Drives the home screen: the user's document list with search, multi-select, sort and delete
 * actions, a promotional banner, a welfare view and shortcut tiles that open capture and
 * conversion screens. setupHome is the main entry. It resets the mode, installs the
 * pull-to-refresh listener, loads directories through DocumentSyncManager and starts a sync, and
 * the sync's finish callback loads the list again. AppEventBus events reach update() between
 * onCreateView and onDestroyView; some act at once and others only set needRefresh,
 * needUserRefresh or needAvatarRefresh, which the next onResume consumes. selectMode decides which
 * header and bottom panels show and whether pull-to-refresh is enabled, and setAppBarScrollable
 * ties the app bar's scroll flags to whether the list is empty. Disk and database work runs
 * through ThreadUtils2.runInBackground, and results return through ThreadUtils.runOnMainThread
 * before any view is touched.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.GlideImageLoader;
import com.youth.banner.indicator.RectangleIndicator;
import com.quaritor.base.core.BindingConfig;
import com.quaritor.config.FeatureFlags;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.ocr.adapter.HomeAdapter;
import com.pelraria.busniess.ocr.bean.BasePicBean;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CancelDialog;
import com.pelraria.busniess.ocr.dialog.HomeShareDialog;
import com.pelraria.busniess.ocr.dialog.LoginDialog;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.dialog.ShareDialog;
import com.pelraria.busniess.ocr.dialog.SpaceFullDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.banner.ImageBannerAdapter;
import com.pelraria.busniess.ocr.viewmodel2.LoadingDialogViewModel;
import com.pelraria.busniess.ocr.model.BannerModel;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.LinkOpener;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.image.PictureSaveUtil;
import com.pelraria.busniess.ocr.view.NewUserWealfareView;
import com.pelraria.busniess.ocr.viewmodel.HomeViewModel;
import com.pelraria.common.view.xrecycleview.AppBarStateChangeListener;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.HomeBinding;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Handles clicks for all its layout's buttons through one onClick switch, and receives app-wide
 * events through java.util.Observer.update, using AppEvent type codes to choose the action.
 */
public class HomeFragment extends BaseBindingActivity<HomeBinding, HomeViewModel> implements View.OnClickListener, Observer {

    static {
        // Assigns the static label fields of ClassicsHeader once, when this class loads, so every
        // ClassicsHeader in the process uses these labels. The pulling label is blank, and the
        // refreshing and finish labels share the same syncing string.
        ClassicsHeader.REFRESH_HEADER_PULLING = "";
        ClassicsHeader.REFRESH_HEADER_RELEASE = AppEnv.getContext().getString(R.string.release_to_synchronize); // 释放同步
        ClassicsHeader.REFRESH_HEADER_REFRESHING = AppEnv.getContext().getString(R.string.s_syncing);
        ClassicsHeader.REFRESH_HEADER_FINISH = AppEnv.getContext().getString(R.string.s_syncing);
    }
    /**
     * Pixel sizes are computed once at class load from dp values; the three header heights below
     * are summed by setHeaderVisible to size the app bar.
     */
    private static final int iconSize24 = DensityUtils.dipToPx(24);
    private static final int iconSize15 = DensityUtils.dipToPx(15);
    private static final int baseHeaderHeight = DensityUtils.dipToPx(269.5f);
    /**
     * The banner height is the difference of two separately converted dp values, so it can differ
     * by a rounding pixel from a single conversion of their difference.
     */
    private static final int bannerHeight = DensityUtils.dipToPx(84.0f) - DensityUtils.dipToPx(5.0f);
    private static final int syncTipHeight = DensityUtils.dipToPx(47f);

    /**
     * Set in onAttach and cleared in onDetach; most dialog, launch and tracking paths use this
     * field rather than getActivity(), and several check it for null or for a finishing state
     * first.
     */
    public Activity activity;
    private HomeAdapter adapter;

    private LoginDialog.Builder loginDialogBuilder;
    private SpaceFullDialog.Builder spaceFullDialogBuilder;

    /**
     * Set by AppEvent type 2 and consumed by onResume, which rebuilds the whole home list and
     * clears it.
     */
    private boolean needRefresh;
    /**
     * Set by AppEvent type 18; onResume reloads the history count if logged in and then clears it.
     */
    private boolean needUserRefresh;
    /**
     * Set by AppEvent type 45; onResume reloads documents only when no full refresh is pending and
     * the recycler view exists, otherwise it stays set for a later resume.
     */
    private boolean needAvatarRefresh;
    /**
     * Last VIP value applied through setVipState; event type 51 compares it with MemberModel to
     * detect a change.
     */
    private boolean isVip;

    // Boolean: 当前是否在主页显示
    private boolean isOnHomeTab;
    /**
     * Last app bar state seen by the offset listener, so the outline and banner are toggled only
     * when the state actually changes.
     */
    private AppBarStateChangeListener.State appBarState;
    /**
     * Created lazily by setupWelfare, and only while the welfare feature flag is on; stays null
     * otherwise.
     */
    private LoadingDialogViewModel homeStateViewModel;

    /**
     * Mode values are applied only through setSelectMode, which also switches the visible panels
     * and refresh availability.
     */
    private int selectMode = 0; // 0: 默认 1: 搜索  2: 多选

    /**
     * Fetches banner data asynchronously; its callback hands the list and loop time to
     * updateBanner.
     */
    private final BannerModel bannerLoader = new BannerModel();

    // 空间不足弹窗已弹出的次数
    private int spaceFullDialogShownCount = 0;
    
    // 防止重复加载目录列表的标志
    private boolean isLoadingDirectories;
    
    // 分享弹窗
    private HomeShareDialog.Builder shareDialogBuilder;

    /**
     * Factory with no arguments; all state is built later in initView and initData.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Registers this fragment on the app event bus each time a view is created; onDestroyView
     * removes it, so the two calls must stay paired to avoid duplicate or stale observers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppEventBus.getInstance().addObserver(this);
        EventLogger.logPageEvent("100004", "", "show");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isOnHomeTab is recomputed from selectMode on every resume because onPause clears it.
        updateHomeTabState();
        MobclickAgent.onPageStart("HomeFragment");
        // needUserRefresh is cleared even when logged out, so the count is not reloaded later by a
        // stale flag.
        if (needUserRefresh) {
            if (viewModel != null && LoginState.isLoggedIn()) {
                viewModel.loadHistoryCount();
            }
            needUserRefresh = false;
        }
        // A pending full refresh wins over an avatar refresh. It resets the welfare view, closes
        // the directory database so the next read reopens it, then rebuilds the home list.
        if (needRefresh) {
            setupWelfare();
            DirectoryRepository.closeDatabase();
            setupHome();
            needRefresh = false;
        } else if (needAvatarRefresh) {
            if (binding.recyclerView != null) {
                reloadDocuments();
                needAvatarRefresh = false;
            }
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        // With a login and a non-empty avatar URL the avatar and VIP badge are shown; otherwise
        // the placeholder avatar is loaded, the name label asks the user to log in with no icon,
        // and the VIP period label is hidden.
        if (LoginState.isLoggedIn() && !TextUtils.isEmpty(AccountManager.getInstance(fragmentActivity).getAvatarUrl())) {
            boolean vip = MemberModel.getInstance().isVip();
            ImageLoader.loadWithPlaceholder(fragmentActivity, binding.avatarView, AccountManager.getInstance(fragmentActivity).getAvatarUrl(), R.drawable.ic_user_avatar);
            updateVipStatus(vip);
        } else {
            Glide.with((Activity) fragmentActivity).load(Integer.valueOf(R.drawable.ic_user_avatar)).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.avatarView);
            if (binding.tvSectionEight != null) {
                binding.tvSectionEight.setText(R.string.please_login);
                binding.tvSectionEight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (binding.tvSectionNine != null) {
                binding.tvSectionNine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnHomeTab = false;
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Reads local directories off the main thread, then applies them on the main thread through
     * setDocuments.
     */
    private void reloadDocuments() {
        ThreadUtils2.runInBackground(this::fetchDocumentList);
    }

    private void fetchDocumentList() {
        List list = DirectoryRepository.getTypeZeroDirectories();
        ThreadUtils.runOnMainThread(() -> setDocuments(list));
    }

    /**
     * Applies a freshly read list. A non-empty list may show the sync tip (still limited by
     * setSyncTipVisible's show-once rule) and lets the header scroll; an empty list pins it. The
     * refresh spinner is always finished.
     */
    private void setDocuments(List documents) {
        adapter.setData(documents);
        boolean hasData = documents != null && !documents.isEmpty();
        setSyncTipVisible(hasData);
        setAppBarScrollable(!hasData);
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void initView() {
        // On API 19 and above the record area is padded by the status bar height so content starts
        // below the status bar.
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= 19) { // 沉浸式
                binding.llRecord.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
            } else {
                binding.llRecord.setPadding(0, 0, 0, 0);
            }
        }
        if (binding.appBar != null) {
            // On a change to COLLAPSED the scan bar gets the rounded outline and clipping, and a
            // running banner is stopped. On any other change the outline is removed and a banner
            // that is not running is started, logging a show event on each start.
            binding.appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (binding.llScan != null) {
                        if (appBarState != state) {
                            appBarState = state;
                            binding.llScan.setOutlineProvider(state == State.COLLAPSED ? roundOutlineProvider : null);
                            binding.llScan.setClipToOutline(state == State.COLLAPSED);
                            if (binding.banner != null) {
                                if (state == State.COLLAPSED && binding.banner.isStarting()) {
                                    binding.banner.stop();
                                } else if (!binding.banner.isStarting()) {
                                    EventTracker.trackEvent(activity, "homepage_banner_", "show");
                                    binding.banner.start();
                                }
                            }
                        }
                    }
                }
            });
        }
        // The banner is tied to this fragment's lifecycle, rounded by 5dp, and routes clicks to
        // onBannerClick.
        if (binding.banner != null) {
            binding.banner.addBannerLifecycleObserver(this);
            binding.banner.setAdapter(new ImageBannerAdapter());
            binding.banner.setIndicator(new RectangleIndicator(getActivity()));
            binding.banner.setBannerRound2(DensityUtils.dipToPx(5));
            binding.banner.setOnBannerListener((data, position) -> onBannerClick(data, position));
        }

        // Needs activity to be set already, so initView must run after onAttach.
        adapter = new HomeAdapter(activity);
        // The pull header hides its time, arrow and progress drawables and stays fixed behind the
        // content while pulling.
        if (binding.classicsHeader != null) {
            binding.classicsHeader.setEnableLastTime(false);
            binding.classicsHeader.setProgressDrawable(null);
            binding.classicsHeader.setArrowDrawable((Drawable) null);
            binding.classicsHeader.setTextSizeTitle(14.0f);
            binding.classicsHeader.setAccentColor(this.getResources().getColor(R.color.color_4289C1));
            binding.classicsHeader.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedBehind);
        }

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);

        EventTracker.trackEvent(activity, "homepage_update", "click");

        // Each edit trims the query, shows the clear icon only for non-empty text, and filters the
        // adapter; the adapter reports back through onSearchResult.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = binding.searchInput.getText().toString().trim();
                if (inputText.length() > 0) {
                    binding.imgTopLeft.setVisibility(View.VISIBLE);
                } else {
                    binding.imgTopLeft.setVisibility(View.GONE);
                }
                adapter.filter(inputText);
            }
        });

        adapter.setActionListener(new HomeAdapter.ActionListener() {
            // The header is pinned when the query is empty or the result list is empty, and
            // scrolls otherwise. A null result with a non-empty query falls to the else branch and
            // makes it scrollable.
            @Override
            public void onSearchResult(List<DirectoryBean> data) {
                if (TextUtils.isEmpty(binding.searchInput.getText().toString())) {
                    setAppBarScrollable(true);
                } else {
                    if (data != null && data.isEmpty()) {
                        setAppBarScrollable(true);
                    } else {
                        setAppBarScrollable(false);
                    }
                }
            }

            // Enables bottom actions by selection count: merge needs at least 2, delete and more
            // need at least 1. With count 1, merge stays grey and unclickable while delete and
            // more turn active. Disabled actions swap to grey icons scaled to 24dp.
            @Override
            public void onSelectChanged(boolean hasSelected, int count) {
                binding.tvSectionThree.setSelected(hasSelected);
                binding.tvSectionThree.setText(hasSelected ? getString(R.string.s_deselect_all) : getString(R.string.s_select_all));

                if (binding.tvSectionFour != null) {
                    binding.tvSectionFour.setText(getString(R.string.s_home_select_title, count));
                }

                if (binding.tvSectionSix != null) {
                    binding.tvSectionSix.setClickable(count >= 2);
                    binding.tvSectionSix.setTextColor(count >= 2 ? getResources().getColor(R.color.color_444444) : getResources().getColor(R.color.color_80444444));
                    Drawable mergeIcon = count >= 2 ? ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_merge, iconSize24, iconSize24) : ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_merge_grey, iconSize24, iconSize24);
                    binding.tvSectionSix.setCompoundDrawables(null, mergeIcon, null, null);
                }

                if (binding.tvSectionFive != null) {
                    binding.tvSectionFive.setClickable(count >= 1);
                    binding.tvSectionFive.setTextColor(count >= 1 ? getResources().getColor(R.color.color_444444) : getResources().getColor(R.color.color_80444444));
                    Drawable deleteIcon = count >= 1 ? ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_delete, iconSize24, iconSize24) : ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_delete_grey, iconSize24, iconSize24);
                    binding.tvSectionFive.setCompoundDrawables(null, deleteIcon, null, null);
                }

                if (binding.tvSectionSeven != null) {
                    binding.tvSectionSeven.setClickable(count >= 1);
                    binding.tvSectionSeven.setTextColor(count >= 1 ? getResources().getColor(R.color.color_444444) : getResources().getColor(R.color.color_80444444));
                    Drawable moreIcon = count >= 1 ? ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_more, iconSize24, iconSize24) : ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_more_grey, iconSize24, iconSize24);
                    binding.tvSectionSeven.setCompoundDrawables(null, moreIcon, null, null);
                }
            }

            @Override
            public void onShowLoading() {
                // Loading is shown only when hosted by MainOcrActivity; other hosts get no
                // indicator.
                if (getActivity() instanceof MainOcrActivity) {
                    ((MainOcrActivity) getActivity()).showLoading();
                }
            }

            @Override
            public void onHideLoading() {
                if (getActivity() instanceof MainOcrActivity) {
                    ((MainOcrActivity) getActivity()).dismissLoading();
                }
            }

            @Override
            public void onRename(DirectoryBean data) {
                showRenameDialog(data);
            }

            @Override
            public void onShare(DirectoryBean data) {
                showShareDialog(data);
            }

            @Override
            public void onDataEmpty() {
                setAppBarScrollable(true);
            }
        });

        if (binding.tvSubtitle != null) {
            Drawable upArrowIcon = ResourceUtils.getScaledDrawable(R.drawable.ic_home_doc_sort_desc, iconSize15, iconSize15);
            binding.tvSubtitle.setCompoundDrawables(upArrowIcon, null, null, null);
        }

        setupWelfare();

    }

    /**
     * Only BasePicBean items open a link, but every non-null item logs a click event. The event
     * name is 1-based: position 0 logs homepage_banner_1.
     */
    private void onBannerClick(Object data, int position) {
        if (data != null) {
            if (data instanceof BasePicBean) {
                BasePicBean picData = (BasePicBean) data;
                LinkOpener.openLink(getActivity(), picData.urlType, picData.jumpUrl, picData.title);
            }
            EventTracker.trackEvent(activity, "homepage_banner_" + (position + 1), "click");
        }
    }

    /**
     * setupHome loads the list and starts a sync, and loadBanner fetches banners independently.
     * The history count observer passes whether the count is positive, so 0 becomes
     * setHistoryCount(false, 0) and 3 becomes setHistoryCount(true, 3); a null count or missing
     * adapter is ignored.
     */
    @Override
    public void initData() {
        setupHome();
        loadBanner();
        viewModel.historyCount.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                if (count != null && adapter != null) {
                    adapter.setHistoryCount(count > 0, count);
                }
            }
        });
        
        // 设置欢迎组件点击回调
        binding.welfareView.setUserWelfareListener(new NewUserWealfareView.UserWelfareListener() {
            // A welfare click makes the loading dialog non-cancelable before showing it.
            @Override
            public void onWelfareClick() {
                homeStateViewModel.cancelableLiveData.setValue(false);
                homeStateViewModel.showDialog();
            }
        });
    }

    /**
     * 新用户欢迎
     */
    private void setupWelfare() {
        // With the flag on, the view model and its two observers are created only once. The
        // visibility observer is bound to the view lifecycle and the finished observer to the
        // fragment itself, so they stop at different times. With the flag off, the welfare view is
        // hidden unless its countdown is running, and any open dialog is dismissed.
        if (FeatureFlags.isWelfareEnabled()) {
            if (homeStateViewModel == null) {
                homeStateViewModel = new LoadingDialogViewModel(getActivity());
                
                homeStateViewModel.visibleLiveData.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean shouldShowDialog) {
                        // A null value is ignored; true shows the host's loading indicator and
                        // false hides it.
                        if (shouldShowDialog != null) {
                            if (shouldShowDialog) {
                                if (getActivity() instanceof MainOcrActivity) {
                                    ((MainOcrActivity) getActivity()).showLoading();
                                }
                            } else {
                                hideProgress();
                            }
                        }
                    }
                });
                homeStateViewModel.finishedLiveData.observe(this, new androidx.lifecycle.Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean finished) {
                        // Completion dismisses the dialog and hides the welfare view, which also
                        // cancels its countdown.
                        if (finished) {
                            if (homeStateViewModel != null) {
                                homeStateViewModel.dismissDialog();
                            }
                            hideWelfare();
                        }
                    }
                });
            }
        } else {
            if (!binding.welfareView.isCountingDown()) {
                hideWelfare();
            }
            if (homeStateViewModel != null) {
                homeStateViewModel.dismissDialog();
            }
        }
    }

    /**
     * Cancels the countdown before hiding, so the view does not keep ticking while gone.
     */
    private void hideWelfare() {
        binding.welfareView.cancelCountDown();
        binding.welfareView.setVisibility(View.GONE);
    }


    /**
     * Resets to default mode and clears the select-all label. loadDirectories(false) runs first
     * without a login prompt; observeSyncState then starts a sync whose finish calls
     * loadDirectories(true), which may prompt.
     */
    private void setupHome() {
        setSelectMode(0);
        binding.tvSectionThree.setSelected(false);
        binding.tvSectionThree.setText(getString(R.string.s_select_all));

        binding.refreshLayout.setEnableRefresh(true);
        // The listener is replaced on every setupHome call. A pull restarts the sync and, when
        // logged in, reloads the conversion history count.
        binding.refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull restarts the sync and, when logged in, reloads the history count.
                EventLogger.logPageEvent("100004", "9", "click");
                observeSyncState();
                if (viewModel != null && LoginState.isLoggedIn()) {
                    viewModel.loadHistoryCount();
                }
            }
        });
        loadDirectories(false);
        observeSyncState();
        if (viewModel != null && LoginState.isLoggedIn()) {
            viewModel.loadHistoryCount();
        }
    }

    /**
     * Stores the new VIP value and reloads banners, since the banner list is fetched again after a
     * VIP change.
     */
    private void setVipState(boolean update, boolean isVip) {
        this.isVip = isVip;
        loadBanner();
    }

    /**
     * Skips loading when the fragment is detached or its activity is gone, because the callback
     * writes into the binding's banner.
     */
    private void loadBanner() {
        if (!(isAdded()) || null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        bannerLoader.loadBanners((banners, loop) -> {
            updateBanner(banners, loop);
        });
    }

    /**
     * The banner is stopped before new data is applied. With items it shows, hides the divider and
     * takes the loop time; with null or empty data it hides and the divider shows. setDatas runs
     * in both cases.
     */
    private void updateBanner(List banners, int loop) {
        if (binding.banner == null) {
            return;
        }

        binding.banner.stop();
        if (banners != null && banners.size() > 0) {
            binding.banner.setVisibility(View.VISIBLE);
            binding.viewDivider.setVisibility(View.GONE);
            binding.banner.setLoopTime(loop);
        } else {
            binding.banner.setVisibility(View.GONE);
            binding.viewDivider.setVisibility(View.VISIBLE);
        }
        binding.banner.setDatas(banners);
    }

    /**
     * Starts a document sync rather than only watching one. onStart spins the sync icon and shows
     * the syncing dialog; onFinish stops both and reloads the list with the login prompt allowed.
     */
    private void observeSyncState() {
        DocumentSyncManager.getInstance().syncDocuments(new DocumentSyncManager.SyncCallback() {

            @Override
            public void onStart() {
                if (binding.imgBanner != null && activity != null) {
                    binding.imgBanner.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_home_doc_sync));
                }
                showLoading(AppEnv.getContext().getString(R.string.s_syncing));
            }

            @Override
            public void onFinish() {
                hideProgress();
                if (binding.imgBanner != null) {
                    binding.imgBanner.clearAnimation();
                }
                loadDirectories(true);
            }
        });
    }
    
    /**
     * Only one login dialog is shown at a time; its confirm action opens the login screen.
     */
    private void showLoginDialog() {
        if (loginDialogBuilder != null && loginDialogBuilder.isDialogShowing()) return;
        loginDialogBuilder = new LoginDialog.Builder(activity).create().setListener(() -> jumpToLogin());
        loginDialogBuilder.showDialog();
    }

    private void jumpToLogin() {
        LoginOcrActivity.start(activity);
    }

    /**
     * Routes every clickable id in the home layout; each case logs its own analytics event before
     * acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_username:
                OcrCenterActivity.launch(activity);
                break;
            // Entering search mode swaps in the search bar, then opens the soft keyboard on the
            // search input.
            case R.id.tv_doc_search:
                // 搜索
                EventTracker.trackEvent(activity, "homepage_search", "click");
                setSelectMode(1);
                if (activity != null) {
                    ScreenUtils.showSoftInput(binding.searchInput, activity);
                }
                break;
            // Clearing the text first makes the watcher reset the adapter filter before default
            // mode restores the list.
            case R.id.tv_cancel_search:
                EventLogger.logPageEvent("100005", "", "close");
                binding.searchInput.setText("");
                binding.searchInput.clearFocus();
                setSelectMode(0);
                break;
            // Scrolls to the top, then autoRefresh triggers the pull listener set in setupHome,
            // which starts a sync. A scroll failure is only printed, so the refresh still runs.
            case R.id.iv_doc_sync:
                if (binding.recyclerView != null) {
                    EventTracker.trackEvent(activity, "homepage_refresh", "click");
                    if (binding.recyclerView != null) {
                        try {
                            binding.recyclerView.smoothScrollToPosition(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                        if (binding.refreshLayout != null) {
                            binding.refreshLayout.autoRefresh();
                        }
                    }
                break;
            case R.id.iv_doc_sync_tip_close:
                setSyncTipVisible(false);
                break;
            // Multi-select is refused while a sync runs; setSelectMode(2) also refuses when the
            // list is empty.
            case R.id.iv_filter:
                EventTracker.trackEvent(activity, "homepage_multi", "click");
                if (DocumentSyncManager.getInstance().isRunning()) {
                    ToastUtils2.showText(getString(R.string.s_file_syncing));
                    return;
                }
                setSelectMode(2);
                break;
            // Toggles sort order and matches the icon: ascending goes to descending with the desc
            // icon, anything else goes to ascending with the asc icon. With no adapter the icon
            // falls back to desc.
            case R.id.iv_sort:
                // 排序
                EventTracker.trackEvent(activity, "homepage_rank", "click");
                EventLogger.logPageEvent("100004", "6", "click");
                int icon = R.drawable.ic_home_doc_sort_desc;
                if (adapter != null) {
                    if (adapter.isSortAscending()) {
                        adapter.setSortAscending(false);
                    } else {
                        adapter.setSortAscending(true);
                        icon = R.drawable.ic_home_doc_sort_asc;
                    }
                }
                if (binding.tvSubtitle != null) {
                    Drawable arrowIcon = ResourceUtils.getScaledDrawable(icon, iconSize15, iconSize15);
                    binding.tvSubtitle.setCompoundDrawables(arrowIcon, null, null, null);
                }
                break;
            case R.id.iv_clear:
                // 清空输入框
                binding.searchInput.setText("");
                break;
            case R.id.iv_user_head:
                EventTracker.trackEvent(activity, "homepage_member", "click");
                OcrCenterActivity.launch(activity);
                break;
            case R.id.tv_vip_period:
            case R.id.iv_user_right:
                // vip中心
                EventTracker.trackEvent(activity, "homepage_check", "click");
                OcrCenterActivity.launch(activity);
                break;
            // All selections are cleared before leaving multi-select, so no item stays marked in
            // default mode.
            case R.id.iv_close_select: // 关闭多选
            case R.id.tv_select_cancel:
                EventLogger.logPageEvent("100007", "", "close");
                adapter.selectAll(false);
                setSelectMode(0);
                break;
            // tvSectionThree's selected state mirrors whether onSelectChanged last reported any
            // selection, so a tap selects all when none are marked and clears all otherwise.
            case R.id.tv_select_all: // 全选
                adapter.selectAll(!binding.tvSectionThree.isSelected());
                break;
            case R.id.tv_select_more://多选=》分享
                shareSelected();
                break;
            case R.id.tv_select_merge: // 多选=》合并，判断同步文件是否同步
            {
                // Merging is refused while a sync runs; mergeSelected also does nothing with fewer
                // than two selections.
                if (DocumentSyncManager.getInstance().isRunning()) {
                    ToastUtils2.showText(getString(R.string.s_file_syncing));
                    return;
                }
                EventLogger.logPageEvent("100007", "1", "click");
                mergeSelected();
            }
            break;
            case R.id.tv_select_delete:
                EventLogger.logPageEvent("100007", "2", "click");
                deleteSelected();
                break;
            case R.id.view_tool_small3:
                //PDF转Word
                EventTracker.trackEvent(activity, "homepage_PDFtoWord", "click");
                // Logged-out users get the limit dialog, whose callbacks drive the host loading
                // indicator; logged-in users go through the storage permission check to the PDF
                // search screen with search type 4.
                if (!LoginState.isLoggedIn()) {
                    OcrLimitHelper.showLimitDialog(getContext(), new OcrBalanceHelper.OcrResultCallback() {
                            @Override
                            public void onStart() {
                                if (getActivity() instanceof MainOcrActivity) {
                                    ((MainOcrActivity) getActivity()).showLoading();
                                }
                            }

                            @Override
                            public void onHideLoading() {
                                if (getActivity() instanceof MainOcrActivity) {
                                    ((MainOcrActivity) getActivity()).dismissLoading();
                                }
                            }
                        }
                    );
                } else {
                    checkStoragePermissionAndSearch(4);
                }
                break;
            case R.id.view_tool_small1: // idPhoto 证件照
                // The four capture tiles open AutoCropPreviewActivity and differ mainly in the
                // selectedPositionChanged extra (3 here, then 1, 2 and 0) and their analytics
                // names. Each starts the screen directly when camera and storage permissions are
                // held, or after they are granted, and shows a toast when they are denied.
                EventTracker.setPageTag("idscan");
                EventTracker.trackClick(activity, "homepage_idscan", "click", "idscan");
                EventLogger.logPageEvent("100050", "1", "click");
                if (PermissionChecker.hasPermissions(getContext(),
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(getContext(), AutoCropPreviewActivity.class);
                    intent.putExtra("selectedPositionChanged", 3);
                    startActivity(intent);
                } else {
                    PermissionRequester.getInstance().request(getActivity(), new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(getContext(), AutoCropPreviewActivity.class);
                            intent.putExtra("selectedPositionChanged", 3);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(HomeFragment.this.getString(R.string.no_permission_camera_interface_cannot_be_opened));
                        }
                    });
                }
                break;
            case R.id.view_tool_big_right: //文档扫描
                EventTracker.setPageTag("scan");
                EventTracker.trackClick(activity, "homepage_scan", "click", "scan");
                EventLogger.logPageEvent("100004", "2", "click");
                if (PermissionChecker.hasPermissions(activity,
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(activity, AutoCropPreviewActivity.class);
                    intent.putExtra("selectedPositionChanged", 1);
                    startActivity(intent);
                } else {
                    PermissionRequester.getInstance().request(activity, new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(activity, AutoCropPreviewActivity.class);
                            intent.putExtra("selectedPositionChanged", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_opened));
                        }
                    });
                }

                break;
            case R.id.view_tool_big_left2: //拍照识字
                EventTracker.setPageTag("ocr");
                EventTracker.trackClick(activity, "homepage_ocr", "click", "ocr");
                if (PermissionChecker.hasPermissions(activity,
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(activity, AutoCropPreviewActivity.class);
                    intent.putExtra("selectedPositionChanged", 2);
                    startActivity(intent);
                } else {
                    PermissionRequester.getInstance().request(activity, new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(activity, AutoCropPreviewActivity.class);
                            intent.putExtra("selectedPositionChanged", 2);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_opened));
                        }
                    });
                }

                break;
            case R.id.view_tool_big_left1: //拍照
                EventTracker.setPageTag("photo");
                EventTracker.trackClick(activity, "homepage_photo", "click", "photo");
                if (PermissionChecker.hasPermissions(activity,
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(activity, AutoCropPreviewActivity.class);
                    intent.putExtra("selectedPositionChanged", 0);
                    startActivity(intent);
                } else {
                    PermissionRequester.getInstance().request(activity, new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(activity, AutoCropPreviewActivity.class);
                            intent.putExtra("selectedPositionChanged", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_opened));
                        }
                    });
                }

                break;
            case R.id.view_tool_small2:// 长图拼接
                // Writes global AlbumConfig fields (loader, compression off, at most 5 images)
                // before opening the picker. These static settings stay in effect for any later
                // picker use in the process.
                if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
                    AlbumConfig.imageLoader = GlideImageLoader.getInstance();
                }
                AlbumConfig.compressed = false;
                AlbumConfig.maxCount = 5;
                if (PermissionChecker.hasPermissions(getContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(getContext(), EasyPhotosActivity.class);
                    intent.putExtra("long_grap", "longGrap");
                    startActivity(intent);
                } else {
                    PermissionRequester.getInstance().request((Activity) getContext(), new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(getContext(), EasyPhotosActivity.class);
                            intent.putExtra("long_grap", "longGrap");
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_opn_phonos));
                        }
                    });
                }
                break;
            case R.id.view_tool_small4:
                EventTracker.trackEvent(activity, "homepage_more", "click");
                ActivityUtils.startActivity(getContext(), ToolsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Opens PDF search directly when storage permissions are held; otherwise it requests them and
     * opens only on grant. On denial it toasts through getActivity(), so the fragment must still
     * be attached.
     */
    public void checkStoragePermissionAndSearch(int searchType) {
        if (PermissionChecker.hasPermissions(getContext(),
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE")) {
            openPdfSearch(searchType);
        } else {
            PermissionRequester.getInstance().request(getActivity(), new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
            }, new PermissionCallback() {
                @Override
                public void onGranted() {
                    openPdfSearch(searchType);
                }

                @Override
                public void onDenied() {
                    ToastUtils2.showText(getActivity().getString(R.string.fail_to_open_the_file));
                }
            });
        }
    }

    /**
     * Passes the search type through the data_search_type extra; the tools tile uses type 4.
     */
    private void openPdfSearch(int searchType) {
        Intent intent = new Intent(getContext(), PDFSearchActivity.class);
        intent.putExtra("data_search_type", searchType);
        startActivity(intent);
    }
    /**
     * 加载目录列表
     *
     * @param needShowLogin 是否需要展示登录弹窗
     */
    public void loadDirectories(boolean needShowLogin) {
        
        // 防止重复调用
        if (isLoadingDirectories) {
            // A repeated call while a load is in flight still stops the pull spinner, so a second
            // pull never leaves it spinning.
            if (binding.refreshLayout != null) {
                binding.refreshLayout.finishRefresh();
            }
            return;
        }
        
        // This flag is cleared in onLoaded and onError.
        isLoadingDirectories = true;
        
        // On success the list is applied, the spinner finished and the header pinned when empty.
        // Without a network, a toast is shown and the login prompt and sync tip handling are
        // skipped. Otherwise a logged-out user on a post-sync load (needShowLogin true) gets the
        // login dialog, and in every other case the sync tip is hidden.
        DocumentSyncManager.getInstance().loadDirectories(new DocumentSyncManager.DocListCallback() {
            @Override
            public void onLoaded(List<DirectoryBean> directories) {
                isLoadingDirectories = false;
                adapter.setData(directories);
                if (binding.refreshLayout != null) {
                    binding.refreshLayout.finishRefresh();
                }
                setAppBarScrollable(directories == null || directories.isEmpty());
                if (NetworkUtils.getNetworkType2(AppEnv.getContext()) == 0) {
                    ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_net_error));
                    return;
                }
                if (needShowLogin && !LoginState.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    setSyncTipVisible(false);
                }
            }

            @Override
            public void onError() {
                isLoadingDirectories = false;
                if (binding.refreshLayout != null) {
                    binding.refreshLayout.finishRefresh();
                }
            }
        });
    }
    /**
     * true marks the adapter empty, redraws it and clears llMore's scroll flags so it stays put;
     * false lets llMore scroll off and snap. The adapter is fully redrawn in either case.
     */
    private void setAppBarScrollable(boolean scrollable) {
        if (adapter != null) {
            adapter.setEmpty(scrollable);
            adapter.notifyDataSetChanged();
        }
        if (binding.llMore != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) binding.llMore.getLayoutParams();
            if (scrollable) {
                params.setScrollFlags(0);
            } else {
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            }
            binding.llMore.setLayoutParams(params);
        }
    }
    /**
     * Entering multi-select requires a non-empty list and shows a toast otherwise. Setting the
     * current mode again does nothing. Leaving search moves focus to llRecord so the input loses
     * it. Default and multi-select hide the keyboard and re-evaluate the header through refresh();
     * search and multi-select hide the header and disable pull-to-refresh. Example: from search to
     * default the keyboard closes, the bottom bar returns, the header is rebuilt and refresh is
     * enabled again.
     */
    private void setSelectMode(int mode) {
        if (mode == 2) {
            if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                ToastUtils2.showText(getString(R.string.no_documents));
                return;
            }
        }
        if (selectMode != mode) {
            if (selectMode == 1) { // 搜索
                binding.llRecord.requestFocus();
            }
            selectMode = mode;
            adapter.setMode(mode);
            switch (mode) {
                case 0: // 默认
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                            binding.searchInput.getWindowToken(), 0);
                    refresh();
                    binding.rlBottom.setVisibility(View.VISIBLE);
                    binding.rlTop.setVisibility(View.GONE);
                    binding.rlMiddle.setVisibility(View.GONE);
                    binding.llTools.setVisibility(View.GONE);
                    setHeaderVisible(true);
                    if (binding.refreshLayout != null) {
                        binding.refreshLayout.setEnableRefresh(true);
                    }
                    break;
                case 1:// 搜索
                    EventLogger.logPageEvent("100005", "", "show");
                    binding.rlBottom.setVisibility(View.GONE);
                    binding.rlTop.setVisibility(View.VISIBLE);
                    binding.rlMiddle.setVisibility(View.GONE);
                    binding.llTools.setVisibility(View.GONE);
                    setHeaderVisible(false);

                    if (binding.refreshLayout != null) {
                        binding.refreshLayout.setEnableRefresh(false);
                    }
                    break;
                case 2:// 多选
                    EventLogger.logPageEvent("100007", "", "show");
                    ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(binding.searchInput
                                .getWindowToken(),
                            0);
                    refresh();
                    binding.rlBottom.setVisibility(View.GONE);
                    binding.rlTop.setVisibility(View.GONE);
                    binding.rlMiddle.setVisibility(View.VISIBLE);
                    binding.llTools.setVisibility(View.VISIBLE);
                    setHeaderVisible(false);

                    if (binding.refreshLayout != null) {
                        binding.refreshLayout.setEnableRefresh(false);
                    }
                    break;
                default:
                    break;
            }

            updateHomeTabState();
        }
    }

    // 更新首页的状态
    private void updateHomeTabState() {
        // The home state is true only in default mode; search and multi-select both count as off
        // the home tab.
        if (selectMode == 0) { // 如果不是多选或者搜索
            isOnHomeTab = true;
        } else {
            isOnHomeTab = false;
        }
    }

    @Override
    public void refresh() {
        // Pins the header when the adapter's data is null or empty; with no adapter it passes
        // false.
        setAppBarScrollable(adapter != null && (adapter.getData() == null || adapter.getData().isEmpty()));
    }
    /**
     * 显示或隐藏头布局
     * @param visible 是否显示
     */
    private void setHeaderVisible(boolean visible) {
        // 更新头部布局显示状态
        if (binding.appBar != null) {
            // The app bar height is rebuilt from constants, not measured. Visible with both banner
            // and sync tip shown gives 269.5dp + 79dp + 47dp in pixels; hidden gives 0. Removing
            // the scrolling behaviour when hidden stops the refresh layout being offset below a
            // zero-height app bar.
            binding.appBar.setVisibility(visible ? View.VISIBLE : View.GONE);

            // 重新计算高度
            ViewGroup.LayoutParams params = binding.appBar.getLayoutParams();
            int height = 0;
            if (visible) {
                height = baseHeaderHeight;
                if (binding.banner != null && binding.banner.getVisibility() == View.VISIBLE) {
                    height += bannerHeight;
                }
                if (binding.frameLayout != null && binding.frameLayout.getVisibility() == View.VISIBLE) {
                    height += syncTipHeight;
                }
            }
            params.height = height;
            binding.appBar.setLayoutParams(params);
        }

        // 更新CoordinatorLayout的behavior
        if (binding.refreshLayout != null) {
            CoordinatorLayout.LayoutParams clParams = (CoordinatorLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
            clParams.setBehavior(visible ? new AppBarLayout.ScrollingViewBehavior() : null);
            binding.refreshLayout.setLayoutParams(clParams);
        }
    }
    /**
     * 设置同步提示显示/隐藏
     * @param visible 是否显示
     */
    private void setSyncTipVisible(boolean visible) {
        // The tip shows when asked and either it was never shown or it is already visible, and it
        // is then marked as shown. The first request after install shows it; once closed, later
        // requests hide it and it stays gone.
        if (binding.frameLayout == null) {
            return;
        }
        if (visible && (!OcrSettings.hasHomeDocSyncTipShown() || binding.frameLayout.getVisibility() == View.VISIBLE)) {
            // 只显示一次
            binding.frameLayout.setVisibility(View.VISIBLE);
            OcrSettings.setHomeDocSyncTipShown();
        } else {
            // Hiding a visible tip first subtracts its 47dp from the app bar's current height, so
            // the header shrinks without a full recalculation.
            if (binding.frameLayout.getVisibility() == View.VISIBLE) {
                // 收起提示所占的高度
                ViewGroup.LayoutParams params = binding.appBar.getLayoutParams();
                params.height -= syncTipHeight;
                binding.appBar.setLayoutParams(params);
            }
            binding.frameLayout.setVisibility(View.GONE);
        }
    }
    // 创建圆角轮廓提供者，用于自定义视图的轮廓
    private final ViewOutlineProvider roundOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The rounded rect reaches 10dp below the view's bottom, so with clipping on only the
            // top corners appear rounded.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + DensityUtils.dipToPx(10), DensityUtils.dipToPx(10));
        }
    };
    /**
     * Unregisters from the event bus, dismisses an open login dialog and stops the sync icon
     * animation before the binding is released by super.
     */
    @Override
    public void onDestroyView() {
        AppEventBus.getInstance().deleteObserver(this);
        if (loginDialogBuilder != null && loginDialogBuilder.isDialogShowing()) {
            loginDialogBuilder.dismissDialog();
            loginDialogBuilder = null;
        }
        if (binding.imgBanner != null) {
            binding.imgBanner.clearAnimation();
        }
        super.onDestroyView();
    }

    /**
     * Events are dropped once the host activity is finishing or destroyed. Payloads that are not
     * AppEvent are ignored, and each handled type code maps to one branch below.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (data instanceof AppEvent) {
            AppEvent eventData = (AppEvent) data;
            if (eventData.getType() == 45) {
                // Only marks the avatar for refresh; the reload happens on the next onResume.
                needAvatarRefresh = true;
            } else if (eventData.getType() == 46) {
                // 刷新文档列表
                reloadDocuments();
            } else if (eventData.getType() == 6) {
                // A full local reset: hide welfare, close the database, clear cached settings,
                // re-run the member model, rebuild the list, drop VIP state if set, and reset the
                // history count to zero.
                hideWelfare();
                DirectoryRepository.closeDatabase(); // 关闭数据库
                OcrSettings.clearCache(); // 清除缓存数据
                MemberModel.getInstance().execute();
                setupHome();
                if (isVip) {
                    setVipState(false, false);
                }
                if (adapter != null) {
                    adapter.setHistoryCount(false, 0);
                }
            } else if (eventData.getType() == 2) {
                // The rebuild is deferred to onResume, so it happens when the screen is next
                // shown.
                needRefresh = true;
            } else if (eventData.getType() == 53) {
                resetState();
            } else if (eventData.getType() == 51) {
                // If the stored VIP flag differs from MemberModel, setVipState flips it, so
                // updateVipStatus then receives the current value. Current VIPs also lose the
                // welfare view.
                if (isVip != MemberModel.getInstance().isVip()) {
                    setVipState(false, !isVip);
                }
                updateVipStatus(isVip);
                if (MemberModel.getInstance().isVip()) {
                    binding.welfareView.setVisibility(View.GONE);
                }
            } else if (eventData.getType() == 48) {
                // When no sync is running, a success toast is shown only if this activity is on
                // top. While syncing, non-VIP users get the space-full dialog up to twice, and
                // later events show a toast instead. Example: the third such event for a non-VIP
                // shows the lack-of-space toast.
                if (!DocumentSyncManager.getInstance().getSyncing()) {
                    if (activity == null || !ActivityHolder.isTop(activity)) {
                    } else {
                        ToastUtils2.showText(getString(R.string.s_sync_success));
                    }
                } else {
                    // 非会员最多弹出两次空间不足弹窗，之后改为提示
                    if (!(MemberModel.getInstance().isVip()) && spaceFullDialogShownCount < 2) {
                        // While a space-full dialog is already showing the handler returns here,
                        // before the hideProgress call at the end.
                        if (spaceFullDialogBuilder != null && spaceFullDialogBuilder.isShowing()) {
                            return;
                        }
                        spaceFullDialogBuilder = new SpaceFullDialog.Builder(activity).create();
                        spaceFullDialogBuilder.show();
                        spaceFullDialogShownCount++;
                    } else {
                        if (activity == null || !ActivityHolder.isTop(activity)) {
                        } else {
                            ToastUtils2.showText(getString(R.string.lack_cloud_space));
                        }
                    }
                }
                hideProgress();
            } else if (eventData.getType() == 59) {
                // Replaces the matching document (found through equals) with the event's object.
                // The notify index is position + 1, offsetting the list index by one adapter row.
                List<DirectoryBean> docs = adapter.getData();
                if (docs == null) {
                    return;
                }
                DirectoryBean newDoc = (DirectoryBean) eventData.getData();
                int position = docs.indexOf(eventData.getData());
                if (position < 0) {
                    return;
                }
                docs.set(position, newDoc);
                adapter.notifyItemChanged(position + 1);
            } else if (eventData.getType() == 42) {
                // Triggers the pull listener as if the user pulled, so a new sync starts.
                if (binding.refreshLayout != null) {
                    binding.refreshLayout.autoRefresh();
                }
            } else if (eventData.getType() == 18) {
                // Deferred to onResume, which reloads the history count when logged in.
                needUserRefresh = true;
            }
        }
    }

    /**
     * 多选时合并个数判断
     */
    private void mergeSelected() {
        // Merging needs at least two selected documents. The list is passed as MERGE_LIST, and
        // is_cancel_old_doc false is sent along.
        ArrayList<DirectoryBean> selectedList = getSelectedDocuments();
        if (selectedList.size() < 2) {
            return;
        }
        
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("MERGE_LIST", selectedList);
        bundle.putBoolean("is_cancel_old_doc", false);
        OcrMergeDragActivity.start(activity, bundle);
    }

    /**
     * 分享选中的文档（多选模式）
     */
    public void shareSelected() {
        // Does nothing with no selection or a dying activity, and opens only one share dialog at a
        // time. The dialog is created with true for a single selection and false for several.
        ArrayList selected = getSelectedDocuments();
        if (selected.size() > 0 && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (shareDialogBuilder != null && shareDialogBuilder.isShowing()) {
                return;
            }
            shareDialogBuilder = new HomeShareDialog.Builder(activity).create(selected.size() > 1 ? false : true);
            shareDialogBuilder.setListener(new HomeShareDialog.ShareListener() {
                @Override
                public void onShare() {
                    // The share action uses only the first selected document; saving uses the
                    // whole selection.
                    DirectoryBean document = (DirectoryBean) selected.get(0);
                    showShareDialog(document);
                }

                @Override
                public void onSave() {
                    saveDocuments(selected);
                }
            });
            shareDialogBuilder.showDialog();
        }
    }

    /**
     * 多选模式下删除文档
     */
    private void deleteSelected() {
        // The selection and login state are captured when the dialog opens, so the delete uses
        // them even if either changes before confirmation. A logged-in user's tip is formatted
        // with 7 for VIP and 3 otherwise; a logged-out user gets the local-file message.
        ArrayList<DirectoryBean> selectedList = getSelectedDocuments();
        boolean isLogin = LoginState.isLoggedIn();
        
        CancelDialog.Builder dialogBuilder = new CancelDialog.Builder(activity).create();
        String tips = isLogin ? 
            getString(R.string.s_home_cancel_tips, MemberModel.getInstance().isVip() ? 7 : 3) :
            AppEnv.getContext().getResources().getString(R.string.s_local_file_cancel);
        
        dialogBuilder.setCancelTips(tips)
                .setSureText(getString(R.string.s_confirm_delete))
                .setListener(() -> deleteDocuments(selectedList, isLogin))
                .show();
    }

    /**
     * 删除文档列表
     */
    private void deleteDocuments(ArrayList<DirectoryBean> list, boolean isLogin) {
        // Logged-in users with a non-negative docId have the server document type set to "0"
        // first; the local delete runs on both success and failure. Null entries are skipped.
        for (DirectoryBean bean : list) {
            if (bean != null) {
                if (bean.docId >= 0 && isLogin) {
                    OcrRequestModel.setDocType(String.valueOf(bean.docId), "0",
                            new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    deleteDocument(bean);
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                    // 即使失败也要删除本地数据
                                    deleteDocument(bean);
                                }
                            });
                } else {
                    deleteDocument(bean);
                }
            }
        }
    }

    /**
     * 删除单个文档
     */
    private void deleteDocument(DirectoryBean bean) {
        // 删除文档
        ThreadUtils2.runInBackground(() -> deleteDocumentFiles(bean));
        // The file and database cleanup is queued on a background thread while the item leaves the
        // adapter at once, so the list updates without waiting for the disk. In multi-select, an
        // emptied list pins the header, and removing a selected item refreshes the selected count.
        if (adapter != null) {
            if (adapter.getData() != null) {
                adapter.getData().remove(bean);
            }
            adapter.notifyDataSetChanged();
        }

        if (selectMode == 2) {
            if (adapter == null) {
                return;
            }
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                setAppBarScrollable(true);
            }
            if (bean.isSelected) {
                adapter.refreshSelectedCount();
            }
        }
    }

    /**
     * 删除文档相关文件
     */
    private static void deleteDocumentFiles(DirectoryBean bean) {
        // Login is checked again when the task runs. A logged-in record with a non-negative docId
        // is only updated with field value 1 and the current time. Anything else has its record,
        // OCR texts and the doodle folder under the image directory named by docId deleted.
        if (bean.docId >= 0 && LoginState.isLoggedIn()) {
            // 已登录用户：更新记录状态
            DirectoryRepository.updateDirectoryField(bean.docId, 1,
                    OcrRequestModel.formatNow());
        } else {
            // 本地文件：删除数据库记录和文件
            DirectoryRepository.deleteDirectory(bean.docId);
            OcrTextRepository.deleteOcrTexts(bean.fileNames);
            DoodleFileUtils.deleteDirectory(DocumentSyncManager.getImageDir()+"/" +bean.docId);//删除涂鸦文件夹
        }
    }

    /**
     * 获取所有选中的文档列表
     */
    private ArrayList<DirectoryBean> getSelectedDocuments() {
        // Builds a new list in adapter order; adapter data must be non-null here or the loop
        // throws.
        List<DirectoryBean> docs = adapter.getData();
        ArrayList<DirectoryBean> selected = new ArrayList<>();
        for (DirectoryBean doc : docs) {
            if (doc.isSelected) {
                selected.add(doc);
            }
        }
        return selected;
    }

    /**
     * 显示分享弹窗
     */
    public void showShareDialog(DirectoryBean bean) {
        // 分享文档
        if (bean != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // A share dialog opens only for a non-null document on a live activity; its result
            // chooses PDF or not for shareDocument.
            ShareDialog.Builder shareDialog = new ShareDialog.Builder(activity).create();
            shareDialog.setShareListener(isPdf -> shareDocument(bean, isPdf));
            shareDialog.show();
        }
    }

    /**
     * 分享文档
     */
    private void shareDocument(DirectoryBean document, boolean isPdf) {
        // Passes the name, docId as a string and the list from buildShareFiles, which can be null
        // when the document has no fileNames.
        ShareActivity.start(
                activity,
                isPdf,
                document.name,
                String.valueOf(document.docId),
                buildShareFiles(document)
        );
    }

    /**
     * 构建分享文件列表
     */
    public ArrayList<DocumentDetailBean> buildShareFiles(DirectoryBean document) {
        // Returns null when the document or its fileNames is null, but iterates fileNameList. Each
        // bean is changed in place: imgUrl is rebuilt only when updateImg is set, and filePath
        // always. Example: docId 12 and fileName a.jpg give getOriginalDir("12") + "a.jpg".
        if (document == null || document.fileNames == null) {
            return null;
        }
        ArrayList<DocumentDetailBean> files = new ArrayList<>();
        List<DocumentDetailBean> documentFiles = document.fileNameList;
        
        // 分享文档文件
        for (DocumentDetailBean file : documentFiles) {
            if (file == null) continue;

            if (file.updateImg) {
                //如果图片路径发生变化，则对分享路径做更新
                file.imgUrl = OcrSettings.getImageDirOf(String.valueOf(document.docId)) + file.imgName;
            }
            file.filePath = OcrSettings.getOriginalDir(String.valueOf(document.docId)) + file.fileName;
            files.add(file);
        }
        return files;
    }

    /**
     * 显示重命名弹窗
     */
    private void showRenameDialog(DirectoryBean bean) {
        // Renaming opens only for a non-null document on a live activity; the entered name goes to
        // confirmRename.
        if (bean != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            RenameDialog.Builder renameDialog = new RenameDialog.Builder(activity).create();
            renameDialog.setListener(newName -> confirmRename(bean, newName));
            renameDialog.show();
        }
    }

    /**
     * 确认重命名
     */
    private void confirmRename(DirectoryBean bean, String newName) {
        // The success toast is shown before the write happens, so it does not reflect the write's
        // outcome.
        ToastUtils2.showText(getString(R.string.s_change_success));
        // 耗时操作开在子线程中
        ThreadUtils2.runInBackground(() -> saveRename(bean, newName));
    }

    /**
     * 保存重命名
     */
    private void saveRename(DirectoryBean bean, String newName) {
        // Persists the name off the main thread, then applies it to the in-memory bean and list on
        // the main thread.
        DirectoryRepository.addDirectoryFile(bean.docId, newName, OcrRequestModel.formatNow(), 1);
        ThreadUtils.runOnMainThread(() -> applyRename(bean, newName));
    }

    /**
     * 应用重命名到列表
     */
    private void applyRename(DirectoryBean bean, String newName) {
        // Changes the bean the adapter already holds, so a redraw is enough to show the new name.
        bean.name = newName;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新 VIP 状态显示
     */
    private void updateVipStatus(boolean isVip) {
        // This is skipped unless the fragment is added and the isActivityAlive check on the activity passes.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity) || !isAdded()) {
            return;
        }
        // The nickname is always set. The VIP or non-VIP icon is applied only when OcrConfigModel
        // reports the limit not exceeded, and the expiry line shows only for a VIP under that same
        // condition.
        if (binding.tvSectionEight != null) {
            binding.tvSectionEight.setText(AccountManager.getInstance(activity).getNickname());
            if (!OcrConfigModel.getInstance().isLimitExceeded()) {
                binding.tvSectionEight.setCompoundDrawablesWithIntrinsicBounds(0, 0, isVip ? R.drawable.ic_vip_user : R.drawable.ic_not_vip_user, 0);
            }
        }
        if (binding.tvSectionNine != null) {
            if (isVip && !OcrConfigModel.getInstance().isLimitExceeded()) {
                binding.tvSectionNine.setText(getString(R.string.vip_period)+MemberModel.getInstance().getExpireDate());
                binding.tvSectionNine.setVisibility(View.VISIBLE);
            } else {
                binding.tvSectionNine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存文档到相册
     */
    private void saveDocuments(List<DirectoryBean> list) {
        // Null or empty input does nothing. Otherwise the saving dialog appears on the main thread
        // before the background copy starts.
        if (list == null || list.isEmpty()) {
            return;
        }
        showLoading(AppEnv.getContext().getString(R.string.s_saving));
        ThreadUtils2.runInBackground(() -> saveToAlbum(list));
    }

    /**
     * 保存到相册
     */
    private void saveToAlbum(List list) {
        // For each document file the edited image (imgName) is used when present, otherwise the
        // original file. Files missing on disk are skipped, and each saved image is named from the
        // document name plus the current millis, such as Receipt_<millis>.jpg.
        for (int i = 0; i < list.size(); i++) {
            DirectoryBean bean = (DirectoryBean) list.get(i);
            if (bean == null || bean.fileNameList == null || bean.fileNameList.isEmpty()) continue;

            for (int j = 0; j < bean.fileNameList.size(); j++) {
                DocumentDetailBean file = bean.fileNameList.get(j);
                if (file == null) continue;
                
                String imagePath = null;

                if (!StringUtils.isEmpty(file.imgName)) {
                    imagePath = OcrSettings.getImageDirOf(String.valueOf(bean.docId)) + file.imgName;
                } else {
                    // 没有imgName时使用原图
                    imagePath = OcrSettings.getOriginalDir(String.valueOf(bean.docId)) + file.fileName;
                }
                
                if (!TextUtils.isEmpty(imagePath)) {
                    File originalFile = new File(imagePath);
                    if (originalFile.exists()) {
                        String outName = bean.name + "_" + System.currentTimeMillis() + ".jpg";
                        // 保存图片
                        PictureSaveUtil.saveImageToGallery(originalFile.getAbsolutePath(), outName);
                    }
                }
            }
        }
        // Completion is posted once, after both loops, whatever each file's outcome.
        ThreadUtils.runOnMainThread(this::onSaveFinished);
    }

    /**
     * 保存完成回调
     */
    private void onSaveFinished() {
        // Runs on the main thread to close the saving dialog and confirm with a toast.
        hideProgress();
        ToastUtils2.showText(getString(R.string.s_already_save));
    }

    /**
     * 显示加载状态
     */
    private void showLoading(String message) {
        // The dialog appears only when hosted by MainOcrActivity. Hiding the keyboard is posted to
        // the search input so it runs after the current frame.
        if (activity instanceof MainOcrActivity) {
            ((MainOcrActivity) activity).showLoadingDialogWithText(false, message);
        }
        if (binding.searchInput != null) {
            binding.searchInput.post(this::hideKeyboard);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Uses the activity field, so it has no effect while the fragment is detached.
        ScreenUtils.hideSoftInput(activity);
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        // Only a MainOcrActivity host has its loading dialog dismissed; other hosts are left
        // unchanged.
        if (activity instanceof MainOcrActivity) {
            ((MainOcrActivity) activity).dismissLoading();
        }
    }

    /**
     * 处理返回键
     *
     * @return true 表示处于默认模式，未处理返回事件；false 表示已处理返回事件
     */
    public boolean onBackPressed() {
        // 非默认模式时先退出当前模式
        if (selectMode == 0) {
            return true; // 默认模式
        } else {
            // Multi-select clears all selections, and search clears and unfocuses the query,
            // before both return to default mode.
            if (selectMode == 2) {
                if (adapter != null) {
                    adapter.selectAll(false);
                }
            } else {
                binding.searchInput.setText("");
                binding.searchInput.clearFocus();
            }
            setSelectMode(0);
        }
        return false; // 已处理返回事件
    }

    private void resetState() {
    }

    @Override
    public BindingConfig getBindingConfig() {
        // Binds the view model and this fragment to the layout's generated variable ids, which
        // lets the layout route clicks to onClick.
        return new BindingConfig(R.layout.fragment_home).addVariable(19, viewModel).addVariable(6, this);
    }

    @Override
    public Class<HomeViewModel> getViewModelClass() {
        return HomeViewModel.class;
    }
}
