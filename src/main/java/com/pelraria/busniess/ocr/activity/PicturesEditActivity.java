/*
 * Hosts the screen that edits one page image. It reads the image path and mode flags from the
 * launching intent, decodes the bitmap off the main thread, optionally enhances it with the native
 * scanner engine, and then wraps it in a doodle view where the user can draw, rotate, pick a
 * filter, add a signature or run text recognition. Two flags steer most branches: onlyGraffiti
 * (drawing only) and shootingEdit (editing right after capture, which creates a document page).
 * Each exit that keeps changes calls doodle.save(), and its onSaved callback picks the next step
 * from signatureMode, ocrSaved and shootingEdit. Recognition state (ocrDone, ocrSaved, ocrResults)
 * is shared by the OCR callbacks, the rotate dialog and saveDocument.
 */
package com.pelraria.busniess.ocr.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrofen.scanner.ScannerEngine;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.multiple.PhotoBatchProcessor;
import com.quaritor.scan.sign.ui.activity.AddSignActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.ocr.adapter.EditFilterAdapter;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditFilterBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.doodle.DoodleColor;
import com.pelraria.busniess.ocr.doodle.DoodleParams;
import com.pelraria.busniess.ocr.doodle.DoodlePen;
import com.pelraria.busniess.ocr.doodle.DoodleSaveListener;
import com.pelraria.busniess.ocr.doodle.DoodleShape;
import com.pelraria.busniess.ocr.doodle.DoodleTouchController;
import com.pelraria.busniess.ocr.doodle.DoodleTouchDetector;
import com.pelraria.busniess.ocr.doodle.DoodleView;
import com.pelraria.busniess.ocr.doodle.core.DoodleControl;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.presenter.PicturesEditPresenter;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.ActivityEditPicturesBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片编辑（旋转、涂鸦、ORC等）
 */
