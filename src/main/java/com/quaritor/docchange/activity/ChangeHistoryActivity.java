/*
 * Shows a list of document conversion history entries and reacts to the view model through
 * LiveData observers. initData creates the adapter and asks the view model to load the list.
 * Changes to the list, loading state, share, delete and open-file events then flow back into this
 * screen. Row clicks are filtered by conversion status before they reach the view model. The
 * select icon flips an entry's isSelect flag in place. Files are opened in an external viewer
 * through an ACTION_VIEW intent, or shared through ShareFacade.
 */
package com.quaritor.docchange.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.docchange.adapter.ChangeHistoryAdapter;
import com.quaritor.docchange.bean.ChangeHistoryBean;
import com.quaritor.docchange.viewmodel.ChangeHistoryViewModel;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.util.UriUtils;
import com.pelraria.busniess.ocr.util.MimeTypeUtils;
import com.pelraria.busniess.share.ShareFacade;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.walkmonkey.databinding.ActivityChangeHistoryBinding;

import java.io.File;
import java.util.ArrayList;

/**
 * Describe:转换历史界面
 */
public class ChangeHistoryActivity extends BaseMVVMActivity<ActivityChangeHistoryBinding, ChangeHistoryViewModel> {

    /**
     * Created in initData; every observer and click handler below checks it for null before using
     * it.
     */
    private ChangeHistoryAdapter adapter;
    /**
     * 24dp converted to pixels once when the class loads, then used as both width and height of
     * the bottom bar icons.
     */
    private static final int itemSpacing = DensityUtils.dipToPx(24);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag exists from API 23; it is OR-ed into the current flags so that
        // flags already set stay on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() |  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected ChangeHistoryViewModel createViewModel() {
        return getViewModel(ChangeHistoryViewModel.class);
    }

    @Override
    protected void prepareData() {
        // Each LiveData is observed with this activity as owner, so callbacks run only while it is
        // active and are removed when it is destroyed.
        viewModel.changeList.observe(this, this::showHistoryList);
        viewModel.refreshEvent.observe(this,this::refreshAdapter);
        viewModel.loading.observe(this,this::toggleLoading);
        viewModel.shareEvent.observe(this,this::handleDeleteRequest);
        viewModel.shareFileNames.observe(this,this::shareFiles);
        viewModel.openFilePath.observe(this,this::openFileSafely);
        viewModel.shareEnabled.observe(this,this::onEditModeChanged);

        binding.tvShare.setOnClickListener(ChangeHistoryActivity::onShareClick);

        // Item and child click listeners are attached only if initData has already created the
        // adapter by the time this runs.
        if(adapter != null){
            adapter.setOnItemClickListener(this::onItemClick);
            adapter.setOnItemChildClickListener(this::onItemSelectToggle);
        }
    }


    /**
     * The click handlers look up positions in viewModel.changeList, so the adapter must show this
     * same list in the same order.
     */
    private void showHistoryList(ArrayList<ChangeHistoryBean> historyList) {
        // A null list is ignored, and the adapter keeps whatever it already shows.
        if(historyList != null && adapter != null){
            adapter.setNewData(historyList);
        }
    }


    private void refreshAdapter(Boolean isRefresh){
        // Only a true value triggers a full redraw; false and null do nothing.
        if(isRefresh != null && isRefresh){
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleLoading(Boolean isLoading){
        if(isLoading != null){
            if(isLoading){
                showLoading();
            }else {
                dismissLoading();
            }
        }
    }

    private void handleDeleteRequest(Boolean isPositive){
        if(isPositive != null && isPositive){
            showDeleteDialog();
        }
    }

    private void shareFiles(ArrayList<String> files){
        // A single path goes to shareFile as a File, and two or more go to shareFiles as the path
        // list; a null or empty list shares nothing.
        if(files != null && !files.isEmpty()){
            if(files.size() > 1){
                ShareFacade.shareFiles(this,files);
            }else {
                ShareFacade.shareFile(this,false,new File(files.get(0)));
            }
        }
    }


    private void openFileSafely(String openFile) {
        // Empty paths are dropped here, and onLoadingRequested checks the path again before using
        // it.
        if(!StringUtils.isEmpty(openFile)){
            onLoadingRequested(openFile);
        }
    }

    private void onEditModeChanged(Boolean editMode){
        if(editMode != null){
            updateActionButtons(editMode);
        }
    }


    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // The position is checked against the current list size, so a click from a stale row after
        // the list shrank is ignored.
        if(viewModel.changeList != null && viewModel.changeList.getValue() != null
                && position < viewModel.changeList.getValue().size()){
            ChangeHistoryBean item = viewModel.changeList.getValue().get(position);
            if(item != null){
                // Status 0 or 3 shows the converting toast and status 2 shows the failure toast;
                // both return before the view model is called.
                if(item.status == 0 || item.status == 3 ){
                    //转换中
                    ToastUtils2.showText(getString(R.string.doc_is_change));
                    return;
                }else {
                    if(item.status == 2){
                        //转换失败
                        ToastUtils2.showText(getString(R.string.doc_change_error));
                        return;
                    }
                }
            }
            // Status 1, or any value other than 0, 2 or 3, reaches the view model's own click
            // handling.
            if(viewModel != null) {
                viewModel.onItemClick(item);
            }
        }
    }

    private void onItemSelectToggle(BaseQuickAdapter adapter, View v, int position) {
        if(viewModel.changeList != null && viewModel.changeList.getValue() != null
                && position < viewModel.changeList.getValue().size()){
            // The bean is flipped in place inside the LiveData list, with no new value posted, so
            // only this row is redrawn through notifyItemChanged below.
            viewModel.changeList.getValue().get(position).isSelect = !viewModel.changeList.getValue().get(position).isSelect;
            if(viewModel != null){
                // The view model recomputes its select-all state from the changed flags.
                viewModel.updateSelectAllState();
            }
            if(this.adapter != null){
                this.adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_history;
    }

    @Override
    public void initData() {
        // Created before the list is requested, since showHistoryList discards any list that
        // arrives while the adapter is null.
        adapter = new ChangeHistoryAdapter();
        binding.rvHistory.setAdapter(adapter);
        if(viewModel != null){
            viewModel.loadChangeList();
        }
    }

    private static void onShareClick(View v) {
        //分享按钮点击
    }

    private void showDeleteDialog() {
        // The right button cancels the selected entries through the view model; the left button
        // gets no listener here.
        new CommonDialog.Builder(this).create()
                .setTitle(getString(R.string.s_tips))
                .setTips(getString(R.string.s_change_delete_tips))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.s_cancel))
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        if(viewModel != null){
                            viewModel.cancelSelected();
                        }
                    }
                })
                .showDialog();
    }

    private void updateActionButtons(boolean editMode) {
        // Edit mode picks the dark delete and share icons with color_222222 text; otherwise the
        // grey icons with color_80444444 text are used.
        Drawable drawable = editMode ?
            ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_delete,itemSpacing,itemSpacing)
            : ResourceUtils.getScaledDrawable(R.drawable.icon_home_select_delete_grey,itemSpacing,itemSpacing);
        // The icon goes in the top slot, above the button label.
        binding.tvDelete.setCompoundDrawables(null,drawable,null,null);
        binding.tvDelete.setTextColor(editMode ? getResources().getColor(R.color.color_222222) : getResources().getColor(R.color.color_80444444));

        Drawable drawableShare = editMode ?
                ResourceUtils.getScaledDrawable(R.drawable.icon_h_share,itemSpacing,itemSpacing)
                : ResourceUtils.getScaledDrawable(R.drawable.icon_share_grey,itemSpacing,itemSpacing);
        binding.tvShare.setCompoundDrawables(null,drawableShare,null,null);
        binding.tvShare.setTextColor(editMode ? getResources().getColor(R.color.color_222222) : getResources().getColor(R.color.color_80444444));
    }

    private void onLoadingRequested(String openFile) {
        if(!StringUtils.isEmpty(openFile)){
            File mFile = new File(openFile);
            // A path whose file does not exist is ignored, with no toast.
            if(mFile.exists()){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets the viewer start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // The URI lookup and startActivity both sit in the try, so any failure there,
                    // including no app able to handle the MIME type, ends in the no-app toast.
                    intent.setDataAndType(UriUtils.getFileUri(this, mFile), MimeTypeUtils.getMimeType(mFile));
                    // The read grant lets the receiving app read the file through the URI built by
                    // UriUtils.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils2.showText(getString(R.string.s_no_open_app));
                }
            }
        }
    }


    @Override
    public void initBinding() {
        super.initBinding();
        if(binding == null){
            return;
        }
        // The top bar is padded by the status bar height so that its content starts below the
        // status bar.
        binding.layoutTop.setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(this));
        // Both buttons start with the grey, non-edit look until shareEnabled emits a value.
        updateActionButtons(false);
    }
}
