/*
 * Shows the device's photo albums in a three-column grid and lets the user pick photos, then hands
 * the picked paths on according to how it was started. Start-up binds the views, checks storage
 * permissions and queries AlbumCache asynchronously; the grid and album list are built only once
 * that query calls back. The selection lives in the static AlbumCleaner.photos list, and
 * finishSelection snapshots it into selectedPhotos before routing. Routing picks one flow by
 * intent extras and actionType: return a result, open an upload, edit or OCR screen, or first
 * compress the photos with Luban and optionally run AppScannerUtil border trimming and
 * enhancement. A tap on the title slides an album panel in or out with cached animators, and an
 * AppEventBus event of type 50 closes the screen.
 */
package com.quaritor.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.pelrofen.libcamera.common.AppScannerUtil;
import com.quaritor.album.adapter.AlbumListAdapter;
import com.quaritor.album.adapter.PhotoGridAdapter;
import com.quaritor.album.album.AlbumCache;
import com.quaritor.album.album.entity.AlbumItem;
import com.quaritor.album.album.entity.Photo;
import com.quaritor.album.permission.PermissionHelper;
import com.quaritor.album.selection.AlbumCleaner;
import com.quaritor.album.widget.PressedTextView;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivityV2;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.ImageConfig;
import com.pelraria.business.common.ImageStorage;
import com.pelraria.lib.common.utils.StatusBarUtils;
import com.pelraria.business.utils.DoubleClickGuard;
import com.pelraria.business.utils.ImageCachePaths;
import com.pelraria.business.utils.ToastUtils2;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the click handler for its own views, as the album panel's selection listener, as the
 * photo grid's action listener, and as a java.util Observer of AppEventBus.
 */
