/*
 * Tools screen that shows a three-column grid of nine tool entries under a header of scan buttons,
 * and routes each tap to the camera, a photo picker, PDF merge, PDF search or the VIP web page,
 * asking for camera or storage permissions first where needed. onCreateView inflates and binds the
 * layout once; initViews then creates the adapter before loadToolItems fills it, and that order
 * must hold. The fragment observes AppEventBus from onCreateView until onDestroyView, and update
 * rebuilds the grid or refreshes the badges depending on the event type. Grid taps go to
 * onToolItemClick by the item's type code, header taps to onViewClicked by view id.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.GlideImageLoader;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.utils.ClickThrottle;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.ToolAdapter;
import com.pelraria.busniess.ocr.bean.ToolItemBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ToolFragment extends PhotoPickFragment implements Observer {
    /**
     * Kept across onDestroyView and onCreateView, so the same view tree and its bound fields are
     * reused rather than inflated again.
     */
    private View rootView;
    ConstraintLayout cl_layout;
    RecyclerView recyclerView;
    ImageView ivGlod;
    ImageView iv_long_pic_free;
    ImageView docFreeIv;
    /**
     * Created by initViews; loadToolItems calls setNewData on it, so it must exist before
     * loadToolItems runs.
     */
    private ToolAdapter toolAdapter;
    /**
     * Passed to the adapter by loadToolItems; onToolItemClick indexes it by grid position, and
     * each item's type field picks the action.
     */
    private List<ToolItemBean> toolItems;

    public static ToolFragment newInstance() {
        ToolFragment toolFragment = new ToolFragment();
        return toolFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and item loading run only on the first call; the observer is registered on every
        // call because onDestroyView removes it. Later calls reuse the root and detach it from its
        // old parent, because a View with a parent cannot be attached again.
        if (rootView == null) {
            // Inflated with a null parent, so the view has no parent until the framework attaches
            // the returned root.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_tool, null);
            ButterKnife.bind(this, rootView);
            AppEventBus.getInstance().addObserver(this);
            initViews();
            loadToolItems();
        } else {
            AppEventBus.getInstance().addObserver(this);
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        if (getContext() != null) {
            // Top padding equal to the status bar height places the layout's content below the
            // status bar.
            cl_layout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        // On the first call toolAdapter is still null here, so only the badge visibility is
        // updated.
        refreshVipViews();
        // Each call, including those from update, replaces the adapter with a new ToolAdapter and
        // attaches it again.
        toolAdapter = new ToolAdapter();
        recyclerView.clearFocus();
        // Three columns, so the nine items from loadToolItems fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(toolAdapter);
        toolAdapter.setOnItemClickListener((adapter, view, position) -> onToolItemClick(adapter, view, position));
    }

    private void onToolItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns without action if the click arrives before loadToolItems has filled the list or
        // with a position past its end.
        if (toolItems == null || toolItems.isEmpty() || position >= toolItems.size()) {
            return;
        }
        ToolItemBean itemBean = toolItems.get(position);
        // Type codes are set in loadToolItems: 1 is the tool_f_pic_to_pdf item, 2 the
        // s_psf_change_long item, 3 PDF merge, and 4 to 9 are the conversion items, each opened in
        // PDFSearchActivity with its own type.
        switch (itemBean.type) {
            case 1:
                // AlbumConfig holds static shared state, so the loader, compression flag and
                // 120-image limit are written before each launch; the long-picture path in
                // onViewClicked writes the same fields with a limit of 5.
                if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
                    AlbumConfig.imageLoader = GlideImageLoader.getInstance();
                }
                AlbumConfig.compressed = false;
                AlbumConfig.maxCount = 120;
                // If the permissions are already granted the picker starts at once; otherwise it
                // starts from onGranted, and a refusal shows a toast instead.
                if (!PermissionChecker.hasPermissions(getContext(), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    PermissionRequester.getInstance().requestPermissions((Activity) getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(getContext(), EasyPhotosActivity.class);
                            intent.putExtra("fromPDF", "pdf");
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_opn_phonos));
                        }
                    });
                } else {
                    Intent intent = new Intent(getContext(), EasyPhotosActivity.class);
                    intent.putExtra("fromPDF", "pdf");
                    startActivity(intent);
                }
                break;
            case 2:
                // VIP members, and any user while OcrConfigModel reports limited, go straight to
                // PDF search with type 2. All other users get a page event logged and the VIP
                // center web page opened.
                if (MemberModel.getInstance().isVip() || OcrConfigModel.getInstance().isLimited()) {
                    openPdfSearch(2);
                    return;
                }
                EventLogger.logPageEvent("100037", "", "show");
                H5Launcher.openWithTitle(getContext(), ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
                break;
            case 3:
                OcrMergeActivity.start(getContext(), false);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // Of the grid items, only types 4 to 9 are throttled; a click the throttle rejects
                // does nothing.
                if (!ClickThrottle.isClickAllowed()) {
                    return;
                }
                openPdfSearch(itemBean.type);
                break;
            default:
                break;
        }
    }

    /**
     * 加载工具数据
     */
    private void loadToolItems() {
        // The same list object is cleared and filled again on every call, then handed to the
        // adapter. The third constructor argument is the type code that onToolItemClick switches
        // on, so changing an order or a code here changes which action a cell runs.
        if (toolItems == null) {
            toolItems = new ArrayList<>();
        }
        toolItems.clear();
        toolItems.add(new ToolItemBean(getString(R.string.tool_f_pic_to_pdf), R.drawable.icon_app_to_pdf, 1));
        toolItems.add(new ToolItemBean(getString(R.string.s_psf_change_long), R.drawable.icon_app_to_long_pic, 2));
        toolItems.add(new ToolItemBean(getString(R.string.tool_f_pdf_merge), R.drawable.icon_app_pdf_merge, 3));
        toolItems.add(new ToolItemBean(getString(R.string.tool_pdf_to_word), R.drawable.ic_pdf_word, 4));
        toolItems.add(new ToolItemBean(getString(R.string.tool_pdf_to_excel), R.drawable.ic_pdf_to_excel, 5));
        toolItems.add(new ToolItemBean(getString(R.string.tool_pdf_to_ppt), R.drawable.ic_pdf_to_ppt, 6));
        toolItems.add(new ToolItemBean(getString(R.string.tool_word_to_pdf), R.drawable.ic_word_pdf, 7));
        toolItems.add(new ToolItemBean(getString(R.string.tool_excel_to_pdf), R.drawable.ic_excel_to_pdf, 8));
        toolItems.add(new ToolItemBean(getString(R.string.tool_ppt_to_pdf), R.drawable.ic_ppt_pdf, 9));
        toolAdapter.setNewData(toolItems);
    }

    /**
     * For VIP members all three badges are hidden. For other users the gold badge is hidden and
     * the free long-picture badge shown only while OcrConfigModel reports limited; otherwise the
     * badges keep their current visibility. Each view is null-checked before use.
     */
    private void refreshVipViews() {
        if (toolAdapter != null) {
            // Makes the adapter redraw its cells for the current membership state.
            toolAdapter.notifyDataSetChanged();
        }
        if (!MemberModel.getInstance().isVip()) {
            if (OcrConfigModel.getInstance().isLimited()) {
                if (ivGlod != null) {
                    ivGlod.setVisibility(View.GONE);
                }
                if (iv_long_pic_free != null) {
                    iv_long_pic_free.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ivGlod != null) {
                ivGlod.setVisibility(View.GONE);
            }
            if (iv_long_pic_free != null) {
                iv_long_pic_free.setVisibility(View.GONE);
            }
            if (docFreeIv != null) {
                docFreeIv.setVisibility(View.GONE);
            }
        }
    }

    public void onViewClicked(View view) {
        // Every header button is throttled here, on top of the debouncing listener added by the
        // binder.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // The three scan buttons share one flow to AutoCropPreviewActivity and differ only in
            // the selectedPositionChanged extra: 3 for credentials, 2 for OCR, and none for
            // document scan. The credentials button also logs a page event.
            case R.id.tv_doc_scan:
            case R.id.tv_credentials_scan:
            case R.id.tv_to_ocr:
                if (!PermissionChecker.hasPermissions(getContext(), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    PermissionRequester.getInstance().requestPermissions(getActivity(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            EventTracker.setPageTag("");
                            Intent intent = new Intent(getContext(), AutoCropPreviewActivity.class);
                            // The callback reads view.getId() after the grant, so the branch is
                            // chosen by the button that started the request.
                            if (view.getId() == R.id.tv_credentials_scan) {
                                EventLogger.logPageEvent("100050", "2", "click");
                                intent.putExtra("selectedPositionChanged", 3);
                                startActivity(intent);
                            } else if (view.getId() == R.id.tv_to_ocr) {
                                intent.putExtra("selectedPositionChanged", 2);
                                startActivity(intent);
                            } else if (view.getId() == R.id.tv_doc_scan) {
                                startActivity(intent);
                            } else if (view.getId() == R.id.convert_to_long_pic) {
                                if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
                                    AlbumConfig.imageLoader = GlideImageLoader.getInstance();
                                }
                                AlbumConfig.compressed = false;
                                AlbumConfig.maxCount = 5;
                                Intent intent2 = new Intent(getContext(), EasyPhotosActivity.class);
                                intent2.putExtra("long_grap", "longGrap");
                                startActivity(intent2);
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_opened));
                        }
                    });
                } else {
                    EventTracker.setPageTag("");
                    Intent intent = new Intent(getContext(), AutoCropPreviewActivity.class);
                    // With permissions already granted the same extras are set and one
                    // startActivity call serves all three buttons.
                    if (view.getId() == R.id.tv_credentials_scan) {
                        EventLogger.logPageEvent("100050", "2", "click");
                        intent.putExtra("selectedPositionChanged", 3);
                    } else if (view.getId() == R.id.tv_to_ocr) {
                        intent.putExtra("selectedPositionChanged", 2);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.convert_to_long_pic:
                // ClickThrottle's stored last time is set to 0 after the check above has passed,
                // before the flow moves on to checkVipThenPick.
                ClickThrottle.setLastTime(0L);
                checkVipThenPick();
                break;
            case R.id.take_a_certification_photo:
                // The certification photo button opens AutoCropPreviewActivity with
                // selectedPositionChanged set to 0, after checking the same three permissions.
                if (!PermissionChecker.hasPermissions(getContext(), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    PermissionRequester.getInstance().requestPermissions((Activity) getContext(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            EventTracker.setPageTag("");
                            Intent intent = new Intent((Activity) getContext(), AutoCropPreviewActivity.class);
                            intent.putExtra("selectedPositionChanged", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_opened));
                        }
                    });
                } else {
                    EventTracker.setPageTag("");
                    Intent intent = new Intent((Activity) getContext(), AutoCropPreviewActivity.class);
                    intent.putExtra("selectedPositionChanged", 0);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void openPdfSearch(int type) {
        // Called by onToolItemClick for type 2 and types 4 to 9. It needs only the two storage
        // permissions and starts the search either at once or from onGranted.
        if (!PermissionChecker.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            PermissionRequester.getInstance().requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startPdfSearch(type);
                }

                @Override
                public void onDenied() {
                    ToastUtils2.showText(getActivity().getString(R.string.fail_to_open_the_file));
                }
            });
        } else {
            startPdfSearch(type);
        }
    }

    private void startPdfSearch(int searchType) {
        // The tool's type code is passed as data_search_type, so PDFSearchActivity receives 2 for
        // the long-picture item and 4 to 9 for the conversions.
        Intent intent = new Intent(getContext(), PDFSearchActivity.class);
        intent.putExtra("data_search_type", searchType);
        startActivity(intent);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events are ignored when there is no live host activity, because the handlers need a
        // context and the bound views.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            // Type 6 also calls MemberModel.execute before rebuilding. Types 2 and 51 rebuild the
            // adapter and the list, type 53 only refreshes the badges, and any other type or a
            // non-AppEvent argument does nothing.
            if (event.getType() == 6) {
                MemberModel.getInstance().execute();
                initViews();
                loadToolItems();
            } else if (event.getType() == 2 || event.getType() == 51) {
                initViews();
                loadToolItems();
            } else if (event.getType() == 53) {
                refreshVipViews();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addObserver call that onCreateView makes on every view creation; without
        // it the fragment would keep receiving events while it has no view.
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroyView();
    }
}
