/*
 * Plain holder of observable fields for the size screen; setting sizeBean does not change sizeName
 * or sizeSpec, so each must be set on its own.
 */
package com.quaritor.photo.viewmodel;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.quaritor.photo.bean.PhotoSizeBean;

/**
 * The chosen ID-photo size. The layout shows the name and the "width x height" spec as its first
 * and second text.
 */
public class PhotoSizeViewModel extends BaseViewModel {

    public final ObservableField<PhotoSizeBean> sizeBean = new ObservableField<>();
    public final ObservableField<String> sizeName = new ObservableField<>();
    public final ObservableField<String> sizeSpec = new ObservableField<>();
    /** The same fields under the names the layout binds. */
    public final ObservableField<String> firstText = sizeName;
    /**
     * Each alias is the same object as its source, so setting sizeSpec also updates secondText.
     */
    public final ObservableField<String> secondText = sizeSpec;

    public PhotoSizeViewModel(Application application) {
        super(application);
    }
}