public class PicturesEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate; several handlers return early while it is null.
     */
    ActivityEditPicturesBinding binding;
    private DoodleParams doodleParams;
    /**
     * Holds the same object as doodleView, assigned in initDoodleView. Both stay null until the
     * bitmap is decoded and, outside drawing-only mode, enhanced, so click and filter handlers
     * check them first.
     */
    private DoodleControl doodle;
    private DoodleView doodleView;
    private DoodleTouchController doodleTouchController;
    /**
     * Decoded in loadBitmap on a background thread and enhanced by enhanceImage before the doodle
     * view is built from it. checkPendingSign restores it to the canvas, and onDestroy recycles
     * it.
     */
    private Bitmap bitmap;
    private String imagePath;
    private ValueAnimator rotateAnimator;
    //是否只是展示涂鸦功能
    private boolean onlyGraffiti;
    //是否在拍照后的编辑
    private boolean shootingEdit;
    //是否OCR
    private boolean ocrDone;
    //是否存储ORC结果
    private boolean ocrSaved;
    /**
     * Set in onCreate. It is null only when onlyGraffiti is set without shootingEdit, and page
     * events are logged only outside drawing-only mode.
     */
    private String statEventId;
    /**
     * Its originalPath is copied into the document's originals directory. saveDocument cannot
     * continue without it.
     */
    private PhotoUploadBean photoUpload;
    /**
     * Looked up in loadBitmap. A null value means the document has no record yet, so saveDocument
     * creates one instead of appending a page.
     */
    private DirectoryBean directory;
    /**
     * Set by the identifying dialog's cancel listener. A late OCR success still stores its results
     * and sets ocrDone, but it skips the dialog update and the save.
     */
    private boolean ocrCancelled;
    //选中的滤镜位置
    private int filterIndex = 1;
    //是否添加签名
    private boolean hasPendingSign;

    private String documentName = "";
    private String documentId;
    private String imageName;
    //是否从详情进入
    private boolean formDetail;

    /**
     * Filled by the OCR success callback and cleared by the rotate-confirm dialog. saveDocument
     * serializes it to JSON, and buildOcrInfoList attaches it to the result screen.
     */
    private ArrayList<OcrImageToTextBean> ocrResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_pictures);
        // The top bar is padded by the status-bar height so its buttons sit below the translucent
        // status bar.
        binding.topBar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // This may finish the activity, or it starts the background bitmap load that drives the
        // rest of setup.
        readIntentExtras();
        //启动点统计
        if (shootingEdit) {
            statEventId = "100044";
        } else if (!onlyGraffiti) {
            statEventId = "100030";
        }
        if (!onlyGraffiti) {
            EventLogger.logPageEvent(statEventId, "", "show");
        }
    }

    /**
     * Called from onBitmapReady. Outside drawing-only mode this runs before the enhanced doodle
     * view exists, so a click can still find doodle null.
     */
    private void bindClickListeners() {
        if (binding == null) {
            return;
        }
        binding.ivBack.setOnClickListener(this);
        binding.tvComplete.setOnClickListener(this);
        binding.tvHand.setOnClickListener(this);//手写
        binding.tvFilter.setOnClickListener(this);//滤镜
        binding.tvRotate.setOnClickListener(this);//旋转
        binding.ivHandCancel.setOnClickListener(this);//撤销
        binding.tvOcr.setOnClickListener(this);//ocr
        binding.tvDocName.setOnClickListener(this);//重新编辑文档名称
        binding.tvSignature.setOnClickListener(this);//添加签名
    }

    /**
     * Drawing-only, shooting-edit and from-detail default to false when the extras are absent.
     */
    private void readIntentExtras() {
        imagePath = getIntent().getStringExtra("key_edit_image_path");
        photoUpload = getIntent().getParcelableExtra("key_object_image_path");
        documentName = getIntent().getStringExtra("data_document_name");
        documentId = getIntent().getStringExtra("data_document_id");
        imageName = getIntent().getStringExtra("data_document_image_name");
        onlyGraffiti = getIntent().getBooleanExtra("data_is_only_graffiti", false);
        shootingEdit = getIntent().getBooleanExtra("data_is_shooting_edit", false);
        formDetail = getIntent().getBooleanExtra("data_is_form_detail", false);

        // Without a path there is nothing to decode, so the screen closes before the presenter or
        // any loading starts.
        if (imagePath == null) {
            finish();
            return;
        }

        presenter = new PicturesEditPresenter(this);
        // 加载 bitmap
        showLoadingDialog(false);
        ThreadUtils2.runInBackground(this::loadBitmap);
    }

    /**
     * Runs on a background thread. Both the repository lookup and the file decode happen here, and
     * the main-thread continuation onBitmapReady reads the fields they set.
     */
    private void loadBitmap() {
        directory = DirectoryRepository.getDirectory(StringUtils.toDocId(documentId));
        bitmap = DoodleFileUtils.decodeBitmap(imagePath, AppEnv.getContext());
        ThreadUtils.runOnMainThread(this::onBitmapReady);
    }

    private void onBitmapReady() {
        dismissLoading();
        // A failed decode shows an error toast and closes the screen before any view or listener
        // is set up.
        if (bitmap == null) {
            ToastUtils2.showText(getString(R.string.abnormal_data));
            finish();
            return;
        }
        // Filters are prepared from the decoded bitmap before setupViews, which hands
        // presenter.getFilters() to the adapter.
        if (!onlyGraffiti) {
            presenter.prepareFilters(bitmap, shootingEdit);
        }
        setupViews();
        // Outside drawing-only mode the doodle view is built only after background enhancement,
        // and enhanceImage posts initDoodleView itself. Drawing-only mode builds it at once from
        // the raw bitmap.
        if (!onlyGraffiti) {
            enhanceImageAsync();
        } else {
            initDoodleView();
        }
        bindClickListeners();
    }

    /**
     * 设置界面
     */
    private void setupViews() {
        // This runs after background work, so the activity may already be finishing or destroyed.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this) || binding == null) {
            return;
        }
        binding.tvFilter.setVisibility(onlyGraffiti ? View.GONE : View.VISIBLE);//过滤
        binding.tvRotate.setVisibility(onlyGraffiti ? View.GONE : View.VISIBLE);//左旋转

        binding.hiddenPanel.setVisibility(View.GONE);

        binding.hiddenBar.setVisibility(View.GONE);

        // The bottom panel is hidden only in the plain edit mode, where both flags are false.
        // Drawing-only and shooting edit open with it visible.
        binding.bottomPanel.setVisibility(!onlyGraffiti && !shootingEdit ? View.GONE : View.VISIBLE);
        // The hand-writing panel starts open only in drawing-only mode without shooting edit.
        binding.handPanel.setVisibility(onlyGraffiti && !shootingEdit ? View.VISIBLE : View.GONE);

        binding.filterList.setVisibility(shootingEdit ? View.VISIBLE : View.GONE);
        // This later assignment overrides the one above. Rotate ends up hidden in shooting edit
        // and shown in every other mode, drawing-only included.
        binding.tvRotate.setVisibility(shootingEdit ? View.GONE : View.VISIBLE);//左旋转

        //文档名称
        binding.tvDocName.setVisibility(shootingEdit && !formDetail ? View.VISIBLE : View.GONE);
        if (shootingEdit) {
            binding.tvDocName.setText(documentName);
            binding.tvComplete.setText(R.string.s_create_file);
        }

        if (onlyGraffiti) {
            setTopButtonStyle(binding.tvHand, R.drawable.ic_hand_writing_blue, R.color.color_417FF9);
        }
        if (shootingEdit) {
            setTopButtonStyle(binding.tvFilter, R.drawable.ic_pic_edit_filter_blue, R.color.color_417FF9);
        }

        setTopButtonStyle(binding.tvRotate, R.drawable.ic_pic_edit_turn_left, R.color.white);
        setTopButtonStyle(binding.tvOcr, R.drawable.ic_pic_edit_ocr, R.color.white);

        // No adapter is built in drawing-only mode without shooting edit. filterAdapter then stays
        // null, and onFilterItemClick returns early.
        if (!onlyGraffiti || shootingEdit) {
            filterAdapter = new EditFilterAdapter(this);
            binding.filterList.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
            binding.filterList.setAdapter(filterAdapter);
            filterAdapter.setFilters(presenter.getFilters());
            filterAdapter.setOnItemClickListener((adapter, view, position)
                    -> onFilterItemClick(adapter, view, position));
        }
        // The listener is attached before red is checked. doodle is still null here, so that first
        // callback does nothing, and the starting pen color comes from createDoodleParams in
        // onReady.
        binding.colorGroup.setOnCheckedChangeListener((group, checkedId) -> onColorChecked(group, checkedId));
        binding.colorGroup.check(R.id.rb_red);
    }

    /**
     * Applies a filter chosen in the grid. In shooting edit it also records the choice for
     * tracking and for the next capture's default.
     */
    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (presenter == null || filterAdapter == null || doodle == null || bitmap == null) {
            return;
        }
        // While a signed image is on the canvas, filters are refused. The dialog instead offers to
        // restore the unsigned bitmap.
        if (shootingEdit && checkPendingSign()) {
            return;
        }
        // The adapter is refreshed before the null check, so the new selection is drawn even if no
        // filter comes back.
        EditFilterBean filter = presenter.selectFilter(position);
        adapter.notifyDataSetChanged();
        if (filter == null) {
            return;
        }
        //拍照编辑类型
        if (shootingEdit) {
            filterIndex = position;
            String filterName = "";
            // Filter ids become tracking labels. Ids outside 0 to 4 are sent with an empty name.
            if (filter.id == 0) {
                filterName = "原图";
            } else if (filter.id == 1) {
                filterName = "增亮";
            } else if (filter.id == 2) {
                filterName = "锐化";
            } else if (filter.id == 4) {
                filterName = "黑白";
            } else if (filter.id == 3) {
                filterName = "灰度";
            }
            Map<String, Object> map = new HashMap<>();
            map.put("filter", filterName);
            EventTracker.trackClickWithParams(AppEnv.getContext(), "scan_edit_filter", map, "scan");
        }
        // The original image path and the filter id go to the presenter. Its callback replaces the
        // doodle canvas bitmap with the filtered result.
        presenter.loadBitmap(imagePath, filter.id, (bitmap) -> setDoodleBitmap(bitmap));
    }

    /**
     * Relies on onFilterItemClick having checked that doodle is non-null.
     */
    private void setDoodleBitmap(Bitmap bitmap) {
        doodle.setNewBitmap(bitmap);
    }

    /**
     * Each radio id maps to a fixed color int. The red entry matches colorValue in
     * createDoodleParams, so the pre-checked button agrees with the initial pen. Unknown ids
     * change nothing.
     */
    private void onColorChecked(RadioGroup group, int checkedId) {
        if (doodle == null) {
            return;
        }
        switch (checkedId) {
            case R.id.rb_black:
                doodle.setColor(new DoodleColor(-16777216));
                break;
            case R.id.rb_white:
                doodle.setColor(new DoodleColor(-1));
                break;
            case R.id.rb_yellow:
                doodle.setColor(new DoodleColor(-335816));
                break;
            case R.id.rb_red:
                doodle.setColor(new DoodleColor(-632747));
                break;
            case R.id.rb_green:
                doodle.setColor(new DoodleColor(-11676307));
                break;
            case R.id.rb_blue:
                doodle.setColor(new DoodleColor(-12340994));
                break;
            case R.id.rb_violet:
                doodle.setColor(new DoodleColor(-10196490));
                break;

        }
    }

    /**
     * Null unless setupViews built the filter grid.
     */
    private EditFilterAdapter filterAdapter;
    private PicturesEditPresenter presenter;

    private void enhanceImageAsync() {
        ThreadUtils2.runInBackground(this::enhanceImage);
    }

    /**
     * Runs on a background thread. The native engine needs a per-thread context, created before
     * enhancing and destroyed after. The return value is not used, and the doodle view is then
     * built from the same bitmap field.
     */
    private void enhanceImage() {
        if (bitmap != null) {
            int ctx = ScannerEngine.initThreadContext();
            if (shootingEdit) {
                // Reads the filter position saved by the last Complete. The % 5 keeps the index
                // within 0 to 4, so a stored 6 selects mode 1.
                int type = SPUtils.getInstance().getInt("single_shot_filter_type", 1);
                ScannerEngine.enhanceImage(ctx, bitmap, PhotoBatchProcessor.filterModes[type % 5]);
            } else {
                // Edits other than a fresh capture use one fixed mode value.
                ScannerEngine.enhanceImage(ctx, bitmap, 15);
            }

            ScannerEngine.destroyThreadContext(ctx);
        }
        // Posted even when bitmap is null. initDoodleView then shows the error toast and finishes.
        ThreadUtils.runOnMainThread(this::initDoodleView);
    }

    private void initDoodleView() {
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Params are built before the bitmap check because both the view constructor and onReady
        // read them.
        doodleParams = createDoodleParams();
        if (bitmap == null) {
            ToastUtils2.showText(getString(R.string.abnormal_data));
            finish();
            return;
        }
        doodleView = new DoodleView(this, bitmap, doodleParams.canvasConfig,
                new DoodleSaveListener() {
                    @Override
                    public void onSaved(DoodleControl control, Bitmap bitmap, Runnable runnable) {
                        if (bitmap == null) {
                            finish();
                            return;
                        }
                        String fileName = OcrSettings.generateLocalFileName();
                        String filePath = OcrSettings.getDocumentDir(documentId) + fileName;
                        DoodleFileUtils.saveBitmap(bitmap, filePath, false);

                        // A save that follows recognition opens the result screen in every
                        // mode; other saves outside shooting edit replace the page's image.
                        if (shootingEdit || ocrSaved) {
                            // Only the signature button sets signatureMode. Complete and OCR clear
                            // it, so here the saved image goes to the signature screen and no
                            // document record is written.
                            if (signatureMode) {
                                ThreadUtils.runOnMainThread(() -> {
                                    dismissLoading();
                                    // onActivityResult reads a signed-image path for request code
                                    // 1003 and puts it back on the canvas.
                                    AddSignActivity.startForResult(PicturesEditActivity.this,
                                            filePath);
                                    // The runnable comes from the doodle view with the save. Each
                                    // branch that handles the save here runs it when done.
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                });
                                return;
                            }
                            //如果进入了ocr
                            if (ocrSaved) {
                                // The originals directory is created before copying so the copy
                                // has a destination.
                                final String originalDir = OcrSettings.getOriginalDir(documentId);
                                DirUtil.createDir(originalDir);
                                if (photoUpload != null) {
                                    //将原始图片复制到原始图目录
                                    DoodleFileUtils.copyFile(photoUpload.originalPath,
                                            originalDir + fileName);
                                } else {
                                    // A stored page has no upload: the picture opened here is
                                    // its original.
                                    DoodleFileUtils.copyFile(imagePath, originalDir + fileName);
                                }
                                // This screen is not finished, so the user can come back to it
                                // from the result screen.
                                openIdentifyResult(filePath, originalDir + fileName);
                            } else {
                                // A shooting-edit save without recognition adds the page to its
                                // document and jumps to the document screen.
                                saveDocument(fileName);
                            }
                            if (runnable != null) {
                                runnable.run();
                            }
                            return;
                        }
                        // Outside shooting edit and recognition, the edited file replaces the page
                        // named imageName.
                        saveImage(fileName);
                    }

                    @Override
                    public void onReady(DoodleControl control) {
                        // doodle is assigned only after the DoodleView constructor returns, so an
                        // onReady call arriving before that is skipped.
                        if (doodle == null) {
                            return;
                        }
                        float size = 0;
                        if (doodleParams.sizeScale > 0) {
                            size = doodleParams.sizeScale * doodle.getUnitSize();
                        }
                        if (size <= 0) {
                            if (doodleParams.sizeInPx > 0) {
                                size = doodleParams.sizeInPx;
                            } else {
                                size = doodle.getSize();
                            }
                        }
                        doodle.setSize(size);
                        doodle.setPen(DoodlePen.BRUSH);
                        doodle.setShape(DoodleShape.HAND_WRITE);
                        doodle.setColor(new DoodleColor(doodleParams.colorValue));
                        doodleTouchController.setDrawingEnabled(doodleParams.drawingEnabled);
                    }
                });
        // The rest of the class uses doodle for canvas operations and doodleView for save, edit
        // mode and item count. Both refer to this one view.
        doodle = doodleView;
        doodleTouchController = new DoodleTouchController(doodleView) {
            @Override
            public void setDrawingEnabled(boolean drawingEnabled) {
                super.setDrawingEnabled(drawingEnabled);
            }
        };
        // The detector turns touch events into calls on the controller above.
        DoodleTouchDetector touchDetector = new DoodleTouchDetector(
                getApplicationContext(), doodleTouchController);
        doodleView.setDefaultTouchDetector(touchDetector);
        if (binding == null) {
            return;
        }
        // The view fills the container, and the scale limits are applied only once it is attached.
        binding.doodleContainer.addView(doodleView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        doodle.setDoodleMinScale(doodleParams.minScale);
        doodle.setDoodleMaxScale(doodleParams.maxScale);
        //进入编辑模式
        if (shootingEdit || !onlyGraffiti) {
            setEditMode(true);
        }
    }

    /**
     * 切换编辑模式
     *
     * @param enter true 进入编辑模式，false 退出编辑模式
     */
    public void setEditMode(boolean enter) {
        if (doodleView == null) {
            return;
        }
        if (enter == doodleView.isEditMode()) {
            return;
        }
        doodleView.setEditMode(enter);
        if (enter) {
            // Saved so that leaving edit mode can put back the view's own setting.
            savedDrawableOutside = doodle.isDrawableOutside();
            doodle.setIsDrawableOutside(true);
        } else {
            if (savedDrawableOutside != null) {
                doodle.setIsDrawableOutside(savedDrawableOutside);
            }
            doodleTouchController.reset();
            doodleView.setPen(doodleView.getPen());
            //清除选中的内容交互工具
            doodleTouchController.setSelectedTool(null);
        }

    }

    /**
     * Stays null until edit mode is first entered. Leaving before that keeps the view's flag
     * unchanged.
     */
    Boolean savedDrawableOutside = null;

    /**
     * Replaces a page image in place. It posts a typed event with the old and new file names and
     * the document id, then two bare event codes, and finishes. Without imageName it returns
     * without dismissing the loading dialog.
     */
    private void saveImage(final String fileName) {
        if (imageName == null) {
            return;
        }
        ThreadUtils.runOnMainThread(() -> {
            final AppEvent event = new AppEvent();
            event.setEventType(38);
            EditNotifyBean bean = new EditNotifyBean();
            bean.oldFileName = imageName;
            bean.newFileName = fileName;
            bean.dcId = documentId;
            event.setData(bean);
            AppEventBus.getInstance().post(event);
            AppEventBus.getInstance().post(45);
            if (!onlyGraffiti) {
                AppEventBus.getInstance().post(49);
            }
            dismissLoading();
            finish();
        });
    }

    /**
     * Records a new page for a captured image. It copies the capture's original into the originals
     * directory under a fresh name and stores the OCR text under that name when recognition was
     * done. It then creates the document or appends to it, and opens the document screen.
     */
    private void saveDocument(final String newImgName) {
        if (documentId == null) {
            ToastUtils2.showText(getString(R.string.abnormal_data));
            finish();
            return;
        }
        // Posted before the upload check, so it goes out even when that check then closes all
        // screens.
        AppEventBus.getInstance().post(45);
        if (photoUpload == null) {
            ToastUtils2.showText(getString(R.string.abnormal_data));
            ActivityHolder.finishAll();
            return;
        }
        //图片原图目录
        String dirSourcePath = OcrSettings.getOriginalDir(documentId);

        DirUtil.createDir(dirSourcePath);
        // This name keys both the original copy and the OCR text. newImgName is the edited file
        // written by onSaved, and the page record holds both.
        final String fileName = OcrSettings.generateLocalFileName();
        // Recognition text is kept only if OCR ran and was not cleared by rotating afterward.
        if (ocrDone) {
            OcrTextRepository.saveOcrText(fileName, GsonUtils.toJson(ocrResults), 1);
        }
        //将原始图片复制到原始图目录
        DoodleFileUtils.copyFile(photoUpload.originalPath, dirSourcePath + fileName);
        // When loadBitmap found no document, a new record is written with this page as its only
        // entry and fileCount set to 1.
        if (directory == null) {
            directory = new DirectoryBean();
            directory.docId = StringUtils.toDocId(documentId);
            directory.name = documentName;
            directory.fileCount = 1;
            directory.time = OcrRequestModel.formatNow();
            directory.operateType = 1;
            directory.docType = 0;
            ArrayList<DocumentDetailBean> lists = new ArrayList<>();
            DocumentDetailBean documentDetail = new DocumentDetailBean();
            documentDetail.fileName = fileName;
            documentDetail.imgName = newImgName;
            documentDetail.updateImg = true;
            documentDetail.docId = StringUtils.toDocId(documentId);
            lists.add(documentDetail);
            directory.fileNameList = lists;
            DirectoryRepository.saveDirectory(directory);
        } else {
            // The new page is sorted after the existing ones. With 3 pages it gets sort 4, and
            // with a null list it gets 1.
            int id = directory.fileNameList == null ? 0 : directory.fileNameList.size();
            ArrayList<DocumentDetailBean> lists = new ArrayList<>();
            DocumentDetailBean documentDetail = new DocumentDetailBean();
            documentDetail.fileName = fileName;
            documentDetail.imgName = newImgName;
            documentDetail.updateImg = true;
            documentDetail.docId = StringUtils.toDocId(documentId);
            documentDetail.sort = id + 1;
            lists.add(documentDetail);
            DirectoryRepository.saveDocumentDetails(lists);
            DirectoryRepository.updateDirectoryStatus(StringUtils.toDocId(documentId),
                    1, OcrRequestModel.formatNow());
        }
        //跳转到文档页面
        ThreadUtils.runOnMainThread(() -> jumpToResult());
    }

    /**
     * 保存后， 在跳转到结果页面
     */
    private void jumpToResult() {
        // Earlier screens are closed first, so leaving the document screen does not return into
        // the capture flow.
        ActivityHolder.finishPrevious();
        openTextMain(documentId, documentName);
    }

    /**
     * Opens the document screen for this document and closes the editor. formDetail is passed
     * along with the other extras.
     */
    private void openTextMain(String documentId, String name) {
        Intent intent = new Intent(this, TextMoreActivity.class);
        intent.putExtra("is_to_main_page", true);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", name);
        intent.putExtra("data_is_form_detail", formDetail);
        intent.putExtra("selectedPositionChanged", 5);
        startActivity(intent);
        finish();
    }

    public void openIdentifyResult(String path, String originPath) {
        Intent intent = new Intent(this, TextIdentifyResultActivity.class);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths",
                buildOcrInfoList(path, originPath));
        startActivity(intent);
    }

    /**
     * Builds a one-element list describing the edited file, the copied original and the current
     * recognition results, in the form the result screen reads.
     */
    private ArrayList<OcrImageTextInfoBean> buildOcrInfoList(String path, String originPath) {
        ArrayList<OcrImageTextInfoBean> objects = new ArrayList<>();

        OcrImageTextInfoBean textInfoBean = new OcrImageTextInfoBean();
        textInfoBean.setEditPath(path);
        textInfoBean.setEditName(FileUtils.getFileName(path));
        textInfoBean.setHasEdit(true);
        textInfoBean.setOriginalName(FileUtils.getFileName(originPath));
        textInfoBean.setOriginalUrl(originPath);
        textInfoBean.setOcrImageToTexts(ocrResults);
        objects.add(textInfoBean);
        return objects;
    }

    /**
     * sizeScale 6 feeds the size calculation in onReady, and colorValue is the same int as the red
     * radio button. drawingEnabled is handed to the touch controller there.
     */
    private DoodleParams createDoodleParams() {
        DoodleParams doodleParams = new DoodleParams();
        doodleParams.drawableOutside = false;
        doodleParams.sizeScale = 6f;
        doodleParams.colorValue = -632747;
        doodleParams.drawingEnabled = true;
        return doodleParams;
    }

    @Override
    public void onClick(View v) {
        if (binding == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                if (shootingEdit) {
                    EventTracker.trackClick(AppEnv.getContext(), "scan_edit_quit", "click", "scan");
                }
                //如果有涂鸦
                if (shootingEdit && doodleView != null && doodleView.getItemCount() > 0) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_hand_cancel:
                doodle.undo();
                break;
            case R.id.tv_complete:
                //编辑保存之后 直接跳转到文档页面
                signatureMode = false;
                if (shootingEdit) {
                    //保存选中的滤镜作为默认滤镜
                    SPUtils.getInstance().put("single_shot_filter_type", filterIndex);
                    EventLogger.logPageEvent(statEventId, "6", "click");
                    EventTracker.trackClick(AppEnv.getContext(), "scan_edit_generate",
                            "click", "scan");
                } else if (!onlyGraffiti) {
                    EventLogger.logPageEvent(statEventId, "4", "click");
                }
                if (doodle == null) {
                    break;
                }
                showLoadingDialog(false);
                // With ocrSaved false, onSaved does not open the result screen. ocrDone is left
                // unchanged, so saveDocument still stores any recognition text.
                ocrSaved = false;
                doodle.save();
                break;
            //点击文档名称
            case R.id.tv_doc_name: {
                if (shootingEdit) {
                    EventLogger.logPageEvent(statEventId, "1", "click");
                    EventTracker.trackClick(AppEnv.getContext(), "scan_edit_rename",
                            "click", "scan");
                }
                showRenameDialog();
                break;
            }
            //过滤窗口
            case R.id.tv_filter:
                if (!onlyGraffiti) {
                    EventLogger.logPageEvent(statEventId, "2", "click");
                }
                setEditMode(true);
                if (binding.filterList != null) {
                    //滤镜面板已打开则关闭，否则打开
                    if (binding.filterList.getVisibility() == View.VISIBLE
                            && binding.bottomPanel.getVisibility() == View.VISIBLE) {
                        binding.filterList.setVisibility(View.GONE);
                        if (binding.bottomPanel != null) {
                            binding.bottomPanel.setVisibility(View.GONE);
                        }
                        setTopButtonStyle(binding.tvFilter, R.drawable.ic_pic_edit_filter,
                                R.color.white);
                    } else {
                        if (binding.bottomPanel != null) {
                            binding.bottomPanel.setVisibility(View.VISIBLE);
                        }
                        binding.filterList.setVisibility(View.VISIBLE);
                        setTopButtonStyle(binding.tvFilter, R.drawable.ic_pic_edit_filter_blue,
                                R.color.color_417FF9);
                    }
                }
                if (binding.handPanel != null) {
                    binding.handPanel.setVisibility(View.GONE);
                }
                setTopButtonStyle(binding.tvHand, R.drawable.ic_hand_writing, R.color.white);
                break;
            case R.id.tv_hand://手写批注
                if (!onlyGraffiti) {
                    EventLogger.logPageEvent(statEventId, "3", "click");
                    EventTracker.trackClick(AppEnv.getContext(), "scan_edit_graffiti",
                            "click", "scan");
                }
                if (binding.handPanel != null) {
                    // Closing the hand panel goes back to edit mode. Opening it leaves edit mode
                    // so strokes can be drawn.
                    if (binding.handPanel.getVisibility() == View.VISIBLE
                            && binding.bottomPanel.getVisibility() == View.VISIBLE) {
                        binding.handPanel.setVisibility(View.GONE);
                        if (binding.bottomPanel != null) {
                            binding.bottomPanel.setVisibility(View.GONE);
                        }
                        setTopButtonStyle(binding.tvHand, R.drawable.ic_hand_writing, R.color.white);
                        setEditMode(true);
                    } else {
                        // A pending signature blocks opening the pen, just like filters, rotate
                        // and OCR.
                        if (shootingEdit && checkPendingSign()) {
                            return;
                        }
                        if (binding.bottomPanel != null) {
                            binding.bottomPanel.setVisibility(View.VISIBLE);
                        }
                        binding.handPanel.setVisibility(View.VISIBLE);
                        setTopButtonStyle(binding.tvHand, R.drawable.ic_hand_writing_blue,
                                R.color.color_417FF9);
                        setEditMode(false);
                    }
                }
                if (binding.filterList != null) {
                    binding.filterList.setVisibility(View.GONE);
                }
                setTopButtonStyle(binding.tvFilter, R.drawable.ic_pic_edit_filter, R.color.white);
                break;
            case R.id.tv_ocr:  //ORC识别
            {
                if (shootingEdit && checkPendingSign()) {
                    return;
                }
                if (shootingEdit) {
                    EventLogger.logPageEvent(statEventId, "5", "click");
                }
                setEditMode(true);
                ocrRecognize();
                break;
            }
            case R.id.tv_rotate: //左旋转
            {
                if (shootingEdit && checkPendingSign()) {
                    return;
                }
                if (shootingEdit) {
                    EventLogger.logPageEvent(statEventId, "4", "click");
                } else if (!onlyGraffiti) {
                    EventLogger.logPageEvent(statEventId, "1", "click");
                }
                setEditMode(true);
                if (binding.bottomPanel != null) {
                    binding.bottomPanel.setVisibility(View.GONE);
                }
                setTopButtonStyle(binding.tvHand, R.drawable.ic_hand_writing, R.color.white);
                setTopButtonStyle(binding.tvFilter, R.drawable.ic_pic_edit_filter, R.color.white);
                //OCR 弹窗提示是否清除
                if (ocrDone) {
                    showClearOcrDialog();
                } else {
                    rotateImage();
                }
                break;
            }
            case R.id.tv_signature:
                // Signing works only in shooting edit. It saves the current canvas, and onSaved
                // then opens the signature screen with that file.
                if (shootingEdit) {
                    signatureMode = true;
                    showLoading();
                    doodle.save();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the button's top icon with a square drawable of iconSize and sets the matching text
     * color. A null view is ignored.
     */
    private void setTopButtonStyle(TextView textView, int drawable, int color) {
        if (textView != null) {
            textView.setCompoundDrawables(null, ResourceUtils.getScaledDrawable(drawable,
                    iconSize, iconSize), null, null);
            textView.setTextColor(getResources().getColor(color));
        }

    }

    //按钮图标大小
    private int iconSize = DensityUtils.dipToPx(24);

    /**
     * If recognition already succeeded, the stored results are reused: ocrSaved is set and the
     * canvas is saved, which leads onSaved to the result screen. Otherwise the remaining daily
     * balance is checked before starting a new request.
     */
    public void ocrRecognize() {
        // 判断识别次数, 前先请求后台数据//后台判断次数
        showLoadingDialog(false);
        signatureMode = false;
        if (ocrDone) {
            dismissLoading();
            ocrSaved = true;
            if (doodleView != null) {
                doodleView.save();
            }
        } else {
            OcrRequestModel.getBalance(new ResultCallback<BalanceBean>() {
                @Override
                public void onSuccess(BalanceBean data) {
                    // A balance of 0 or less refuses the request with a toast and makes no OCR
                    // call.
                    if (data.getBalance() > 0) {
                        showIdentifyingDialog();
                    } else {
                        dismissLoading();
                        ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
                    }
                }

                @Override
                public void onFailure(String e, String msg) {
                    dismissLoading();
                    // A null message becomes an empty toast rather than a null argument.
                    ToastUtils2.showText(msg == null ? "" : msg);
                }
            });
        }
    }

    private IdentifyingDialog identifyingDialog;

    /**
     * A new dialog is shown only if none is showing. It starts at progress 90 and switches the
     * plain loading dialog off. The cancel flag is reset on every call so an earlier cancel does
     * not silence this request.
     */
    private void showIdentifyingDialog() {
        if (identifyingDialog == null || !identifyingDialog.isShowing()) {
            identifyingDialog = new IdentifyingDialog(this);
            identifyingDialog.setListener(PicturesEditActivity.this::onIdentifyCancel);
            identifyingDialog.show();
            identifyingDialog.setProgress(90);
            dismissLoading();
        }
        ocrCancelled = false;
        ThreadUtils2.runInBackground(PicturesEditActivity.this::requestOcr);

    }

    private void onIdentifyCancel() {
        ocrCancelled = true;
    }

    /**
     * Runs on a background thread. It decodes the file at imagePath again instead of using the
     * canvas, so drawings, filters and signatures are not part of what is recognized. The current
     * doodle rotation is applied before encoding.
     */
    private void requestOcr() {
        Bitmap bitmap = DoodleFileUtils.decodeBitmap(imagePath, AppEnv.getContext());
        //拿到旋转的角度 90 180
        bitmap = DoodleFileUtils.rotateBitmap(bitmap, doodleView.getDoodleRotation(), false);

        OcrRequestModel.recognizeImage(BitmapEncoder.encode(bitmap), OcrSettings.ocrLanguage,
                System.currentTimeMillis(),
                new ResultCallback<ArrayList<OcrImageToTextBean>>() {
                    @Override
                    public void onSuccess(ArrayList<OcrImageToTextBean> data) {
                        // Results are stored and ocrDone is set even after a cancel. A later OCR
                        // tap then reuses them without a new request.
                        if (data != null) {
                            if (ocrResults == null) {
                                ocrResults = new ArrayList<>();
                            }
                            ocrResults.clear();
                            ocrResults.addAll(data);
                            dismissLoading();
                            ocrDone = true;
                            // After a cancel, the dialog is already gone and no save or navigation
                            // follows.
                            if (ocrCancelled) {
                                return;
                            }
                            if (identifyingDialog != null) {
                                identifyingDialog.setProgress(100);
                                identifyingDialog.dismiss();
                            }
                            // This routes the following save to the result screen.
                            ocrSaved = true;
                            //触发 doodle bitmap 保存
                            if (doodleView != null) {
                                doodleView.save();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e, String msg) {
                        // A failure after cancelling is silent. Otherwise the error message is
                        // shown and the dialog closed.
                        if (ocrCancelled) {
                            return;
                        }
                        ToastUtils2.showText(msg);
                        if (identifyingDialog != null) {
                            identifyingDialog.dismiss();
                        }
                    }
                });
    }

    private RenameDialog.Builder renameDialogBuilder;

    /**
     * At most one rename dialog at a time. A new builder is created each time the previous one is
     * not showing.
     */
    private void showRenameDialog() {
        if (renameDialogBuilder != null && renameDialogBuilder.isShowing()) {
            return;
        }
        renameDialogBuilder =
                new RenameDialog.Builder(this).create();
        renameDialogBuilder.setListener(this::onRenamed);
        renameDialogBuilder.show();
    }

    /**
     * The new name is what saveDocument stores for a new document and what the document and result
     * screens receive.
     */
    private void onRenamed(String name) {
        documentName = name;
        if (binding != null) {
            binding.tvDocName.setText(documentName);
        }
        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_change_success));
    }

    // 旋转图片
    private void rotateImage() {
        // The animator is created on first use with a 250 ms duration. Taps during a running
        // animation are ignored.
        if (rotateAnimator == null) {
            rotateAnimator = new ValueAnimator();
            rotateAnimator.addUpdateListener(this::onRotateUpdate);
            rotateAnimator.setDuration(250L);
        }
        if (rotateAnimator.isRunning() || doodle == null) {
            return;
        }
        // Each rotation turns a quarter turn from the current angle. From 0 it animates to -90,
        // and from -90 to -180.
        rotateAnimator.setIntValues(doodle.getDoodleRotation(), doodle.getDoodleRotation() - 90);
        rotateAnimator.start();
    }

    /**
     * Applies each intermediate integer angle, so the canvas turns smoothly over the animation's
     * length.
     */
    private void onRotateUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        if (this.doodle != null) {
            this.doodle.setDoodleRotation(value);
        }
    }

    /**
     * OCR 后再去编辑提示清除的dialog
     */
    private CommonDialog.Builder clearDialogBuilder;

    /**
     * Shown when rotating after recognition. Cancel leaves both the results and the rotation
     * unchanged.
     */
    private void showClearOcrDialog() {
        if (clearDialogBuilder != null && clearDialogBuilder.isShowing()) {
            return;
        }
        clearDialogBuilder = new CommonDialog.Builder(this).create().setTitle(getString(R.string.s_tips))
                .setMessage(getString(R.string.s_clear_ocr_tips)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.s_confirm))
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        // Confirming drops the results and clears ocrDone before rotating. The
                        // next OCR tap then makes a fresh request with the new rotation.
                        if (ocrResults != null) {
                            ocrResults.clear();
                        }
                        ocrDone = false;
                        rotateImage();
                    }
                });
        clearDialogBuilder.show();
    }

    private CommonDialog.Builder exitDialogBuilder;

    /**
     * At most one exit dialog at a time. Confirming closes the editor without saving, and its
     * texts depend on shootingEdit.
     */
    private void showExitDialog() {
        if (exitDialogBuilder != null && exitDialogBuilder.isShowing()) {
            return;
        }
        exitDialogBuilder = new CommonDialog.Builder(this).create().setTitle(
                getString(shootingEdit ? R.string.s_exit_page : R.string.s_tips))
                .setMessage(getString(shootingEdit ? R.string.s_exit_clear : R.string.edit_back))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(shootingEdit
                        ? R.string.s_confirm : R.string.edit_eliminate))
                .setListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onRightClick() {
                        finish();
                    }
                });
        exitDialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        if (shootingEdit) {
            EventTracker.trackClick(AppEnv.getContext(), "scan_edit_quit", "click", "scan");
        }
        //如果有涂鸦
        if (shootingEdit && doodleView != null && doodleView.getItemCount() > 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (!onlyGraffiti) {
            EventLogger.logPageEvent(statEventId, "", "close");
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Set only by the signature button. Complete and ocrRecognize set it back to false before
     * their saves.
     */
    private boolean signatureMode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case 1003:
                String path = intent.getStringExtra("SIGN_PATH_KEY");
                loadSignImage(path);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true while a signed image is on the canvas, and callers then abort their action.
     * Confirming the dialog puts the bitmap field back on the canvas and clears the flag, so the
     * user must repeat the action. Cancelling keeps the signed image.
     */
    private boolean checkPendingSign() {
        if (hasPendingSign) {
            new CommonDialog.Builder(this)
                    .create()
                    .setTitle(getString(R.string.s_tips))
                    .setMessage(getString(R.string.s_clear_ocr_tips))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.s_confirm))
                    .setListener(new CommonDialog.ButtonListener() {
                        @Override
                        public void onRightClick() {
                            if (doodle != null && bitmap != null) {
                                hasPendingSign = false;
                                doodle.setNewBitmap(bitmap);
                            }
                        }
                    })
                    .show();
        }
        return hasPendingSign;
    }

    /**
     * An empty or null path is ignored. Decoding happens on a background thread.
     */
    private void loadSignImage(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        ThreadUtils2.runInBackground(() -> decodeSignFile(path));
    }

    /**
     * A missing file or a failed decode is dropped silently. Only a decoded bitmap is posted to
     * the main thread.
     */
    private void decodeSignFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = DoodleFileUtils.decodeBitmap(path, AppEnv.getContext());
            if (bitmap == null) {
                return;
            }
            ThreadUtils.runOnMainThread(() -> applySignBitmap(bitmap));
        }
    }

    /**
     * The drawn items are cleared, the rotation is reset to 0, and the signed bitmap becomes the
     * canvas. hasPendingSign then makes filter, rotate, OCR and pen actions in shooting edit ask
     * before restoring the original bitmap.
     */
    private void applySignBitmap(Bitmap bitmap) {
        if (doodle != null) {
            hasPendingSign = true;
            doodle.clear();
            doodle.setDoodleRotation(0);
            doodle.setNewBitmap(bitmap);
        }
    }

}
