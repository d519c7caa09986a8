/*
 * Shows the pages of one document in a two-column grid and lets the user pick pages in a select
 * mode, reorder them by dragging, and copy, move, cancel or share them. onCreate reads the
 * document id, name and page list from the intent into a DocumentDetailPresenter, and then builds
 * the adapter over the presenter's list, so initData must run before initView. The presenter
 * changes the list; the activity then only notifies the adapter and refreshes the handle bars. A
 * shared selectMode flag decides what clicks, long presses and the back key do. A dataChanged flag
 * marks a finished drag, whose new order is saved when select mode is left. Events from
 * AppEventBus that carry this document's id update the name, the items or the id while the screen
 * is open.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.ocr.adapter.DocumentDetailAdapter;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.presenter.DocumentDetailPresenter;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

public class DocumentDetailActivity extends BaseActivity implements Observer {

    /**
     * Bottom action bar with copy, move, cancel and share; updateHandleLayout shows it only in
     * select mode.
     */
    ConstraintLayout cl_other_handle;

    ConstraintLayout cl_other_handle_top;

    /**
     * Its top padding is set to the status bar height in onCreate, so the content starts below the
     * status bar.
     */
    View cl_root_layout;
    private DocumentDetailAdapter documentAdapter;
    /**
     * Compared with dcId in incoming events to decide whether an event is for this screen; the
     * handler for event 35 replaces it.
     */
    private String documentId;
    private String documentName;

    ImageView iv_add;

    ImageView iv_vip;

    RecyclerView recyclerview;
    /**
     * Enables long-press dragging, makes item clicks toggle selection, and makes back and cancel
     * leave select mode instead of closing the screen.
     */
    private boolean selectMode;
    /**
     * Set from the intent; when true, leaving by the back arrow or the back key first starts
     * MainOcrActivity.
     */
    private boolean toMainPage;

    TextView tv_cancel;

    TextView tv_copy;

    TextView tv_handle_share;

    TextView tv_move;

    TextView tv_name;

    TextView tv_select_name;

    TextView tv_select_status;
    /**
     * 24dp converted to pixels, used as both the width and the height of the top icon on each
     * handle button.
     */
    private final int handleIconSize = DensityUtils.dipToPx(24);
    /**
     * Set when a drag moves an item, and cleared once the presenter has updated the count and
     * saved the indexes on leaving select mode. Without it, a reorder would never be saved.
     */
    private boolean dataChanged = false;
    private DocumentDetailPresenter presenter = null;
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // The 15 is UP|DOWN|LEFT|RIGHT for the grid, and 3 is UP|DOWN for any other layout
        // manager. The swipe flags are 0, so onSwiped is never called.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                return makeMovementFlags(15, 0);
            }
            return makeMovementFlags(3, 0);
        }

        // Moves the dragged item one step at a time through adjacent swaps, so the other items
        // keep their order. For example, a move from 1 to 4 swaps (1,2), (2,3), (3,4): the item
        // lands at 4 and the old items 2 to 4 each shift up one place. When there is no presenter
        // it returns true without reordering.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
            if (DocumentDetailActivity.this.presenter == null) {
                return true;
            }
            int adapterPosition = viewHolder.getAdapterPosition();
            int adapterPosition2 = viewHolder2.getAdapterPosition();
            if (adapterPosition < adapterPosition2) {
                int i = adapterPosition;
                while (i < adapterPosition2) {
                    ArrayList<DocumentDetailBean> detailList = DocumentDetailActivity.this.presenter.getDetailList();
                    int i2 = i + 1;
                    Collections.swap(detailList, i, i2);
                    i = i2;
                }
            } else {
                for (int i3 = adapterPosition; i3 > adapterPosition2; i3--) {
                    Collections.swap(DocumentDetailActivity.this.presenter.getDetailList(), i3, i3 - 1);
                }
            }
            // The flag is set only when the adapter exists, so a move that was not shown is not
            // saved either.
            if (DocumentDetailActivity.this.documentAdapter != null) {
                DocumentDetailActivity.this.documentAdapter.notifyItemMoved(adapterPosition, adapterPosition2);
                DocumentDetailActivity.this.dataChanged = true;
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
            super.onSelectedChanged(viewHolder, i);
        }

        // After a drop, redraws the whole list so each cell is bound to its new position.
        // RecyclerView rejects adapter notifications made during a layout pass, so the refresh is
        // skipped while a layout is being computed.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (recyclerView.isComputingLayout() || DocumentDetailActivity.this.documentAdapter == null) {
                return;
            }
            DocumentDetailActivity.this.documentAdapter.notifyDataSetChanged();
        }

        // Dragging starts by long press only in select mode; outside it, the adapter's long-click
        // listener enters select mode instead.
        @Override
        public boolean isLongPressDragEnabled() {
            return DocumentDetailActivity.this.selectMode;
        }
    });

    /**
     * The order matters: the views must be bound before initView touches them, and the observer
     * registered here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The navigation bar color needs API 21, and the light-status-bar flag below needs API 23.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // dark status bar icons on a light background
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 8192);
        }
        setContentView(R.layout.activity_document_detail);
        ButterKnife.bind(this);
        AppEventBus.getInstance().addObserver(this);
        initData();
        initView();
        // The status bar height is known only at runtime, so the padding is applied in code after
        // binding rather than in the layout.
        this.cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        EventLogger.logPageEvent("100025", "", "show");
    }

    /**
     * Copies the intent extras into fields and gives the page list, id and name to a new
     * presenter. getParcelableArrayListExtra yields null when the extra is absent, and that null
     * is passed on as it is.
     */
    private void initData() {
        ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("data_document_picture_list");
        this.documentId = getIntent().getStringExtra("data_document_id");
        this.documentName = getIntent().getStringExtra("data_document_name");
        this.toMainPage = getIntent().getBooleanExtra("is_to_main_page", false);
        this.presenter = new DocumentDetailPresenter(this);
        this.presenter.setData(parcelableArrayListExtra, this.documentId, this.documentName);
    }

    /**
     * Needs the presenter from initData, because the adapter is built over
     * presenter.getDetailList(). Clicks are routed to the three handlers below, and drag support
     * is attached to the same RecyclerView.
     */
    private void initView() {
        this.documentAdapter = new DocumentDetailAdapter(this, this.presenter.getDetailList(), this.documentName);
        // Two spans, orientation 1 (vertical), not reversed; the drag callback relies on this
        // being a GridLayoutManager to allow all four directions.
        this.recyclerview.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        this.recyclerview.setAdapter(this.documentAdapter);
        this.documentAdapter.setOnItemLongClickListener((adapter, view, position) -> onDocumentItemLongClick(adapter, view, position));
        this.documentAdapter.setOnItemChildClickListener((adapter, view, position) -> onDocumentItemChildClick(adapter, view, position));
        this.documentAdapter.setOnItemClickListener((adapter, view, position) -> onDocumentItemClick(adapter, view, position));
        this.itemTouchHelper.attachToRecyclerView(this.recyclerview);
        TextView textView = this.tv_name;
        if (textView != null) {
            textView.setText(this.documentName);
            this.tv_name.setVisibility(0);
        }
        TextView textView2 = this.tv_select_name;
        if (textView2 != null) {
            textView2.setText(this.documentName);
        }
        ImageView imageView = this.iv_vip;
        if (imageView != null) {
            // 8 is GONE and 0 is VISIBLE, so the badge is hidden for VIP members and shown to
            // everyone else.
            imageView.setVisibility(MemberModel.getInstance().isVip() ? 8 : 0);
        }
    }

    /**
     * The first long press enters select mode; later presses do nothing. Returning false leaves
     * the event unconsumed either way.
     */
    private boolean onDocumentItemLongClick(BaseQuickAdapter adapter, View view, int i) {
        if (this.selectMode) {
            return false;
        }
        setSelectMode(true);
        return false;
    }

    /**
     * A tap on a child view inside a cell asks the presenter to open the text result for that
     * position.
     */
    private void onDocumentItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        DocumentDetailPresenter documentDetailPresenter = this.presenter;
        if (documentDetailPresenter != null) {
            documentDetailPresenter.openTextResult(i);
        }
    }

    /**
     * Guards the position against the current list size: with 3 items, i = 3 gives 2 < 3 and
     * returns, so a stale position never reaches get().
     */
    private void onDocumentItemClick(BaseQuickAdapter adapter, View view, int i) {
        DocumentDetailBean documentDetailBean;
        DocumentDetailPresenter documentDetailPresenter = this.presenter;
        if (documentDetailPresenter == null || this.documentAdapter == null || documentDetailPresenter.getDetailList().size() - 1 < i || (documentDetailBean = this.presenter.getDetailList().get(i)) == null) {
            return;
        }
        // itemType 1 is the "add picture" entry
        if (documentDetailBean.itemType == 1) {
            EventLogger.logPageEvent("100025", "2", "click");
            openCamera();
            return;
        }
        // In select mode a tap only toggles that item's selection, then refreshes the cells and
        // the select-all label and button states.
        if (this.selectMode) {
            this.presenter.toggleSelect(i);
            this.documentAdapter.notifyDataSetChanged();
            updateSelectStatus();
            return;
        }
        // Outside select mode, opens the page viewer with the list minus the add entry, the tapped
        // position and the document's id and name.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data_document_list", this.presenter.getItemsWithoutAdd());
        bundle.putInt("data_click_position", i);
        bundle.putString("data_document_id", this.documentId);
        bundle.putString("data_document_name", this.documentName);
        ActivityUtils.startActivity(this, PicturesViewActivity.class, bundle);
    }

    /**
     * Select mode shows both handle bars and hides the add button, and normal mode does the
     * reverse. If any of these views or the adapter is missing, it returns without changing
     * anything.
     */
    private void updateHandleLayout() {
        if (this.cl_other_handle == null || this.cl_other_handle_top == null || this.documentAdapter == null || this.iv_add == null) {
            return;
        }
        if (this.selectMode) {
            this.cl_other_handle.setVisibility(0);
            this.cl_other_handle_top.setVisibility(0);
            this.iv_add.setVisibility(8);
        } else {
            this.cl_other_handle.setVisibility(8);
            this.cl_other_handle_top.setVisibility(8);
            this.iv_add.setVisibility(0);
        }
    }

    /**
     * The button states are refreshed before the null checks, so they update even when the label
     * cannot be. The label offers "deselect all" only when every item is selected.
     */
    private void updateSelectStatus() {
        updateHandleButtons();
        if (this.tv_select_status == null || this.presenter == null) {
            return;
        }
        if (this.presenter.isAllSelected()) {
            this.tv_select_status.setText(R.string.s_deselect_all);
        } else {
            this.tv_select_status.setText(R.string.s_select_all);
        }
    }

    /**
     * Handles every click wired in the binder. iv_add, iv_other_cancel and tv_select_status are
     * checked first. tv_select and iv_back skip the inner block: tv_select falls through to enter
     * select mode, and iv_back reaches the close logic at the end. The other ids go through the
     * switch statements.
     */
    public void onViewClicked(final View view) {
        int id = view.getId();
        if (id == R.id.iv_add) {
            EventLogger.logPageEvent("100025", "1", "click");
            openCamera();
            return;
        }
        if (id != R.id.iv_back) {
            // Leaving select mode clears the selection first. If a drag changed the order, the
            // presenter updates the count and saves the indexes before the flag is reset, and the
            // layout switches back last.
            if (id == R.id.iv_other_cancel) {
                if (this.presenter != null) {
                    this.presenter.deselectAll();
                }
                if (this.presenter != null && this.dataChanged) {
                    this.presenter.updateCount();
                    this.presenter.persistIndexes();
                    this.dataChanged = false;
                }
                setSelectMode(false);
                return;
            }
            if (id != R.id.tv_select) {
                // Toggles between selecting all and deselecting all based on the current state,
                // then redraws the cells and the label.
                if (id == R.id.tv_select_status) {
                    if (this.presenter != null) {
                        if (this.presenter.isAllSelected()) {
                            this.presenter.deselectAll();
                        } else {
                            this.presenter.selectAll();
                        }
                    }
                    DocumentDetailAdapter documentDetailAdapter = this.documentAdapter;
                    if (documentDetailAdapter != null) {
                        documentDetailAdapter.notifyDataSetChanged();
                    }
                    updateSelectStatus();
                    return;
                }
                // The remaining ids are split across two switch statements; ids that match neither
                // are ignored.
                switch (id) {
                    case R.id.tv_bottom_more:
                        if (this.presenter != null) {
                            this.presenter.showMoreDialog(this.documentName);
                            return;
                        }
                        return;
                    case R.id.tv_cancel:
                        EventLogger.logPageEvent("100026", "3", "click");
                        if (this.presenter != null) {
                            this.presenter.showCancelDialog();
                            return;
                        }
                        return;
                    case R.id.tv_copy:
                        EventLogger.logPageEvent("100026", "1", "click");
                        if (this.presenter != null) {
                            this.presenter.moveDocument(false);
                            return;
                        }
                        return;
                    // Opens the editor with the same list, minus the add entry, and the document's
                    // id and name that the viewer receives.
                    case R.id.tv_edit:
                        EventLogger.logPageEvent("100025", "3", "click");
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("data_document_list", this.presenter.getItemsWithoutAdd());
                        bundle.putString("data_document_id", this.documentId);
                        bundle.putString("data_document_name", this.documentName);
                        ActivityUtils.startActivity(this, DocumentEditActivity.class, bundle);
                        return;
                    case R.id.tv_handle_share:
                        EventLogger.logPageEvent("100026", "4", "click");
                        if (this.presenter != null) {
                            this.presenter.showShareDialog(true);
                            return;
                        }
                        return;
                    case R.id.tv_move:
                        EventLogger.logPageEvent("100026", "2", "click");
                        if (this.presenter != null) {
                            this.presenter.moveDocument(true);
                            return;
                        }
                        return;
                    // Both name views, in normal and select mode, open the same rename dialog.
                    case R.id.tv_name:
                    case R.id.tv_select_name:
                        if (this.presenter != null) {
                            this.presenter.showRenameDialog();
                            return;
                        }
                        return;
                    default:
                        switch (id) {
                            case R.id.tv_ocr:
                                EventLogger.logPageEvent("100025", "4", "click");
                                DocumentDetailPresenter documentDetailPresenter = this.presenter;
                                if (documentDetailPresenter != null) {
                                    documentDetailPresenter.startOcrRecognition();
                                    return;
                                }
                                return;
                            case R.id.tv_share:
                                EventLogger.logPageEvent("100025", "5", "click");
                                DocumentDetailPresenter documentDetailPresenter2 = this.presenter;
                                if (documentDetailPresenter2 != null) {
                                    documentDetailPresenter2.showShareDialog(false);
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                }
            }
            // Reached only by tv_select, which enters select mode unless it is already on.
            if (this.selectMode) {
                return;
            }
            setSelectMode(true);
            return;
        }
        // Reached only by iv_back, which optionally opens the main screen and then always closes
        // this one.
        if (this.toMainPage) {
            startActivity(new Intent(this, MainOcrActivity.class));
        }
        finish();
    }

    /**
     * Must not run before initView, because it calls the adapter without a null check. The
     * presenter hides the add item while selection is on, so the grid shows only real pages, and
     * the layout and labels are refreshed last.
     */
    public void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
        if (this.selectMode) {
            EventLogger.logPageEvent("100026", "", "show");
        } else {
            EventLogger.logPageEvent("100026", "", "close");
        }
        if (this.presenter != null) {
            this.presenter.setAddItemHidden(this.selectMode);
        }
        this.documentAdapter.setSelectMode(this.selectMode);
        updateHandleLayout();
        updateSelectStatus();
    }

    /**
     * Each of the four handle buttons is clickable only while at least one item is selected. It
     * then gets white text and the normal icon, and otherwise the 8AFFFFFF text color and the grey
     * icon. The icon goes in the top position, which is the second argument.
     */
    private void updateHandleButtons() {
        if (this.presenter == null) {
            return;
        }
        boolean hasSelected = this.presenter.hasSelected();
        TextView textView = this.tv_copy;
        if (textView != null) {
            textView.setClickable(hasSelected);
            this.tv_copy.setTextColor(hasSelected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_8AFFFFFF));
            this.tv_copy.setCompoundDrawables(null, hasSelected ? ResourceUtils.getScaledDrawable(R.drawable.ic_handle_copy, this.handleIconSize, this.handleIconSize) : ResourceUtils.getScaledDrawable(R.drawable.ic_handle_copy_grey, this.handleIconSize, this.handleIconSize), null, null);
        }
        TextView textView2 = this.tv_move;
        if (textView2 != null) {
            textView2.setClickable(hasSelected);
            this.tv_move.setTextColor(hasSelected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_8AFFFFFF));
            this.tv_move.setCompoundDrawables(null, hasSelected ? ResourceUtils.getScaledDrawable(R.drawable.ic_handle_move, this.handleIconSize, this.handleIconSize) : ResourceUtils.getScaledDrawable(R.drawable.ic_handle_move_grey, this.handleIconSize, this.handleIconSize), null, null);
        }
        TextView textView3 = this.tv_cancel;
        if (textView3 != null) {
            textView3.setClickable(hasSelected);
            this.tv_cancel.setTextColor(hasSelected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_8AFFFFFF));
            this.tv_cancel.setCompoundDrawables(null, hasSelected ? ResourceUtils.getScaledDrawable(R.drawable.ic_handle_cancel, this.handleIconSize, this.handleIconSize) : ResourceUtils.getScaledDrawable(R.drawable.ic_handle_cancel_grey, this.handleIconSize, this.handleIconSize), null, null);
        }
        TextView textView4 = this.tv_handle_share;
        if (textView4 != null) {
            textView4.setClickable(hasSelected);
            this.tv_handle_share.setTextColor(hasSelected ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_8AFFFFFF));
            this.tv_handle_share.setCompoundDrawables(null, hasSelected ? ResourceUtils.getScaledDrawable(R.drawable.ic_handle_share, this.handleIconSize, this.handleIconSize) : ResourceUtils.getScaledDrawable(R.drawable.ic_handle_share_grey, this.handleIconSize, this.handleIconSize), null, null);
        }
    }

    /**
     * Needs the camera and both storage permissions. If they are already granted, the capture
     * screen opens at once; otherwise the request callback opens it on grant or shows a toast on
     * denial. Both paths send the same extras, including data_is_form_detail set to true.
     */
    private void openCamera() {
        if (PermissionChecker.check(this, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            EventTracker.setPageTag("");
            Intent intent = new Intent(this, AutoCropPreviewActivity.class);
            intent.putExtra("data_document_id", this.documentId);
            intent.putExtra("data_document_name", this.documentName);
            intent.putExtra("data_is_form_detail", true);
            startActivity(intent);
            return;
        }
        PermissionRequester.getInstance().requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionCallback() {
            @Override
            public void onGranted() {
                EventTracker.setPageTag("");
                Intent intent2 = new Intent(DocumentDetailActivity.this, AutoCropPreviewActivity.class);
                intent2.putExtra("data_document_id", DocumentDetailActivity.this.documentId);
                intent2.putExtra("data_document_name", DocumentDetailActivity.this.documentName);
                intent2.putExtra("data_is_form_detail", true);
                DocumentDetailActivity.this.startActivity(intent2);
            }

            @Override
            public void onDenied() {
                ToastUtils2.showText(DocumentDetailActivity.this.getString(R.string.no_permission_camera_interface_cannot_be_opened));
            }
        });
    }

    /**
     * A public full redraw of the list; it does nothing if called before initView has created the
     * adapter.
     */
    public void refreshList() {
        DocumentDetailAdapter documentDetailAdapter = this.documentAdapter;
        if (documentDetailAdapter != null) {
            documentDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * keyCode 4 is KEYCODE_BACK. In select mode, back clears the selection, saves any drag reorder
     * and leaves the mode, returning true so the screen stays open. Otherwise it may start the
     * main screen and then lets the default back handling close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.selectMode) {
            if (this.presenter != null) {
                this.presenter.deselectAll();
            }
            if (this.presenter != null && this.dataChanged) {
                this.presenter.updateCount();
                this.presenter.persistIndexes();
                this.dataChanged = false;
            }
            setSelectMode(false);
            return true;
        }
        if (this.toMainPage) {
            startActivity(new Intent(this, MainOcrActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The observer is removed before ButterKnife clears the view fields, so no bus event lands
     * after unbind; the presenter's dialogs are released first.
     */
    @Override
    protected void onDestroy() {
        EventLogger.logPageEvent("100025", "", "close");
        if (this.presenter != null) {
            this.presenter.releaseDialogs();
        }
        AppEventBus.getInstance().deleteObserver(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Ignores events while the activity is finishing or destroyed and any payload that is not an
     * AppEvent. Most handlers then act only when the event's document id matches documentId, using
     * TextUtils.equals, which treats two nulls as equal.
     */
    @Override
    public void update(Observable observable, Object obj) {
        if (isFinishing() || isDestroyed() || !(obj instanceof AppEvent)) {
            return;
        }
        AppEvent appEvent = (AppEvent) obj;
        if (appEvent.getId() == 37) {
            if (this.documentAdapter != null) {
                this.documentAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // Both ids go to onEditNotify; the boolean passed is true only for 58.
        if (appEvent.getId() == 38 || appEvent.getId() == 58) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean bean = (EditNotifyBean) appEvent.getData();
                if (bean != null && TextUtils.equals(this.documentId, bean.dcId)) {
                    if (this.presenter != null) {
                        this.presenter.onEditNotify(bean, appEvent.getId() == 58);
                    }
                    if (this.documentAdapter != null) {
                        this.documentAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
            }
            return;
        }
        // Here the payload is the document id itself as a String, not an EditNotifyBean.
        if (appEvent.getId() == 39) {
            if (appEvent.getData() instanceof String) {
                if (TextUtils.equals((String) appEvent.getData(), this.documentId)) {
                    if (this.presenter != null) {
                        this.presenter.deleteSelected();
                    }
                    if (this.documentAdapter != null) {
                        this.documentAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Adds the reported items, then refreshes the select-all label and the button states,
        // because the item count has changed.
        if (appEvent.getId() == 40) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean bean = (EditNotifyBean) appEvent.getData();
                if (bean != null && TextUtils.equals(this.documentId, bean.dcId)) {
                    ArrayList<DocumentDetailBean> list = bean.addList;
                    if (this.presenter != null) {
                        this.presenter.addItems(list);
                    }
                    updateSelectStatus();
                    if (this.documentAdapter != null) {
                        this.documentAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // A rename updates the stored name, both title views and the presenter, so that later
        // intents and dialogs use the new name.
        if (appEvent.getId() == 41) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean bean2 = (EditNotifyBean) appEvent.getData();
                if (bean2 != null && TextUtils.equals(this.documentId, bean2.dcId)) {
                    this.documentName = bean2.newFileName;
                    if (this.tv_name != null) {
                        this.tv_name.setText(this.documentName);
                    }
                    if (this.tv_select_name != null) {
                        this.tv_select_name.setText(this.documentName);
                    }
                    if (this.presenter != null) {
                        this.presenter.setDocName(this.documentName);
                    }
                    if (this.documentAdapter != null) {
                        this.documentAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (appEvent.getId() == 42) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean bean3 = (EditNotifyBean) appEvent.getData();
                if (bean3 != null && TextUtils.equals(this.documentId, bean3.dcId)) {
                    String str = bean3.oldFileName;
                    String str2 = bean3.newFileName;
                    // When the old name is empty but the new one is not, nothing is removed and
                    // the list is left untouched.
                    if (StringUtils.isEmpty(str) && !StringUtils.isEmpty(str2)) {
                        return;
                    }
                    if (this.presenter != null) {
                        this.presenter.removeItemByName(str, str2);
                    }
                    if (this.documentAdapter != null) {
                        this.documentAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (appEvent.getId() == 55) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean bean4 = (EditNotifyBean) appEvent.getData();
                if (bean4 != null && TextUtils.equals(this.documentId, bean4.dcId)) {
                    String str3 = bean4.oldFileName;
                    String str4 = bean4.newFileName;
                    // A null old name cannot identify an item, so the update is skipped.
                    if (str3 == null) {
                        return;
                    }
                    if (this.presenter != null) {
                        this.presenter.updateItemText(str3, str4);
                    }
                    if (this.documentAdapter != null) {
                        this.documentAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (appEvent.getId() == 56) {
            if (appEvent.getData() instanceof String) {
                if (TextUtils.equals(this.documentId, (String) appEvent.getData()) && this.presenter != null) {
                    this.presenter.reloadTexts();
                    return;
                }
                return;
            }
            return;
        }
        // The presenter gets the new id, but documentId here keeps the old value, so later events
        // still match on the old id.
        if (appEvent.getId() == 57) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean bean5 = (EditNotifyBean) appEvent.getData();
                if (bean5 != null && TextUtils.equals(this.documentId, bean5.dcId) && !TextUtils.isEmpty(bean5.newDcId) && this.presenter != null) {
                    this.presenter.updateDocId(bean5.newDcId);
                    return;
                }
                return;
            }
            return;
        }
        // Needs a non-empty new id and a non-null item list. It switches this screen to the new id
        // and reloads the presenter's data, keeping the current name, and does not notify the
        // adapter itself.
        if (appEvent.getId() == 35) {
            if (appEvent.getData() instanceof EditNotifyBean) {
                EditNotifyBean bean6 = (EditNotifyBean) appEvent.getData();
                if (bean6 != null && TextUtils.equals(this.documentId, bean6.dcId) && !TextUtils.isEmpty(bean6.newDcId) && bean6.addList != null) {
                    this.documentId = bean6.newDcId;
                    if (this.presenter != null) {
                        this.presenter.setData(bean6.addList, bean6.newDcId, this.documentName);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Any other id is ignored except 51, which re-applies the VIP rule to the badge.
        if (appEvent.getId() != 51 || this.iv_vip == null) {
            return;
        }
        this.iv_vip.setVisibility(MemberModel.getInstance().isVip() ? 8 : 0);
    }
}
