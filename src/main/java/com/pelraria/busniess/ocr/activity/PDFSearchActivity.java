/*
 * Lists documents found in device storage for one conversion tool, lets the user filter them by
 * name and opens the chosen file in the next step. onCreate reads the tool type from the intent,
 * shows a progress dialog and starts a background MediaStore query. When the query ends,
 * setupRecyclerView runs on the main thread, creates the adapter and hides the dialog. The text
 * watcher filters allFiles into filteredFiles but does nothing while the adapter is still null, so
 * setupRecyclerView re-applies any text typed during loading. A tapped file opens directly or
 * behind a membership tips dialog, depending on the tool type and member state.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.PdfFileAdapter;
import com.pelraria.busniess.ocr.bean.PDFFileInfo;
import com.pelraria.busniess.ocr.bean.VipRightsBean;
import com.pelraria.busniess.ocr.dialog.ChangeTipsDialog;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.util.MimeTypeUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SoftKeyboardHelper;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PDFSearchActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    View ll_root_layout;
    TextView tv_title;
    EditText et_search;
    ImageView iv_clear;

    /**
     * Created only in setupRecyclerView after the file query finishes and null until then; the
     * search watcher checks for this.
     */
    private PdfFileAdapter adapter;

    /**
     * Tool type from the "data_search_type" extra; it selects the title, icon, event ids,
     * MediaStore filter and destination activity. Only 2 and 4 to 9 are handled; any other value
     * leaves eventId and clickEventId null and the title empty.
     */
    private int searchType;

    private ProgressDialog loadingDialog3;


    /**
     * Filled on the background thread by queryMediaFiles and read on the main thread only after
     * setupRecyclerView is posted, so it is complete by the time the list shows it.
     */
    private ArrayList<PDFFileInfo> allFiles = new ArrayList<>(); //所有文件
    /**
     * Reused across searches: cleared and refilled on every text change, then handed to the
     * adapter.
     */
    private ArrayList<PDFFileInfo> filteredFiles = new ArrayList<>(); //搜索结果

    private String eventId;

    /**
     * Icon passed to the adapter for every row; initSearchView replaces it for each handled type.
     */
    int iconResId = R.drawable.ic_change_h_pdf;


    private List<VipRightsBean> vipRights = new ArrayList<>();

    /**
     * Click event id used only by the tips dialog, so type 2, which never shows that dialog,
     * leaves it unset.
     */
    private String clickEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the navigation bar is painted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏中字体的颜色为黑色
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            // The light status bar flag makes the status bar icons draw dark; it is OR-ed into the
            // existing flags so they are kept.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);

        }

        setContentView(R.layout.activity_pdf_file_list);
        ButterKnife.bind(this);

        // On KitKat and later the root view is padded down by the status bar height so content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_root_layout.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        } else {
            ll_root_layout.setPadding(0,0,0,0);
        }

        // Must run before loadFilesAsync, because prepareQuery reads searchType to choose the file
        // filter.
        initSearchView();
        //显示ProgressDialog
        showLoadingDialog();

        //异步扫描文件
        loadFilesAsync();

        // Logs the show event with the id picked in initSearchView; for unhandled types that id is
        // null.
        EventLogger.logPageEvent(eventId, "", "show");

        SoftKeyboardHelper softKeyboardHelper  = SoftKeyboardHelper.create(this, false,false);
        softKeyboardHelper.addListener(new SoftKeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardShown() {
                if (et_search != null) {
                    et_search.clearFocus();
                }
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
    }

    /**
     * 初始化搜索
     */
    private void initSearchView() {
        String title = "";
        // Defaults to 0 when the extra is missing, which matches none of the cases below.
        searchType = getIntent().getIntExtra("data_search_type", 0);
        switch (searchType) {
            case 2:  //PDF转长图
                eventId = "100035";
                iconResId = R.drawable.ic_change_h_pdf_1;
                title = getString(R.string.s_psf_change_long);
                break;
            case 4:  //PDF转Word
                eventId = "100054";
                clickEventId = "100055";
                iconResId = R.drawable.ic_change_h_pdf_1;
                title = getString(R.string.tool_pdf_to_word);
                break;
            case 5:  //PDF转Excel
                eventId = "100056";
                clickEventId = "100057";
                iconResId = R.drawable.ic_change_h_pdf_1;
                title = getString(R.string.tool_pdf_to_excel);
                break;
            case 6:  //PDF转PPT
                eventId = "100058";
                clickEventId = "100059";
                iconResId = R.drawable.ic_change_h_pdf_1;
                title = getString(R.string.tool_pdf_to_ppt);
                break;
            case 7:  //Word转PDF
                eventId = "100060";
                clickEventId = "100061";
                iconResId = R.drawable.ic_change_h_word_1;
                title = getString(R.string.tool_word_to_pdf);
                break;
            case 8:  //Excel转PDF
                eventId = "100062";
                clickEventId = "100063";
                iconResId = R.drawable.ic_change_h_xls_1;
                title = getString(R.string.tool_excel_to_pdf);
                break;
            case 9:  //PPT转PDF
                eventId = "100064";
                clickEventId = "100065";
                iconResId = R.drawable.ic_change_h_ppt_1;
                title = getString(R.string.tool_ppt_to_pdf);
                break;
        }
        if (tv_title != null) {
            tv_title.setText(title);
        }


        // Clearing sets empty text, which fires the watcher below and restores the full list.
        iv_clear.setOnClickListener(view -> clearSearchText(view));

        //搜索框监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input of only spaces counts as empty and shows the full list.
                String key = et_search.getText().toString().trim();
                if (key.length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                    // Returns while files are still loading; setupRecyclerView later re-sets the
                    // text to run this filter again.
                    if (adapter == null) {
                        return;
                    }
                    if (filteredFiles == null) {
                        filteredFiles = new ArrayList<>();
                    }

                    filteredFiles.clear();
                    // split("") breaks the key into single characters, so a file matches when its
                    // name contains any one of them. For example, key "ab" keeps "cat.pdf" because
                    // it contains "a". The length check skips any empty element.
                    String[] keys = key.split("");
                    if (allFiles != null) {
                        for (PDFFileInfo fileInfo : allFiles) {
                            // Files without a name never appear in search results.
                            if (fileInfo.getFileName() == null) {
                                continue;
                            }
                            boolean isFind = false;
                            for (String keyItem : keys) {
                                if (keyItem != null && keyItem.length() > 0 && fileInfo.getFileName().contains(keyItem)) {
                                    isFind = true;
                                    break;
                                }
                            }

                            if (isFind) {
                                filteredFiles.add(fileInfo);
                            }
                        }
                    }

                    // With no match, the adapter data is cleared and the empty layout is shown
                    // instead.
                    if (filteredFiles == null || filteredFiles.size() <= 0) {
                        View emptyView = getLayoutInflater().inflate(R.layout.view_pdf_empty, (ViewGroup) mRecyclerView.getParent(), false);
                        adapter.setNewData(null);
                        adapter.setEmptyView(emptyView);
                    } else {
                        adapter.setNewData(filteredFiles);
                    }
                } else {
                    // An empty key hides the clear icon and restores the full list; if no files
                    // were found, only the empty view is set.
                    iv_clear.setVisibility(View.GONE);
                    if (adapter != null) {
                        if (allFiles == null || allFiles.size() <= 0) {
                            View emptyView = getLayoutInflater().inflate(R.layout.view_pdf_empty, (ViewGroup) mRecyclerView.getParent(), false);
                            adapter.setEmptyView(emptyView);
                        } else {
                            adapter.setNewData(allFiles);
                        }
                    }
                }
            }
        });
    }

    /**
     * 清除搜索输入
     */
    private void clearSearchText(View v) {
        if (et_search != null) {
            et_search.setText("");
        }
    }

    public void onViewClicked(View v) {
        // Only the back button is routed here, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 初始化加载数据的dialog
     */
    private void showLoadingDialog() {
        loadingDialog3 = new ProgressDialog(this, 3);
        loadingDialog3.setMessage(getString(R.string.loading_data));
        loadingDialog3.setCanceledOnTouchOutside(false);
        loadingDialog3.show();
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        // The background query can finish after the user has left, so setup is skipped when the
        // activity is finishing or invalid; the dialog is then not dismissed here.
        if (this.isActivityInvalid() || this.isFinishing()) {
            return;
        }

        // Starts with no data; allFiles or the empty view is supplied below.
        adapter = new PdfFileAdapter(null, iconResId);
        View emptyView = getLayoutInflater().inflate(R.layout.view_pdf_empty, (ViewGroup) mRecyclerView.getParent(), false);

        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
        }
        // An empty query result shows the empty layout rather than a blank list.
        if (allFiles != null && allFiles.size() > 0) {
            adapter.setNewData(allFiles);
        } else {
            adapter.setEmptyView(emptyView);
        }

        // The dialog closes only once the list is ready.
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }

        //设置文件的点击事件
        adapter.setOnItemClickListener((baseAdapter, v, position) -> onFileItemClick(baseAdapter, v, position));

        // Setting the same text again fires the watcher now that the adapter exists, so a query
        // typed during loading is applied. The cursor is moved to the end because setText resets
        // it.
        if (et_search != null && et_search.length() > 0) {
            et_search.setText(et_search.getText());
            et_search.setSelection(et_search.length());
        }
    }

    private void onFileItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
        //文件的路径和名称
        String path = (adapter.getItem(position)).getFilePath();
        String name = (adapter.getItem(position)).getFileName();

        //转长图、会员或满足配置条件时直接打开文件，否则弹出会员提示
        if (searchType == 2 ||
                MemberModel.getInstance().isVip() ||
                OcrConfigModel.getInstance().isLimitExceeded()) {
            // Reached for type 2, for members, or when isLimitExceeded returns true; every other
            // case shows the tips dialog.
            openFile(path, name);
        } else {
            showVipTipsDialog(path, name);
        }
    }

    private void showVipTipsDialog(String path, String name) {
        // The dialog has two choices. onChangeAll logs option "1" and opens the member center web
        // page at webViewUrl. onChangeFive logs "2" and still opens the file.
        new ChangeTipsDialog.Builder(this)
                .create()
                .setVipRights(getVipRights())
                .setListener(new ChangeTipsDialog.ChangeTipsListener() {
                    @Override
                    public void onChangeAll() {
                        EventLogger.logPageEvent(clickEventId, "1", "click");
                        H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
                    }

                    @Override
                    public void onChangeFive() {
                        EventLogger.logPageEvent(clickEventId, "2", "click");
                        openFile(path, name);
                    }
                }).show();

    }

    private List<VipRightsBean> getVipRights() {
        // Filled once with seven entries, and later calls return the same list unchanged, so rows
        // are not added again when the dialog opens repeatedly.
        if (vipRights == null || vipRights.isEmpty()) {
            if (vipRights == null) {
                vipRights = new ArrayList<>();
            }

            vipRights.add(new VipRightsBean(getString(R.string.s_pdf_as_long_pic), getString(R.string.s_long_pic_tips)));
            vipRights.add(new VipRightsBean(getString(R.string.s_no_wartermark), getString(R.string.s_no_wartermark_tips)));
            vipRights.add(new VipRightsBean(getString(R.string.s_recycle_bin), getString(R.string.cancel_save_30)));
            vipRights.add(new VipRightsBean(getString(R.string.s_scan_no_limit), getString(R.string.s_scan_limit_tips)));
            vipRights.add(new VipRightsBean(getString(R.string.s_no_ad), getString(R.string.s_no_ad_tips)));
            vipRights.add(new VipRightsBean(getString(R.string.s_car_scan), getString(R.string.s_vip_rights)));
            vipRights.add(new VipRightsBean(getString(R.string.s_pdf_office_change), getString(R.string.s_vip_rights)));

        }
        return vipRights;
    }

    // 打开选中的文件
    private void openFile(String path, String name) {
        // An empty path and a missing file get the same toast; a MediaStore row can point to a
        // file deleted after the query.
        if (TextUtils.isEmpty(path)) {
            ToastUtils2.showText(getString(R.string.file_no_exists));
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            ToastUtils2.showText(getString(R.string.file_no_exists));
            return;
        }

        // Type 2 goes to PDFShareActivity; every other type passes searchType along with path and
        // name to DocChangeActivity.
        if (searchType == 2) {
            PDFShareActivity.start(this, name, path);
        } else {
            DocChangeActivity.start(this, searchType, path, name);
        }
    }

    /**
     * 异步加载扫描的文件
     */
    public void loadFilesAsync() {
        // The MediaStore query and sort run off the main thread, and only the UI setup is posted
        // back.
        ThreadUtils2.runOnBackground(() -> prepareQuery());
    }

    /**
     * 查询文件
     */
    private void prepareQuery() {
        // 根据文件扩展名查询文件
        String selection = "(_data LIKE '%.doc%' )";


        // Matching is on the full path in _data. The office filters end in % so that .doc and
        // .docx, .xls and .xlsx, and .ppt and .pptx all match, while a PDF path must end in
        // ".pdf". Unhandled types keep the ".doc" filter set above.
        switch (searchType) {
            case 2:  //只添加PDF文件
            case 4:
            case 5:
            case 6:
                selection = "(_data LIKE '%.pdf' )";
                break;
            case 7:  //只添加word文件
                selection = "(_data LIKE '%.doc%' )";
                break;
            case 8:  //只添加excel文件
                selection = "(_data LIKE '%.xls%' )";
                break;
            case 9:  //只添加PPT文件
                selection = "(_data LIKE '%.ppt%' )";
                break;
            default:
                break;

        }

        queryMediaFiles(selection);

        // Posted only after queryMediaFiles returns, so allFiles is final before the main thread
        // reads it.
        ThreadUtils.runOnMainThread(() -> setupRecyclerView());
    }

    // 使用 MediaStore 查询
    public void queryMediaFiles(String selection) {
        // Each row below is turned into a PDFFileInfo from its path alone, through
        // MimeTypeUtils.fromFile.
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA // 文件路径
        };

        // No sort order is requested here; the order comes from the sort below.
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"), // 查询外部存储的文件
                projection,
                selection,
                null,
                null
        );

        int dataIndex = 0;
        // A null cursor leaves allFiles empty, and the screen then shows the empty view.
        if (cursor != null) {
            dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(dataIndex); // 获取文件路径
                PDFFileInfo pdfFile = MimeTypeUtils.fromFile(new File(filePath));
                // Appends to allFiles without clearing it first.
                allFiles.add(pdfFile);
            }

            // Sorts newest first by the parsed time string. A time that parseTime cannot read
            // becomes the current time, so such files sort as the newest.
            Collections.sort(allFiles, (o1, o2) -> {
                long date1 = parseTime(o1.getTime());
                long date2 = parseTime(o2.getTime());
                // Compares instead of subtracting; -1 puts the newer o1 first.
                return date1 > date2 ? -1 : date1 == date2 ? 0 : 1; // 降序排列
            });
            cursor.close();
        }
    }


    @Override
    protected void onDestroy() {
        // The close event uses the same eventId as the show event.
        EventLogger.logPageEvent(eventId, "", "close");
        dismissLoading();
        // After this the bound view fields are null.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    //时间转换成long
    public long parseTime(String time) {
        long t;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = sdf.parse(time);
            t = d1.getTime();
        } catch (Exception e) {
            t = System.currentTimeMillis();
        }

        return t;
    }
}
