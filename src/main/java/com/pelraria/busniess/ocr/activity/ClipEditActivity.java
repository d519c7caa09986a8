/*
 * Lets the user set a crop quadrilateral on each picked or captured image, page by page, then
 * writes the cropped JPEGs and passes their paths on. Image paths arrive in the launching intent
 * and feed a ViewPager whose pages hold CropImageView instances. Selecting a page decodes a
 * downsampled bitmap into selPhotoBitmapList; when selTakeValue is "one", that bitmap is also sent
 * to a remote detection endpoint whose box seeds the crop frame. The crop views report points back
 * through the OnMoveTouchListener callbacks into cropPoints, keyed by the current index. Rotation
 * and Base64 encoding run on worker threads and return results through the main-thread handler.
 */
package com.pelraria.busniess.ocr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.util.Base64Utils;
import com.pelraria.busniess.ocr.adapter.BaseVPAdapter;
import com.pelraria.busniess.ocr.album.models.album.entity.Photo;
import com.pelraria.busniess.ocr.bean.ObjectDetectBean;
import com.pelraria.busniess.ocr.dialog.CameraCancelDialog;
import com.pelraria.busniess.ocr.util.StorageUtils;
import com.pelraria.busniess.ocr.util.TipUtils;
import com.pelraria.busniess.ocr.util.image.BitmapRotateUtils;
import com.pelraria.busniess.ocr.util.image.RotateTransformation;
import com.pelraria.busniess.ocr.view.CropImageView;
import com.pelraria.busniess.ocr.view.VpTranform;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 拍照或者选图进来,设置自动裁剪
 */
public class ClipEditActivity extends BaseActivity implements CropImageView.OnMoveTouchListener, Observer {

