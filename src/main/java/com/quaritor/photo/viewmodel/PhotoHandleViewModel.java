/*
 * Holds the state of the ID-photo editing screen and talks to PhotoApi. The screen fills the
 * public fields (photoUrl, photoSizeBean, counts) and calls setDocument first. Each apply call
 * stores one choice in a private field and calls remake, which re-sends the original shot with all
 * current choices and publishes the new image URL. submitPhoto sends the same choices to the save
 * endpoint, downloads the result and lowers the shared count; both report progress through
 * loadingState.
 */
package com.quaritor.photo.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.FileIOUtils;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.quaritor.photo.api.PhotoApi;
import com.quaritor.photo.bean.PhotoCountDto;
import com.quaritor.photo.bean.PhotoCreateDto;
import com.quaritor.photo.bean.PhotoSizeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The ID photo being handled: the made photo (re-made on every background colour, beauty or
 * garment change), the panel visibilities, the remaining save count, and the save in the chosen format.
 */
public class PhotoHandleViewModel extends BaseViewModel {
    /**
     * Used until applyBackgroundColor is called, so the first remake or save sends a white
     * background.
     */
    private static final String DEFAULT_BACKGROUND = "#FFFFFF";

    /**
     * The shot sent by remake, and by submitPhoto when beauty is off; while it is null, remake
     * does nothing.
     */
    public String photoUrl;
    public boolean isFormDetail;
    /**
     * Kept equal to count; refresh sets both, and download lowers both.
     */
    public int takePhotoCount;
    public PhotoSizeBean photoSizeBean = new PhotoSizeBean();

    /**
     * Both URL fields are set together from each successful remake; submitPhoto fetches
     * photoCreateUrl when beauty is on.
     */
    public final ObservableField<String> photoCreateUrl = new ObservableField<>();
    public final ObservableField<String> photoCreateUrlCopy = new ObservableField<>();
    public final ObservableField<Integer> backVisibility = new ObservableField<>(View.VISIBLE);
    public final ObservableField<Integer> beautyVisibility = new ObservableField<>(View.GONE);
    public final ObservableField<Integer> clothesVisibility = new ObservableField<>(View.GONE);
    public final ObservableField<Integer> vipTipVisibility = new ObservableField<>(View.GONE);
    public final ObservableField<Boolean> loggedIn = new ObservableField<>(false);
    /**
     * Only the callback registered in the constructor sets this, from photoCreateUrl.
     */
    public final ObservableField<Boolean> hasImage = new ObservableField<>(false);
    public final ObservableField<String> typeText = new ObservableField<>();
    public final ObservableField<String> widthText = new ObservableField<>();
    public final ObservableField<String> heightText = new ObservableField<>();
    public final ObservableField<Integer> count = new ObservableField<>(0);
    /**
     * The same fields under the names the layout binds. PhotoHandleActivity's Makeup tab sets
     * clothesVisibility for the left (BeautyView) panel, its Dress tab beautyVisibility for the right
     * (iv_right and the activity's ClothesView beside it).
     */
    public final ObservableField<String> imagePath = photoCreateUrl;
    public final ObservableField<String> saveText = photoCreateUrlCopy;
    public final ObservableField<Integer> leftVisibility = clothesVisibility;
    public final ObservableField<Integer> rightVisibility = beautyVisibility;
    public final ObservableField<String> subtitle = typeText;
    public final ObservableField<String> label = widthText;
    public final ObservableField<String> text = heightText;

    /**
     * Posted once per submitPhoto, true only when the picture file was written.
     */
    public final MutableLiveData<Boolean> saveResult = new MutableLiveData<>();
    /**
     * True when a remake or save starts, false when it ends, whether it succeeded or not.
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    private String documentId;
    private String documentName;
    private String backgroundColor = DEFAULT_BACKGROUND;
    private boolean beauty;
    /**
     * Starts null, so remakes before applyGarment send no garment.
     */
    private String garment;

