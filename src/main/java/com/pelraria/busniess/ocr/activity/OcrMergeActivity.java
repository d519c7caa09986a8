/*
 * Lists directories so the user can choose two or more to merge. onCreate builds the list, reads
 * the sort order from the launch extras and loads directories from DirectoryRepository on a
 * background thread. The result goes back to the main thread, where it is sorted by parsed time
 * and shown, or the empty placeholder is shown. The adapter reports each selection change, and the
 * merge button becomes active only when at least two items are selected. Merging passes the
 * selected beans to OcrMergeDragActivity.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.ocr.adapter.DocumentOperationAdapter;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OcrMergeActivity extends BaseActivity implements DocumentOperationAdapter.OnSelectionChangedListener {
    RecyclerView rvMergeList;
    TextView tvCancelMerge;
    TextView tvMerge;
    View cl_root_layout;
    View layout_empty;
    private DocumentOperationAdapter adapter;
    /**
     * When false (the extra's default), the list runs newest first; when true, oldest first.
     */
    private boolean ascendOrder;

    /**
     * The flag is stored under the same "ascendOrder" key that readIntentOptions reads.
     */
    public static void start(Context context, boolean ascendOrder) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ascendOrder", ascendOrder);
        ActivityUtils.startActivity(context, OcrMergeActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ocr_merge);
        ButterKnife.bind(this);
        // From KitKat on, the root is padded down by the status bar height; below that the padding
        // is zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            cl_root_layout.setPadding(0, 0, 0, 0);
        }
        // setupList must run before readIntentOptions, because loading ends in calls on the
        // adapter.
        setupList();
        readIntentOptions();
        EventLogger.logPageEvent("100038", "", "show");
    }

    private void setupList() {
        adapter = new DocumentOperationAdapter(this, rvMergeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMergeList.setLayoutManager(layoutManager);
        rvMergeList.setAdapter(adapter);
        adapter.setSelectMode(2);
        adapter.setSelectionListener(this);
        // Merge starts unclickable and is enabled only by onSelectionChanged.
        tvMerge.setClickable(false);
    }

    private void readIntentOptions() {
        ascendOrder = getIntent().getBooleanExtra("ascendOrder", false);
        loadDirectories();
    }

    public void loadDirectories() {
        // The repository query runs off the main thread; loadDirectoryData posts the result back
        // to the main thread because showDirectories touches views.
        ThreadUtils2.runInBackground(() -> loadDirectoryData());
    }

    private void loadDirectoryData() {
        List<DirectoryBean> directories = DirectoryRepository.getTypeZeroDirectories();
        ThreadUtils.runOnMainThread(() -> showDirectories(directories));
    }

    private void showDirectories(List<DirectoryBean> directories) {
        // An empty result clears the adapter with null and shows the placeholder instead of
        // sorting.
        if (directories.isEmpty()) {
            adapter.setDirectories(null);
            if (layout_empty != null) layout_empty.setVisibility(View.VISIBLE);
        } else {
            if (layout_empty != null) layout_empty.setVisibility(View.GONE);
            if (!ascendOrder) {
                // The repository's list is sorted in place. For example, if the times parse to
                // 1000 and 2000, descending order puts 2000 first.
                Collections.sort(directories, (o1, o2) -> compareByTimeDesc(o1, o2));
            } else {
                Collections.sort(directories, (o1, o2) -> compareByTimeAsc(o1, o2));
            }
            adapter.setDirectories(directories);
        }
        // Runs on both paths so the merge button matches the selection flags of the freshly shown
        // beans.
        onSelectionChanged();
    }

    /**
     * Compares with > and == instead of returning a difference, since a long difference cast to
     * int could overflow and flip its sign. For o1=1000 and o2=2000 it returns 1, so o2 goes
     * first.
     */
    private static int compareByTimeDesc(DirectoryBean o1, DirectoryBean o2) {
        long timeStamp1 = OcrRequestModel.parseTime(o1.time);
        long timeStamp2 = OcrRequestModel.parseTime(o2.time);
        if (timeStamp1 > timeStamp2) {
            return -1;
        } else if (timeStamp1 == timeStamp2) {
            return 0;
        }
        return 1;
    }

    /**
     * Mirrors compareByTimeDesc with the signs swapped: for o1=1000 and o2=2000 it returns -1, so
     * o1 goes first.
     */
    private static int compareByTimeAsc(DirectoryBean o1, DirectoryBean o2) {
        long timeStamp1 = OcrRequestModel.parseTime(o1.time);
        long timeStamp2 = OcrRequestModel.parseTime(o2.time);
        if (timeStamp1 > timeStamp2) {
            return 1;
        } else if (timeStamp1 == timeStamp2) {
            return 0;
        }
        return -1;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel_merge:
                // Clears the selection flags through the adapter.
                adapter.clearSelection();
                break;
            case R.id.tv_merge:
                // 合并
                startMerge();
                break;
        }
    }

    /**
     * 开始合并
     */
    private void startMerge() {
        ArrayList<DirectoryBean> selectedItems = getSelectedItems();
        // This guard stops a merge with fewer than two selected beans, whatever the button's
        // state.
        if (selectedItems.size() < 2) return;
        Bundle bundle = new Bundle();
        // The selected beans go as a parcelable list under "MERGE_LIST", with "is_cancel_old_doc"
        // set to false.
        bundle.putParcelableArrayList("MERGE_LIST", selectedItems);
        bundle.putBoolean("is_cancel_old_doc", false);
        OcrMergeDragActivity.start(this, bundle);
    }

    @Override
    public void onSelectionChanged() {
        // The loop returns as soon as a second selected bean is found; for example, with
        // selections at index 0 and 3 it enables the button at index 3 and does not scan further.
        int count = 0;
        for (DirectoryBean bean : adapter.getDirectories()) {
            if (bean.isSelected) {
                count++;
            }
            if (count >= 2) {
                updateMergeButton(true);
                return;
            }
        }
        if (count < 2) {
            updateMergeButton(false);
        }
    }

    /**
     * Clickability and background change together, so an active look always means the button is
     * clickable.
     */
    private void updateMergeButton(boolean enable) {
        tvMerge.setClickable(enable);
        if (enable) {
            tvMerge.setBackground(getResources().getDrawable(R.drawable.shape_solid_all_4289c1_5));
        } else {
            tvMerge.setBackground(getResources().getDrawable(R.drawable.shape_solid_all_cde5f9_5));
        }
    }


    /**
     * The result keeps the adapter's order, which is the sorted display order.
     */
    private ArrayList<DirectoryBean> getSelectedItems() {
        List<DirectoryBean> allItems = adapter.getDirectories();
        ArrayList<DirectoryBean> itemList = new ArrayList<>();
        for (DirectoryBean item : allItems) {
            if (item.isSelected) {
                itemList.add(item);
            }
        }

        return itemList;
    }

    @Override
    protected void onDestroy() {
        // The close event is logged before super.onDestroy tears down the activity.
        EventLogger.logPageEvent("100038", "", "close");
        super.onDestroy();
    }
}
