/*
 * Runs an upload on a worker thread and turns its outcome into LiveData posts.
 * handleLoadingRequest takes the posted URL and packs it, with the original path and the public
 * fields set by the screen, into a Bundle for PhotoHandleActivity. The cancelled flag stops both
 * the worker's posts and the navigation; the uploading flag blocks retries while a request runs.
 */
package com.quaritor.photo.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.quaritor.photo.activity.PhotoHandleActivity;
import com.quaritor.photo.api.PhotoApi;
import com.quaritor.photo.bean.PhotoCreateDto;
import com.quaritor.photo.bean.PhotoSizeBean;

/**
 * Uploads the shot to the ID-photo endpoint (white background, no garment). A made photo means a
 * face was found: the upload reports true and the handling screen opens with the made photo; no
 * photo reports false (the screen shows the no-face dialog).
 */
public class PhotoUploadViewModel extends BaseViewModel {
    private static final String DEFAULT_BACKGROUND = "#FFFFFF";

    public String documentId;
    public String documentName;
    public boolean isFormDetail;
    public int takePhotoCount;
    public PhotoSizeBean photoSize = new PhotoSizeBean();

    public final MutableLiveData<Boolean> uploadResult = new MutableLiveData<>();
    /** Carries the made photo's URL once the upload succeeded. */
    public final MutableLiveData<String> loadingRequest = new MutableLiveData<>();

    private String photoPath;
    /**
     * volatile, because the worker writes uploading and reads cancelled while the main thread does
     * the opposite.
     */
    private volatile boolean cancelled;
    private volatile boolean uploading;

    public PhotoUploadViewModel(Application application) {
        super(application);
    }

    public void uploadPhoto(final String path) {
        // Kept for retries and as the photo_url extra.
        photoPath = path;
        cancelled = false;
        uploading = true;
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                // Sends no garment; photoSize.num is read on the worker when it runs.
                PhotoCreateDto result = PhotoApi.requestPhotoCreate(path, photoSize.num, DEFAULT_BACKGROUND, null,
                        PhotoCreateDto.class);
                // Cleared before the cancel check, so even a dropped result lets onActionClick
                // retry.
                uploading = false;
                if (cancelled) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    // Success posts true and then the URL; failure posts only false, so
                    // loadingRequest keeps its last value.
                    uploadResult.postValue(true);
                    loadingRequest.postValue(result.data);
                } else {
                    uploadResult.postValue(false);
                }
            }
        });
    }

    /** Opens the handling screen with the shot and the photo the server made of it. */
    public void handleLoadingRequest(String photoCreateUrl) {
        // A cancel that comes after the URL was posted still stops the navigation here.
        if (cancelled || photoCreateUrl == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("photo_url", photoPath);
        bundle.putString("photo_create_url", photoCreateUrl);
        bundle.putString("data_document_id", documentId);
        bundle.putString("data_document_name", documentName);
        bundle.putBoolean("data_is_form_detail", isFormDetail);
        bundle.putInt("take_photo_count", takePhotoCount);
        bundle.putParcelable("photo_size_bean", photoSize);
        startActivity(PhotoHandleActivity.class, bundle);
        finishActivity();
    }

    /** The action icon sends the shot again when no upload is running. */
    public void onActionClick() {
        // Ignored while a request is running or before any shot has been uploaded.
        if (!uploading && photoPath != null) {
            uploadPhoto(photoPath);
        }
    }

    /** The result of an upload still running is dropped. */
    public void cancelUpload() {
        // Only sets the flag; the request itself keeps running, and the next uploadPhoto clears
        // the flag.
        cancelled = true;
    }
}
