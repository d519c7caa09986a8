/*
 * Lets the user review a grid of photos, then sends each photo to a text-recognition service
 * within the account's remaining quota and opens a result screen. `imageItems` always holds a
 * camera/add placeholder at index 0 followed by the photos, and `uploadPhotos` mirrors the photos
 * without the placeholder, so every index passed between the two is shifted by one. A start click
 * checks login and fetches the balance, then `startProcessing` runs `identifyAll` on a worker
 * thread. That worker calls `recognizeImage` per photo and posts progress and the final hand-off
 * back to the UI thread. Recognition results are cached by image path in `ocrResultCache`, so
 * unchanged photos are not sent again, and `onActivityResult` keeps the lists, cache and edit
 * paths in step with the editor, picker, language and result screens.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.GlideImageLoader;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.album.album.AlbumCache;
import com.quaritor.album.util.AlbumCleaner;
import com.quaritor.multiple.PhotoBatchProcessor;
import com.quaritor.multiple.activity.MultipleEditActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.SimpleDelegateAdapter;
import com.pelraria.busniess.ocr.adapter2.CommonViewHolder;
import com.pelraria.busniess.ocr.adapter2.GridSpacingItemDecoration;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.bean.OcrTextBean;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CameraPhotoSelectDialog;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.dialog.OcrbalanceDialog;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper.OcrResultCallback;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.DisLineSettings;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.VipLimitBaseBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers as an `Observer` on the app event bus in `onCreate` and unregisters in `onDestroy`, so
 * `update` only fires while the activity exists.
 */
public class TextIdentifyActivity extends BaseActivity implements Observer {

    /**
     * Set in `onCreate` before `initViews` runs, which needs it for `initLanguage` and every view
     * listener.
     */
    private VipLimitBaseBinding binding;

    /**
     * Wraps `imageItems` directly, so the adapter's `getData()` and `imageItems` are the same list
     * and include the placeholder at position 0.
     */
    private SimpleDelegateAdapter<OcrImageTextInfoBean> imageAdapter;

    /**
     * While true, each photo cell shows its delete icon and long-press dragging is enabled; the
     * complete button turns it off again.
     */
    private boolean editMode;

    private ItemTouchHelper touchHelper;
    private CommonDialog.Builder commonDialogBuilder;
    private String currentLanguage;
    /**
     * Parallel to `imageItems` minus the placeholder: photo at adapter position p is entry p - 1
     * here. Written on the UI thread and also read by background crop-reset tasks.
     */
    private volatile ArrayList<PhotoUploadBean> uploadPhotos;
    /**
     * Index 0 is always the add-photo placeholder; every loop over this list skips it or starts at
     * 1.
     */
    private volatile ArrayList<OcrImageTextInfoBean> imageItems;
    /**
     * Set before leaving for the VIP page or the result screen so that `onResume` re-evaluates the
     * limit banner and balance once on return.
     */
    private boolean refreshOnResume;
    private String documentName;
    private String documentId;
    /**
     * Set on the UI thread when the progress dialog is cancelled and polled by the worker in
     * `identifyAll`, `recognizeImage` and `onIdentifyFinished`; whichever of `identifyAll` or
     * `onIdentifyFinished` sees it first clears it.
     */
    private boolean cancelRequested;
    /**
     * Number of recognitions this batch may spend; -1 means none granted, and `startIdentify` sets
     * 999 when the server reports a negative balance.
     */
    private int balance = -1;
    /**
     * Maps the path actually shown for an image (edit path if edited, else original) to its
     * recognition lines; cleared whenever the language changes or the result screen returns.
     */
    private HashMap<String, ArrayList<OcrImageToTextBean>> ocrResultCache;
    private IdentifyingDialog identifyingDialog;
    private OcrbalanceDialog.Builder balanceDialogBuilder;
    private CameraPhotoSelectDialog.Builder cameraDialogBuilder;
    /**
     * Adapter position of the photo list as shown in the grid is not stored here; this is the
     * value forwarded as "selectedPositionChanged" to the preview and result screens, defaulting
     * to 1.
     */
    private boolean isSelectedText;
    private int selectedPosition;

    private ArrayList<String> languageList = new ArrayList<>();
    private ArrayList<TextView> languageViews = new ArrayList<>();

    /**
     * Count of network recognitions started in the current batch; compared against `balance` to
     * stop when the quota runs out.
     */
    private int processedCount;
    /**
     * Guards `onStartClick` against a second batch while the worker is still running.
     */
    private boolean processing = false;
    private boolean isFromDetail;

