/*
 * Edits a batch of photos in a horizontal, page-snapping list, where each page is a TailoringView
 * for cropping and rotating, alongside a filter bar and buttons for rotate, select-all and save.
 * The photo list and document name come from the launching intent. Picking a filter regenerates
 * enhancePath on a worker thread through PhotoBatchProcessor.applyFilterToFile. Saving runs
 * processPhotoEdits on a worker thread and returns the edited list as the activity result.
 * currentPosition, kept current by the snap listener, decides which bean and TailoringView each
 * control acts on. Rotations, crop toggles, filter picks and crop events set filterEdited, which
 * back navigation checks before leaving.
 */
package com.quaritor.multiple.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.multiple.PhotoBatchProcessor;
import com.quaritor.multiple.adapter.MultipleEditAdapter;
import com.quaritor.multiple.viewmodel.MultipleEditViewModel;
import com.quaritor.office.view.TailoringView;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.utils.ClickThrottle;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.ocr.adapter.CarouselSnapHelper;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.MultipleEditBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MultipleEditActivity extends BaseMVVMActivity<MultipleEditBinding, MultipleEditViewModel> implements Observer {

    MultipleEditAdapter adapter;
    /**
     * The beans in this list are changed in place by filter picks and by the save pass, and the
     * same list is handed back in the result intent.
     */
    ArrayList<PhotoUploadBean> photos;
    // 当前选择的图片索引
    private int currentPosition;
    // 当前页面的 TailoringView 实例
    private TailoringView currentTailoringView;
    // 线性布局管理器
    private LinearLayoutManager layoutManager;
    // 滤镜图标大小
    private int iconSize = DensityUtils.dipToPx(24);

    /**
     * Bound into the layout through setShowFilter, and set from the IS_SHOW_FILTER_KEY extra,
     * which defaults to true.
     */
    private ObservableBoolean showFilter = new ObservableBoolean(true);

    // 跟踪是否有编辑操作（滤镜编辑、裁剪等），用于退出时确认
    private boolean filterEdited;

    /**
     * Reports page changes, which update currentPosition, the cached TailoringView, the select
     * label, the filter selection and the page counter.
     */
    private CarouselSnapHelper pagerController;

    @Override
    protected MultipleEditViewModel createViewModel() {
        return createViewModel3();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        // Registration is paired with deleteObserver in onDestroy, and events arrive through
        // update().
        AppEventBus.getInstance().addObserver(this);
    }

    protected MultipleEditViewModel createViewModel3() {
        return getViewModel(MultipleEditViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multiple_edit;
    }

    @Override
    protected void prepareData() {
        if (binding != null) {
            binding.setShowFilter(showFilter);
            // 滤镜按钮点击：切换滤镜面板显示/隐藏
            binding.filterButton.setOnClickListener(v -> toggleFilterPanel(v));

            // 旋转按钮点击：旋转当前图片
            binding.rotateButton.setOnClickListener(v -> onRotateClick(v));

            // 全选/自动选择：切换裁剪框全选状态
            binding.selectButton.setOnClickListener(v ->
                    updateSelectButton(v));

            // 保存按钮点击：保存所有照片编辑结果
            binding.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackClick(AppEnv.getContext(),"batch_scan_edit_filter_preservation","click","scan");
                    // The click is tracked before this check. A tap that fails ClickThrottle's
                    // 1000 ms check returns before any saving starts.
                    if (!ClickThrottle.isIntervalElapsed(1000L)) {
                        return;
                    }
                    // Setting saveEvent to true shows the loading dialog through onLoadingChanged.
                    // It is set back to false on the UI thread once processing ends.
                    viewModel.saveEvent.setValue(true);
                    // processPhotoEdits performs synchronous file work for every photo, so it runs
                    // off the main thread. The result intent is built back on the UI thread.
                    ThreadUtils2.execute(() -> {
                        // 统一处理每张照片的滤镜和裁剪
                        PhotoBatchProcessor.processPhotoEdits(viewModel.documentName,photos);
                        runOnUiThread(() -> {
                            viewModel.saveEvent.setValue(false);
                            // 准备返回结果数据
                            Intent intent = new Intent();
                            // The beans now carry the regenerated enhancePath, trimPath and
                            // trimEnhancePath, and are returned under the same uploadPhoto key
                            // they arrived with.
                            intent.putParcelableArrayListExtra("uploadPhoto", photos);
                            // 传递文档名称
                            intent.putExtra("data_document_name", viewModel.titleText.get());
                            setResult(RESULT_OK, intent);
                            finish();
                        });
                    });
                }
            });
        }
    }


    /**
     * 切换滤镜面板显示状态
     * 同时更新滤镜按钮的样式
     */
    private void toggleFilterPanel(View v) {
        // The panel's current visibility decides the direction of the toggle: opening turns the
        // icon and text blue, and closing turns them white.
        if (binding.filterBar.getVisibility() == View.GONE) {
            binding.filterBar.setVisibility(View.VISIBLE);
            styleFilterButton(binding.filterButton,R.drawable.ic_pic_edit_filter_blue,R.color.color_417FF9);
        } else {
            binding.filterBar.setVisibility(View.GONE);
            styleFilterButton(binding.filterButton,R.drawable.ic_pic_edit_filter,R.color.white);
        }
    }

    /**
     * 处理旋转按钮点击
     */
    private void onRotateClick(View v) {
        // 标记有编辑操作：用户旋转了图片
        filterEdited = true;
        EventTracker.trackClick(AppEnv.getContext(),"batch_scan_edit_filter_rotate","click","scan");
        // Returns null when the current page's view is not laid out, and in that case the tap does
        // nothing beyond marking the edit.
        if (getCurrentTailoringView() != null) {
            getCurrentTailoringView().rotate(); // 旋转当前图片
        }
    }

    /**
     * 更新全选/自动选择按钮
     * - 已全选状态：显示"自动"（可切换回自动选择）
     * - 未全选状态：显示"全选"（可切换为全选）
     */
    private void updateSelectButton(View v) {
        // 标记有编辑操作：用户切换了全选状态
        filterEdited = true;
        if (getCurrentTailoringView() != null) {
            // The label is read back from the bean after the toggle. A bean with fullRegion true
            // shows the auto-select label, and one without shows the select-all label.
            getCurrentTailoringView().toggleFullRegion(); // 切换全选状态
            if (photos != null && currentPosition < photos.size()) {
                if (photos.get(currentPosition).fullRegion) {
                    binding.selectButton.setText(getString(R.string.s_auto_select));
                    binding.selectButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clip_select_auto,0,0);
                } else {
                    binding.selectButton.setText(getString(R.string.s_all_select));
                    binding.selectButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clip_all,0,0);
                }
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent or a view model, nothing below runs, so photos stays null and every
        // button guard returns early.
        if (intent == null || viewModel == null) return;
        // 获取是否显示滤镜参数
        boolean isDisplayFilter = intent.getBooleanExtra("IS_SHOW_FILTER_KEY", true);
        showFilter.set(isDisplayFilter);
        // 获取文档ID
        viewModel.documentName = intent.getStringExtra("data_document_id");
        viewModel.titleText.set(intent.getStringExtra("data_document_name"));
        // 是否来自详情页
        viewModel.isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
        // 初始点击的位置
        currentPosition = intent.getIntExtra("data_click_position", 0);
        viewModel.selectedPosition = intent.getIntExtra("selectedPositionChanged",0);
        // 获取传递的图片数据列表
        photos = intent.getParcelableArrayListExtra("uploadPhoto");

        // 更新适配器数据
        if (adapter != null) {
            // setNewData swaps in the intent's list whatever list the adapter was built with.
            adapter.setNewData(photos);
        }
        // If the start position is outside the list, the pager position, page counter, filter
        // selection and select label are all left untouched.
        if (photos != null && currentPosition < photos.size()) {
            // 定位到初始位置
            if (pagerController != null) {
                pagerController.setCurrentPosition(currentPosition);
            }
            try {
                binding.recyclerView.scrollToPosition(currentPosition);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            binding.pageIndexText.setVisibility(View.VISIBLE);
            // The counter is one-based; for example, position 0 in a list of 5 shows "1/5".
            binding.pageIndexText.setText((currentPosition+1) + "/" + photos.size());
            // 设置初始选中的滤镜
            PhotoUploadBean data = photos.get(currentPosition);
            if (data != null) {
                binding.filterBar.setSelection(data.filterIndex);
                if (data.fullRegion) {
                    binding.selectButton.setText(getString(R.string.s_auto_select));
                    binding.selectButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clip_select_auto,0,0);
                } else {
                    binding.selectButton.setText(getString(R.string.s_all_select));
                    binding.selectButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clip_all,0,0);
                }
            }
        }
    }

    @Override
    public void initBinding() {
        super.initBinding();
        binding.filterBar.setViewSize(50);
        // 初始化适配器
        adapter = new MultipleEditAdapter(photos);
        // 初始化水平布局管理器
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // 顶部留出状态栏高度
        binding.topLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this),0,0);

        // 加载状态
        viewModel.saveEvent.observe(this,this::onLoadingChanged);

        // 返回按钮点击事件，处理退出逻辑
        viewModel.submitEvent.observe(this,this::onBackRequested);

        // 分页吸附滑动监听
        pagerController = new CarouselSnapHelper();
        pagerController.setListener(new CarouselSnapHelper.SnapListener() {
            @Override
            public void onSnapScrolled(RecyclerView recyclerView, PagerSnapHelper snapHelper, int snapPosition) {
                // 页面滑动监听回调
                if(binding == null || photos == null ) return;
                // 更新当前位置，用于后续操作定位到正确的图片
                currentPosition = snapPosition;
                // 获取当前位置的 TailoringView，并设置滤镜选中项
                if (currentPosition < photos.size()) {
                    // The cached TailoringView is replaced only when the item's view is found,
                    // because findViewByPosition returns null for items that are not laid out.
                    View view = layoutManager.findViewByPosition(currentPosition);
                    if (view != null) {
                        currentTailoringView = view.findViewById(R.id.tailoringView);
                    }
                    PhotoUploadBean data = photos.get(currentPosition);
                    if (data != null) {
                        if (data.fullRegion) {
                            binding.selectButton.setText(getString(R.string.s_auto_select));
                            binding.selectButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clip_select_auto,0,0);
                        } else {
                            binding.selectButton.setText(getString(R.string.s_all_select));
                            binding.selectButton.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.clip_all,0,0);
                        }
                        // 恢复该图片的滤镜选择
                        binding.filterBar.setSelection(data.filterIndex);
                    }
                }
                // A snap position at or beyond the list end hides the counter instead of showing a
                // number larger than the total.
                if (currentPosition >= photos.size()) {
                    binding.pageIndexText.setVisibility(View.GONE);
                } else {
                    EventTracker.trackClick(AppEnv.getContext(),"batch_scan_edit_slide","click","scan");
                    binding.pageIndexText.setVisibility(View.VISIBLE);
                    binding.pageIndexText.setText((snapPosition + 1) + "/" + photos.size());
                }
            }

            @Override
            public void onPositionSnapped(int snapPosition) {
            }
        });
        pagerController.attachToRecyclerView(binding.recyclerView);
        pagerController.setScaleDisabled(true);

        // 初始化滤镜按钮样式
        styleFilterButton(binding.filterButton,R.drawable.ic_pic_edit_filter_blue,R.color.color_417FF9);
        // 滤镜选中监听：切换滤镜类型
        binding.filterBar.setOnClickListener((adapter1, view, index) -> onFilterSelected(adapter1, view, index)
        );
    }


    private void onLoadingChanged(Boolean isLoading) {
        if (isLoading == null) return;
        if (isLoading) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    private void onBackRequested(Boolean trigger) {
        // 有编辑操作时弹出确认
        if (filterEdited) {
            showExitDialog();
        } else {
            // 没做任何修改，直接关闭
            finish();
        }
    }



    /**
     * 处理滤镜选择
     * - 标记有编辑操作
     * - 异步生成滤镜预览图
     */
    private void onFilterSelected(BaseQuickAdapter parent, View view, int position) {
        String filterName;
        // The name is used only for tracking. Positions 0 to 4 are the same indices used for
        // filterModes, and any other position is tracked with an empty name.
        if (position == 0) {
            filterName = "原图";
        } else if (position == 1) {
            filterName = "增亮";
        } else if (position == 2) {
            filterName = "锐化";
        } else if (position == 4) {
            filterName = "黑白";
        } else if (position == 3) {
            filterName = "灰度";
        } else {
            filterName = "";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("filter",filterName);
        EventTracker.trackClickWithParams(AppEnv.getContext(),"batch_scan_edit_filter",params,"scan");
        // 标记有编辑操作
        filterEdited = true;
        // filterEdited is already set even when this guard returns.
        if (photos == null || currentPosition >= photos.size()) return;
        // The loading dialog shown here is cleared either in refreshCurrentItem or immediately
        // below when the bean is null.
        viewModel.saveEvent.setValue(true);
        PhotoUploadBean data = photos.get(currentPosition);
        if (data == null) {
            viewModel.saveEvent.setValue(false);
            return;
        }
        // filterIndex is updated on the UI thread before the worker starts, so a later save
        // enhances with this filter.
        data.filterIndex = position; // 更新滤镜选择
        final PhotoUploadBean finalData = data;
        // 异步生成滤镜预览图
        ThreadUtils2.execute(() -> applyFilterAsync(finalData, position));
    }

    /**
     * 异步应用滤镜到照片
     * @param data 照片数据对象
     * @param filterIndex 滤镜索引
     */
    private void applyFilterAsync(PhotoUploadBean data, int filterIndex) {
        // 异步生成滤镜预览图
        String path = PhotoBatchProcessor.applyFilterToFile(viewModel.documentName,data.originalPath, filterIndex);
        data.enhancePath = path;
        // 回到主线程更新UI
        runOnUiThread(() -> refreshCurrentItem());
    }

    /**
     * 刷新当前显示的Item
     */
    private void refreshCurrentItem() {
        viewModel.saveEvent.setValue(false);
        // 通知适配器刷新当前项
        if (adapter != null) {
            // Rebinding runs MultipleEditAdapter.convert again, which passes the updated bean to
            // the page's TailoringView.
            adapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * 设置滤镜按钮样式
     *
     * @param imageId 图标资源ID（选中/未选中状态不同）
     * @param resid 文字颜色资源ID
     */
    private void styleFilterButton(TextView button, int imageId, int resid) {
        if (button != null) {
            // 缩放图标
            Drawable drawable = ResourceUtils.getScaledDrawable(imageId, iconSize, iconSize);
            // setCompoundDrawables uses the drawable's own bounds, unlike the IntrinsicBounds
            // variant used for the select button, so the scaled size is kept.
            button.setCompoundDrawables(null, drawable, null, null);
            button.setTextColor(getResources().getColor(resid));
        }
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. With a null view model, a
        // back press does nothing.
        if (viewModel != null) {
            // 触发退出逻辑
            viewModel.submitEvent.setValue(true);
        }
    }


    /**
     * 获取当前页面的 TailoringView（懒加载方式）
     * 未缓存时会根据 currentPosition 查找对应的视图并缓存
     *
     * TailoringView: 图片裁剪控件，用于在大图上选择裁剪区域和进行旋转操作
     */
    public TailoringView getCurrentTailoringView() {
        // 懒加载：未缓存时才查找视图
        if (currentTailoringView == null) {
            // The lookup needs a laid-out item at currentPosition. Otherwise null is returned and
            // nothing is cached, so the next call tries again.
            if (photos != null && currentPosition < photos.size()) {
                // 使用 LayoutManager 根据 currentPosition 找到对应的列表项视图
                View view = layoutManager.findViewByPosition(currentPosition);
                if (view != null) {
                    // 从列表项视图中提取 TailoringView 控件
                    currentTailoringView = view.findViewById(R.id.tailoringView);
                }
            }
        }
        return currentTailoringView;
    }

    // ============================================================
    // 生命周期和辅助方法
    // ============================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // 如果 Activity 已结束或销毁，不处理事件
        if (isFinishing() || isDestroyed()) {
            // Events that arrive while the activity is finishing are ignored, so they cannot mark
            // edits or send tracking.
            return;
        }
        if (arg instanceof AppEvent) {
            final AppEvent event = (AppEvent) arg;
            switch (event.getCode()) {
                // Only event code 64 is handled, and it marks an edit so that leaving asks for
                // confirmation. All other codes are ignored.
                case 64:
                    // 裁剪操作
                    EventTracker.trackClick(AppEnv.getContext(),"batch_scan_edit_tailoring","click","scan");
                    filterEdited = true;
                    break;
            }
        }
    }

    /**
     * 显示退出确认对话框
     * 当有编辑操作时，提示用户是否放弃编辑
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this)
                .create()
                .setTitle(getString(R.string.s_pic_edit_exit_title))
                .setTips(getString(R.string.s_pic_edit_exit_tips))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.s_confirm_2))
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        // Only the right button finishes, and it does so without a result, so
                        // edits from this session are not returned.
                        finish();
                    }
                })
                .showDialog();
    }

    @Override
    public int getVariableId() {
        return 8;
    }
}