public class QuaritorEasyPhotosActivity extends BaseActivityV2
  implements View.OnClickListener, AlbumListAdapter.OnAlbumSelectedListener, PhotoGridAdapter.PhotoActionListener, Observer
{
  /**
   * Dim layer at the bottom that becomes visible while the album panel is open and is hidden again
   * when the hide animation ends.
   */
  View bottomMask;
  /**
   * Arrow beside the album title. It is rotated 180 degrees while the panel is open and reset to 0
   * when the panel closes.
   */
  ImageView arrowImage;
  private RecyclerView albumRecyclerView;
  /**
   * Grid adapter backed by albumPhotos. Its updateSelectionState call is how selection marks are
   * refreshed after returning from preview or switching albums.
   */
  private PhotoGridAdapter albumAdapter;
  private GridLayoutManager gridLayoutManager;
  private RecyclerView previewRecyclerView;
  /**
   * List adapter for the album panel, backed by previewPhotos, which holds album items rather than
   * photos.
   */
  private AlbumListAdapter previewAdapter;
  private RelativeLayout previewLayout;
  private PressedTextView titleText;
  private PressedTextView doneText;
  /**
   * Built lazily by initAnimators on the first panel toggle, together with showAnimator. The
   * translation values are fixed at build time.
   */
  private AnimatorSet hideAnimator;
  private AnimatorSet showAnimator;
  private View headerView;
  /**
   * Photos of the album currently shown in the grid. The list is cleared and refilled in place so
   * the grid adapter keeps the same list instance.
   */
  private ArrayList<Object> albumPhotos = new ArrayList<>();
  
  /**
   * AlbumItem entries from the cache, shown in the album panel.
   */
  private ArrayList<Object> previewPhotos = new ArrayList<>();
  
  /**
   * Snapshot of AlbumCleaner.photos taken when the user confirms. Every routing branch reads this
   * list, not the live selection.
   */
  private ArrayList<Photo> selectedPhotos = new ArrayList<>();
  
  /**
   * Singleton album cache. It is assigned only in loadAlbum, so setupAlbum and the panel code
   * depend on loadAlbum having run.
   */
  private AlbumCache cache;

  /**
   * Index of the album shown in the grid. It is sent to PreviewActivity so the preview opens on
   * the same album.
   */
  private int albumIndex = 0;

  /**
   * Set in onCreate to the image cache directory plus "/" plus documentId. It is the target folder
   * for Luban output and for the trimmed and enhanced images.
   */
  private String saveDirectory;

  private ArrayList<String> pathList = new ArrayList<>();

  private boolean isFromMultipleShots;

  private String documentId;

  private String documentName;

  /**
   * Per-photo enhance modes passed in by the caller. It stays null when the extra is absent, which
   * is why EnhanceImageTask checks it before writing the entry at scanPosition.
   */
  private ArrayList<Integer> enhanceModes = new ArrayList<>();

  /**
   * Index into uploadPhotos, resultPhotos and enhanceModes for the photo being replaced in the
   * rescan flow. It must be in range for all three lists.
   */
  private int scanPosition;

  /**
   * A non-empty value switches action type 5 to the replace flow through processSinglePhoto and
   * EnhanceImageTask.
   */
  private String scanReplace;

  private boolean isFormDetail;

  /**
   * Photos handed in by the caller through the uploadPhoto extra. The replace flow reads the entry
   * at scanPosition to copy its original path and enhance mode.
   */
  private ArrayList<PhotoUploadBean> uploadPhotos = new ArrayList<>();

  /**
   * When true, action type 3 requires at least two selected photos instead of one.
   */
  private boolean isDouble;

  private int selectPosition = 1;

  private boolean isSelectedText;

  private String longGrap;

  /**
   * Result list sent to the next screen. It starts as a copy of uploadPhotos; some flows append to
   * it, while action type 3 and processPhotosAsync clear it first.
   */
  private ArrayList<PhotoUploadBean> resultPhotos = new ArrayList<>();

  private boolean fromPhotoTake;

  private String paperTitleName;

  private String fromPdfPath;

  /**
   * Read from the selectedPositionChanged extra and defaulting to 5. It picks the branch of the
   * final switch in finishSelection.
   */
  private int actionType;

  /**
   * Entry point for plain picking. It resets the static selection, config and cache, sets the
   * Glide loader, turns compression off, caps the selection at maxCount and marks the start with
   * ONLY_GET_PIC. With compression off, only the two storage permissions are requested. The caller
   * gets the chosen paths back under request code 1086.
   */
  public static void launch(Activity activity, int maxCount) {
    AlbumCleaner.reset();
    AlbumConfig.reset();
    // Clearing the static instance makes AlbumCache.getInstance in loadAlbum build a fresh cache,
    // so albums are queried again instead of reused from an earlier session.
    if (AlbumCache.instance != null) {
      AlbumCache.instance = null;
    }
    if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
      AlbumConfig.imageLoader = GlideImageLoader.getInstance();
    }
    AlbumConfig.compressed = false;
    AlbumConfig.maxCount = maxCount;
    Intent intent = new Intent(activity, QuaritorEasyPhotosActivity.class);
    intent.putExtra("ONLY_GET_PIC", true);
    activity.startActivityForResult(intent, 1086);
  }

  String unusedLabel = "";
  String unusedNote = "";
  private int unusedCount = 0;
  /**
   * True only when the ONLY_GET_PIC extra is set, as launch does. In that case finishSelection
   * returns the paths as a result instead of opening another screen.
   */
  private boolean onlyGetPic;
  /**
   * Photo file that onActivityResult deletes when request 11 comes back cancelled.
   */
  private File cameraFile;

  /**
   * The order matters here. The observer is registered first so an event of type 50 can close the
   * screen, and the album query may start before the extras are read. The save directory is
   * derived last because it depends on documentId.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quaritor_easy_photos);
    StatusBarUtils.setImmersive(this, true);
    // The matching deleteObserver call is in onDestroy. Without it the bus would keep notifying
    // this activity after it is gone.
    AppEventBus.getInstance().addObserver(this);
    
    // The screen closes unless it is in preview mode or an image loader is configured. launch
    // always sets the loader, so that path gets through.
    if (!AlbumConfig.previewing && AlbumConfig.imageLoader == null) {
      finish();
      return;
    } 
    bindViews();
    // When permissions are missing, the helper asks for them, and loading resumes in
    // onRequestPermissionsResult.
    if (PermissionHelper.checkAndRequest(this, getRequiredPermissions())) {
      loadAlbum();
    }
    readIntentExtras();
    this.saveDirectory = ImageCachePaths.getImageCacheDir();
    // This must run after readIntentExtras, because documentId is read there. Each document
    // therefore gets its own subfolder under the cache directory.
    FileUtils.createOrExistsDir(this.saveDirectory = this.saveDirectory + "/" + this.documentId);
  }

  /**
   * Copies the launch extras into fields. It also clears any leftover selection in
   * AlbumCleaner.photos, so every visit starts with nothing selected. Extras that are absent keep
   * their defaults: actionType falls back to 5, selectPosition to 1, and uploadPhotos to an empty
   * list.
   */
  private void readIntentExtras() {
    Intent extra = getIntent();
    if (AlbumCleaner.photos != null && AlbumCleaner.photos.size() > 0) {
      AlbumCleaner.photos.clear();
    }
    this.fromPhotoTake = extra.getBooleanExtra("is_from_photo_take", false);
    this.enhanceModes = extra.getIntegerArrayListExtra("key_deal_enhance_mode");
    this.paperTitleName = extra.getStringExtra("paper_title_name");
    // fromPdfPath is reset before the extra is read, so a missing extra leaves it null and the pdf
    // branches are skipped.
    if (this.fromPdfPath != null) {
      this.fromPdfPath = null;
    }
    if (extra.getStringExtra("fromPDF") != null) {
      this.fromPdfPath = extra.getStringExtra("fromPDF");
    }
    if (extra.getStringExtra("long_grap") != null) {
      this.longGrap = extra.getStringExtra("long_grap");
    }
    this.onlyGetPic = extra.getBooleanExtra("ONLY_GET_PIC", false);

    this.scanPosition = extra.getIntExtra("scanPosition", 0);
    this.scanReplace = extra.getStringExtra("scanReplace");

    this.documentId = extra.getStringExtra("data_document_id");
    this.documentName = extra.getStringExtra("data_document_name");
    this.isFormDetail = extra.getBooleanExtra("data_is_form_detail", false);
    this.actionType = extra.getIntExtra("selectedPositionChanged", 5);
    // Pairs with the "close" page event in finish(). Both are logged only when fromPdfPath is
    // exactly "pdf".
    if (TextUtils.equals(this.fromPdfPath, "pdf")) {
      EventLogger.logPageEvent("100034", "", "show");
    }

    ArrayList<PhotoUploadBean> tempList = extra.getParcelableArrayListExtra("uploadPhoto");
    // Only when the caller sends a list are uploadPhotos replaced and resultPhotos seeded with the
    // same entries. The replace flow later overwrites one entry in place at scanPosition.
    if (tempList != null) {
      if (this.uploadPhotos != null) {
        this.uploadPhotos.clear();
      }
      if (this.resultPhotos != null && this.resultPhotos.size() > 0) {
        this.resultPhotos.clear();
      }
      this.uploadPhotos = extra.getParcelableArrayListExtra("uploadPhoto");
      this.resultPhotos.addAll(this.uploadPhotos);
    } 
    this.isDouble = extra.getBooleanExtra("isDouble", false);
    // select_position arrives as an int (the certificate type); startPapersEdit sends it back as one.
    this.selectPosition = extra.getIntExtra("select_position", this.selectPosition);
    this.isSelectedText = extra.getBooleanExtra("isSelectedText", false);

    this.isFromMultipleShots = extra.getBooleanExtra("is_from_multiple_shots_add", false);
  }

  /**
   * Only the back button gets a click listener here. The title, the panel and the done button are
   * wired in setupAlbum, so they do nothing until the album query has finished.
   */
  private void bindViews() {
    this.headerView = findViewById(R.id.top_bar);
    this.maskView = findViewById(R.id.album_mask);
    this.previewLayout = (RelativeLayout)findViewById(R.id.album_panel);
    this.bottomMask = findViewById(R.id.bottom_mask);
    this.arrowImage = (ImageView)findViewById(R.id.iv_album_arrow);
    this.previewLayout = (RelativeLayout)findViewById(R.id.album_panel);
    setClickListeners((new int[] { R.id.iv_back }));
  }

  /**
   * In preview mode no query is made. Otherwise the cache calls back when loading ends, and
   * onAlbumLoaded moves the grid setup onto the UI thread.
   */
  private void loadAlbum() {
    if (AlbumConfig.previewing) {
      return;
    }
    AlbumCache.AlbumLoadCallback albumLoadCallback = () -> onAlbumLoaded();
    this.cache = AlbumCache.getInstance();
    this.cache.query(this, albumLoadCallback);
  }

  /**
   * runOnUiThread makes sure the view setup runs on the UI thread, whatever thread the cache uses
   * for its callback.
   */
  private void onAlbumLoaded() {
    runOnUiThread(() -> refreshAlbum());
  }


  private void refreshAlbum() {
    setupAlbum();
  }

  /**
   * The camera permission is added only when AlbumConfig.compressed is true. Both storage
   * permissions are always requested.
   */
  protected String[] getRequiredPermissions() {
    if (AlbumConfig.compressed) {
      return new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
    }
    return new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
  }


  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Granting reloads the albums. Either kind of denial closes the screen, and a permanent denial
    // also shows a toast.
    PermissionHelper.onPermissionResult(this, permissions, grantResults, new PermissionHelper.PermissionCallback()
        {
          @Override
          public void onGranted() {
            QuaritorEasyPhotosActivity.this.loadAlbum();
          }


          @Override
          public void onDenied() {
            QuaritorEasyPhotosActivity.this.finish();
          }


          @Override
          public void onDeniedForever() {
            QuaritorEasyPhotosActivity.this.finish();
            ToastUtils2.show(QuaritorEasyPhotosActivity.this, getString(R.string.permission_denied));
          }
        });
  }


  /**
   * Request 14 only re-runs the permission check. A result other than RESULT_OK (-1) is handled
   * for requests 11 and 13 when cancelled. RESULT_OK matters only for request 13, which is the
   * preview screen started by onItemClick.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    if (requestCode == 14) {
      if (PermissionHelper.checkAndRequest(this, getRequiredPermissions())) {
        loadAlbum();
      }
      
      return;
    } 
    if (resultCode != -1) {
      if (resultCode == 0) {
        // Request 11 cancelled: the loop keeps deleting cameraFile until it is gone or deleted,
        // clearing the field once a delete succeeds. In preview mode the screen then closes.
        if (11 == requestCode) {
          while (this.cameraFile != null && this.cameraFile.exists()) {
            boolean delete = this.cameraFile.delete();
            if (delete) {
              this.cameraFile = null;
            }
          } 
          if (AlbumConfig.previewing) {
            finish();
          }
          return;
        } 
        if (13 == requestCode) {
          checkOptionalFlag();
        }
      } 
      return;
    } 
    
    if (13 == requestCode) {
      
      // The preview screen sets this flag when the user pressed done there. The selection is then
      // finished at once instead of only refreshing the grid marks and the done button.
      boolean isCheckOriginMode = data.getBooleanExtra("keyOfPreviewClickDone", false);
      if (isCheckOriginMode) {
        finishSelection();
      } else {
        
        this.albumAdapter.updateSelectionState();
        checkOptionalFlag();
        updateDoneText();
      } 
    } 
  }

  /**
   * Builds the grid from album 0 and titles it with the first album's name. Click listeners are
   * attached at the end because these views are only looked up here. If album 0 has no photos, a
   * toast is shown and finish() is called; finish does not return, so the rest of the setup still
   * runs on the empty list before the screen closes.
   */
  private void setupAlbum() {
    this.titleText = (PressedTextView)findViewById(R.id.tv_album_name);
    if (this.cache.getAlbumItems() != null && this.cache.getAlbumItems().size() > 0) {
      this.titleText.setText(((AlbumItem)this.cache.getAlbumItems().get(0)).name);
    }
    this.doneText = (PressedTextView)findViewById(R.id.tv_done);
    this.albumRecyclerView = (RecyclerView)findViewById(R.id.rv_photos);
    ((SimpleItemAnimator) this.albumRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    this.albumPhotos.clear();
    if (this.cache.getPhotos(0) != null && this.cache.getPhotos(0).size() > 0) {
      this.albumPhotos.addAll(this.cache.getPhotos(0));
    } else {
      
      ToastUtils2.show(this, getString(R.string.no_photos));
      finish();
    } 
    this.albumAdapter = new PhotoGridAdapter(this, this.albumPhotos, this);
    this.gridLayoutManager = new GridLayoutManager(this, 3);
    // The decoration's span count of 3 matches the grid layout manager created above.
    this.albumRecyclerView.addItemDecoration(new GridSpacingDecoration(3, (int)getResources().getDimension(R.dimen.photo_grid_spacing), true));
    this.albumRecyclerView.setLayoutManager(this.gridLayoutManager);
    this.albumRecyclerView.setAdapter(this.albumAdapter);
    if (AlbumConfig.fromCamera) {
      checkOptionalFlag();
    }
    setupPreview();
    updateDoneText();
    setClickListeners((new View[] { this.titleText, this.previewLayout, this.doneText }));
  }

  /**
   * Fills the album panel with every AlbumItem from the cache and lays it out as a vertical list.
   */
  private void setupPreview() {
    this.previewRecyclerView = (RecyclerView)findViewById(R.id.rv_albums);
    this.previewPhotos.clear();
    this.previewPhotos.addAll(this.cache.getAlbumItems());
    this.previewAdapter = new AlbumListAdapter(this, this.previewPhotos, 0, this);
    this.previewRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.previewRecyclerView.setAdapter(this.previewAdapter);
  }

  /**
   * Tapping the title opens the panel when it is GONE (visibility 8) and closes it otherwise.
   * Tapping the panel area closes it. Back returns RESULT_CANCELED. Done goes through a
   * double-click guard and finishes only if the button is selected.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (R.id.tv_album_name == id) {
      toggleBottomPanel((8 == this.previewLayout.getVisibility()));
    } else if (R.id.album_panel == id) {
      toggleBottomPanel(false);
    } else if (R.id.iv_back == id) {
      setResult(0);
      finish();
    } else if (R.id.tv_done == id) {
      if (DoubleClickGuard.isDoubleClick()) {
        ToastUtils2.show(this, getString(R.string.click_too_fast));
        return;
      }
      // updateDoneText selects the done button only while the selection is non-empty, so the
      // selected state here means at least one photo is picked.
      if (v.isSelected()) {
        finishSelection();
      } else {
        ToastUtils2.show(this, getApplicationContext().getString(R.string.select_photo_hint), 0, 17, 0, 0);
      }
    } 
  }







  /**
   * Routes the confirmed selection, and the first matching condition wins. The order is:
   * multiple-shots add, plain picking, photo-take with action type 2, photo-take, pdf, long graph,
   * and then a switch on actionType. For example, a start through launch() reaches the
   * plain-picking branch. It returns one bean per photo, with originalPath and editPath both set
   * to the gallery path, under "photo_url".
   */
  private void finishSelection() {
    this.selectedPhotos.clear();
    this.selectedPhotos.addAll(AlbumCleaner.photos);
    if (this.isFromMultipleShots) {
      processPhotos();
    }
    else if (this.onlyGetPic) {
      Intent intent = new Intent();
      ArrayList<PhotoUploadBean> pathList = new ArrayList<>();
      for (int i = 0; i < this.selectedPhotos.size(); i++) {
        PhotoUploadBean photoUploadBean = new PhotoUploadBean();
        photoUploadBean.originalPath = this.selectedPhotos.get(i).path;
        photoUploadBean.editPath = this.selectedPhotos.get(i).path;
        pathList.add(photoUploadBean);
      } 
      intent.putExtra("paper_title_name", this.paperTitleName);
      intent.putParcelableArrayListExtra("photo_url", pathList);
      AlbumCleaner.clear();
      setResult(-1, intent);
      finish();
    } else if (this.fromPhotoTake && this.actionType == 2) {
      ArrayList<PhotoUploadBean> photoUploadBeanArrayList = new ArrayList<>();
      for (int i = 0; i < this.selectedPhotos.size(); i++) {
        PhotoUploadBean photoUploadBean = new PhotoUploadBean();
        photoUploadBean.originalPath = this.selectedPhotos.get(i).path;
        photoUploadBean.editPath = this.selectedPhotos.get(i).path;
        photoUploadBeanArrayList.add(photoUploadBean);
      } 
      Intent intent = new Intent();
      intent.putExtra("paper_title_name", this.paperTitleName);
      intent.putParcelableArrayListExtra("photo_url", photoUploadBeanArrayList);
      AlbumCleaner.clear();
      setResult(-1, intent);
      finish();
    } else if (this.fromPhotoTake) {
      if (this.selectedPhotos.size() > 0) {
        Intent intent = new Intent();
        intent.putExtra("photo_url", this.selectedPhotos.get(0).path);
        setResult(-1, intent);
      } 
      finish();
    } else if (this.fromPdfPath != null && this.fromPdfPath.length() > 0) {
      ArrayList<String> photoUrl = new ArrayList<>();
      for (Photo photo : this.selectedPhotos) {
        photoUrl.add(photo.path);
      }
      // A single pdf photo goes through compression and the single-edit screen. Two or more go
      // uncompressed to the upload screen.
      if (photoUrl.size() == 1) {
        processSinglePhoto(photoUrl.get(0));
      } else {
        ArrayList<PhotoUploadBean> photoUploadBeanArrayList = new ArrayList<>();
        for (int i = 0; i < this.selectedPhotos.size(); i++) {
          PhotoUploadBean photoUploadBean = new PhotoUploadBean();
          photoUploadBean.originalPath = this.selectedPhotos.get(i).path;
          photoUploadBean.editPath = this.selectedPhotos.get(i).path;
          photoUploadBeanArrayList.add(photoUploadBean);
        } 
        
        Intent intent = new Intent();
        intent.setClassName(this, "com.pelraria.busniess.ocr.activity.PicturesUploadActivity");
        AlbumCleaner.clear();
        intent.putExtra("data_document_id", this.documentId);
        intent.putExtra("data_document_name", this.documentName);
        intent.putExtra("paper_title_name", this.paperTitleName);
        intent.putExtra("data_is_form_detail", this.isFormDetail);
        intent.putParcelableArrayListExtra("uploadPhoto", photoUploadBeanArrayList);
        intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
        startActivity(intent);
        finish();
      } 
    } else if (TextUtils.equals(this.longGrap, "longGrap")) {
      ArrayList<PhotoUploadBean> photoUploadBeanArrayList = new ArrayList<>();
      for (int i = 0; i < this.selectedPhotos.size(); i++) {
        PhotoUploadBean photoUploadBean = new PhotoUploadBean();
        photoUploadBean.originalPath = this.selectedPhotos.get(i).path;
        photoUploadBean.editPath = this.selectedPhotos.get(i).path;
        photoUploadBeanArrayList.add(photoUploadBean);
      } 
      
      Intent intent = new Intent();
      intent.setClassName(this, "com.pelraria.busniess.ocr.activity.PicturesUploadActivity");
      AlbumCleaner.clear();
      intent.putExtra("data_document_id", this.documentId);
      intent.putExtra("data_document_name", this.documentName);
      intent.putExtra("data_is_form_detail", this.isFormDetail);
      intent.putExtra("paper_title_name", this.paperTitleName);
      intent.putExtra("long_grap", "longGrap");
      intent.putParcelableArrayListExtra("uploadPhoto", photoUploadBeanArrayList);
      intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
      startActivity(intent);
      finish();
    } else {
      
      // Action types other than 6, 5, 3, 2 and -1 match no case, so nothing happens and the screen
      // stays open.
      switch (this.actionType) {
        case 6:
          startScanUpload();
          break;
        case 5:
          // The replace flow compresses and enhances the first selected photo. The upload screen
          // with an empty list opens only when no photo was selected.
          if (this.scanReplace != null && this.scanReplace.length() > 0) {
            ArrayList<String> photoUrl = new ArrayList<>();
            for (Photo photo : this.selectedPhotos) {
              photoUrl.add(photo.path);
            }
            ArrayList<PhotoUploadBean> photoUploadBeanArrayList = new ArrayList<>();
            for (int i = 0; i < this.selectedPhotos.size(); i++) {
              PhotoUploadBean photoUploadBean = new PhotoUploadBean();
              photoUploadBean.originalPath = this.selectedPhotos.get(i).path;
              photoUploadBeanArrayList.add(photoUploadBean);
            } 
            
            if (photoUrl.size() > 0) {
              processSinglePhoto(photoUrl.get(0));
            } else {
              
              Intent intent = new Intent();
              intent.setClassName(this, "com.pelraria.busniess.ocr.activity.PicturesUploadActivity");
              AlbumCleaner.clear();
              intent.putExtra("data_document_id", this.documentId);
              intent.putExtra("data_document_name", this.documentName);
              intent.putExtra("paper_title_name", this.paperTitleName);
              intent.putExtra("data_is_form_detail", this.isFormDetail);
              intent.putExtra("photo", "scan");
              intent.putParcelableArrayListExtra("uploadPhoto", photoUploadBeanArrayList);
              intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
              intent.putExtra("selectedPositionChanged", 5);
              startActivity(intent);
              finish();
            } 
          } else {
            startScanUpload();
          } 
          break;
        // Clearing resultPhotos drops any entries seeded from the uploadPhoto extra, so the list
        // handed on holds only the photos processed below. The count check needs 2 photos when
        // isDouble is set and 1 otherwise. For example, isDouble with one photo shows a hint and
        // returns.
        case 3:
          AppEvent appEvent = new AppEvent();
          appEvent.setType(44);
          AppEventBus.getInstance().post(appEvent);
          if (this.resultPhotos != null && this.resultPhotos.size() > 0) {
            this.resultPhotos.clear();
          }

          if (this.isDouble) {
            if (this.selectedPhotos.size() < 2) {
              ToastUtils2.show(this, getApplicationContext().getString(R.string.select_photo_hint), 0, 17, 0, 0);
              return;
            } 
          } else if (this.selectedPhotos.size() < 1) {
            ToastUtils2.show(this, getApplicationContext().getString(R.string.select_photo_hint), 0, 17, 0, 0);
            return;
          } 
          // Each photo is compressed separately and asynchronously, and every success adds one
          // bean through enhanceAndSave. PapersEdit starts once the list size equals the selection
          // size. Because onError is empty, that count is reached only if every compression
          // succeeds, and beans are added in the order the callbacks arrive.
          for (int i = 0; i < this.selectedPhotos.size(); i++) {
            Luban.with(this)
              .load(this.selectedPhotos.get(i).path)
              .ignoreBy(ImageConfig.getMaxSize())
              .setTargetDir(this.saveDirectory)
              .filter(path -> isValidPathForLubanDoc(path))
              .setCompressListener(new OnCompressListener() {
                  @Override
                  public void onSuccess(File file) {
                    ThreadUtils.runOnMainThread(new Runnable()
                        {
                          @Override
                          public void run() {
                            String envSrcSavePicPath = file.getAbsolutePath();
                            // Inserts "_temp" before the last dot of the compressed path. For
                            // example, /cache/doc/a1.jpg becomes /cache/doc/a1_temp.jpg.
                            String envFilterSavePicPath = envSrcSavePicPath.substring(0, envSrcSavePicPath.lastIndexOf(".")) + "_temp" + envSrcSavePicPath.substring(envSrcSavePicPath.lastIndexOf("."));
                            QuaritorEasyPhotosActivity.this.enhanceAndSave(envSrcSavePicPath, envFilterSavePicPath);
                            if (QuaritorEasyPhotosActivity.this.resultPhotos != null && QuaritorEasyPhotosActivity.this.resultPhotos.size() == QuaritorEasyPhotosActivity.this.selectedPhotos.size()) {
                              QuaritorEasyPhotosActivity.this.onPhotosReady();
                            }
                          }
                        });
                  }


                  @Override
                  public void onError(Throwable e) {}


                  @Override
                  public void onStart() {}
                }).launch();
          } 
          break;
        case 2:
          AppEvent appEvent1 = new AppEvent();
          appEvent1.setType(44);
          AppEventBus.getInstance().post(appEvent1);
          ArrayList<PhotoUploadBean> photoUploadBeans = new ArrayList<>();
          // A single photo is compressed and sent to the crop screen. Several photos go
          // uncompressed to the upload screen with the "ocr" marker.
          if (selectedPhotos.size() == 1) {
            startOcrSingle(photoUploadBeans);
            return;
          } 
          
          for (int i = 0; i < selectedPhotos.size(); i++) {
            PhotoUploadBean photoUploadBean = new PhotoUploadBean();
            photoUploadBean.originalPath = this.selectedPhotos.get(i).path;
            photoUploadBeans.add(photoUploadBean);
          } 
          Intent intent = new Intent();
          intent.setClassName(this, "com.pelraria.busniess.ocr.activity.PicturesUploadActivity");
          AlbumCleaner.clear();
          intent.putExtra("data_document_id", this.documentId);
          intent.putExtra("data_document_name", this.documentName);
          intent.putExtra("paper_title_name", this.paperTitleName);
          intent.putExtra("data_is_form_detail", this.isFormDetail);
          intent.putExtra("photo", "ocr");
          intent.putParcelableArrayListExtra("uploadPhoto", photoUploadBeans);
          intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
          intent.putExtra("selectedPositionChanged", 2);
          intent.putExtra("isSelectedText", this.isSelectedText);
          photoUploadBeans.size();
          startActivity(intent);
          finish();
          break;
        // Only the first selected photo is compressed and sent to the office conversion screen.
        // Its bean carries the compressed path, not the gallery path.
        case -1:
          ArrayList<String> photoPaths = new ArrayList<>();
          for (Photo photo : this.selectedPhotos) {
            photoPaths.add(photo.path);
          }
          if (photoPaths.size() > 0) {
            Luban.with(this)
                    .load(selectedPhotos.get(0).path)
                    .ignoreBy(ImageConfig.getMaxSize())
                    .setTargetDir(saveDirectory)
                    .filter(path -> isValidPathForLuban(path))
                    .setCompressListener(new OnCompressListener() {
                      @Override
                      public void onSuccess(File file) {
                        ArrayList<PhotoUploadBean> list = new ArrayList<>();
                        PhotoUploadBean photoUploadBean = new PhotoUploadBean();
                        photoUploadBean.originalPath = file.getAbsolutePath();
                        list.add(photoUploadBean);

                        Intent intent = new Intent();
                        intent.setClassName(QuaritorEasyPhotosActivity.this, "com.quaritor.office.activity.PicToOfficeActivity");
                        intent.putParcelableArrayListExtra("uploadPhoto", list);
                        intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
                        intent.putExtra("data_document_id", documentId);
                        intent.putExtra("paper_title_name", paperTitleName);
                        intent.putExtra("data_document_name", documentName);
                        intent.putExtra("is_is_single_shoot", true);
                        intent.putExtra("data_is_form_detail", isFormDetail);
                        intent.putExtra("selectedPositionChanged", -1);
                        startActivity(intent);
                        finish();
                      }

                      @Override
                      public void onError(Throwable throwable) {
                      }

                      @Override
                      public void onStart() {
                      }
                    }).launch();
          }
          break;

      } 
    } 
  }

  /**
   * Luban compresses a path only when this filter returns true. Paths that are empty or end in
   * ".gif", in any letter case, are rejected; for example, "IMG.GIF" gives false.
   */
  private static boolean isValidPathForLuban(String path) {
    return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
  }

  private static boolean isValidPathForLubanDoc(String path) {
    return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
  }

  /**
   * Sends every selected gallery path, uncompressed, to the upload screen marked "scan". The
   * current actionType (5 or 6 from the switch) is passed through as selectedPositionChanged.
   */
  private void startScanUpload() {
    AppEvent appEvent = new AppEvent();
    appEvent.setType(44);
    AppEventBus.getInstance().post(appEvent);
    ArrayList<PhotoUploadBean> photoUploadBeansScane = new ArrayList<>();
    for (int i = 0; i < selectedPhotos.size(); i++) {
      PhotoUploadBean photoUploadBean = new PhotoUploadBean();
      photoUploadBean.originalPath = selectedPhotos.get(i).path;
      photoUploadBeansScane.add(photoUploadBean);
    }
    Intent intent = new Intent();
    intent.setClassName(this, "com.pelraria.busniess.ocr.activity.PicturesUploadActivity");
    AlbumCleaner.clear();
    intent.putExtra("data_document_id", this.documentId);
    intent.putExtra("paper_title_name", this.paperTitleName);
    intent.putExtra("data_document_name", this.documentName);
    intent.putExtra("data_is_form_detail", this.isFormDetail);
    intent.putExtra("photo", "scan");
    intent.putParcelableArrayListExtra("uploadPhoto", photoUploadBeansScane);
    intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
    intent.putExtra("selectedPositionChanged", this.actionType);
    startActivity(intent);
    finish();
  }

  /**
   * Compresses the first selected photo, appends it to the given list, and opens the crop screen
   * with the OCR settings. The caller passes an empty list and calls this only when exactly one
   * photo is selected.
   */
  private void startOcrSingle(final ArrayList<PhotoUploadBean> photoUploadBeans) {
    Luban.with(this)
      .load(this.selectedPhotos.get(0).path)
      .ignoreBy(ImageConfig.getMaxSize())
      .setTargetDir(this.saveDirectory)
      .filter(path -> isValidPathForCrop(path))
      .setCompressListener(new OnCompressListener()
                {
                  @Override
                  public void onSuccess(File file) {
                    PhotoUploadBean photoUploadBean = new PhotoUploadBean();
                    photoUploadBean.originalPath = file.getAbsolutePath();
                    photoUploadBeans.add(photoUploadBean);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(QuaritorEasyPhotosActivity.this, "com.pelraria.busniess.ocr.activity.OcrClipEditActivity"));
                    intent.putParcelableArrayListExtra("uploadPhoto", photoUploadBeans);
                    intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
                    intent.putExtra("data_document_id", QuaritorEasyPhotosActivity.this.documentId);
                    intent.putExtra("paper_title_name", QuaritorEasyPhotosActivity.this.paperTitleName);
                    intent.putExtra("data_document_name", QuaritorEasyPhotosActivity.this.documentName);
                    intent.putExtra("is_is_single_shoot", true);
                    intent.putExtra("data_is_form_detail", QuaritorEasyPhotosActivity.this.isFormDetail);
                    intent.putExtra("from", "CameraActivity");
                    intent.putExtra("selectedPositionChanged", 2);
                    intent.putExtra("isSelectedText", QuaritorEasyPhotosActivity.this.isSelectedText);
                    QuaritorEasyPhotosActivity.this.startActivity(intent);
                    QuaritorEasyPhotosActivity.this.finish();
                  }


                  @Override
                  public void onError(Throwable e) {}


                  @Override
                  public void onStart() {}
                }).launch();
  }

  /**
   * Same rule as isValidPathForLuban: non-empty paths are compressed unless they end in ".gif",
   * ignoring case.
   */
  private static boolean isValidPathForCrop(String path) {
    return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
  }

  private void onPhotosReady() {
    startPapersEdit();
  }

  /**
   * Hands the beans built by enhanceAndSave to the paper editing screen with action 3.
   * selectPosition goes back out as the same int it was read as.
   */
  private void startPapersEdit() {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(this, "com.pelraria.busniess.ocr.activity.PapersEditActivity"));
    intent.putExtra("data_document_id", this.documentId);
    intent.putExtra("data_document_name", this.documentName);
    intent.putExtra("paper_title_name", this.paperTitleName);
    intent.putExtra("data_is_form_detail", this.isFormDetail);
    intent.putExtra("isDouble", this.isDouble);
    intent.putExtra("select_position", this.selectPosition);
    intent.putParcelableArrayListExtra("uploadPhoto", this.resultPhotos);
    intent.putExtra("selectedPositionChanged", 3);
    startActivity(intent);
    finish();
  }

  /**
   * Compresses every selected photo on an io thread, behind a loading view. On completion, back on
   * the main thread, the resulting beans are returned as RESULT_OK and the screen closes. An empty
   * selection returns at once and leaves the screen open.
   */
  private synchronized void processPhotos() {
    if (this.selectedPhotos == null || this.selectedPhotos.isEmpty()) {
      return;
    }
    
    showLoading();
    // The source never emits onNext and only completes, so onResult is never reached. An unchecked
    // exception inside processPhotosAsync ends the stream through onError, which only hides the
    // loading view.
    rx.Observable.create((rx.Observable.OnSubscribe<Object>) subscriber -> processPhotosAsync(subscriber))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<Object>() {
          @Override
          public void onNext(Object o) {
            onResult((Void) o);
          }

          @Override
          public void onCompleted() {
            dismissLoading();
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("uploadPhoto", resultPhotos);
            setResult(-1, intent);
            finish();
          }
          
          @Override
          public void onError(Throwable e) {
            dismissLoading();
          }

          public void onResult(Void output) {}
        });
  }


  /**
   * Runs on the io scheduler and rebuilds resultPhotos from scratch. Luban's synchronous get()
   * compresses each photo into saveDirectory, and moveToDirectory gives the output a new name.
   * Each bean gets enhanceMode 1. A photo whose compression throws IOException is skipped, so the
   * result can be shorter than the selection.
   */
  private void processPhotosAsync(Subscriber<? super Object> subscriber) {
    if (this.resultPhotos == null) {
      this.resultPhotos = new ArrayList<>();
    }
    this.resultPhotos.clear();
    
    for (Photo photo : this.selectedPhotos) {
      if (photo != null && !TextUtils.isEmpty(photo.path)) {
        try {
          boolean emptyPath = StringUtils.isEmpty(photo.path);
          String path = null;
          List<File> list = null;
          if (!emptyPath) {
            list = Luban.with(this)
              .load(photo.path)
              .ignoreBy(ImageConfig.getMaxSize())
              .setTargetDir(this.saveDirectory)
              .get();
          }
          if (list != null && list.size() > 0) {
            path = moveToDirectory(list.get(0), this.saveDirectory);
          }
          if (!StringUtils.isEmpty(path)) {
            PhotoUploadBean photoUploadBean = new PhotoUploadBean();
            photoUploadBean.originalPath = path;
            photoUploadBean.enhanceMode = 1;
            if (this.resultPhotos != null) {
              this.resultPhotos.add(photoUploadBean);
            }
          } 
        } catch (IOException e) {
          e.printStackTrace();
        } 
      }
    } 
    subscriber.onCompleted();
  }

  /**
   * Returns null for a missing file. A file already directly inside targetDir, which Luban's
   * target setting normally produces, is renamed in place. Any other file is copied to targetDir
   * under a new local id, and the copy's path is returned only if the copy exists. The folder test
   * compares path strings, so "/x/doc" and "/x/doc/" count as different folders.
   */
  private String moveToDirectory(File file, String targetDir) {
    String result = null;
    if (file == null || !file.exists()) return result;
    
    boolean sameDirectory = TextUtils.equals(file.getParent(), targetDir);
    if (!sameDirectory) {
      String targetPath = targetDir + "/" + ImageStorage.newLocalId();
      FileUtils.copy(file.getAbsolutePath(), targetPath);
      if (new File(targetPath).exists()) {
        result = targetPath;
      }
    } else {
      result = renameToTimestamp(file);
    } 
    return result;
  }

  /**
   * Swaps the file name in the absolute path for a new local id from ImageStorage. The original
   * path is returned if the rename fails, and "" if the file is missing.
   */
  private String renameToTimestamp(File file) {
    if (file == null || !file.exists()) {
      return "";
    }
    
    String originalPath = file.getAbsolutePath();
    String newPath = originalPath.replace(file.getName(), ImageStorage.newLocalId());
    boolean renamed = file.renameTo(new File(newPath));
    
    return renamed ? newPath : originalPath;
  }

  /**
   * Border-trims and enhances one compressed image and adds its bean to resultPhotos. Both output
   * names come from the current millisecond time, one ending "_temp.jpg". The trimmed image is
   * saved before enhancement and the enhanced one after, so cropPath holds the plain trim and
   * filterPath the enhanced version. Enhancement uses enhanceParams[1], which is 15.
   */
  private synchronized void enhanceAndSave(String sourceImagePath, String oldImagePath) {
    String imagePath = this.saveDirectory + "/" + System.currentTimeMillis() + ".jpg";
    String sPath = this.saveDirectory + "/" + System.currentTimeMillis() + "_temp.jpg";

    int mHandle = AppScannerUtil.getInstance().decodeImageSData(FileIOUtils.readFile2BytesByStream(sourceImagePath));

    int[] rect = AppScannerUtil.getInstance().detectBorder(mHandle);
    AppScannerUtil.getInstance().trimImage(mHandle, rect, 1600);
    AppScannerUtil.getInstance().saveImage(mHandle, imagePath, 100);
    AppScannerUtil.getInstance().enhanceImage(mHandle, this.enhanceParams[1]);
    AppScannerUtil.getInstance().saveImage(mHandle, sPath, 100);
    // Releasing the handle ends its use in AppScannerUtil. It comes after both saves, because each
    // save reads from the handle.
    AppScannerUtil.getInstance().releaseImage(mHandle);
    PhotoUploadBean photoUploadBean = new PhotoUploadBean();
    photoUploadBean.originalPath = sourceImagePath;
    // The second argument, the derived "_temp" name from action type 3, becomes editPath. An empty
    // or null value falls back to the source path.
    if (oldImagePath != null && oldImagePath.length() > 0) {
      photoUploadBean.editPath = oldImagePath;
    } else {
      photoUploadBean.editPath = sourceImagePath;
    } 
    photoUploadBean.cropPath = imagePath;
    photoUploadBean.filterPath = sPath;
    this.resultPhotos.add(photoUploadBean);
  }

  /**
   * Re-enhances a single replacement image in place and then opens the scan editor. The
   * constructor writes its level and path into the outer enhanceLevel and outputPath fields, which
   * doInBackground reads, so only one task should run at a time.
   */
  class EnhanceImageTask extends AsyncTask<Void, Void, Void>
  {
    public EnhanceImageTask(int bright, String path) {
      QuaritorEasyPhotosActivity.this.enhanceLevel = bright;
      QuaritorEasyPhotosActivity.this.outputPath = path;
    }


    @Override
    protected void onPreExecute() {
      QuaritorEasyPhotosActivity.this.showLoading();
    }


    @Override
    protected Void doInBackground(Void... params) {
      // Decodes from the path, enhances at the stored level, and saves back over the same file.
      // outputPath therefore ends up holding the enhanced image.
      int mHandle = AppScannerUtil.getInstance().decodeImageS(QuaritorEasyPhotosActivity.this.outputPath);
      AppScannerUtil.getInstance().enhanceImage(mHandle, QuaritorEasyPhotosActivity.this.enhanceLevel);
      AppScannerUtil.getInstance().saveImage(mHandle, QuaritorEasyPhotosActivity.this.outputPath, 100);
      AppScannerUtil.getInstance().releaseImage(mHandle);
      return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
      QuaritorEasyPhotosActivity.this.dismissLoading();
      AppEvent appEvent = new AppEvent();
      appEvent.setType(44);
      AppEventBus.getInstance().post(appEvent);
      PhotoUploadBean photoUploadBean = new PhotoUploadBean();
      // When the caller supplied photos, the entry at scanPosition is replaced. It keeps the old
      // original path, and editPath points at the enhanced file. cropPath and filterPath are set
      // only if the old entry had them: cropPath gets the old original path and filterPath the
      // enhanced file. resultPhotos was seeded from uploadPhotos, so scanPosition indexes matching
      // entries in both.
      if (QuaritorEasyPhotosActivity.this.uploadPhotos != null && QuaritorEasyPhotosActivity.this.uploadPhotos.size() > 0) {
        photoUploadBean.originalPath = QuaritorEasyPhotosActivity.this.uploadPhotos.get(QuaritorEasyPhotosActivity.this.scanPosition).originalPath;
        photoUploadBean.editPath = QuaritorEasyPhotosActivity.this.outputPath;
        if (QuaritorEasyPhotosActivity.this.uploadPhotos.get(QuaritorEasyPhotosActivity.this.scanPosition).cropPath != null)
        {
          photoUploadBean.cropPath = QuaritorEasyPhotosActivity.this.uploadPhotos.get(QuaritorEasyPhotosActivity.this.scanPosition).originalPath;
        }
        if (QuaritorEasyPhotosActivity.this.uploadPhotos.get(QuaritorEasyPhotosActivity.this.scanPosition).filterPath != null)
        {
          photoUploadBean.filterPath = QuaritorEasyPhotosActivity.this.outputPath;
        }
        QuaritorEasyPhotosActivity.this.resultPhotos.set(QuaritorEasyPhotosActivity.this.scanPosition, photoUploadBean);
      } 
      Intent intent = new Intent();
      intent.setClassName(QuaritorEasyPhotosActivity.this, "com.pelraria.busniess.ocr.activity.NewScanEditActivity");
      intent.putExtra("data_document_id", QuaritorEasyPhotosActivity.this.documentId);
      intent.putExtra("data_document_name", QuaritorEasyPhotosActivity.this.documentName);
      intent.putExtra("paper_title_name", QuaritorEasyPhotosActivity.this.paperTitleName);
      intent.putExtra("data_is_form_detail", QuaritorEasyPhotosActivity.this.isFormDetail);
      // The enhance-mode list is forwarded only when the caller sent one. Its entry at
      // scanPosition is synced to that photo's stored enhance mode.
      if (QuaritorEasyPhotosActivity.this.enhanceModes != null) {
        if (QuaritorEasyPhotosActivity.this.uploadPhotos != null && QuaritorEasyPhotosActivity.this.uploadPhotos.size() > 0) {
          QuaritorEasyPhotosActivity.this.enhanceModes.set(QuaritorEasyPhotosActivity.this.scanPosition, QuaritorEasyPhotosActivity.this.uploadPhotos.get(QuaritorEasyPhotosActivity.this.scanPosition).enhanceMode);
        }
        intent.putIntegerArrayListExtra("key_deal_enhance_mode", QuaritorEasyPhotosActivity.this.enhanceModes);
      } 
      intent.putParcelableArrayListExtra("uploadPhoto", QuaritorEasyPhotosActivity.this.resultPhotos);
      intent.putExtra("from", "QuaritorEasyPhotosActivity");
      QuaritorEasyPhotosActivity.this.startActivity(intent);
      QuaritorEasyPhotosActivity.this.finish();
    }
  }

  /**
   * Compresses one photo asynchronously and continues on the main thread. A non-empty scanReplace
   * leads to in-place enhancement, a non-empty fromPdfPath to a copied edit file, and anything
   * else to the single-edit screen with the compressed file as both paths. New beans are appended
   * after any entries seeded from the uploadPhoto extra.
   */
  private synchronized void processSinglePhoto(String imagePath) {
    if (imagePath == null || imagePath.isEmpty()) {
      return;
    }

    Luban.with(this)
            .load(imagePath)
            .ignoreBy(ImageConfig.getMaxSize())
            .setTargetDir(saveDirectory)
            .filter(path -> isValidPathForSingle(path))
            .setCompressListener(new OnCompressListener() {
              @Override
              public void onSuccess(File file) {
                // A missing output file stops the flow silently and leaves the screen open.
                if (file == null || !file.exists()) return;
                
                ThreadUtils.runOnMainThread(() -> handleCompressed(file));
              }
              
              private void handleCompressed(File file) {
                /**正常替换**/
                if (QuaritorEasyPhotosActivity.this.scanReplace != null && QuaritorEasyPhotosActivity.this.scanReplace.length() > 0) {
                  startEnhanceTask(file.getAbsoluteFile());
                } else if (fromPdfPath != null && fromPdfPath.length() > 0) {
                  /** PDF流程 */
                  AppEvent appEvent = new AppEvent();
                  appEvent.setType(44);
                  AppEventBus.getInstance().post(appEvent);

                  Intent intent = new Intent();
                  intent.setClassName(QuaritorEasyPhotosActivity.this, "com.quaritor.single.activity.SingleEditActivity");
                  AlbumCleaner.clear();

                  final PhotoUploadBean photoUploadBean = new PhotoUploadBean();
                  photoUploadBean.originalPath = file.getAbsolutePath();
                  // The copy runs on a background thread. The bean and intent are completed on the
                  // main thread once editPath names the copy, a file "local" plus a UUID plus
                  // ".jpg" in saveDirectory.
                  ThreadUtils2.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                      String localID = generateLocalName();
                      String cPath = QuaritorEasyPhotosActivity.this.saveDirectory + "/" + localID + ".jpg";
                      FileUtils.copy(file.getAbsolutePath(), cPath);
                      ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                          photoUploadBean.editPath = cPath;
                          resultPhotos.add(photoUploadBean);
                          intent.putParcelableArrayListExtra("uploadPhoto", resultPhotos);
                          intent.putExtra("is_home_create_pdf", true);
                          intent.putExtra("from", "QuaritorEasyPhotosActivity");
                          intent.putExtra("data_document_id", documentId);
                          intent.putExtra("data_document_name", documentName);
                          intent.putExtra("paper_title_name", paperTitleName);
                          intent.putExtra("data_is_form_detail", isFormDetail);
                          intent.putExtra("is_is_single_shoot", true);
                          startActivityForResult(intent, editRequestCode);
                          finish();
                        }
                      });
                    }
                  });
                } else {
                  /**正常流程**/
                  AppEvent appEvent = new AppEvent();
                  appEvent.setType(44);
                  AppEventBus.getInstance().post(appEvent);
                  final PhotoUploadBean photoUploadBean = new PhotoUploadBean();
                  photoUploadBean.originalPath = file.getAbsolutePath();
                  photoUploadBean.editPath = file.getAbsolutePath();
                  resultPhotos.add(photoUploadBean);
                  Intent intent = new Intent();
                  intent.setClassName(QuaritorEasyPhotosActivity.this, "com.quaritor.single.activity.SingleEditActivity");
                  AlbumCleaner.clear();
                  intent.putParcelableArrayListExtra("uploadPhoto", resultPhotos);
                  intent.putExtra("from", "QuaritorEasyPhotosActivity");
                  intent.putExtra("data_document_id", documentId);
                  intent.putExtra("data_document_name", documentName);
                  intent.putExtra("paper_title_name", paperTitleName);
                  intent.putExtra("data_is_form_detail", isFormDetail);
                  // is_is_single_shoot is true only for action type 5. The pdf branch above always
                  // sends true.
                  boolean isSingleShoot = (actionType == 5);
                  intent.putExtra("is_is_single_shoot", isSingleShoot);
                  startActivityForResult(intent, editRequestCode);

                  finish();
                }
              }

              @Override
              public void onError(Throwable throwable) {
              }

              @Override
              public void onStart() {
              }
            }).launch();
  }

  /**
   * Same filter as the other Luban callers: non-empty paths are compressed unless they end in
   * ".gif", ignoring case.
   */
  private static boolean isValidPathForSingle(String path) {
    return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
  }

  /**
   * Builds "local" followed by the UUID's 32 hex digits with the dashes removed, 37 characters in
   * total.
   */
  private String generateLocalName() {
    return "local" + UUID.randomUUID().toString().replace("-", "");
  }

  /**
   * Picks the enhance level from the enhanceMode of the caller's photo at scanPosition. When no
   * photos were passed in, it uses enhanceParams[1], which is 15. Either way the compressed file
   * is enhanced in place.
   */
  private void startEnhanceTask(File sourceFile) {
    if (this.uploadPhotos != null && this.uploadPhotos.size() > 0) {
      int position = this.uploadPhotos.get(this.scanPosition).enhanceMode;
      (new EnhanceImageTask(position, sourceFile.getAbsolutePath())).execute(new Void[0]);
    } else {
      (new EnhanceImageTask(this.enhanceParams[1], sourceFile.getAbsolutePath())).execute(new Void[0]);
    } 
  }

  /**
   * Only index 1 is read in this class, as the default enhance level.
   */
  private int[] enhanceParams = new int[] { -1, 15, 17, 16, 10 };

  /**
   * Set by each EnhanceImageTask constructor. The initial 15 equals enhanceParams[1].
   */
  private int enhanceLevel = 15;

  /**
   * Path that the running EnhanceImageTask reads, overwrites and reports as the edited image.
   */
  private String outputPath = "";
  
  /**
   * Request code for the single-edit screen in processSinglePhoto.
   */
  private int editRequestCode = 2;

  private void checkOptionalFlag() {
    if (AlbumConfig.fromCamera) {
      return;
    } 
  }


  /**
   * Mask shown with the album panel. It is hidden again in the hide animator's end listener.
   */
  View maskView;

  /**
   * Shows or hides the album panel, building both animators on first use. On show, the views
   * become visible before the animation so it can be seen. On hide, they stay visible until the
   * hide animation ends, so the fade plays out.
   */
  private void toggleBottomPanel(boolean isShow) {
    if (this.showAnimator == null) {
      initAnimators();
    }
    if (isShow) {
      this.previewLayout.setVisibility(View.VISIBLE);
      this.showAnimator.start();
      this.maskView.setVisibility(View.VISIBLE);
      this.bottomMask.setVisibility(View.VISIBLE);
      this.arrowImage.setRotation(180.0F);
    } else {
      this.hideAnimator.start();
      this.arrowImage.setRotation(0.0F);
    } 
  }

  private void initAnimators() {
    buildHideAnimator();
    buildShowAnimator();
  }

  private void buildShowAnimator() {
    // Slides the album list from translation 0 down to the header's top and fades the panel in.
    // The header position is read once here, when first toggled after layout.
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.previewRecyclerView, "translationY", new float[] { 0.0F, this.headerView.getTop() });
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.previewLayout, "alpha", new float[] { 0.0F, 1.0F });
    
    // Only the slide gets an explicit 300 ms. The fade keeps the ObjectAnimator default, also 300
    // ms.
    animator1.setDuration(300L);
    this.showAnimator = new AnimatorSet();
    this.showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    this.showAnimator.play(animator1).with(animator2);
  }

  private void buildHideAnimator() {
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.previewRecyclerView, "translationY", new float[] { this.headerView.getTop(), 0.0F });
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.previewLayout, "alpha", new float[] { 1.0F, 0.0F });
    
    // The slide takes 200 ms but the fade keeps the 300 ms default. The end listener therefore
    // hides the panel and masks after about 300 ms.
    animator1.setDuration(200L);
    this.hideAnimator = new AnimatorSet();
    
    this.hideAnimator.addListener(new AnimatorListenerAdapter()
        {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            QuaritorEasyPhotosActivity.this.previewLayout.setVisibility(View.GONE);
            QuaritorEasyPhotosActivity.this.maskView.setVisibility(View.GONE);
            QuaritorEasyPhotosActivity.this.bottomMask.setVisibility(View.GONE);
          }
        });
    this.hideAnimator.setInterpolator(new AccelerateInterpolator());
    this.hideAnimator.play(animator1).with(animator2);
  }

  /**
   * Switches the grid to the chosen album, closes the panel and shows that album's name. The index
   * is used for both the photos and the title, so it must be a valid position in getAlbumItems.
   */
  @Override
  public void onSelected(int idOfAlbumItem, int indexOfAlbumItem) {
    selectAlbumIndex(indexOfAlbumItem);
    toggleBottomPanel(false);
    this.titleText.setText(((AlbumItem)this.cache.getAlbumItems().get(indexOfAlbumItem)).name);
  }

  /**
   * Refills albumPhotos in place, refreshes the selection marks and scrolls back to the top.
   * albumIndex is updated so the preview opens on this album.
   */
  private void selectAlbumIndex(int index) {
    this.albumIndex = index;
    this.albumPhotos.clear();
    this.albumPhotos.addAll(this.cache.getPhotos(index));
    this.albumAdapter.updateSelectionState();
    this.albumRecyclerView.scrollToPosition(0);
  }

  /**
   * With an empty selection, the button shows plain "done" and is unselected. With 3 photos, for
   * example, the text is formatted with 3 and the button is selected, which is the state that
   * onClick checks.
   */
  private void updateDoneText() {
    if (AlbumCleaner.isEmpty()) {
      this.doneText.setText(getString(R.string.done));
      this.doneText.setSelected(false);
    } else {
      this.doneText.setText(getString(R.string.done_with_count, new Object[] { Integer.valueOf(AlbumCleaner.count()) }));
      this.doneText.setSelected(true);
    } 
  }

  /**
   * Opens the preview on the current albumIndex, not on the albumItemIndex argument. The answer
   * comes back in onActivityResult as request 13.
   */
  @Override
  public void onItemClick(int albumItemIndex, int photoIndex) {
    Intent intent = new Intent();
    intent.setClassName(this, "com.pelraria.busniess.ocr.activity.PreviewActivity");
    intent.putExtra("keyOfPreviewAlbumItemIndex", this.albumIndex);
    intent.putExtra("keyOfPreviewPhotoIndex", photoIndex);
    startActivityForResult(intent, 13);
  }

  /**
   * A null type means the overall maxCount was reached. Types -1 and -2 report the limits from
   * selectedIndex and previewIndex. Any other value shows nothing.
   */
  @Override
  public void onSelectError(Integer type) {
    if (type == null) {
      Toast.makeText(this, getString(R.string.selector_reach_max_hint, new Object[] { Integer.valueOf(AlbumConfig.maxCount) }), Toast.LENGTH_SHORT).show();
    } else {
      
      switch (type.intValue()) {
        case -1:
          Toast.makeText(this, getString(R.string.selector_reach_limit_hint, new Object[] { Integer.valueOf(AlbumConfig.selectedIndex) }), Toast.LENGTH_SHORT).show();
          break;
        case -2:
          Toast.makeText(this, getString(R.string.selector_reach_other_limit_hint, new Object[] { Integer.valueOf(AlbumConfig.previewIndex) }), Toast.LENGTH_SHORT).show();
          break;
      } 
    } 
  }

  @Override
  public void onSelectionChanged() {
    updateDoneText();
  }


  /**
   * fromPdfPath is cleared only after finish() has used it for the close event.
   */
  @Override
  protected void onDestroy() {
    AppEventBus.getInstance().deleteObserver(this);
    super.onDestroy();
    this.fromPdfPath = null;
  }


  /**
   * An open album panel is closed first, and only a second back press leaves the screen.
   */
  @Override
  public void onBackPressed() {
    if (this.previewLayout != null && this.previewLayout.getVisibility() == View.VISIBLE) {
      toggleBottomPanel(false);
      return;
    } 
    super.onBackPressed();
  }

  /**
   * Each id must name a view in the current layout, because findViewById would otherwise return
   * null.
   */
  private void setClickListeners(int... ids) {
    for (int id : ids) {
      findViewById(id).setOnClickListener(this);
    }
  }

  private void setClickListeners(View... views) {
    for (View view : views) {
      view.setOnClickListener(this);
    }
  }

  /**
   * Bus events are ignored once the screen is finishing or destroyed. Only an AppEvent of type 50
   * closes the screen.
   */
  @Override
  public void update(Observable o, Object arg) {
    if (!isFinishing() && !isDestroyed() && 

      arg instanceof AppEvent) {
      
      AppEvent appEvent = (AppEvent)arg;
      if (appEvent.getType() == 50) {
        finish();
      }
    } 
  }


  /**
   * Logs the pdf close event that matches the show event logged at start-up, then applies this
   * screen's exit animations.
   */
  @Override
  public void finish() {
    super.finish();
    if (TextUtils.equals(this.fromPdfPath, "pdf")) {
      EventLogger.logPageEvent("100034", "", "close");
    }
    overridePendingTransition(R.anim.album_enter, R.anim.album_exit);
  }


  /**
   * Key code 4 is the back key: it sets RESULT_CANCELED and finishes as the key goes down.
   * Returning false leaves every key event marked as not consumed.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == 4) {
      setResult(0);
      finish();
    } 
    return false;
  }
}