    /**
     * Gets top padding equal to the status bar height in onCreate on API 19 and above.
     */
    @Bind(R.id.me)
    View rootLayout;
    /**
     * One page per path in photosSelectedEasyList. Page views are found with findViewWithTag using
     * the page position as the tag.
     */
    @Bind(R.id.ml)
    ViewPager rvClipImage;
    /**
     * tvClipAll and tvClipAuto are toggled as a pair: auto detection hides tvClipAuto and shows
     * tvClipAll, and resetting to the whole image does the reverse.
     */
    @Bind(R.id.q7)
    TextView tvClipAll;
    @Bind(R.id.q8)
    TextView tvClipAuto;
    /**
     * Shows "position / count", for example "2 / 5" on the second of five pages. It is hidden in
     * single-image mode, where fromPage is "PicturesViewActivity".
     */
    @Bind(R.id.q9)
    TextView tvClipNum;
    private final Context mContext = this;
    private BaseVPAdapter pagerAdapter;
    /**
     * Filled from the intent only when the incoming list is non-empty.
     */
    private ArrayList<Photo> selPhotoList = new ArrayList<>();
    /**
     * Forwarded unchanged to ScanEditActivity.
     */
    private ArrayList<Photo> photoList = new ArrayList<>();
    /**
     * Decoded, downsampled bitmaps parallel to photosSelectedEasyList. An entry is set or appended
     * when its page is loaded, so this list can be shorter than the path list until pages have
     * been visited.
     */
    private List<Bitmap> selPhotoBitmapList = new ArrayList<>();
    /**
     * Drives the pager. Rotation replaces an entry with the path of the rotated file, and saving
     * replaces entries with the paths of the cropped files.
     */
    private ArrayList<String> photosSelectedEasyList = new ArrayList<>();
    /**
     * Cumulative preview angle in degrees, shared by both rotate directions.
     */
    private int rotation = 0;
    /**
     * Current page. It is set in onPageSelected and read by detection, rotation, reset and the
     * crop-point callbacks.
     */
    private int index = 0;
    /**
     * Most recently decoded bitmap; it is overwritten by each page load, reset and detection
     * reply.
     */
    private Bitmap bitmap;
    private String editImagePath;
    /**
     * Crop view of the page taken to be current. Every adapter bind overwrites it, so callers
     * refresh it by tag lookup before use.
     */
    private CropImageView cropView;
    private int pointIndex = 0;
    /**
     * Crop quadrilateral per page. When the slot at index exists it is replaced; otherwise the new
     * points are appended at the end of the list.
     */
    private ArrayList<Point[]> cropPoints = new ArrayList<>();
    private boolean pointsChange = false;
    /**
     * True once the user drags a point. While it is set, the loaded and changed callbacks leave an
     * existing slot untouched. Auto detection, reset and the auto button clear it.
     */
    private boolean manualChange = false;
    /**
     * Cropped bitmaps collected during the save in saveAllAndOpenScan.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Paths of the cropped files, in the order they were saved.
     */
    private ArrayList<String> bitmapPaths = new ArrayList<>();
    private List<Bitmap> cropPointBmp = new ArrayList<>();
    private String outputFileName;
    private String dirname;
    /**
     * Kept so a repeated cancel tap does not open a second dialog while one is showing.
     */
    private CameraCancelDialog.Builder cancelDialog;
    private String documentId; // 文档id
    private String documentName; // 文档名称
    private boolean isFormDetail;
    /**
     * Created on the main thread. It receives worker results: what 0 carries a Base64 JPEG to send
     * for detection, and what 1 carries the path of a rotated file that replaces the current page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String path = (String) msg.obj;
                    detectObjects(path);
                    break;
                case 1:
                    // 更新原图
                    String rotatedPath = (String) msg.obj;
                    // Only the current page's path is replaced. The new file is then decoded at
                    // reduced size so selPhotoBitmapList matches the rotated image.
                    photosSelectedEasyList.set(index, rotatedPath);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photosSelectedEasyList.get(index), options1);
                    options1.inJustDecodeBounds = false;
                    options1.inSampleSize = calcSampleSize(options1);
                    bitmap = BitmapFactory.decodeFile(photosSelectedEasyList.get(index), options1);
                    selPhotoBitmapList.set(index, bitmap);
                    // A fresh adapter is set so the pager rebinds every page from the updated path
                    // list.
                    pagerAdapter = new BaseVPAdapter<String>(ClipEditActivity.this, R.layout.fi, photosSelectedEasyList) {
                        @Override
                        public void bindView(View convertView, String data, int position) {
                            cropView = (CropImageView) convertView.findViewById(R.id.f9);
                            cropView.setOnMoveTouchLisener(ClipEditActivity.this);
                            Glide.with((Activity) ClipEditActivity.this.mContext).load(photosSelectedEasyList.get(position)).dontAnimate().into(cropView);
                        }
                    };
                    rvClipImage.setOffscreenPageLimit(3);
                    rvClipImage.setPageTransformer(false, new VpTranform());
                    rvClipImage.setPageMargin(5);
                    rvClipImage.setAdapter(pagerAdapter);
                    // Returns to the rotated page after the adapter swap.
                    rvClipImage.setCurrentItem(index, true);
                    // The 500 ms delay and the post to the crop view let the rebuilt pages be laid
                    // out first. The reset then boxes the whole rotated image with auto-scan off.
                    rvClipImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //获取当前显示的View
                            View view = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                            if (null != view && view.findViewById(R.id.f9) != null) {
                                cropView = (CropImageView) view.findViewById(R.id.f9);
                            }
                            cropView.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetCropView();
                                }
                            });
                        }
                    }, 500);
                    break;
            }

        }
    };
    /**
     * Latest worker Runnable for detection encoding or rotation saving. Each one is started on a
     * new Thread and reports back through handler.
     */
    private Runnable detectRun = null;
    private String sourcePath = "";
    private String extraDocumentId = "";  // 外层传入的文档id 用于图片编辑保存时使用
    private String extraDocumentName = "";  // 外层传入的文档名称
    private String sampleFileName = "";  // 文档样片 用于图片编辑保存时使用
    private String intentFrom = "";
    /**
     * Capture mode from the intent; only the value "one" triggers automatic detection when a page
     * loads.
     */
    private String selTakeValue;
    /**
     * Set from the "fromPDF" extra. The value "pdf" makes a confirmed cancel close this screen
     * instead of opening the camera.
     */
    private String pdfValue;
    /**
     * Delays the save by one second after the loading indicator is shown; its pending work is
     * cleared in onDestroy.
     */
    private Handler mHandler;
    private ArrayList<String> fromEasyPhotoList = new ArrayList<>();
    /**
     * Read from the bundle's "from" extra. The value "PicturesViewActivity" switches the screen to
     * editing one image of an existing document. intentFrom reads the same extra, but only in the
     * other mode.
     */
    private String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {  // 5.0及以上版本
            getWindow().setNavigationBarColor(getResources().getColor(R.color.h4));
        }
        if (Build.VERSION.SDK_INT >= 23) {  // 6.0及以上版本
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.a5);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 19) {    // 留出状态栏高度
            rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        } else {
            rootLayout.setPadding(0, 0, 0, 0);  // 4.4以下版本 不留状态栏空间
        }
        // Registered so update can close this screen on an event; it is removed in onDestroy.
        AppEventBus.getInstance().addObserver(this);
        Intent intent = getIntent();
        // The launching intent must carry extras, because the bundle is read without a null check.
        Bundle bundle = getIntent().getExtras();
        fromPage = bundle.getString("from");
        if ("PicturesViewActivity".equals(fromPage)) {  // 编辑已有文档中的单张图片
            sourcePath = bundle.getString("key_edit_image_path");
            extraDocumentId = bundle.getString("data_document_id");
            extraDocumentName = bundle.getString("data_document_name");
            sampleFileName = bundle.getString("data_document_image_name");
            photosSelectedEasyList.clear();
            photosSelectedEasyList.add(sourcePath);
        } else {
            // Photo objects and paths arrive separately. The path list drives the pager, while the
            // Photo list is only forwarded.
            ArrayList<Photo> selectedPhotos = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (null != selectedPhotos && selectedPhotos.size() > 0) {
                selPhotoList.clear();
                selPhotoList.addAll(selectedPhotos);
            }
            if (null != selectedPhotos) {
                photoList.clear();
                photoList.addAll(selectedPhotos);
            }
            ArrayList<String> selpathList = intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (null != selpathList && selpathList.size() > 0) {
                photosSelectedEasyList.clear();
                photosSelectedEasyList.addAll(selpathList);
            }
            ArrayList<String> fromEasyUnfilterPhotoList = intent.getStringArrayListExtra("keyUnfilterResultPaths");
            if (fromEasyUnfilterPhotoList != null && fromEasyUnfilterPhotoList.size() > 0) {
                fromEasyPhotoList.clear();
                fromEasyPhotoList.addAll(fromEasyUnfilterPhotoList);
            }
            // 标记从哪个页面来的
            if (intent.getStringExtra("from") != null && intent.getStringExtra("from").length() > 0) {
                intentFrom = intent.getStringExtra("from");
            }
            if (intent.getStringExtra("take") != null && intent.getStringExtra("take").length() > 0) {
                selTakeValue = intent.getStringExtra("take");
            }
            if (intent.getStringExtra("fromPDF") != null && intent.getStringExtra("fromPDF").length() > 0) {
                pdfValue = intent.getStringExtra("fromPDF");
            }
        }
        // The counter stays hidden for the single image; otherwise it starts at the first page.
        if ("PicturesViewActivity".equals(fromPage)) {
            tvClipNum.setVisibility(View.GONE);
        } else {
            tvClipNum.setText("1 / " + photosSelectedEasyList.size());
        }

        // These extras are read in both modes and forwarded to ScanEditActivity.
        if (intent.getStringExtra("data_document_id") != null) {
            documentId = intent.getStringExtra("data_document_id");
        }
        isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
        if (intent.getStringExtra("data_document_name") != null) {
            documentName = intent.getStringExtra("data_document_name");
        }

        // Must run after the path list is filled, because the adapter is built on it.
        setupPager();
        if (null != cropPoints) {
            cropPoints.clear();
        }
    }

    /**
     * 自动裁剪处理
     */
    private void autoCropBitmap(final Bitmap bitmap) {
        // Offline, a tip is shown and the loading indicator started by the caller is dismissed.
        // Online, detection runs only when selTakeValue is "one", and it encodes the current
        // page's bitmap to Base64 on the calling thread.
        if (NetworkUtils.isNetworkAvailable(ClipEditActivity.this)) {
            if ("one".equals(selTakeValue)) {
                tvClipAuto.setVisibility(View.GONE);
                tvClipAll.setVisibility(View.VISIBLE);
                detectObjects(Base64Utils.bitmapToBase64(selPhotoBitmapList.get(index)));
                // Cleared so the next loaded or changed callback may replace this page's stored
                // points.
                manualChange = false;
            }
        } else {
            TipUtils.show(ClipEditActivity.this, getString(R.string.ga));
            dismissLoading();
        }
    }


    /**
     * 根据索引index 加载页面图片及裁剪框
     */
    private void loadPageAt(int index, CropImageView tempView) {
        // With a view, stored crop points for index are shown with auto-scan on; otherwise the
        // whole image is boxed. The decoded bitmap replaces the page's entry in selPhotoBitmapList,
        // or is appended for a page not seen before.
        CropImageView cropImageView;
        // index must lie within photosSelectedEasyList, or get throws.
        String path = photosSelectedEasyList.get(index);
        if (null != tempView) {
            cropImageView = tempView;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // Bounds are decoded first so the second decode can downsample, keeping large photos
            // small in memory.
            options.inSampleSize = calcSampleSize(options);
            bitmap = BitmapFactory.decodeFile(path, options);
            if (selPhotoBitmapList.size() > index) {
                selPhotoBitmapList.set(index, bitmap);
            } else {
                selPhotoBitmapList.add(bitmap);
            }
            //原界面中选择自动扫描才扫描
            if ("one".equals(selTakeValue)) {
                showLoading();
                autoCropBitmap(bitmap);
            }
            // Stored points exist for this page when cropPoints holds more than index entries.
            if (cropPoints.size() >= index + 1) {
                if (null == bitmap || null == cropImageView || null == selPhotoBitmapList.get(index)) {
                    return;
                }
                cropImageView.setAutoScanEnable(true);
                cropImageView.setCropBitmap(selPhotoBitmapList.get(index), cropPoints.get(index), 0, 0, 0, 0);
            } else {
                if (null == bitmap || null == cropImageView || null == selPhotoBitmapList.get(index)) {
                    return;
                }
                cropImageView.setAutoScanEnable(false);
                cropImageView.setCropBitmap(selPhotoBitmapList.get(index), null, 0, 0, 0, 0);
            }
        } else {
            // Without a view, the page bitmap is still decoded and stored in selPhotoBitmapList.
            // cropImageView1 is tempView, so the null checks below return before any crop view is
            // touched.
            if (rvClipImage != null) {
                //获取当前显示的View
                View view = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                if (null != view) {
                    // The cropView field is refreshed here, though the local cropImageView1 is
                    // what the checks below use.
                    cropView = (CropImageView) view.findViewById(R.id.f9);
                }
                CropImageView cropImageView1 = tempView;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = calcSampleSize(options);
                bitmap = BitmapFactory.decodeFile(path, options);
                if (selPhotoBitmapList.size() > index) {
                    selPhotoBitmapList.set(index, bitmap);
                } else {
                    selPhotoBitmapList.add(bitmap);
                }
                if (null != cropPoints && cropPoints.size() > 0) {
                    if (cropPoints.size() <= index) {
                        if (null == bitmap || null == cropImageView1 || null == selPhotoBitmapList.get(index)) {
                            return;
                        }
                        cropImageView1.setAutoScanEnable(false);
                        cropImageView1.setCropBitmap(selPhotoBitmapList.get(index), cropPoints.get(index), 0, 0, 0, 0);
                    } else {
                        if (null == bitmap || null == cropImageView1 || null == selPhotoBitmapList.get(index)) {
                            return;
                        }
                        cropImageView1.setAutoScanEnable(false);
                        cropImageView1.setCropBitmap(selPhotoBitmapList.get(index), null, 0, 0, 0, 0);
                    }
                } else {
                    if (null == bitmap || null == cropImageView1 || null == selPhotoBitmapList.get(index)) {
                        return;
                    }
                    cropImageView1.setAutoScanEnable(false);
                    cropImageView1.setCropBitmap(selPhotoBitmapList.get(index), null, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * 计算采样率 使长边不超过1000像素左右
     */
    private int calcSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // The longer side is divided by 1000 with integer division. For example, 3000x2000 gives
        // 3, 1999x500 gives 1, and 800x600 stays 1. A failed bounds decode leaves sizes that are
        // not above 1000, so it also yields 1.
        if (height > 1000 || width > 1000) {
            if (height > width) {
                inSampleSize = height / 1000;
            } else {
                inSampleSize = width / 1000;
            }
        }
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 设置pagerAdapter
     * */
    public void setupPager() {
        // bindView points cropView at whichever page is being bound. After neighbouring pages
        // bind, it may refer to a page other than the current one, so onPageSelected corrects it.
        pagerAdapter = new BaseVPAdapter<String>(this, R.layout.fi, photosSelectedEasyList) {
            @Override
            public void bindView(View convertView, String data, int position) {
                ClipEditActivity.this.cropView = (CropImageView) convertView.findViewById(R.id.f9);
                ClipEditActivity.this.cropView.setOnMoveTouchLisener(ClipEditActivity.this);
                Glide.with((Activity) ClipEditActivity.this.mContext).load(photosSelectedEasyList.get(position)).dontAnimate().into(cropView);
            }
        };
        // Keeps up to three pages on each side of the current one attached, so their views can
        // still be found by tag.
        rvClipImage.setOffscreenPageLimit(3);
        rvClipImage.setPageTransformer(false, new VpTranform());
        rvClipImage.setPageMargin(5);
        rvClipImage.setAdapter(pagerAdapter);
        rvClipImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if ("PicturesViewActivity".equals(fromPage)) {
                    tvClipNum.setVisibility(View.GONE);
                } else {
                    // Example: position 0 of three paths shows "1 / 3".
                    tvClipNum.setText(position + 1 + " / " + photosSelectedEasyList.size());
                }
                // index is updated before loadPageAt, because autoCropBitmap and the crop-point
                // callbacks read the field rather than the argument.
                index = position;
                //获取当前显示的View
                View view = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                if (null != view && view.findViewById(R.id.f9) != null) {
                    cropView = (CropImageView) view.findViewById(R.id.f9);
                }
                loadPageAt(position, cropView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selecting item 0 on a fresh pager fires no page-selected callback, so the first page is
        // loaded explicitly after a 500 ms delay and a post to its view.
        rvClipImage.setCurrentItem(0);
        rvClipImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取当前显示的View
                View view = rvClipImage.getChildAt(rvClipImage.getCurrentItem());
                cropView = (CropImageView) view.findViewById(R.id.f9);
                cropView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPageAt(0, cropView);
                    }
                });
            }
        }, 500);
    }

    /**
     * Cases handle cancel (f8), rotate left (pm), rotate right (q_), confirm (b4), whole-image
     * reset (q7) and auto detection (q8).
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.c0, R.id.f8, R.id.j5, R.id.pm, R.id.q_, R.id.b4, R.id.q7, R.id.q8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.f8:
                // Single-image mode just closes. Entries from the picker, camera or PDF flow ask
                // for confirmation, and any other entry returns to ScanEditActivity with the
                // current paths.
                if ("PicturesViewActivity".equals(fromPage)) {
                    finish();
                } else {
                    // 点击取消的时候 返回到入口界面
                    if ("EasyPhotosActivity".equals(intentFrom)) {
                        showCancelDialog();
                    } else if ("CameraActivity".equals(fromPage)) { // 从相机界面进入 显示取消弹窗
                        showCancelDialog();
                    } else if ("pdf".equals(pdfValue)) {
                        showCancelDialog();
                    } else {
                        Intent intent = new Intent(this, ScanEditActivity.class);
                        intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", photosSelectedEasyList);
                        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", photoList);
                        intent.putExtra("data_document_id", documentId);
                        intent.putExtra("data_document_name", documentName);
                        intent.putExtra("data_is_form_detail", isFormDetail);
                        // The current path list is sent as both the result paths and the
                        // unfiltered paths.
                        intent.putStringArrayListExtra("keyUnfilterResultPaths", photosSelectedEasyList);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case R.id.pm:
                // Rotation loads its preview into cropView, so when the field is unset it is taken
                // from the current page's view first.
                if (cropView == null) {
                    //获取当前显示的View
                    View view1 = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                    if (view1.findViewById(R.id.f9) != null) {
                        cropView = (CropImageView) view1.findViewById(R.id.f9);
                    }
                    rotateLeft();
                } else {
                    rotateLeft();
                }

                break;
            case R.id.q_:
                if (cropView == null) {
                    //获取当前显示的View
                    View view1 = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                    if (view1.findViewById(R.id.f9) != null) {
                        cropView = (CropImageView) view1.findViewById(R.id.f9);
                    }
                    rotateRight();
                } else {
                    rotateRight();
                }
                break;

            case R.id.b4:

                // The loading indicator is shown first, and the save runs one second later on the
                // main thread through mHandler.
                showLoading();
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("PicturesViewActivity".equals(fromPage)) {
                            openPicturesEdit();
                        } else {
                            // Single-image mode crops one picture for the editor; otherwise every
                            // page with stored points is cropped.
                            saveAllAndOpenScan();
                        }
                    }
                }, 1000);
                break;
            case R.id.q7:
                resetCropView();
                break;
            case R.id.q8:
                // The button pair is swapped at once, but the crop frame changes only when the
                // detection reply arrives.
                tvClipAuto.setVisibility(View.GONE);
                tvClipAll.setVisibility(View.VISIBLE);
                showLoading();
                // A previous detectRun is dropped from handler's queue before a new one replaces
                // it.
                if (detectRun != null) {
                    handler.removeCallbacks(detectRun);
                }
                detectRun = new Runnable() {
                    @Override
                    public void run() {
                        // Returns without reporting when the current page's bitmap has not been
                        // decoded yet, which leaves the loading indicator showing.
                        if (null == selPhotoBitmapList || selPhotoBitmapList.size() < index + 1) {
                            return;
                        }
                        Bitmap tempBitmap = selPhotoBitmapList.get(index);
                        String path = Base64Utils.bitmapToBase64(tempBitmap);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = path;
                        // Hands the Base64 string back to the main thread as what 0, which starts
                        // the request.
                        handler.sendMessage(msg);
                    }
                };
                new Thread(detectRun).start();
                manualChange = false;
                break;
        }
    }

    public void showCancelDialog() {
        // Prevents stacking dialogs when cancel is tapped again while one is showing.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }
        final ClipEditActivity ckeDownLoad = this;
        cancelDialog = new CameraCancelDialog.Builder(this)
                .create().setOnConfirmListener(() -> ckeDownLoad.backToCamera());
        cancelDialog.show();
    }

    // PDF入口直接关闭 其余返回相机界面
    private void backToCamera() {
        if ("pdf".equals(pdfValue)) {
            finish();
        } else {
            startActivity(new Intent(this, CameraActivity.class));
            finish();
        }
    }

    /**
     * 重置裁剪框为整张图片
     */
    private void resetCropView() {
        // The button pair is swapped back, the current page is re-decoded from its path, and the
        // crop view gets no points with auto-scan off.
        tvClipAuto.setVisibility(View.VISIBLE);
        tvClipAll.setVisibility(View.GONE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photosSelectedEasyList.get(index), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calcSampleSize(options);
        bitmap = BitmapFactory.decodeFile(photosSelectedEasyList.get(index), options);
        dismissLoading();
        //获取当前显示的View
        View view2 = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
        // The current page view must be found by tag here, since it is used without a null check.
        if (view2.findViewById(R.id.f9) != null) {
            cropView = (CropImageView) view2.findViewById(R.id.f9);
        }
        if (null != bitmap && null != cropView) {
            cropView.setAutoScanEnable(false);
            cropView.setCropBitmap(bitmap, null, 0, 0, 0, 0);
        }
        // Cleared so the next callback from the crop view can replace this page's stored slot.
        manualChange = false;
    }

    /**
     * 点击 编辑 之后跳转到 PicturesEditActivity 图片编辑界面
     */
    private void openPicturesEdit() {
        // Crops page 0 with its stored points and writes it into the document's folder as "local"
        // plus the current milliseconds with a ".jpg" suffix. cropPoints must already hold an
        // entry for page 0, set by the crop view callbacks.
        dirname = StorageUtils.getDocumentDir() + "/" + extraDocumentId;
        File file = null;
        String imageName = "local" + System.currentTimeMillis() + ".jpg";
        // A detached CropImageView serves only as a crop tool on the stored bitmap; it is never
        // shown.
        CropImageView cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(selPhotoBitmapList.get(0));
        Bitmap resultBitmap = cropImageView.crop(cropPoints.get(0));
        try {
            file = saveBitmap(resultBitmap, dirname, imageName);
            editImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dismissLoading();
        Intent intent = new Intent(this, PicturesEditActivity.class);
        intent.putExtra("data_document_image_name", imageName);
        intent.putExtra("data_document_crop_name", sampleFileName);
        intent.putExtra("data_document_id", extraDocumentId);
        intent.putExtra("key_edit_image_path", editImagePath);
        // This screen is not finished, so it stays behind the editor.
        startActivity(intent);
    }

    /**
     * 点击 下一步 之后跳转到 ScanEditActivity 编辑界面
     */
    private void saveAllAndOpenScan() {
        // Crops every page that has stored points, writes each into the save directory and swaps
        // its path in place. Pages with no entry in cropPoints keep their original paths.
        String savePath = getSaveDirectory(this);

        for (int i = 0; i < cropPoints.size(); i++) {
            String defaultFileName = getString(com.qq.e.R.string.app_name);
            // The name is the app name, a space and the current milliseconds, with no extension,
            // unlike the ".jpg" names used for rotated files.
            outputFileName = defaultFileName + " " + System.currentTimeMillis();
            CropImageView cropImageView = new CropImageView(this);
            cropImageView.setImageBitmap(selPhotoBitmapList.get(i));
            Bitmap resultBitmap = cropImageView.crop(cropPoints.get(i));
            bitmapList.add(resultBitmap);
            try {
                File file = saveBitmap(resultBitmap, savePath, outputFileName);
                bitmapPaths.add(file.getAbsolutePath());
                // Entry i takes the i-th saved path.
                photosSelectedEasyList.set(i, bitmapPaths.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        dismissLoading();
        Intent intent = new Intent(this, ScanEditActivity.class);
        intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", photosSelectedEasyList);
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", photoList);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putExtra("data_is_form_detail", isFormDetail);
        intent.putExtra("from", intentFrom);
        intent.putExtra("fromPDF", pdfValue);
        intent.putStringArrayListExtra("keyUnfilterResultPaths", photosSelectedEasyList);
        startActivity(intent);
        // Closes this screen so going back does not return to the crop step.
        finish();
    }

    // 保存文件
    public File saveBitmap(Bitmap bm, String filePath, String fileName) throws IOException {
        // mkdir creates only the last directory level, so the parent must already exist.
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(filePath, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // JPEG at quality 100, so the saved crop is compressed as little as the format allows.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos); // 可以通过第一个参数改变图片输出的格式
        bos.flush();
        bos.close();
        return myCaptureFile;
    }

    // 获取图片保存目录
    public String getSaveDirectory(Context context) {
        // Internal storage is used only when external storage is not mounted and is removable;
        // otherwise the app-specific external files directory is used.
        String directory = Environment.getExternalStorageState();
        String saveDir;
        if (!Environment.MEDIA_MOUNTED.equals(directory) && Environment.isExternalStorageRemovable()) {
            saveDir = context.getFilesDir().getPath();
        } else {
            saveDir = context.getExternalFilesDir(null).getPath();
        }
        return saveDir;
    }

    /**
     * Wraps the Base64 JPEG as a data URI under the imageBase64 parameter and posts it
     * asynchronously. The reply is applied to whatever page is current when it arrives.
     */
    private void detectObjects(String path) {
        Map<String, String> params = new HashMap<>();
        String imgsBuffer = "data:image/jpeg;base64," + path;
        params.put("imageBase64", imgsBuffer);
        ApiClient.requestAsync(ServerUrls.objectDetectUrl, params, new ResultCallback<ObjectDetectBean>() {
            @Override
            public void onSuccess(ObjectDetectBean bean) {
                // 自动获取裁剪点
                dismissLoading();
                // The box from the response is passed to setCropBitmap in the order height, width,
                // top, left, with auto-scan on.
                int height = bean.result.getHeight();
                int width = bean.result.getWidth();
                int top = bean.result.getTop();
                int left = bean.result.getLeft();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // index is read at reply time, so if the user has paged away meanwhile, the box is
                // drawn over the newly current page.
                BitmapFactory.decodeFile(photosSelectedEasyList.get(index), options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = calcSampleSize(options);
                bitmap = BitmapFactory.decodeFile(photosSelectedEasyList.get(index), options);
                dismissLoading();
                //获取当前显示的View
                View view2 = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                // The view lookup is unchecked, so the current page must still be found by tag
                // when the reply comes.
                if (view2.findViewById(R.id.f9) != null) {
                    cropView = (CropImageView) view2.findViewById(R.id.f9);
                }
                if (null == bitmap || null == cropView) {
                    return;
                }
                cropView.setAutoScanEnable(true);
                cropView.setCropBitmap(bitmap, null, height, width, top, left);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Every failure code ends the same way: the indicator is dismissed and the server
                // message is shown.
                switch (code) {
                    case "501":
                        break;
                    case "502":
                        break;
                }
                dismissLoading();
                ToastUtils2.show(msg);
            }
        });
    }

    private void rotateRight() {
        // The preview angle cycles 90, 180, 270, 360, then back to 90; rotateLeft mirrors this
        // with negative values down to -360.
        if (rotation >= 360) {
            rotation = 90;
        } else {
            rotation += 90;
        }
        // Glide draws the preview from the current path with the cumulative angle.
        Glide.with(ClipEditActivity.this).load(photosSelectedEasyList.get(index)).dontAnimate().transform(new BitmapTransformation[]{new RotateTransformation(ClipEditActivity.this, rotation)}).crossFade().into(cropView);
        String rotatePhotoPath = photosSelectedEasyList.get(index);
        // The file is decoded at full size and turned by a fixed 90 degrees on each call. Because
        // the path is then replaced, each rotation builds on the previously saved file.
        Bitmap sourceBitmap = BitmapFactory.decodeFile(rotatePhotoPath);
        Bitmap rotatedBitmap = BitmapRotateUtils.rotate(sourceBitmap, 90);
        if (handler != null) {
            if (null != detectRun) {
                handler.removeCallbacks(detectRun);
            }
        }
        final String savePath = getSaveDirectory(this);
        // The save runs on a new thread, and the what 1 message makes the main thread replace the
        // page path and rebuild the pager.
        detectRun = new Runnable() {
            @Override
            public void run() {
                File f = null;
                try {
                    outputFileName = getString(com.qq.e.R.string.app_name) + " " + System.currentTimeMillis() + ".jpg";
                    f = saveBitmap(rotatedBitmap, savePath, outputFileName);
                    editImagePath = f.getAbsolutePath();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = f.getAbsolutePath();
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(detectRun).start();
    }


    private void rotateLeft() {
        // Counterpart of rotateRight: the angle steps -90 to -360 and then restarts at -90, and
        // the file turns -90 degrees per call.
        if (rotation <= -360) {
            rotation = -90;
        } else {
            rotation += -90;
        }
        Glide.with(ClipEditActivity.this).load(photosSelectedEasyList.get(index)).dontAnimate().transform(new BitmapTransformation[]{new RotateTransformation(ClipEditActivity.this, rotation)}).crossFade().into(cropView);
        String rotatePhotoPath = photosSelectedEasyList.get(index);
        Bitmap sourceBitmap = BitmapFactory.decodeFile(rotatePhotoPath);
        Bitmap rotatedBitmap = BitmapRotateUtils.rotate(sourceBitmap, -90);
        if (handler != null) {
            if (null != detectRun) {
                handler.removeCallbacks(detectRun);
            }
        }
        final String savePath = getSaveDirectory(this);
        detectRun = new Runnable() {
            @Override
            public void run() {
                File f = null;
                try {
                    outputFileName = getString(com.qq.e.R.string.app_name) + " " + System.currentTimeMillis() + ".jpg";
                    f = saveBitmap(rotatedBitmap, savePath, outputFileName);
                    editImagePath = f.getAbsolutePath();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = f.getAbsolutePath();
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(detectRun).start();
    }


    @Override
    public void onCropPointsMoved(Point[] cropPoint) {
        // A user drag always stores its points: the slot at index is replaced when present,
        // otherwise the points are appended. manualChange then shields that slot from automatic
        // updates.
        pointIndex = index;
        if (cropPoints.size() > 0) {
            if (cropPoints.size() >= pointIndex + 1) {
                cropPoints.set(pointIndex, cropPoint);
            } else {
                cropPoints.add(cropPoint);
            }
        } else {
            cropPoints.add(cropPoint);
        }
        manualChange = true;
    }

    @Override
    public void onCropPointsLoaded(Point[] cropPoint) {
        // Keeps cropPoints in step with the view: a missing slot is appended and an existing one
        // is replaced at index. pointsChange is set only here.
        if (cropPoints.size() > 0) {
            if (cropPoints.size() >= index + 1) {
                if (manualChange) {
                    return;
                }
                cropPoints.set(index, cropPoint);
            } else {
                cropPoints.add(cropPoint);
            }
        } else {
            cropPoints.add(cropPoint);
        }
        pointsChange = true;
    }

    @Override
    public void onCropPointsChanged(Point[] cropPoint) {
        // Same bookkeeping as onCropPointsLoaded, without setting pointsChange. A manual edit
        // blocks replacement of an existing slot but not the append of a missing one.
        if (cropPoints.size() > 0) {
            if (cropPoints.size() >= index + 1) {
                if (manualChange) {
                    return;
                }
                cropPoints.set(index, cropPoint);
            } else {
                cropPoints.add(cropPoint);
            }
        } else {
            cropPoints.add(cropPoint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages and delayed runnables are removed, so detection, rotation and saving do
        // not reach a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The bus is a shared instance, so this screen must deregister to stop receiving events.
        AppEventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object object) {
        // Events can still arrive while the screen is finishing; they are ignored then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (object instanceof AppEvent) {
            AppEvent event = (AppEvent) object;
            int action = event.getType();
            switch (action) {
                // An event of type 49 closes this screen.
                case 49:
                    finish();
                    break;
            }
        }
    }
}
