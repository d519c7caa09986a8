/*
 * Shows the directories a document can be moved or copied into, and hands the user's choice to
 * DocumentSavePresenter. start packs the mode, document ID and picture list into the launch
 * extras. onCreate binds views and builds the list in initViews, then initData reads the extras,
 * creates the presenter and calls loadData. The directory query goes through ThreadUtils2.execute,
 * and its result comes back through ThreadUtils.runOnMainThread to showDirectories, which filters
 * and sorts it for the adapter.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.adapter.MoveAdapter;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.presenter.DocumentSavePresenter;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.common.view.xrecycleview.XRecyclerView;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DocumentMoveActivity extends BaseActivity {

    private String documentId; // 当前要移动或复制的文档ID
    TextView tvTitle;
    XRecyclerView xrView;
    View cl_root_layout;

    private DocumentSavePresenter presenter;
    private MoveAdapter adapter;

    private boolean copyMode; // 是否为copy模式
    private String targetDirectoryId; // 新建目录时使用的名称

    /**
     * The extra keys and the TYPE_MOVE/TYPE_COPY values written here must match the ones initData
     * reads; isMove false always means copy.
     */
    public static void start(Activity activity, String documentId, ArrayList<DocumentDetailBean> pic, boolean isMove) {
        Bundle args = new Bundle();
        if (isMove) {
            args.putString("KEY_MOVE_TYPE", "TYPE_MOVE");
        } else {
            args.putString("KEY_MOVE_TYPE", "TYPE_COPY");
        }
        args.putString("data_document_id", documentId);
        args.putParcelableArrayList("data_document_picture_list", pic);
        ActivityUtils.startActivity(activity, DocumentMoveActivity.class, args);
        // This enter animation pairs with the exit animation set in finish.
        activity.overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_document_move);
        // Views must be bound before cl_root_layout is used below, or that field would still be
        // null.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the root gets top padding equal to the status bar height, so
            // content starts below the bar.
            cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            cl_root_layout.setPadding(0, 0, 0, 0);
        }
        // initViews must run first: initData ends in loadData, whose result goes to the adapter
        // created there.
        initViews();
        initData();
    }

    private void initViews() {
        adapter = new MoveAdapter(this, this.xrView);
        adapter.setMode(1);
        adapter.setOnItemClickListener(this::onDirectoryClicked);
        // The header row is not part of the adapter data; tapping it creates a directory instead
        // of choosing one.
        View head = LayoutInflater.from(this).inflate(R.layout.layout_document_move_head, null);
        xrView.addHeaderView(head);
        head.setOnClickListener(this::onHeadClicked);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xrView.setLayoutManager(layoutManager);
        xrView.setAdapter(adapter);
        xrView.setLoadingMoreEnabled(false);
        xrView.setPullRefreshEnabled(false);
        xrView.setPadding(0, DensityUtils.dipToPx(0.5f), 0, DensityUtils.dipToPx(0f));
    }

    /**
     * Hands the tapped directory to presenter.saveDocumentsToDirectory; a null presenter makes the
     * tap do nothing.
     */
    private void onDirectoryClicked(DirectoryBean directory) {
        dismissLoading();
        if (presenter != null) {
            presenter.saveDocumentsToDirectory(directory);
        }
    }

    /**
     * Asks the presenter to create a directory named by OcrSettings.getDefaultDocName and keeps
     * that name in targetDirectoryId; nothing happens if initData has not created the presenter
     * yet.
     */
    private void onHeadClicked(View v) {
        targetDirectoryId = OcrSettings.getDefaultDocName();
        dismissLoading();
        if (presenter != null) {
            presenter.createDirectory(targetDirectoryId);
        }
    }

    private void initData() {
        String type = getIntent().getStringExtra("KEY_MOVE_TYPE");
        ArrayList<DocumentDetailBean> list = getIntent().getParcelableArrayListExtra("data_document_picture_list");
        documentId = getIntent().getStringExtra("data_document_id");
        // A missing or unknown type leaves copyMode false and the title as laid out, so the
        // presenter is built in move mode.
        if ("TYPE_MOVE".equals(type)) {
            tvTitle.setText(R.string.move_to);
            copyMode = false;
        } else if ("TYPE_COPY".equals(type)) {
            tvTitle.setText(R.string.copy_to);
            copyMode = true;
        }
        presenter = new DocumentSavePresenter(this, copyMode, list, documentId);
        xrView.setPullRefreshEnabled(false);
        xrView.setLoadingMoreEnabled(false);
        loadData();
    }

    public void loadData() {
        ThreadUtils2.execute(this::queryDirectories);
    }

    /**
     * Called through ThreadUtils2.execute from loadData; the list is handed to showDirectories
     * through ThreadUtils.runOnMainThread rather than used here, since showDirectories updates the
     * adapter.
     */
    private void queryDirectories() {
        List<DirectoryBean> data = DirectoryRepository.getTypeZeroDirectories();
        ThreadUtils.runOnMainThread(() -> showDirectories(data));
    }

    private void showDirectories(List<DirectoryBean> data) {
        if (!data.isEmpty()) {
            // 当前激活模式非copy时， 移除当前文档
            if (!copyMode) {
                // Only the first directory whose docId, as a string, equals documentId is removed;
                // the break right after remove also stops the for-each from continuing over a
                // changed list, which would throw ConcurrentModificationException for an
                // ArrayList.
                for (DirectoryBean bean : data) {
                    if (bean != null && TextUtils.equals(String.valueOf(bean.docId), documentId)) {
                        data.remove(bean);
                        break;
                    }
                }
            }

            Collections.sort(data, this::compareByTime);
            adapter.setData(data);
        } else {
            // An empty result clears the adapter with null instead of the empty list.
            adapter.setData((List<DirectoryBean>) null);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Orders by parsed time, newest first: with t1 = 2000 and t2 = 1000 it returns -1, so o1 comes
     * first; equal times return 0.
     */
    private int compareByTime(DirectoryBean o1, DirectoryBean o2) {
        long t1 = parseTime(o1.time);
        long t2 = parseTime(o2.time);
        if (t1 > t2) {
            return -1;
        } else if (t1 == t2) {
            return 0;
        }
        return 1;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.bottom_dialog_exit);
    }

    /**
     * Parses time as yyyy-MM-dd HH:mm:ss in the default time zone; any failure, including a null
     * or malformed string, returns the current time, so such directories sort as the newest.
     */
    public long parseTime(String time) {
        long l;
        try {
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = ft.parse(time);
            l = date.getTime();
        } catch (Exception e) {
            l = System.currentTimeMillis();
        }
        return l;
    }

    @Override
    protected void onDestroy() {
        // Closes the presenter's move dialog before the activity is torn down.
        if (presenter != null) {
            presenter.dismissMoveDialog();
        }
        super.onDestroy();
    }
}