    public TextIdentifyActivity() {
        super();
        ocrResultCache = new HashMap<>();
        // Built in the constructor but only attached in `initViews`, after `imageAdapter` exists,
        // because `onMove` uses the adapter's data.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //第一项不能被拖动
                if (viewHolder.getAdapterPosition() == 0) {
                    // Position 0 is the placeholder; it gets a fixed flag value rather than the
                    // drag flags returned below.
                    return 4;
                }
                // The grid layout set in `initViews` gets all four drag directions; any linear
                // layout would only allow vertical drags. Swipe flags are 0, so `onSwiped` is
                // never needed.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT |
                            ItemTouchHelper.DOWN, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                //得到当拖拽的viewHolder的Position
                int fromPosition = viewHolder.getAdapterPosition();
                //拿到当前拖拽到的item的viewHolder
                int toPosition = target.getAdapterPosition();
                //比较第一项的时候   不能移动
                if (fromPosition == 0 || toPosition == 0) {
                    // Reports the move as handled without touching either list, so the placeholder
                    // never leaves index 0.
                    return true;
                }
                // Moves the item one step at a time so the relative order of everything in between
                // is kept. The adapter list and `uploadPhotos` are swapped at indices one apart
                // because of the placeholder. Example: dragging from 2 to 4 swaps adapter pairs
                // (2,3),(3,4) and upload pairs (1,2),(2,3).
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(imageAdapter.getData(), i, i + 1);
                        Collections.swap(uploadPhotos, i - 1, i);
                    }
                } else {
                    // Backward drag mirrors the forward case. Example: from 4 to 2 swaps adapter
                    // pairs (4,3),(3,2) and upload pairs (3,2),(2,1).
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(imageAdapter.getData(), i, i - 1);
                        Collections.swap(uploadPhotos, i - 1, i - 2);
                    }
                }
                if (imageAdapter != null)
                    imageAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press dragging only works after a long press has switched the grid into
                // edit mode.
                return editMode;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // `convert` captures each cell's position in its click and delete listeners, and
                // `notifyItemMoved` does not rebind. This full refresh is posted to run after the
                // drag settles so those listeners pick up the new positions.
                super.clearView(recyclerView, viewHolder);
                //清除的时候发通知
                new Handler().post(() -> {
                    if (imageAdapter != null)
                        imageAdapter.notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Requests dark status-bar icons on API 23 and above, where the flag exists; earlier
            // versions skip it.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_text_identify);
        // Top padding equal to the status-bar height keeps content below the bar, since the layout
        // draws behind it.
        binding.rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        initViews();
        AppEventBus.getInstance().addObserver(this);
        EventLogger.logPageEvent("100041", "", "show");
    }

    private void initViews() {
        // Must run before anything reads `languageList`, since `startProcessing` takes its first
        // entry.
        initLanguage();
        imageItems = getInitialImages();
        // Builds the mirrored upload list right after the image list so both start aligned, and
        // queues a background reset of crop bounds for every photo.
        uploadPhotos = uploadPhotos(imageItems, true);
        // Size above 1 means at least one real photo besides the placeholder.
        if (imageItems.size() > 1) {//可能分行
            DisLineSettings.setTextDisLine(true);
        }

        isFromDetail = getIntent().getBooleanExtra("data_is_form_detail", false);
        documentId = getIntent().getStringExtra("data_document_id");
        isSelectedText = getIntent().getBooleanExtra("isSelectedText", false);
        // Only the detail-page entry supplies a document name; otherwise a fixed string resource
        // is used.
        if (isFromDetail) {
            documentName = getIntent().getStringExtra("data_document_name");
        } else {
            documentName = getString(R.string.s_more_ocr_page);
        }

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview();
            }
        });
        // Leaves edit mode: rebinding hides every delete icon and long-press dragging stops, and
        // the bottom bar returns.
        binding.textComplete.setOnClickListener(view -> {
            editMode = false;
            imageAdapter.notifyDataSetChanged();
            binding.textComplete.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
        });
        // Opens language selection with request code 1000; the chosen list comes back in
        // `onActivityResult`.
        binding.languageLayout.setOnClickListener(view -> {
            EventLogger.logPageEvent("100041", "2", "click");
            Intent intent = new Intent(view.getContext(), LanguageChoiceActivity.class);
            intent.putStringArrayListExtra("data_document_language_list", languageList);
            startActivityForResult(intent, 1000);
            overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.slide_out_left);
        });
        identifyingDialog = new IdentifyingDialog(this);
        // Cancelling the progress dialog only raises a flag; the worker stops at its next check.
        identifyingDialog.setListener(() -> onDialogCancel());
        binding.tvOpenVip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvOpenVip.getPaint().setAntiAlias(true);
        // Marks the page for refresh so the banner and balance are re-read when the user comes
        // back from the VIP web page.
        binding.tvOpenVip.setOnClickListener(view -> {
            refreshOnResume = true;
            H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
        });
        binding.bntTextIndentify.setOnClickListener(this::onStartClick);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with spacing from a dimension resource; the two boolean arguments are
        // passed through to the decoration as given.
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen.d8), false, true));
        imageAdapter = new SimpleDelegateAdapter<OcrImageTextInfoBean>(this, R.layout.item_text_indentify, imageItems) {
            @Override
            protected void convert(CommonViewHolder holder, OcrImageTextInfoBean imageTextInfoBean, int position) {
                ImageView showView = (ImageView) holder.getView(R.id.image_show);
                ImageView deleteView = (ImageView) holder.getView(R.id.image_delete);
                if (position == 0) {
                    deleteView.setVisibility(View.GONE);
                    Glide.with(showView.getContext()).load(R.drawable.icon_camera_pic).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(showView);
                    showView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddPhotoClick();
                        }
                    });
                } else {
                    // Delete icons appear only in edit mode, so toggling `editMode` and rebinding
                    // shows or hides them all.
                    deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
                    Glide.with(showView.getContext()).load(imageTextInfoBean.isHasEdit() ? imageTextInfoBean.getEditPath() : imageTextInfoBean.getOriginalUrl()).dontAnimate().diskCacheStrategy
                            (DiskCacheStrategy.ALL).into(showView);
                    showView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMultipleEdit(position);
                        }
                    });
                    // A long press enters edit mode only if this cell is not already in it.
                    // Returning false lets the event continue, so the same press can also start a
                    // drag once the adapter refresh enables it.
                    showView.setOnLongClickListener(v -> {
                        if (deleteView.getVisibility() == View.GONE) {
                            editMode = true;
                            binding.textComplete.setVisibility(View.VISIBLE);
                            binding.bottomLayout.setVisibility(View.GONE);
                            notifyDataSetChanged();
                            EventLogger.logPageEvent("100041", "1", "click");
                        }
                        return false;
                    });
                    // Removes the photo from both lists and drops its cached result under the same
                    // path key used when caching. With only the placeholder left, the activity
                    // goes back to the preview.
                    deleteView.setOnClickListener(v -> {
                        removeImage(position);
                        ocrResultCache.remove(imageTextInfoBean.isHasEdit() ? imageTextInfoBean.getEditPath() : imageTextInfoBean.getOriginalUrl());
                        notifyDataSetChanged();
                        if (getData().size() == 1) {
                            openPreview();
                        }
                    });
                }
            }
        };
        binding.recyclerView.setAdapter(imageAdapter);
        touchHelper.attachToRecyclerView(binding.recyclerView);
        // The limit banner and its balance fetch are only shown to non-VIP users whose daily limit
        // is not yet exceeded.
        if (MemberModel.getInstance().isVip() || OcrConfigModel.getInstance().isLimitExceeded()) {
            binding.rlLimitTips.setVisibility(View.GONE);
        } else {
            binding.rlLimitTips.setVisibility(View.VISIBLE);
            loadBalance();
        }
        // Defaults to 1 when the caller sends no position.
        selectedPosition = getIntent().getIntExtra("selectedPositionChanged", 1);

    }

    private void onDialogCancel() {
        // 如果ocr的接口异步请求，则在结果回调一 定要处理关闭操作
        cancelRequested = true;
    }

    private void openPreview() {
        // The photos go back in their order. This activity finishes, so any result not yet sent on
        // is dropped.
        ArrayList<PhotoUploadBean> uploadPhotos = buildUploadPhotos(imageItems, true);
        Intent intent = new Intent(this, AutoCropPreviewActivity.class);
        intent.putParcelableArrayListExtra("uploadPhoto", uploadPhotos);
        intent.putExtra("selectedPositionChanged", selectedPosition);
        intent.putExtra("scan", "back");
        intent.putExtra("isSelectedText", isSelectedText);
        startActivity(intent);
        finish();
    }

    /**
     * Maps each image to an upload bean with `b` set to the original path and `c` to the edit
     * path. For example, an image with an empty edit path gets `c` equal to its original path.
     * With `skipHeaderPlaceholder`, index 0 is left out so results stay aligned with
     * `uploadPhotos`.
     */
    private ArrayList<PhotoUploadBean> buildUploadPhotos(ArrayList<OcrImageTextInfoBean> source,
                                                         boolean skipHeaderPlaceholder) {
        ArrayList<PhotoUploadBean> photos = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            if (skipHeaderPlaceholder && i == 0) {
                continue;
            }
            PhotoUploadBean photoUploadBean = new PhotoUploadBean();
            photoUploadBean.b = source.get(i).getOriginalUrl();
            photoUploadBean.c = source.get(i).getEditPath();
            if (TextUtils.isEmpty(photoUploadBean.c)) {
                photoUploadBean.c = source.get(i).getOriginalUrl();
            }
            photos.add(photoUploadBean);
        }
        return photos;
    }

    private void onStartClick(View view) {
        // Ignores clicks while a batch is running on the worker thread.
        if (processing) {
            return;
        }
        startIdentify();
        EventLogger.logPageEvent("100041", "3", "click");
    }

    /**
     * Takes an adapter position: removes that entry from `imageItems` and entry position - 1 from
     * `uploadPhotos`. Example: removing position 3 removes upload index 2. Each removal is skipped
     * if its list is too short.
     */
    private void removeImage(int position) {
        if (imageItems != null && imageItems.size() > position) {
            imageItems.remove(position);
        }
        if (uploadPhotos != null && uploadPhotos.size() > position - 1) {
            uploadPhotos.remove(position - 1);
        }
    }

    /**
     * The placeholder goes in at index 0, before the photos in their incoming order. The extra must
     * be present; a missing list throws here.
     */
    private ArrayList<OcrImageTextInfoBean> getInitialImages() {
        ArrayList<OcrImageTextInfoBean> images = getIntent().getParcelableArrayListExtra("data_document_picture_list");
        images.add(0, new OcrImageTextInfoBean());
        return images;
    }

    /**
     * Returns the built list at once while a worker thread resets crop bounds for the same bean
     * objects under the current document id.
     */
    private ArrayList<PhotoUploadBean> uploadPhotos(ArrayList<OcrImageTextInfoBean> source,
                                                    boolean skipHeaderPlaceholder) {
        ArrayList<PhotoUploadBean> result = buildUploadPhotos(source, skipHeaderPlaceholder);

        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                PhotoBatchProcessor.resetAllCropBounds(documentId, result);
            }
        });
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads membership and limit state only after a visit to a page that could change them.
        if (refreshOnResume) {
            if (MemberModel.getInstance().isVip() || OcrConfigModel.getInstance().isLimitExceeded()) {
                binding.rlLimitTips.setVisibility(View.GONE);
            } else {
                binding.rlLimitTips.setVisibility(View.VISIBLE);
                loadBalance();
            }
            refreshOnResume = false;
        }
        // The balance is refreshed on every resume while the limit is exceeded and the user is
        // logged in; otherwise the reminder view is hidden.
        if (OcrConfigModel.getInstance().isLimitExceeded() && LoginState.isLoggedIn()) {
            loadBalance();
        } else {
            binding.tvReminder.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the remaining count in the banner: negative balances display as 0 and a failed request
     * also displays 0. The null checks cover a response arriving after the views are gone.
     */
    private void loadBalance() {
        requestBalance(new ResultCallback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean response) {
                if (response == null || binding == null || binding.tvLimitCount == null) {
                    return;
                }
                binding.tvLimitCount.setText(getString(R.string.s_limit_count, Math.max(response.getBalance(), 0)));
            }

            @Override
            public void onFailure(String errorCode, String errorMessages) {

                if (binding == null || binding.tvLimitCount == null) {
                    return;
                }
                binding.tvLimitCount.setText(getString(R.string.s_limit_count, 0));
            }
        });
    }

    private void startIdentify() {
        // Logged-out users get the limit helper's dialog instead of a balance check.
        if (!LoginState.isLoggedIn()) {
            startIdentifyIfLoggedIn();
            return;
        }
        // The loading indicator stays up until one branch below dismisses it or `startProcessing`
        // does.
        showLoading();
        requestBalance(new ResultCallback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean response) {
                // Reset so a previous batch's quota never carries over.
                balance = -1;
                if (response.getBalance() > 0) {
                    balance = response.getBalance();
                    // Compares against the adapter data, which includes the placeholder. Example:
                    // balance 3 with three photos gives 3 < 4, so the user is asked whether to
                    // process only 3. The dialog is skipped once the daily limit is exceeded.
                    if (response.getBalance() < imageAdapter.getData().size()
                            && !OcrConfigModel.getInstance().isLimitExceeded()) {
                        // 场景二：次数不足，确认按钮判断 余额 < 拍照数
                        dismissLoading();
                        showCountDialog(response.getBalance());
                    } else {
                        startProcessing();
                    }
                } else if (response.getBalance() == 0) {
                    // 场景一：次数已用尽，确认按钮判断 余额 = 0
                    dismissLoading();
                    // With a zero balance, users past the daily limit get a toast; others get the
                    // limit dialog offering the VIP page.
                    if (OcrConfigModel.getInstance().isLimitExceeded()) {
                        ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
                    } else {
                        showLimitDialog(getResources().getString(R.string.s_scan_max));
                    }
                } else {
                    // A negative balance is treated as unlimited: 999 lets the quota check in
                    // `identifyAll` pass for the first 999 recognitions.
                    balance = 999;
                    startProcessing();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessages) {
                dismissLoading();
                ToastUtil.showLongToast(TextIdentifyActivity.this, errorMessages);
            }
        });
    }

    private void startProcessing() {
        // Uses only the first selected language for the whole batch.
        currentLanguage = languageList.get(0);
        identifyingDialog.show();
        processedCount = 0;
        identifyingDialog.setProgress(0);
        dismissLoading();
        // One timestamp is taken here and reused for every request in the batch.
        scheduleIdentify(System.currentTimeMillis());
    }

    private void scheduleIdentify(long timestamp) {
        ThreadUtils2.execute(() -> identifyAll(timestamp));
    }

    /**
     * Runs on a worker thread. Visits each photo after the placeholder, checking for cancellation
     * first and posting progress to the UI. Cached images are reused without spending quota. When
     * the quota runs out, the remaining images get cached or empty results and the batch ends
     * early. Every exit except cancellation hands off through `onIdentifyFinished` on the UI
     * thread.
     */
    private void identifyAll(long timestamp) {
        if (imageItems == null || imageItems.isEmpty()) {
            return;
        }
        processing = true;
        for (int i = 0; i < imageItems.size(); i++) {
            if (i == 0) {
                continue;
            }
            // Cancelling consumes the flag and ends silently; no result screen opens.
            if (cancelRequested) {
                cancelRequested = false;
                processing = false;
                return;
            }
            OcrImageTextInfoBean item = imageItems.get(i);
            if (item == null) {
                continue;
            }
            // Copied into an effectively final local so the posted lambda can use it.
            int currentIndex = i;
            runOnUiThread(() -> updateProgress(currentIndex));
            // A hit already attached the cached lines to the item inside `hasCachedResult`.
            if (hasCachedResult(item)) {
                continue;
            }
            // Counts the attempt before the call so an image that fails still uses up quota in
            // this batch.
            if (balance > processedCount) {
                processedCount++;
                recognizeImage(item, currentLanguage, timestamp);
            } else {
                // 场景三：次数足够，但有批量识别过程中，次数才用尽的情况
                attachCachedResults(i);
                // `balance` is reset before the hand-off; `processing` is cleared by
                // `onIdentifyFinished`.
                balance = -1;
                runOnUiThread(this::onIdentifyFinished);
                return;
            }
        }
        processing = false;
        runOnUiThread(this::onIdentifyFinished);
    }

    private void updateProgress(int position) {
        // With a generous quota, progress follows the position over all items. Example: 4 items,
        // position 2 gives 3 * 100 / 4 = 75. Otherwise it follows spent quota: balance 2 with
        // processedCount 0 gives 50.
        if (balance > imageItems.size()) {
            identifyingDialog.setProgress((position + 1) * 100 / imageItems.size());
        } else {
            identifyingDialog.setProgress((processedCount + 1) * 100 / balance);
        }
    }

    /**
     * Starts with one language, the app-wide OCR setting, shown in the single language label.
     */
    private void initLanguage() {
        languageViews.clear();
        languageViews.add(binding.languageTv);
        languageList.clear();
        languageList.add(OcrSettings.ocrLanguage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1000) {
            // Replaces the language list with the returned one. Cached results were produced in
            // the old language, so the cache is cleared and every image is recognised again next
            // time.
            languageList = data.getStringArrayListExtra("data_document_language_list");
            languageViews.get(0).setText(languageList.get(0));
            ocrResultCache.clear();
        } else if (requestCode == 10001) {

            // Coming back from the result screen: its images are taken as the current state, so
            // the cache is rebuilt only from entries that carry recognised lines, keyed by edit or
            // original path.
            ArrayList<OcrImageTextInfoBean> processedImages = data.getParcelableArrayListExtra(
                    "keyOfEasyPhotosResultPaths");
            if (processedImages == null || processedImages.isEmpty()) {
                return;
            }

            if (ocrResultCache != null) {
                ocrResultCache.clear();
            } else {
                ocrResultCache = new HashMap<>();
            }

            for (OcrImageTextInfoBean bean : processedImages) {
                if (bean == null || bean.getOcrImageToTexts() == null || bean.getOcrImageToTexts().isEmpty()) {
                    continue;
                }
                String key = bean.isHasEdit() ? bean.getEditPath() : bean.getOriginalUrl();
                ocrResultCache.put(key, bean.getOcrImageToTexts());
            }

            // Assumes the returned list is in the same order and length as the photos: entry i
            // matches `imageItems` i + 1 and `uploadPhotos` i. Where the edit path differs, it is
            // copied back and that photo's crop bounds are reset on a worker thread.
            for (int i = 0; i < processedImages.size(); i++) {
                OcrImageTextInfoBean processBean = processedImages.get(i);
                // imageItems第0项是添加图片的占位项
                OcrImageTextInfoBean realBean = imageItems.get(i + 1);
                PhotoUploadBean photoUploadBean = uploadPhotos.get(i);
                if (!TextUtils.equals(photoUploadBean.c, processBean.getEditPath())) {
                    realBean.setEditPath(processBean.getEditPath());
                    ThreadUtils2.execute(new Runnable() {
                        @Override
                        public void run() {
                            PhotoBatchProcessor.resetCropBounds(documentId, photoUploadBean);
                        }
                    });
                }
            }
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 1003) {
            ArrayList<OcrImageTextInfoBean> result = data.getParcelableArrayListExtra("data_document_picture_list");
            if (result != null && result.size() > 0) {
                // New photos go in right after the placeholder and at the head of `uploadPhotos`,
                // keeping the one-index offset between the lists. The returned list has no
                // placeholder, so none is skipped when building the beans.
                imageItems.addAll(1, result);
                ArrayList<PhotoUploadBean> photoCrops = uploadPhotos(result, false);
                uploadPhotos.addAll(0, photoCrops);
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 100) {

            // From the multi-photo editor: applied only when the count is unchanged, so positions
            // still line up before `syncEdits` copies the edit paths.
            ArrayList<PhotoUploadBean> result = data.getParcelableArrayListExtra("uploadPhoto");
            if (result != null && uploadPhotos.size() == result.size()) {
                uploadPhotos.clear();
                uploadPhotos.addAll(result);
                syncEdits(uploadPhotos);
            }
        } else if (requestCode == 1086) {

            // The album picker's selection is passed on to the upload page; its result comes back
            // under request code 1003, which inserts the photos.
            ArrayList<PhotoUploadBean> resultPhotos = data.getParcelableArrayListExtra("photo_url");
            Intent intent = new Intent(this, PicturesUploadActivity.class);
            intent.putExtra("data_document_id", documentId);
            intent.putExtra("data_document_name", documentName);
            intent.putExtra("data_is_form_detail", isFromDetail);
            intent.putExtra("photo", "ocr_selets");

            intent.putParcelableArrayListExtra("uploadPhoto", resultPhotos);
            intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
            intent.putExtra("selectedPositionChanged", 2);
            intent.putExtra("isSelectedText", isSelectedText);
            startActivityForResult(intent, 1003);

        }
    }


    /**
     * Marks every photo as edited and takes its edit path from the bean's `d` field, pairing bean
     * i with image i + 1. Skipped unless there is exactly one bean per real photo.
     */
    private void syncEdits(ArrayList<PhotoUploadBean> edits) {
        if (edits == null || (imageItems.size() - 1) != edits.size()) {
            return;
        }
        for (int i = 0; i < edits.size(); i++) {
            PhotoUploadBean photoUploadBean = edits.get(i);
            OcrImageTextInfoBean imageTextBean = imageItems.get(i + 1);
            imageTextBean.setHasEdit(true);
            imageTextBean.setEditPath(photoUploadBean.d);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Gives each item from `fromIndex` onward its cached lines or an empty list, so the result
     * screen gets a non-null list for every image even when quota ran out.
     */
    private void attachCachedResults(int fromIndex) {
        for (int i = fromIndex; i < imageItems.size(); i++) {
            OcrImageTextInfoBean imageBean = imageItems.get(i);
            String key = imageBean.isHasEdit() ? imageBean.getEditPath() : imageBean.getOriginalUrl();
            if (ocrResultCache.containsKey(key)) {
                imageBean.setOcrImageToTexts(ocrResultCache.get(key));
            } else {
                imageBean.setOcrImageToTexts(new ArrayList<>());
            }
        }
    }

    /**
     * Runs on the worker thread and blocks on the network call. The image is recognised from the
     * path the user sees, the edited file if there is one. A result arriving after a cancel is
     * dropped. A success is cached under that path, attached to the item and, when the item has an
     * original name, saved to the repository. Failures show a toast on the UI thread.
     */
    private void recognizeImage(OcrImageTextInfoBean imageItem, String language, long timestamp) {
        String imagePath = imageItem.isHasEdit() ? imageItem.getEditPath() : imageItem.getOriginalUrl();
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        OcrTextBean ocrTextBean = OcrRequestModel.recognizeImageSync(BitmapEncoder.encode(source), language, timestamp, OcrTextBean
                .class);
        if (cancelRequested) {
            processing = false;
            return;
        }
        if (ocrTextBean != null && TextUtils.equals(ocrTextBean.code, "0")) {
            ocrResultCache.put(imagePath, ocrTextBean.data);
            imageItem.setOcrImageToTexts(ocrTextBean.data);
            if (!TextUtils.isEmpty(imageItem.getOriginalName())) {
                OcrTextRepository.saveOcrText(imageItem.getOriginalName(), GsonUtils.toJson(ocrTextBean.data), 1);
            }
        } else {
            runOnUiThread(() -> showError(ocrTextBean));
        }
    }

    private void showError(OcrTextBean ocrTextBean) {
        // A null response means no usable reply, so a generic string resource is shown instead of
        // a server message.
        ToastUtil.showLongToast(this,
                ocrTextBean == null ? AppEnv.getContext().getString(R.string.abnormal_data) : ocrTextBean
                        .message);
    }

    private void onIdentifyFinished() {
        // A cancel that arrives as the batch ends is consumed here so no result screen opens.
        if (cancelRequested) {
            cancelRequested = false;
            return;
        }
        if (identifyingDialog != null && identifyingDialog.isShowing()) {
            identifyingDialog.dismiss();
        }
        processing = false;
        // The balance may have been spent, so it is refreshed when the user returns.
        refreshOnResume = true;
        Intent intent = new Intent(this, TextIdentifyResultActivity.class);
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths", getSuccessfulImages());
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putExtra("selectedPositionChanged", selectedPosition);
        startActivityForResult(intent, 10001);
    }

    /**
     * Returns every item after the placeholder, whether or not its recognition succeeded.
     */
    private ArrayList<OcrImageTextInfoBean> getSuccessfulImages() {
        ArrayList<OcrImageTextInfoBean> successfulImages = new ArrayList<>();
        for (int i = 0; i < imageItems.size(); i++) {
            if (i == 0) {
                continue;
            }
            successfulImages.add(imageItems.get(i));
        }
        return successfulImages;
    }

    private void requestBalance(ResultCallback<BalanceBean> callback) {
        // Asynchronous; callers receive the result only through the callback, with no request
        // parameters.
        ApiClient.requestAsync(ServerUrls.ocrBalanceUrl, null, callback);
    }

    /**
     * Called from `startIdentify` when the user is not logged in. The helper decides what to show
     * and drives this page's loading indicator through the two callbacks.
     */
    public void startIdentifyIfLoggedIn() {
        OcrLimitHelper.showLimitDialog(this, new OcrResultCallback() {
            @Override
            public void onStart() {
                showLoadingDialog(true);
            }

            @Override
            public void onHideLoading() {
                dismissLoading();
            }
        });
    }

    /**
     * The argument is used as the dialog title. A dialog that is already showing is kept instead
     * of opening a second one.
     */
    public void showLimitDialog(String time) {
        if (null != balanceDialogBuilder && balanceDialogBuilder.isDialogShowing()) {
            return;
        }
        balanceDialogBuilder = new OcrbalanceDialog.Builder(this).create().setTitle(time).setListener(new OcrbalanceDialog.BalanceActionListener() {
            @Override
            public void onGetBalanceClicked() {
                refreshOnResume = true;
                H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
            }

            @Override
            public void onCloseClicked() {
                balanceDialogBuilder.dismiss();
            }
        });
        balanceDialogBuilder.show();
    }

    /**
     * The count appears in the tip and on the left button. Choosing left starts a batch with
     * `balance` still set to that count, so only that many images are sent.
     */
    public void showCountDialog(int count) {
        if (null != commonDialogBuilder && commonDialogBuilder.isShowing()) {
            return;
        }
        commonDialogBuilder = new CommonDialog.Builder(this).create()
                .setTitleVisibility(View.GONE)
                .setTips(getString(R.string.s_refres, count))
                .setLeftText(getString(R.string.s_only_ocr_count, count))
                .setRightText(getString(R.string.s_upgrade_vip_rights))
                .setLeftColor(getResources().getColor(R.color.color_acacac))
                .setRightColor(getResources().getColor(R.color.color_F24545)).setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeftClick() {
                        //场景六：停留在ocr页面继续扫 只扫描剩余次数份
                        startProcessing();
                    }

                    @Override
                    public void onRightClick() {
                        refreshOnResume = true;
                        H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
                    }
                });
        commonDialogBuilder.showDialog();
    }

    /**
     * Checks the cache under the same path key used when storing, and on a hit attaches the cached
     * lines to the item as a side effect.
     */
    private boolean hasCachedResult(OcrImageTextInfoBean item) {
        if (item == null) {
            return false;
        }
        String cacheKey = item.isHasEdit() ? item.getEditPath() : item.getOriginalUrl();
        if (ocrResultCache.containsKey(cacheKey)) {
            item.setOcrImageToTexts(ocrResultCache.get(cacheKey));
            return true;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared event bus so it no longer holds this activity after
        // destruction.
        AppEventBus.getInstance().deleteObserver(this);
        EventLogger.logPageEvent("100041", "", "close");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leads to the preview page, which finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openPreview();
            // Returning false after starting the preview means the default back handling in the
            // superclass is not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            int eventId = ((AppEvent) arg).getType();
            // Only these two event types refresh the banner. Unlike `initViews`, only membership
            // is checked here, not the daily limit.
            if (eventId == 51 || eventId == 2) {
                if (binding == null || binding.rlLimitTips == null) {
                    return;
                }
                if (MemberModel.getInstance().isVip()) {
                    binding.rlLimitTips.setVisibility(View.GONE);
                } else {
                    binding.rlLimitTips.setVisibility(View.VISIBLE);
                    loadBalance();
                }
            }
        }
    }

    private void onAddPhotoClick() {
        // Free slots out of 30 photos, not counting the placeholder. Example: 25 items means 24
        // photos, so 30 - 25 + 1 = 6 more may be added.
        int i = 30 - imageItems.size() + 1;
        if (i <= 0) {
            ToastUtil.showToast(TextIdentifyActivity.this, getString(R.string.up_to_30), 100, Gravity.CENTER, 0, 0);
            return;
        }
        // The chooser dialog and its listener are built once and reused on later clicks.
        if (cameraDialogBuilder == null) {
            cameraDialogBuilder = new CameraPhotoSelectDialog.Builder(this).create();
            cameraDialogBuilder.setListener(new CameraPhotoSelectDialog.PhotoSelectListener() {
                @Override
                public void onAlbumSelected() {
                    // The album needs both storage permissions; if any is missing they are
                    // requested, and the album opens only when they are granted.
                    if (!PermissionChecker.hasPermissions(TextIdentifyActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE")) {
                        PermissionRequester.getInstance().request(TextIdentifyActivity.this, new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openEasyPhotos();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils2.showText(getString(R.string.no_permission_opn_phonos));
                            }
                        });
                    } else {
                        openEasyPhotos();
                    }
                }

                @Override
                public void onCameraSelected() {
                    // Choosing the camera goes back to the capture preview, which finishes this
                    // activity.
                    openPreview();
                }

            });
        }

        if (!cameraDialogBuilder.isShowing()) {
            cameraDialogBuilder.show();
        }
    }

    private void openEasyPhotos() {
        // Recomputed because the photo count may have changed since the chooser dialog opened.
        int i = 30 - imageItems.size() + 1;
        if (i <= 0) {
            ToastUtil.showToast(TextIdentifyActivity.this, getString(R.string.up_to_30), 100, Gravity.CENTER, 0, 0);
            return;
        }
        // The album keeps its settings in shared static state, so it is cleared and reset before
        // each launch; otherwise the previous selection and limits would carry over.
        AlbumCleaner.clear();
        AlbumConfig.reset();
        if (null != AlbumCache.instance) {
            AlbumCache.instance = null;
        }
        if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
            AlbumConfig.imageLoader = GlideImageLoader.getInstance();
        }

        Intent intent = new Intent(this, EasyPhotosActivity.class);
        AlbumConfig.compressed = false;
        // Limits the album selection to the free slots so the total stays within 30.
        AlbumConfig.maxCount = i;
        intent.putExtra("selectedPositionChanged", 2);
        // 表示选择文档生成文字
        intent.putExtra("isSelectedText", true);
        intent.putExtra("is_from_photo_take", true);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putExtra("data_is_form_detail", isFromDetail);
        startActivityForResult(intent, 1086);
    }

    /**
     * Converts the clicked adapter position to the `uploadPhotos` index by subtracting one for the
     * placeholder. Edits come back under request code 100.
     */
    private void openMultipleEdit(int position) {
        Bundle b = new Bundle();
        b.putParcelableArrayList("uploadPhoto", uploadPhotos);

        b.putString("data_document_id", documentId);
        b.putString("data_document_name", documentName);
        b.putBoolean("data_is_form_detail", isFromDetail);
        b.putBoolean("IS_SHOW_FILTER_KEY", false);
        b.putInt("data_click_position", position - 1);
        b.putInt("selectedPositionChanged", 6);
        Intent intent = new Intent(TextIdentifyActivity.this, MultipleEditActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, 100);
    }
}