    public PhotoHandleViewModel(Application application) {
        super(application);
        // Keeps hasImage in step with photoCreateUrl on every set, e.g. set("") gives false.
        photoCreateUrl.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                String url = photoCreateUrl.get();
                hasImage.set(url != null && !url.isEmpty());
            }
        });
    }

    public void setDocument(String documentId, String documentName) {
        this.documentId = documentId;
        this.documentName = documentName;
    }

    /** Reloads the remaining save count. */
    public void refresh() {
        // Sets the field and the bound count together, so the save logic and the UI agree; a
        // failure keeps the old values.
        PhotoApi.requestPowerCount(new ResultCallback<PhotoCountDto>() {
            @Override
            public void onSuccess(PhotoCountDto result) {
                if (result != null && result.papers != null) {
                    takePhotoCount = result.papers.count;
                    count.set(result.papers.count);
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public void applyBackgroundColor(String color) {
        backgroundColor = color;
        remake();
    }

    /** BeautyView's choice: true for the beauty item, which stays on for every later remake. */
    public void applyBeauty(boolean selected) {
        beauty = selected;
        remake();
    }

    /** ClothesView's choice ("" for none), sent with every later remake and the save. */
    public void applyGarment(String garment) {
        this.garment = garment;
        remake();
    }

    /** Re-makes the photo from the shot with the current colour and garment (beauty when it is on). */
    private void remake() {
        if (photoUrl == null) {
            return;
        }
        // Uses setValue, so remake must run on the main thread; the worker later switches to
        // postValue.
        loadingState.setValue(true);
        // Only num is captured here; photoUrl, beauty, backgroundColor and garment are read when
        // the worker runs, so a choice changed in the meantime is already included.
        final String num = photoSizeBean.num;
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                // Beauty switches to the edit endpoint; both endpoints get the same arguments.
                PhotoCreateDto result = beauty
                        ? PhotoApi.requestPhotoEdit(photoUrl, num, backgroundColor, garment, PhotoCreateDto.class)
                        : PhotoApi.requestPhotoCreate(photoUrl, num, backgroundColor, garment, PhotoCreateDto.class);
                // On failure the last good photo stays on screen and only the loading flag is
                // cleared.
                if (result != null && result.isSuccess()) {
                    photoCreateUrl.set(result.data);
                    photoCreateUrlCopy.set(result.data);
                }
                loadingState.postValue(false);
            }
        });
    }

    /**
     * Asks the server for the final picture, downloads it and writes it in the chosen format
     * ("png", "jpg", "jpeg" or "bmp"; bmp is written as PNG) to the pictures folder. With makeup on,
     * the server is sent the made-up photo on show rather than the shot, so the saved file keeps it.
     */
    public void submitPhoto(final String type) {
        loadingState.setValue(true);
        final String num = photoSizeBean.num;
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                // With beauty on, the displayed made photo is first copied to a cache file; if
                // that copy fails, source is null, no request is sent and the save reports false.
                String source = beauty ? fetch(photoCreateUrl.get()) : photoUrl;
                PhotoCreateDto result = source == null ? null
                        : PhotoApi.requestPhotoSave(source, num, backgroundColor, garment, PhotoCreateDto.class);
                if (result != null && result.isSuccess()) {
                    // download both writes the file and lowers the count.
                    saved = download(result.data, type);
                }
                loadingState.postValue(false);
                // Posted after loading ends, exactly one result per call.
                saveResult.postValue(saved);
            }
        });
    }

    /** Copies the photo at url into the cache; its path, or null when it can't be read. */
    private String fetch(String url) {
        // Fixed file name, so each fetch overwrites the previous copy.
        File file = new File(getApplication().getCacheDir(), "id_photo_made.png");
        try {
            // A false write or any exception, such as a bad URL or a network error, yields null.
            return FileIOUtils.writeFileFromIS(file, new URL(url).openStream()) ? file.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean download(String url, String type) {
        // Lower-cased, so e.g. "JPG" picks JPEG; a null type falls back to jpg.
        String ext = type == null ? "jpg" : type.toLowerCase();
        // Only jpg and jpeg map to JPEG; every other extension is encoded as PNG but keeps its own
        // extension in the file name.
        Bitmap.CompressFormat format = "jpg".equals(ext) || "jpeg".equals(ext)
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IDPhoto");
        // Creates the missing folder; if that fails, the save stops with false.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // e.g. with no document name the file is id_photo_<millis>.jpg, and the timestamp keeps
        // repeated saves apart.
        String name = (documentName == null || documentName.isEmpty() ? "id_photo" : documentName)
                + "_" + System.currentTimeMillis() + "." + ext;
        try (InputStream in = new URL(url).openStream();
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return false;
            }
            // Quality 100 matters only for JPEG; PNG is lossless and ignores it.
            boolean ok = bitmap.compress(format, 100, out);
            // Recycled right after writing, since the bitmap is not used again.
            bitmap.recycle();
            // Lowers the count only after a successful write and never below 0, e.g. 3 becomes 2
            // but 0 stays 0.
            if (ok && takePhotoCount > 0) {
                takePhotoCount--;
                count.set(takePhotoCount);
            }
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
