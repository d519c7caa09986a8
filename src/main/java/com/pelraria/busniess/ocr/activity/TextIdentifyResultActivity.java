/*
 * Shows the OCR text for one or more images passed in through the intent, and lets the user page
 * between images, edit the text, run recognition again, copy, share and save the result as a
 * document. The image beans arrive through the intent, and ensureOcrLists gives each one at least
 * one language entry. refreshLanguageViews and showTextForLanguage then load the current page's
 * first entry into the editor, and the editor's watcher writes edits back through syncEditedText.
 * Recognition goes through checkBalanceThenOcr, which fetches a balance before runOcrBatch calls
 * ocrOneImage on an RxJava io thread. Saving is a chained RxJava pipeline that builds detail rows,
 * uploads files when the user is logged in and online, stores the directory locally and then opens
 * the document detail page.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseActivityV2;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.lib.common.utils.ClipboardUtils;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.OcrTextAdapter;
import com.pelraria.busniess.ocr.adapter.SimpleDelegateAdapter;
import com.pelraria.busniess.ocr.adapter2.CommonViewHolder;
import com.pelraria.busniess.ocr.bean.AddDoc;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.FileUploadBean;
import com.pelraria.busniess.ocr.bean.LocationBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.bean.OcrTextBean;
import com.pelraria.busniess.ocr.bean.OcrTxtBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.BottomSheetHelper;
import com.pelraria.busniess.ocr.dialog.CancelDialog;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.dialog.OcrbalanceDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.listener.SimpleTextWatcher;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.RenameHelper;
import com.pelraria.busniess.ocr.util.RotateAnimationUtils;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.busniess.share.ShareBottomSheetDialog;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SoftKeyboardHelper;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.ActivityTextIdentifyResultBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.Observable;

public class TextIdentifyResultActivity extends BaseActivityV2 {

    /**
     * Intent key for the list of image beans. It is used to read this screen's input, to pass one
     * page to ToIdentifyActivity and to hand the edited list back to the caller in saveAndReturn.
     */
    private static final String PICTURE_LIST_FROM_EASY_PHOTOS = "keyOfEasyPhotosResultPaths";
    private static final String KEY_IS_SINGLE_OCR = "data_is_single_ocr";
    private static final String KEY_DOCUMENT_ID = "data_document_id";
    private static final String KEY_DOCUMENT_NAME = "data_document_name";
    private static final String KEY_CLICK_POSITION = "data_click_position";
    private ActivityTextIdentifyResultBinding binding;
    private IdentifyingDialog identifyingDialog;
    private RotateAnimation rotateAnimation;
    private boolean isSingleOcr;
    private ArrayList<OcrImageTextInfoBean> imageList;
    /**
     * Volatile because the identifying dialog's stop listener sets it on the main thread while the
     * recognition loop reads it on an io thread.
     */
    private volatile boolean stopRequested;
    /**
     * Loaded on a background thread from initViews, so it can still be null when a save starts. In
     * that case the last step of saveDocuments builds a new directory.
     */
    private DirectoryBean directory;
    private String documentId;
    private String documentName;
    /**
     * Chooses what the shared bottom sheet does when several images are open: 1 copies, 2
     * rechecks, 3 applies a new language and 4 shares. Each handler sets it just before it shows
     * the sheet, and the adapter's onItemClicked reads it.
     */
    private int pendingAction = 1;
    /**
     * X position of the last ACTION_DOWN. dispatchTouchEvent compares it with the ACTION_UP
     * position to detect a horizontal swipe.
     */
    private float touchDownX;
    private BottomSheetDialog bottomSheet;
    /**
     * Passed on unchanged to the detail page; it is 1 when the launching intent lacks the extra.
     */
    private int selectedPosition;
    /**
     * Index into imageList of the page on screen. onPageSelected and dispatchTouchEvent keep it in
     * step with the ViewPager, and the per-page actions read it.
     */
    private int currentPosition = 0;
    private boolean showingImage = false;
    /**
     * Set when the editor text changes or a recheck result arrives. Once it is set, back
     * navigation shows the save dialog instead of closing the screen.
     */
    private boolean edited = false;
    /**
     * Labels for the current page's languages. initSelectedViews puts a single view here, so only
     * the first language entry ever gets a visible label.
     */
    private ArrayList<TextView> languageViews = new ArrayList<>();
    private ShareBottomSheetDialog shareDialog;
    /**
     * Recognition count fetched before a run. It is -1 when not fetched, and it becomes 999 when
     * the server reports a negative balance; the batch loop stops once it has processed this many
     * images.
     */
    private int balance = -1;
    private CancelDialog.Builder cancelDialogBuilder;
    private CommonDialog.Builder commonDialogBuilder;
    private OcrbalanceDialog.Builder balanceDialogBuilder;
    /**
     * Language types of the current page, or the list returned by the language picker. runOcrBatch
     * joins it with commas for the request, and applyLanguage uses only its first element.
     */
    private ArrayList<String> languageList = new ArrayList<>();
    /**
     * True while runOcrBatch has work in flight; stopProcessing only raises stopRequested when
     * this is set.
     */
    private boolean processing = false;
    private SimpleDelegateAdapter<String> copyAdapter;
    private int currentIndex = 0;
    private int defaultState = 0;
    private int stateOne = 1;
    private int stateTwo = 2;
    private int initialState = 0;
    OcrTextAdapter pagerAdapter;
    /**
     * Switches the source image pager on and off. Both toggle buttons share this listener, so
     * their labels and arrow icons stay in the same state. setBounds is needed because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws a drawable only at the
     * bounds already set on it.
     */
    private View.OnClickListener clickListener = v -> {
        showingImage = !showingImage;
        binding.imageToggle.setText(showingImage ? R.string.close_image : R.string.open_image);
        if (showingImage) {
            Drawable drawablez = getResources().getDrawable(R.drawable.text_up_show);
            drawablez.setBounds(0, 0, drawablez.getMinimumWidth(), drawablez.getMinimumHeight());
            binding.imageToggle.setCompoundDrawables(null, null, drawablez, null);
        } else {
            Drawable drawablez = getResources().getDrawable(R.drawable.text_down_show);
            drawablez.setBounds(0, 0, drawablez.getMinimumWidth(), drawablez.getMinimumHeight());
            binding.imageToggle.setCompoundDrawables(null, null, drawablez, null);
        }
        binding.imageToggleEmpty.setText(showingImage ? R.string.close_image : R.string.open_image);
        if (showingImage) {
            Drawable drawablez = getResources().getDrawable(R.drawable.text_up_show);
            drawablez.setBounds(0, 0, drawablez.getMinimumWidth(), drawablez.getMinimumHeight());
            binding.imageToggleEmpty.setCompoundDrawables(null, null, drawablez, null);
        } else {
            Drawable drawablez = getResources().getDrawable(R.drawable.text_down_show);
            drawablez.setBounds(0, 0, drawablez.getMinimumWidth(), drawablez.getMinimumHeight());
            binding.imageToggleEmpty.setCompoundDrawables(null, null, drawablez, null);
        }
        binding.viewPager.setVisibility(showingImage ? View.VISIBLE : View.GONE);
        // Logs a page event with "1" when images are shown and "2" when hidden; only the hiding
        // path also fires the tracker click.
        if (showingImage) {
            EventLogger.logPageEvent("100042", "1", "click");
        } else {
            EventTracker.trackClick(TextIdentifyResultActivity.this, "ocr_ok_yes_show", "click", "ocr");
            EventLogger.logPageEvent("100042", "2", "click");
        }
    };

    /**
     * Any edit marks the screen as edited and copies the editor text into the current page's first
     * OCR entry. showTextForLanguage detaches this watcher while it fills the editor in code, so
     * changing pages is not counted as an edit.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            edited = true;
            syncEditedText();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the layout when the keyboard opens so the keyboard bar stays
        // visible, and STATE_HIDDEN keeps the keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. OR-ing it into the current
        // flags keeps the flags that are already set.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_text_identify_result);
        // Top padding equal to the status bar height keeps the top bar's content below the status
        // bar.
        binding.topBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        initViews();
        EventLogger.logPageEvent("100042", "", "show");
    }

    /**
     * The copy adapter, the cancel dialog and the language views are built first, because the
     * click handlers and refreshLanguageViews below use them. The intent is read next, and the
     * pager, buttons and keyboard listener are wired last.
     */
    private void initViews() {
        initCopyAdapter();
        initCancelDialog();
        initSelectedViews();

        this.imageList = getIntent().getParcelableArrayListExtra(PICTURE_LIST_FROM_EASY_PHOTOS);

        // Must run before refreshLanguageViews, which reads element 0 of the page's OCR list; on a
        // null image list it returns without doing anything.
        ensureOcrLists();
        documentId = getIntent().getStringExtra(KEY_DOCUMENT_ID);
        isSingleOcr = getIntent().getBooleanExtra(KEY_IS_SINGLE_OCR, false);
        documentName = getIntent().getStringExtra(KEY_DOCUMENT_NAME);
        currentPosition = getIntent().getIntExtra(KEY_CLICK_POSITION, 0);
        // The directory lookup runs off the main thread, so directory stays null until it
        // completes.
        ThreadUtils2.runOnBackground(this::loadDirectory);
        identifyingDialog = new IdentifyingDialog(this);
        // The dialog's stop action only sets a flag. An image request already in progress still
        // finishes, and the loop stops before the next image.
        identifyingDialog.setListener(this::stopProcessing);
        // When the screen is opened with the "Router" extra the save button is hidden, and
        // openDetailPage later only finishes instead of starting the detail page.
        binding.saveButton.setVisibility(getIntent().hasExtra("Router") ? View.GONE : View.VISIBLE);
        binding.saveButton.setOnClickListener(this::onDownloadClicked);
        binding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        pagerAdapter = new OcrTextAdapter(imageList);
        binding.viewPager.setAdapter(pagerAdapter);
        // Jumps without animation to the page the caller passed in, then loads that page's
        // language and text.
        binding.viewPager.setCurrentItem(currentPosition, false);
        refreshLanguageViews(currentPosition);
        binding.titleText.setText(documentName);
        // The indicator shows position plus one over the count; for example, position 2 of 5
        // images reads "3 / 5". It stays hidden for a single image.
        if (imageList.size() > 1) {
            binding.pageIndicator.setVisibility(View.VISIBLE);
            binding.pageIndicator.setText((currentPosition + 1) + " / " + imageList.size());
        } else {
            binding.pageIndicator.setVisibility(View.GONE);
        }
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.recheckButton.setOnClickListener(this::onRecheckClicked);
        binding.copyButton.setOnClickListener(this::onCopyClicked);
        binding.outputButton.setOnClickListener(this::onOutputClicked);
        binding.identifyButton.setOnClickListener(this::onOcrClicked);
        binding.imageToggle.setOnClickListener(clickListener);
        binding.imageToggleEmpty.setOnClickListener(clickListener);
        // showingImage starts false, so this simulated click turns it true: the screen opens with
        // the images shown and the close-image label. It also logs the show event.
        binding.imageToggle.performClick();
        binding.titleText.setOnClickListener(this::onTitleClicked);
        // When the user changes page, the language label and the editor text are reloaded for the
        // new position, and the indicator is updated when there is more than one image.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                refreshLanguageViews(currentPosition);
                binding.titleText.setText(documentName);
                if (imageList != null && imageList.size() > 1) {
                    binding.pageIndicator.setText((currentPosition + 1) + " / " + imageList.size());
                }
            }
        });
        SoftKeyboardHelper helper = SoftKeyboardHelper.create(this, false, false);
        // The keyboard bar is visible only while the keyboard is up. When the keyboard hides, the
        // page indicator is hidden too, even for lists of several images.
        helper.addListener(new SoftKeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardShown() {
                binding.keyboardBar.setVisibility(View.VISIBLE);
                if (imageList != null && imageList.size() > 1) {
                    binding.pageIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardHidden() {
                binding.keyboardBar.setVisibility(View.GONE);
                binding.pageIndicator.setVisibility(View.GONE);
            }
        });
        selectedPosition = this.getIntent().getIntExtra("selectedPositionChanged", 1);
    }

    /**
     * The document id string is turned into an int with StringUtils.toInt before the directory
     * lookup.
     */
    private void loadDirectory() {
        directory = DirectoryRepository.getDirectory(StringUtils.toInt(documentId));
    }
    /**
     * Only raises the stop flag while a run is active; runOcrBatch clears the flag again at the
     * start of each run.
     */
    private void stopProcessing() {
        if (processing) {
            stopRequested = true;
        }
    }
    private void onDownloadClicked(View v) {
        EventTracker.trackClick(TextIdentifyResultActivity.this, "ocr_ok_yes_download", "click", "ocr");
        saveDocuments();
    }

    /**
     * Same rule as onBackPressed: with unsaved edits the save or discard dialog is shown,
     * otherwise the screen closes.
     */
    private void onBackClicked(View v) {
        if (edited) {
            if (cancelDialogBuilder != null) {
                cancelDialogBuilder.show();
            }
        } else {
            finish();
        }
    }

    /**
     * With one image the page is sent for a recheck directly. With several, the sheet opens with
     * action 2, where the first row runs recognition on every image and the second sends only the
     * current page to be rechecked.
     */
    private void onRecheckClicked(View v) {
        EventLogger.logPageEvent("100042", "4", "click");
        if (imageList.size() == 1) {
            recheckImage();
        } else {
            pendingAction = 2;
            bottomSheet = BottomSheetHelper.showCornerSheet(v.getContext(), copyAdapter, null);
        }
    }

    /**
     * With several images, the sheet's first row copies the text of all pages and its second row
     * copies only the current page.
     */
    private void onCopyClicked(View v) {
        EventLogger.logPageEvent("100042", "5", "click");
        if (imageList.size() == 1) {
            copyCurrentText();
        } else {
            pendingAction = 1;
            bottomSheet = BottomSheetHelper.showCornerSheet(v.getContext(), copyAdapter, null);
        }
    }

    /**
     * With one image only the current page's text is shared. With several, the sheet's first row
     * shares all pages and its second row shares the current one.
     */
    private void onOutputClicked(View v) {
        EventTracker.trackClick(TextIdentifyResultActivity.this, "ocr_ok_yes_output", "click", "ocr");
        EventLogger.logPageEvent("100042", "6", "click");
        if (imageList.size() == 1) {
            shareText(false);
        } else {
            pendingAction = 4;
            bottomSheet = BottomSheetHelper.showCornerSheet(v.getContext(), copyAdapter, null);
        }
    }

    /**
     * Starts the spinner and runs recognition on the current page only; skipPrompt is false, so
     * the page's own language entries are used.
     */
    private void onOcrClicked(View v) {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        rotateAnimation = RotateAnimationUtils.startRotation(binding.loadingIcon);
        checkBalanceThenOcr(false, false);
    }

    private void onTitleClicked(View v) {
        RenameHelper.showRenameDialog(v, documentId, this::renameDocument);
    }

    /**
     * The new name is kept only in documentName and the title. It reaches storage and the server
     * when saveDocuments builds the directory and the sync record.
     */
    private void renameDocument(String newName) {
        EventTracker.trackClick(TextIdentifyResultActivity.this, "ocr_ok_yes_renamed", "click", "ocr");
        this.documentName = newName;
        binding.titleText.setText(documentName);
    }

    /**
     * Runs four steps on an io thread: build detail rows, upload local originals, upload edited
     * images, and store the directory before syncing and opening the detail page. The loading
     * dialog stays up until openDetailPage or the error handler dismisses it, and the success
     * subscriber is empty.
     */
    private void saveDocuments() {
        showLoadingDialog(false);
        Observable.just(0).flatMap(new Func1<Integer, Observable<ArrayList<DocumentDetailBean>>>() {
            @Override
            public Observable<ArrayList<DocumentDetailBean>> call(Integer integer) {
                ArrayList<DocumentDetailBean> detailList = new ArrayList<>();
                if (imageList != null) {
                    // New rows get sort values that follow the directory's existing files; for
                    // example, 3 stored files and 2 new images give sort 3 and 4. If the directory
                    // has not loaded, numbering starts at 0.
                    int sortIndex = directory != null && directory.fileNameList != null ? directory.fileNameList.size() : 0;
                    for (int c = 0; c < imageList.size(); c++) {
                        OcrImageTextInfoBean imageInfo = imageList.get(c);
                        if (imageInfo == null) {
                            continue;
                        }
                        DocumentDetailBean detail = new DocumentDetailBean();
                        detail.fileName = imageInfo.getOriginalName();
                        detail.filePath = imageInfo.getOriginalUrl();
                        detail.docId = StringUtils.toInt(documentId);
                        detail.sort = sortIndex++;

                        // An edited image keeps its own path and name, and updateImg marks it for
                        // the third step.
                        if (!StringUtils.isEmpty(imageInfo.getEditPath())) {
                            detail.imgName = FileUtils.getFileName(imageInfo.getEditPath());
                            detail.imgUrl = imageInfo.getEditPath();
                            detail.updateImg = true;
                        }
                        // Element 0 exists because ensureOcrLists filled empty lists. Text is
                        // stored only for recognized pages, as JSON of all their language entries.
                        OcrImageToTextBean first = imageInfo.getOcrImageToTexts().get(0);
                        if (first.isIdentify()) {
                            detail.text = GsonUtils.toJson(imageInfo.getOcrImageToTexts());
                            detail.isHasText = true;
                            OcrTextRepository.saveOcrText(detail.fileName, detail.text, 1);
                        }
                        detailList.add(detail);
                    }
                }
                return Observable.just(detailList);
            }
        }).flatMap(new Func1<ArrayList<DocumentDetailBean>, Observable<ArrayList<DocumentDetailBean>>>() {
            @Override
            public Observable<ArrayList<DocumentDetailBean>> call(ArrayList<DocumentDetailBean> detailList) {
                // When the user is logged out or no network is reported, uploads are skipped and
                // the rows keep their local names.
                if (!LoginState.isLoggedIn() || NetworkUtils.getNetworkType2(AppEnv.getContext()) == 0) {
                    return Observable.just(detailList);
                }
                ArrayList<String> pathList = new ArrayList<>();
                for (DocumentDetailBean d : detailList) {
                    // Only originals whose file names contain "local" are collected for upload.
                    if (d != null && !StringUtils.isEmpty(d.fileName) && d.fileName.contains("local")) {
                        pathList.add(d.filePath);
                    }
                }
                if (!pathList.isEmpty()) {
                    // Paths go out in batches of at most 30; for example, 65 paths give 30, 30 and
                    // 5. A batch with no response or code is skipped, code 508 or 509 stops the
                    // remaining batches, and code "0" adds original-to-server name pairs.
                    List<List<String>> batches = DocumentSyncManager.splitList(pathList, 30);
                    Map<String, String> nameMap = new HashMap<>();
                    if (batches != null) {
                        for (List<String> batch : batches) {
                            FileUploadBean resp = OcrRequestModel.requestByType("1", batch, FileUploadBean.class);
                            if (resp == null || resp.code == null) continue;
                            if ("508".equals(resp.code) || "509".equals(resp.code)) break;
                            if ("0".equals(resp.code) && resp.data != null && !resp.data.isEmpty()) {
                                for (FileUploadBean.Data item : resp.data) {
                                    nameMap.put(item.fileName, item.uploadFileName);
                                }
                            }
                        }
                    }
                    // Each matched row takes the server name, its file is moved into the
                    // document's original directory under that name, and any recognized text is
                    // sent to the server and stored locally under the new name.
                    if (!nameMap.isEmpty()) {
                        for (DocumentDetailBean d : detailList) {
                            if (d == null || !nameMap.containsKey(d.fileName)) continue;
                            String uploadName = nameMap.get(d.fileName);
                            if (uploadName != null) {
                                d.fileName = uploadName;
                                String newPath = OcrSettings.getOriginalDir(documentId) + uploadName;
                                DoodleFileUtils.renameFile(d.filePath, newPath);
                                if (d.isHasText) {
                                    saveOcrText(uploadName, d.text);
                                    OcrTextRepository.saveOcrTextWithExtra(d.fileName, uploadName, d.text, 0);
                                }
                                d.filePath = newPath;
                            }
                        }
                    }
                }
                return Observable.just(detailList);
            }
        }).flatMap(new Func1<ArrayList<DocumentDetailBean>, Observable<ArrayList<DocumentDetailBean>>>() {
            @Override
            public Observable<ArrayList<DocumentDetailBean>> call(ArrayList<DocumentDetailBean> detailList) {
                // The same login and network check as the previous step; without it the edited
                // images keep their local paths.
                if (!LoginState.isLoggedIn() || NetworkUtils.getNetworkType2(AppEnv.getContext()) == 0) {
                    return Observable.just(detailList);
                }
                Map<String, String> fileMap = new HashMap<>();
                ArrayList<String> editedPaths = new ArrayList<>();
                for (DocumentDetailBean d : detailList) {
                    // Only edited images whose originals already have server names are uploaded.
                    // fileMap pairs each edited image name with its original's name and goes with
                    // the request.
                    if (d == null || !d.updateImg || d.fileName.contains("local")) continue;
                    editedPaths.add(d.imgUrl);
                    fileMap.put(d.imgName, d.fileName);
                }
                if (!editedPaths.isEmpty()) {
                    List<List<String>> batches = DocumentSyncManager.splitList(editedPaths, 30);
                    Map<String, String> nameMap = new HashMap<>();
                    // The same batching and response codes as the original upload: skip a batch
                    // with no code, stop on 508 or 509, collect names on "0".
                    for (List<String> batch : batches) {
                        FileUploadBean resp = OcrRequestModel.requestWithParams("0", batch, fileMap, FileUploadBean.class);
                        if (resp == null || resp.code == null) continue;
                        if ("508".equals(resp.code) || "509".equals(resp.code)) break;
                        if ("0".equals(resp.code) && resp.data != null && !resp.data.isEmpty()) {
                            for (FileUploadBean.Data item : resp.data) {
                                nameMap.put(item.fileName, item.uploadFileName);
                            }
                        }
                    }
                    // Rows are matched by their original file name against the response. A match
                    // moves the edited image into the document's edit directory under the returned
                    // name.
                    for (DocumentDetailBean d : detailList) {
                        if (d == null || !nameMap.containsKey(d.fileName)) continue;
                        String uploadName = nameMap.get(d.fileName);
                        if (uploadName != null) {
                            d.imgName = uploadName;
                            String newPath = OcrSettings.getEditDir(documentId) + uploadName;
                            DoodleFileUtils.renameFile(d.imgUrl, newPath);
                            d.imgUrl = newPath;

                        }
                    }
                }
                return Observable.just(detailList);
            }
        }).map(new Func1<ArrayList<DocumentDetailBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<DocumentDetailBean> detailList) {
                // Without a loaded directory a new one is built from these rows and saved.
                // Otherwise the rows are appended, the file count is recomputed, and details and
                // directory are written separately. Both paths set operateType to 1.
                if (directory == null) {
                    directory = new DirectoryBean();
                    directory.docId = StringUtils.toInt(documentId);
                    directory.name = documentName;
                    directory.time = OcrRequestModel.formatNow();
                    directory.operateType = 1;
                    directory.fileNameList = detailList;
                    directory.fileCount = directory.fileNameList != null ? directory.fileNameList.size() : 0;
                    DirectoryRepository.saveDirectory(directory);
                } else {
                    directory.time = OcrRequestModel.formatNow();
                    directory.operateType = 1;
                    if (directory.fileNameList != null) {
                        directory.fileNameList.addAll(detailList);
                    } else {
                        directory.fileNameList = detailList;
                    }
                    directory.fileCount = directory.fileNameList != null ? directory.fileNameList.size() : 0;
                    DirectoryRepository.saveDocumentDetails(detailList);
                    DirectoryRepository.updateDirectory(directory);
                }
                // If any stored name still contains "local", the server record is skipped and the
                // detail page opens with the current id. Otherwise saveDocumentRecord syncs on
                // this io thread before the page opens.
                String fileNames = buildFileNameList();
                if (fileNames.contains("local")) {
                    runSaveOnBackground(edited, "", documentId, documentName);
                } else {
                    saveDocumentRecord(documentId, fileNames, documentName);
                }
                return true;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean result) {

            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoading();
                ToastUtil.showLongToast(TextIdentifyResultActivity.this, AppEnv.getContext().getString(R.string.abnormal_data));
            }
        });
    }

    /**
     * Gives every image at least one OCR entry so the many get(0) calls in this class have an
     * element to read. A filler entry uses the global OCR language, an empty text list and the
     * not-recognized state.
     */
    private void ensureOcrLists() {
        if (imageList != null == false) return;
        for (int i = 0; i < imageList.size(); i++) {
            OcrImageTextInfoBean imageInfo = imageList.get(i);
            ArrayList<OcrImageToTextBean> ocrList = imageInfo.getOcrImageToTexts();
            if (ocrList == null) {
                ocrList = new ArrayList<>();
                imageInfo.setOcrImageToTexts(ocrList);
            }
            if (ocrList.size() == 0) {
                OcrImageToTextBean newItem = new OcrImageToTextBean();
                newItem.setLanguageType(OcrSettings.ocrLanguage);
                newItem.setOcrTxtList(new ArrayList<>());
                newItem.setIdentify(false);
                imageList.get(i).getOcrImageToTexts().add(newItem);
            }
        }
    }

    /**
     * Replaces the first entry's text list with a single item holding the whole editor text. It
     * reuses the first item, and its location, when one exists, otherwise it uses a new item with
     * an empty location. Other language entries are left as they are.
     */
    private void syncEditedText() {
        if (imageList.get(currentPosition).getOcrImageToTexts().size() > 0) {
            OcrTxtBean txt;
            if (imageList.get(currentPosition).getOcrImageToTexts().get(0).getOcrTxtList().size() > 0) {
                txt = imageList.get(currentPosition).getOcrImageToTexts().get(0).getOcrTxtList().get(0);
            } else {
                txt = new OcrTxtBean();
                txt.setLocation(new LocationBean());
            }
            txt.setWords(binding.resultEdit.getText().toString());
            imageList.get(currentPosition).getOcrImageToTexts().get(0).getOcrTxtList().clear();
            imageList.get(currentPosition).getOcrImageToTexts().get(0).getOcrTxtList().add(txt);
        }
    }

    /**
     * Joins the directory's non-empty file names with commas; for example, rows a, b and c give
     * "a,b,c". Null rows are skipped.
     */
    private String buildFileNameList() {
        StringBuilder nameBuilder = new StringBuilder();
        if (directory != null && directory.fileNameList != null) {
            for (int c = 0; c < directory.fileNameList.size(); c++) {
                if (directory.fileNameList.get(c) == null) {
                    continue;
                }
                String fileName = directory.fileNameList.get(c).fileName;
                if (!TextUtils.isEmpty(fileName)) {
                    nameBuilder.append(fileName);
                    if (c != directory.fileNameList.size() - 1) {
                        nameBuilder.append(",");
                    }
                }
            }
        }
        return nameBuilder.toString();
    }

    /**
     * Fire-and-forget request: the null callback means the reply is not read.
     */
    private void saveOcrText(String fileName, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("fileName", fileName);
        params.put("ocrText", text);
        ApiClient.requestAsync(ServerUrls.updateFileTextUrl, params, null);
    }
    /**
     * A positive id syncs as UPDATE and includes docId; zero or below syncs as ADD without it.
     * Integer.parseInt throws on a non-numeric id, which inside the save chain reaches its error
     * handler.
     */
    private void saveDocumentRecord(String docId, String fileNames, String docName) {
        String docIdStr = docId;
        int parsed = Integer.parseInt(docIdStr);
        String action = parsed > 0 ? "UPDATE" : "ADD";
        String isNewStr = parsed > 0 ? "0" : "1";
        String docName_ = docName;
        Map<String, String> params = new HashMap<>();
        String now = OcrRequestModel.formatNow();
        if ("0".equals(isNewStr)) {
            params.put("docId", docIdStr);
        }
        params.put("name", docName_);
        params.put("fileNames", fileNames);
        params.put("time", now);
        params.put("action", action);
        AddDoc response = ApiClient.requestObject(ServerUrls.syncUpdateDocUrl, params, AddDoc.class);
        // A usable reply for a new document moves everything to the server id: the local directory
        // and detail sort rows take it, the image folder is moved, and the detail page opens with
        // it. For an existing document the record is stored with operation 0. Without a usable
        // reply it is stored with operation 1.
        if (response != null && response.data != null
                && !StringUtils.isEmpty(response.data.docId)) {
            if ("1".equals(isNewStr)) {
                DirectoryRepository.insertDirectory(Integer.parseInt(docIdStr), Integer.parseInt(response.data.docId), docName_, fileNames, now);
                DirectoryRepository.updateDetailSort(StringUtils.toInt(documentId), StringUtils.toInt(response.data.docId));
                DoodleFileUtils.moveFile(DocumentSyncManager.getImageDir() + "/" + docIdStr, response.data.docId);
                runSaveOnBackground(true, response.data.docId, docIdStr, docName_);
            } else {
                insertDirectoryRecord(response.data.docId, fileNames, docName_, 0);
                runSaveOnBackground(false, "", docIdStr, docName_);
            }
        } else {
            insertDirectoryRecord(docIdStr, fileNames, docName_, 1);
            runSaveOnBackground(false, "", docIdStr, docName_);
        }
    }
    /**
     * Posts openDetailPage to the main thread, since it touches views and starts an activity,
     * while its callers run on the io thread.
     */
    private void runSaveOnBackground(boolean isNewDoc, String newId, String oldId, String docName) {
        ThreadUtils.runOnMainThread(() -> openDetailPage(isNewDoc, newId, oldId, docName));
    }

    /**
     * Closes the loading dialog and posts event 45. A new document then posts event 57 with the
     * old and new ids, and an existing one posts event 56 with its id. The detail page gets the id
     * it should show.
     */
    private void openDetailPage(boolean isNewDoc, String newId, String oldId, String docName) {
        dismissLoading();
        AppEventBus.getInstance().post(45);
        Intent intent = new Intent(this, DocumentDetailActivity.class);
        if (isNewDoc) {
            intent.putExtra(KEY_DOCUMENT_ID, newId);
            EditNotifyBean editNotifyBean = new EditNotifyBean();
            editNotifyBean.dcId = oldId;
            editNotifyBean.newDcId = newId;
            AppEventBus.getInstance().post(57, editNotifyBean);
        } else {
            intent.putExtra(KEY_DOCUMENT_ID, oldId);
            AppEventBus.getInstance().post(56, oldId);
        }
        // Opened through the "Router" extra, the screen just finishes. Otherwise the other
        // activities are finished and the detail page starts with the directory's file list, which
        // the save step has already set.
        if(getIntent().hasExtra("Router")){
            finish();
        }else {
            ActivityHolder.finishOthers();
            intent.putParcelableArrayListExtra("data_document_picture_list", directory.fileNameList);
            intent.putExtra("selectedPositionChanged", selectedPosition);
            intent.putExtra(KEY_DOCUMENT_NAME, docName);
            startActivity(intent);
        }
    }

    /**
     * 将文档的更改 记录展示到doc表中
     * @param id 文档id
     * @param file 当前的文档图片文件名
     * @param op 当前的文档对应的操作类型
     */
    public void insertDirectoryRecord(String id, String file, String docName, int op) {
        // A local bean shadows the directory field, so the field is not changed here. The file
        // count comes from splitting the comma list; for example, "a,b,c" gives 3.
        DirectoryBean directory = new DirectoryBean();
        directory.docId = Integer.parseInt(id);
        directory.fileNames = file;
        String[] strs = file.split(",");
        directory.fileCount = strs.length;
        directory.name = docName;
        directory.time = OcrRequestModel.formatNow();
        directory.operateType = op;
        DirectoryRepository.updateDirectory(directory);
    }

    /**
     * Shown on back when there are unsaved edits. Its listener runs the save path, and every
     * dismissal finishes the activity.
     */
    private void initCancelDialog() {
        cancelDialogBuilder = new CancelDialog.Builder(this).create()
                .setTitle(getResources().getString(R.string.tips))
                .setCancelTips(getResources().getString(R.string.is_save_change))
                .setSureText(getResources().getString(R.string.save))
                .setCancelText(getResources().getString(R.string.no_save_update))
                .setListener(this::onCancelSaveChoice)
                .setOnDismissListener(this::onDismissed);
    }

    /**
     * Sends recognized text of already uploaded images to the server, stores all of it locally in
     * the background, then returns the list to the caller and finishes.
     */
    private void onCancelSaveChoice() {
        saveUnsavedTexts();
        persistTextsAsync();
        saveAndReturn();
    }

    private void onDismissed(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Names containing "local" are skipped here, so only files that already have server names get
     * their text sent.
     */
    private void saveUnsavedTexts() {
        for (int c = 0; c < imageList.size(); c++) {
            OcrImageTextInfoBean imageInfo = imageList.get(c);
            String filename = imageInfo.getOriginalName();
            if (!StringUtils.isEmpty(filename) && !filename.contains("local")) {
                if (imageInfo.getOcrImageToTexts().get(0).isIdentify()) {
                    String jsonText = GsonUtils.toJson(imageInfo.getOcrImageToTexts());
                    saveOcrText(filename, jsonText);
                }
            }
        }
    }

    private void persistTextsAsync() {
        ThreadUtils2.runOnBackground(this::persistTexts);
    }

    /**
     * Runs on a background thread and posts event 56 with the document id once every recognized
     * page is stored.
     */
    private void persistTexts() {
        for (OcrImageTextInfoBean imageInfo : imageList) {
            String filename = imageInfo.getOriginalName();
            ArrayList<OcrImageToTextBean> ocrList = imageInfo.getOcrImageToTexts();
            if (!TextUtils.isEmpty(filename) && ocrList.get(0).isIdentify()) {
                OcrTextRepository.saveOcrText(filename, GsonUtils.toJson(imageInfo.getOcrImageToTexts()), 1);
            }
        }
        AppEventBus.getInstance().post(56, documentId);
    }

    /**
     * Two-row adapter for the bottom sheet. Each row closes the sheet and then dispatches on its
     * index together with pendingAction.
     */
    private void initCopyAdapter() {
        String[] items = getResources().getStringArray(R.array.copy_to_identify);
        copyAdapter = new SimpleDelegateAdapter<String>(this, R.layout.item_text_indentify_sheet, Arrays.asList(items)) {
            @Override
            protected void convert(CommonViewHolder holder, String item, int position) {
                holder.setText(R.id.text, item);
                holder.getConvertView().setOnClickListener(v -> onItemClicked(position, v));
            }

            private void onItemClicked(int index, View v) {
                bottomSheet.dismiss();
                if (index == 0) {
                    // Copies every page, one line per text item and an empty line after each page;
                    // for example, pages "a" and "b" give "a\n\nb\n\n".
                    if (pendingAction == 1) {
                        StringBuilder text = new StringBuilder();
                        for (OcrImageTextInfoBean image : imageList) {
                            for (OcrImageToTextBean ocrItem : image.getOcrImageToTexts()) {
                                for (OcrTxtBean ocrText : ocrItem.getOcrTxtList()) {
                                    text.append(ocrText.getWords()).append("\n");
                                }
                            }
                            text.append("\n");
                        }
                        ClipboardUtils.copyText(v.getContext(), text.toString());
                        ToastUtil.showCopySuccess(v.getContext(), R.string.copy_success);
                    } else if (pendingAction == 2) {
                        // Batch recognition over all pages; applyLanguageFirst is false, so each
                        // page is recognized in its own first language.
                        checkBalanceThenOcr(true, false);
                    } else if (pendingAction == 3) {
                        // Sets the first chosen language on every page, then recognizes all pages
                        // with the full chosen list.
                        applyLanguage(true);
                        checkBalanceThenOcr(true, true);
                    } else if (pendingAction == 4) {
                        shareText(true);
                    }
                } else if (index == 1) {
                    if (pendingAction == 1) {
                        copyCurrentText();
                    } else if (pendingAction == 2) {
                        recheckImage();
                    } else if (pendingAction == 3) {
                        // Sets the chosen language on the current page only, then recognizes that
                        // page with the chosen list.
                        applyLanguage(false);
                        checkBalanceThenOcr(false, true);
                    } else if (pendingAction == 4) {
                        shareText(false);
                    }
                }
            }
        };
    }
    /**
     * Sends only the current page to ToIdentifyActivity along with its language, or the global OCR
     * language when that is empty. The result comes back under request code 1001.
     */
    private void recheckImage() {
        EventTracker.trackClick(TextIdentifyResultActivity.this, "ocr_ok_yes_recheck", "click", "ocr");
        Intent intent = new Intent(TextIdentifyResultActivity.this, ToIdentifyActivity.class);
        ArrayList<OcrImageTextInfoBean> temp = new ArrayList<>();
        temp.add(imageList.get(currentPosition));
        intent.putParcelableArrayListExtra(PICTURE_LIST_FROM_EASY_PHOTOS, temp);
        String language = imageList.get(currentPosition).getOcrImageToTexts().get(0).getLanguageType();
        intent.putExtra("data_document_language_list", TextUtils.isEmpty(language) ? OcrSettings.ocrLanguage : language);
        startActivityForResult(intent, 1001);
    }
    /**
     * Copies the text of every language entry of the current page, one line per text item.
     */
    private void copyCurrentText() {
        EventTracker.trackClick(TextIdentifyResultActivity.this, "ocr_ok_yes_copy", "click", "ocr");
        StringBuilder text = new StringBuilder();
        for (OcrImageToTextBean item : imageList.get(currentPosition).getOcrImageToTexts()) {
            for (OcrTxtBean ocr : item.getOcrTxtList()) {
                text.append(ocr.getWords()).append("\n");
            }
        }
        ClipboardUtils.copyText(TextIdentifyResultActivity.this, text.toString());
        ToastUtil.showCopySuccess(TextIdentifyResultActivity.this, R.string.copy_success);
    }
    /**
     * Null entries are skipped throughout. The share dialog receives the image beans themselves,
     * all of them or only the current one, rather than the collected string.
     */
    private void shareText(boolean isAll) {
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        // 先收集文本内容
        StringBuilder textContent = new StringBuilder();
        if (isAll) {
            for (OcrImageTextInfoBean image : imageList) {
                ArrayList<OcrImageToTextBean> ocrList = image.getOcrImageToTexts();
                if (ocrList == null || ocrList.isEmpty()) {
                    continue;
                }
                for (OcrImageToTextBean item : ocrList) {
                    ArrayList<OcrTxtBean> txtList = item.getOcrTxtList();
                    if (txtList == null || txtList.isEmpty()) {
                        continue;
                    }
                    for (OcrTxtBean txt : txtList) {
                        if (txt == null) {
                            continue;
                        }
                        textContent.append(txt.getWords()).append("\n");
                    }
                }
                textContent.append("\n");
            }
        } else {
            if (currentPosition >= imageList.size()) return;
            OcrImageTextInfoBean image = imageList.get(currentPosition);
            if (image == null) return;
            ArrayList<OcrImageToTextBean> ocrList = image.getOcrImageToTexts();
            if (ocrList == null || ocrList.isEmpty()) return;
            for (OcrImageToTextBean item : ocrList) {
                ArrayList<OcrTxtBean> txtList = item.getOcrTxtList();
                if (txtList == null || txtList.isEmpty()) {
                    continue;
                }
                for (OcrTxtBean txt : txtList) {
                    if (txt == null) {
                        continue;
                    }
                    textContent.append(txt.getWords()).append("\n");
                }
            }
        }
        shareDialog = new ShareBottomSheetDialog(this, true, documentName);
        // 设置分享内容
        if (isAll) {
            shareDialog.setContent(imageList);
        } else {
            if (currentPosition >= imageList.size()) return;
            OcrImageTextInfoBean image = imageList.get(currentPosition);
            if (image == null) return;
            ArrayList<OcrImageTextInfoBean> currentImageList = new ArrayList<>();
            currentImageList.add(image);
            shareDialog.setContent(currentImageList);
        }
        // When the share dialog reports that a login is needed, the limit dialog is shown.
        shareDialog.setLoginListener(this::onShareDismissed);
        shareDialog.show();
    }
    private void onShareDismissed() {
        showExitDialog();
    }
    /**
     * Uses only the first chosen language, so languageList must not be empty. It is written to the
     * first OCR entry of every page or of the current page, and the single label shows it.
     */
    private void applyLanguage(boolean all) {
        if (all) {
            for (int c = 0; c < imageList.size(); c++) {
                imageList.get(c).getOcrImageToTexts().get(0).setLanguageType(languageList.get(0));
            }
        } else {
            imageList.get(currentPosition).getOcrImageToTexts().get(0).setLanguageType(languageList.get(0));
        }
        for (int c = 0; c < languageViews.size(); c++) {
            languageViews.get(c).setVisibility(View.GONE);
        }
        languageViews.get(0).setVisibility(View.VISIBLE);
        languageViews.get(0).setText(languageList.get(0));
    }
    /**
     * Logged-out users see the spinner stop and the limit dialog. Otherwise the balance decides:
     * above 0 recognition runs; 0 stops with a toast or the balance dialog; a negative value is
     * treated as 999 and recognition runs.
     */
    private void checkBalanceThenOcr(boolean skipPrompt, boolean applyLanguageFirst) {
        if (!LoginState.isLoggedIn()) {
            binding.loadingLayout.setVisibility(View.GONE);
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            showExitDialog();
            return;
        }
        requestBalance(new ResultCallback<BalanceBean>() {

            @Override
            public void onSuccess(BalanceBean bean) {
                long startTime = System.currentTimeMillis();
                balance = -1;
                if (bean.getBalance() > 0) {
                    balance = bean.getBalance();
                    // Only a batch run checks the balance against the page count. For example, a
                    // balance of 2 with 5 pages opens the quota dialog unless today's limit is
                    // already exceeded.
                    if (skipPrompt && bean.getBalance() < imageList.size() && !OcrConfigModel.getInstance().isLimitExceeded()) {
                        showQuotaDialog(bean.getBalance(), skipPrompt, applyLanguageFirst, startTime);
                        return;
                    }
                    runOcrBatch(skipPrompt, applyLanguageFirst, startTime);
                } else if (bean.getBalance() == 0) {
                    binding.loadingLayout.setVisibility(View.GONE);
                    if(rotateAnimation!= null) {
                        rotateAnimation.cancel();
                    }
                    if (OcrConfigModel.getInstance().isLimitExceeded()) {
                        ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
                    } else {
                        showBalanceDialog(getResources().getString(R.string.s_scan_max));
                    }
                    return;
                } else {
                    balance = 999;
                    runOcrBatch(skipPrompt, applyLanguageFirst, startTime);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                binding.loadingLayout.setVisibility(View.GONE);
                ToastUtil.showLongToast(TextIdentifyResultActivity.this, msg);
            }
        });
    }
    /**
     * Does nothing while a quota dialog is already showing. The left button runs recognition
     * anyway, and the loop stops once it reaches the balance. The right button opens the VIP page.
     */
    public void showQuotaDialog(int balance, boolean skipPrompt, boolean applyLanguageFirst, long startTime) {
        if(commonDialogBuilder!=null && commonDialogBuilder.isShowing()){
            return;
        }
        commonDialogBuilder = new CommonDialog.Builder(activity).create()
                .setTitleVisibility(View.GONE)
                .setTips(getString(R.string.s_refres, balance))
                .setLeftText(getString(R.string.s_only_ocr_count, balance))
                .setRightText(getString(R.string.s_upgrade_vip_rights))
                .setLeftColor(getResources().getColor(R.color.color_acacac))
                .setRightColor(getResources().getColor(R.color.color_F24545))
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeftClick() {
                        runOcrBatch(skipPrompt, applyLanguageFirst, startTime);
                    }

                    @Override
                    public void onRightClick() {
                        H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false,
                                getString(R.string.s_vip_center));
                    }
                });
        commonDialogBuilder.showDialog();
    }
    /**
     * Only one label view is registered, so later loops over languageViews handle a single view.
     */
    private void initSelectedViews() {
        languageViews.clear();
        languageViews.add(binding.languageText);
    }
    /**
     * Does nothing for an index past the list or when there are no label views. Otherwise it
     * rebuilds languageList from the page, shows the first language label, stops the spinner and
     * switches layouts on the first entry's recognized flag before filling the editor.
     */
    private void refreshLanguageViews(int index) {
        if (imageList == null || index >= imageList.size()) {
            return;
        }
        ArrayList<OcrImageToTextBean> ocrList = imageList.get(index).getOcrImageToTexts();
        if (languageViews == null || languageViews.isEmpty()) {
            return;
        }
        for (int c = 0; c < languageViews.size(); c++) {
            languageViews.get(c).setVisibility(View.GONE);
        }
        languageList.clear();
        for (int c = 0; c < ocrList.size(); c++) {
            languageList.add(ocrList.get(c).getLanguageType());
            if (c < languageViews.size()) {
                languageViews.get(c).setVisibility(View.VISIBLE);
                languageViews.get(c).setText(ocrList.get(c).getLanguageType());
                languageViews.get(c).setOnClickListener(this::onLanguageClicked);
            }
        }
        binding.loadingLayout.setVisibility(View.GONE);
        if(rotateAnimation!=null){
            rotateAnimation.cancel();
        }
        OcrImageToTextBean first = ocrList.get(0);
        if (first.isIdentify()) {
            binding.unidentifiedLayout.setVisibility(View.GONE);
            binding.identifiedLayout.setVisibility(View.VISIBLE);
            binding.imageToggleEmpty.setVisibility(View.GONE);
        } else {
            binding.unidentifiedLayout.setVisibility(View.VISIBLE);
            binding.identifiedLayout.setVisibility(View.GONE);
            binding.imageToggleEmpty.setVisibility(View.VISIBLE);
        }
        showTextForLanguage(first.getLanguageType(), index);
    }
    /**
     * Opens the language picker with the current page's languages; its result comes back under
     * request code 1000.
     */
    private void onLanguageClicked(View v) {
        EventTracker.trackClick(TextIdentifyResultActivity.this, "ocr_ok_yes_language", "click", "ocr");
        Intent languageIntent = new Intent(v.getContext(), LanguageChoiceActivity.class);
        languageIntent.putStringArrayListExtra("data_document_language_list", languageList);
        languageIntent.putExtra("is_form_identity_result", true);
        startActivityForResult(languageIntent, 1000);
        overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.slide_out_left);
        EventLogger.logPageEvent("100042", "3", "click");
    }

    /**
     * Cancelled results and missing data are ignored. Code 1000 brings new languages and code 1001
     * brings a rechecked page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1000) {
            // The old list object is kept, because the picker's list replaces the field rather
            // than clearing it. The sheet's third argument uses it to put the previous languages
            // back.
            ArrayList<String> lastLanguages = languageList;
            languageList = data.getStringArrayListExtra("data_document_language_list");
            // With one image the new language is applied and the page is recognized at once. With
            // several, the sheet asks whether to apply it to all pages or only the current one.
            if (imageList.size() == 1) {
                applyLanguage(false);
                checkBalanceThenOcr(false, true);
            } else {
                pendingAction = 3;
                bottomSheet = BottomSheetHelper.showCornerSheet(this, copyAdapter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lastLanguages != null && languageList != null) {
                            languageList.clear();
                            languageList.addAll(lastLanguages);
                        }
                    }
                });
                bottomSheet.show();
            }
        } else if (requestCode == 1001) {
            // The returned page replaces the current one and marks the screen as edited. The first
            // returned language is applied, the view is refreshed and the pager redraws; this
            // relies on the result holding at least one image.
            ArrayList<OcrImageTextInfoBean> results = data.getParcelableArrayListExtra(PICTURE_LIST_FROM_EASY_PHOTOS);
            languageList = data.getStringArrayListExtra("data_document_language_list");
            edited = true;
            imageList.set(currentPosition, results.get(0));
            applyLanguage(false);
            refreshLanguageViews(currentPosition);
            pagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Joins the words of every entry whose language matches, ignoring case. For each match it
     * shows failure hints, except when the screen was opened through the TextMoreActivity route.
     * The watcher is removed while the text is set and added again afterwards.
     */
    private void showTextForLanguage(String language, int index) {
        ArrayList<OcrImageToTextBean> ocrList = imageList.get(index).getOcrImageToTexts();
        StringBuilder text = new StringBuilder();
        String fromRouter = getIntent().getStringExtra("Router");
        for (OcrImageToTextBean item : ocrList) {
            if (language.equalsIgnoreCase(item.getLanguageType())) {
                ArrayList<OcrTxtBean> txtList = item.getOcrTxtList();
                for (OcrTxtBean txt : txtList) {
                    text.append(txt.getWords()).append("\n");
                }
                if (getIntent().hasExtra("Router") && fromRouter.equals("TextMoreActivity")) {
                    continue;
                } else {
                    showCopyHint(txtList);
                }
            }
        }
        binding.resultEdit.removeTextChangedListener(textWatcher);
        binding.resultEdit.setText(text.toString());
        binding.resultEdit.addTextChangedListener(textWatcher);
    }
    /**
     * Delegates to OcrRequestModel; the callback receives the balance on success or an error code
     * and message.
     */
    private void requestBalance(final ResultCallback<BalanceBean> callback) {
        OcrRequestModel.getBalance(callback);
    }

    /**
     * Shows the limit dialog and ties its start and hide callbacks to this screen's loading
     * dialog.
     */
    public void showExitDialog() {
        OcrLimitHelper.showLimitDialog(this, new OcrBalanceHelper.OcrResultCallback() {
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
     * Skips creating a second balance dialog while one is showing. Its get-balance button opens
     * the VIP page, and its close button only dismisses it.
     */
    public void showBalanceDialog(String title) {
        if (balanceDialogBuilder != null && balanceDialogBuilder.isDialogShowing()){
            return;
        }
        balanceDialogBuilder = new OcrbalanceDialog.Builder(this).create()
                .setTitle(title)
                .setListener(new OcrbalanceDialog.BalanceActionListener() {
                    @Override
                    public void onGetBalanceClicked() {
                        H5Launcher.openWithTitle(activity, ServerUrls.webViewUrl, false,
                                getString(R.string.s_vip_center));
                    }

                    @Override
                    public void onCloseClicked(){
                        balanceDialogBuilder.dismiss();
                    }
                });
        balanceDialogBuilder.show();
    }
    /**
     * Resets the stop flag and marks a run as active. The batch path (skipPrompt) walks every
     * page, and the other path handles only the current page.
     */
    private void runOcrBatch(boolean skipPrompt, boolean applyLanguageFirst, long startTime) {
        stopRequested = false;
        processing = true;
        if (skipPrompt) {
            identifyingDialog.show();
            identifyingDialog.setProgress(0);
            String languageStr = "";
            if (applyLanguageFirst) {
                StringBuilder langBuilder = new StringBuilder();
                for (String lang : languageList) {
                    langBuilder.append(lang).append(",");
                }
                // Joins the chosen languages with commas, for example "en,fr"; this needs at least
                // one language, since an empty builder makes substring(0, -1) throw.
                languageStr = langBuilder.substring(0, langBuilder.length() - 1);
            }
            final String languageStrFinal = languageStr;
            Observable.just(0)
                    .map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer i) {
                            int count = 0;
                            for (OcrImageTextInfoBean image : imageList) {
                                // The loop returns false when stopped or once count reaches the
                                // balance. For example, a balance of 3 with 5 pages recognizes 3
                                // pages and then returns false, so the final refresh is skipped.
                                if (stopRequested || count >= balance) {
                                    return false;
                                }
                                final int idx = count;
                                runOnUiThread(() -> {
                                    // Progress is computed against the page count when the balance
                                    // exceeds it, and against the balance otherwise. For example,
                                    // a balance of 3 gives 33, 66 and 100.
                                    if (balance > imageList.size()) {
                                        identifyingDialog.setProgress((idx + 1) * 100 / imageList.size());
                                    } else {
                                        identifyingDialog.setProgress((idx + 1) * 100 / balance);
                                    }
                                });
                                ocrOneImage(count, image, languageStrFinal, startTime);
                                count++;
                            }
                            return true;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            if (success != null && success) {
                                identifyingDialog.setProgress(100);
                                refreshLanguageViews(currentPosition);
                            }
                            identifyingDialog.dismiss();
                            balance = -1;
                            processing = false;
                            stopRequested = false;
                        }
                    });
        } else {
            String languageStr = "";
            if (applyLanguageFirst) {
                // A language change on a single page shows the progress dialog at 90 while its one
                // request runs.
                identifyingDialog.show();
                identifyingDialog.setProgress(90);
                StringBuilder langBuilder = new StringBuilder();
                for (String lang : languageList) {
                    langBuilder.append(lang).append(",");
                }
                languageStr = langBuilder.substring(0, langBuilder.length() - 1);
            } else {
                // Without a language change, the page's own language types are joined with commas;
                // ensureOcrLists keeps this list non-empty.
                ArrayList<OcrImageToTextBean> ocrList = imageList.get(currentPosition).getOcrImageToTexts();
                StringBuilder langBuilder = new StringBuilder();
                for (OcrImageToTextBean itemi : ocrList) {
                    langBuilder.append(itemi.getLanguageType()).append(",");
                }
                languageStr = langBuilder.substring(0, langBuilder.length() - 1);
            }
            final String languageStrFinal = languageStr;
            Observable.just(0)
                    .map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer i) {
                            OcrImageTextInfoBean image = imageList.get(currentPosition);
                            ocrOneImage(currentPosition, image, languageStrFinal, startTime);
                            // Reports success unless a stop was requested during the request.
                            return !stopRequested;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            if (success != null && success) {
                                identifyingDialog.setProgress(100);
                                refreshLanguageViews(currentPosition);
                            }
                            binding.loadingLayout.setVisibility(View.GONE);
                            identifyingDialog.dismiss();
                            processing = false;
                        }
                    });
        }
    }
    /**
     * Runs on an io thread. It uses the edited image when there is one, and an empty language
     * string falls back to the first entry's language. A null reply or a code other than "0" shows
     * an error on the UI thread and leaves the page unchanged.
     */
    private void ocrOneImage(int index, OcrImageTextInfoBean imageInfo, String language, long startTime) {
        currentIndex = index;
        if (stopRequested) {
            return;
        }
        String rawPath = imageInfo.isHasEdit() ? imageInfo.getEditPath() : imageInfo.getOriginalUrl();
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(rawPath);
        String lang = TextUtils.isEmpty(language)
                ? imageInfo.getOcrImageToTexts().get(0).getLanguageType()
                : language;
        OcrTextBean ocrResult = OcrRequestModel.recognizeImageSync(
                BitmapEncoder.encode(bitmap), lang, startTime, OcrTextBean.class);
        if (ocrResult == null || !TextUtils.equals(ocrResult.code, "0")) {
            runOnUiThread(() -> showOcrError(ocrResult));
            return;
        }
        if (imageInfo != null) {
            // On success the page's whole OCR list is replaced by the returned entries, which are
            // also stored locally as JSON under the original name.
            imageInfo.setOcrImageToTexts(ocrResult.data);
            runOnUiThread(() -> showOcrResult(ocrResult));
        }
        String originalName = imageInfo.getOriginalName();
        OcrTextRepository.saveOcrText(originalName, GsonUtils.toJson(ocrResult.data), 1);
    }

    private void showOcrResult(OcrTextBean data) {
        if (data == null) {
            ToastUtil.showLongToast(this, AppEnv.getContext().getString(R.string.abnormal_data));
            return;
        }
        // Shows failure hints for the text list of the first returned entry.
        showCopyHint(data.data.get(0).getOcrTxtList());
    }

    private void showOcrError(OcrTextBean errorInfo) {
        if(errorInfo == null){
            ToastUtil.showLongToast(this, AppEnv.getContext().getString(R.string.abnormal_data));
            return;
        }
        ToastUtil.showLongToast(this, errorInfo.message);
    }
    /**
     * One toast when the list is empty, otherwise one toast for each item whose words are empty.
     */
    public void showCopyHint(ArrayList<OcrTxtBean> txtList) {
        if (txtList.size() <= 0) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.failed_recognize), 0, Gravity.CENTER, 0, 0);
        } else {
            for (int c = 0; c < txtList.size(); c++) {
                if (txtList.get(c).getWords().length() <= 0) {
                    ToastUtil.showToast(this, this.getResources().getString(R.string.failed_recognize), 0, Gravity.CENTER, 0, 0);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (edited) {
            if (cancelDialogBuilder != null) {
                cancelDialogBuilder.show();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The edited image list goes back to the caller on the launching intent, with RESULT_OK.
     */
    public void saveAndReturn() {
        Intent result = getIntent();
        result.putParcelableArrayListExtra(PICTURE_LIST_FROM_EASY_PHOTOS, imageList);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogger.logPageEvent("100042", "", "close");
    }

    /**
     * A horizontal move of more than 100 pixels between down and up turns one page and consumes
     * the event; for example, down at 500 and up at 350 gives deltaX 150 and moves to the next
     * page. Shorter moves pass through to the views as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float deltaX = touchDownX - event.getX();
            if (Math.abs(deltaX) > 100) {
                if (deltaX > 0) {
                    if (currentPosition < imageList.size() - 1) {
                        currentPosition++;
                        binding.viewPager.setCurrentItem(currentPosition, true);
                    }
                } else if (deltaX < 0) {
                    if (currentPosition > 0) {
                        currentPosition--;
                        binding.viewPager.setCurrentItem(currentPosition, true);
                    }
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
