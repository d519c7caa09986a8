/*
 * Custom FrameLayout that inflates a camera layout, starts a CameraxManager on its PreviewView
 * and, depending on XML attributes, wires flash, grid-line and filter buttons. Construction reads
 * the attributes, inflates the custom or default layout and starts the camera right away, so the
 * hosting context must be a LifecycleOwner. It listens to the popups and the reference line, swaps
 * button icons and passes user choices to the host's CameraxTakeCallback.
 */
package com.quaritor.camear.camerax;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

import com.quaritor.camear.R;
import com.quaritor.camear.bean.CameraFilterDataBean;
import com.quaritor.camear.bean.FlashModeDataBean;
import com.quaritor.camear.view.CameraFilterPopup;
import com.quaritor.camear.view.CameraReferenceLine;
import com.quaritor.camear.view.FlashModePopup;

import java.io.File;
import java.util.List;

public class CameraxPreview extends FrameLayout implements CameraReferenceLine.VisibilityListener, CameraFilterPopup.CameraFilterListener, FlashModePopup.FlashModeListener {

    private LinearLayout container;

    private CameraxManager cameraxManager;

    private CameraxTakeCallback takeCallback;

    private PreviewView previewView;

    private ImageView flashButton, referenceButton, filterButton;
    private CameraReferenceLine referenceLine;

    private CameraFilterPopup filterPopup;

    private FlashModePopup flashPopup;

    /**
     * Each flag comes from an XML attribute and defaults to false when absent.
     */
    private boolean useFrontCamera, zoomEnabled, flashEnabled, referenceEnabled, filterEnabled;

    /**
     * The attribute's integer is handed to CameraxManager unchanged, so it has to be an
     * ImageCapture flash mode constant.
     */
    private int flashMode;
    // 自定义布局ID
    private int layoutId;

    public CameraxPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // 解析XML属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.z);
        useFrontCamera = typedArray.getBoolean(R.styleable.z_isFront, false);
        zoomEnabled = typedArray.getBoolean(R.styleable.z_isSupporZoom, false);
        flashMode = typedArray.getInt(R.styleable.z_flashMode, 0);
        flashEnabled = typedArray.getBoolean(R.styleable.z_isSupporFlashSelect, false);
        referenceEnabled = typedArray.getBoolean(R.styleable.z_isSupportGirdLine, false);
        filterEnabled = typedArray.getBoolean(R.styleable.z_isSupportFilter, false);
        layoutId = typedArray.getResourceId(R.styleable.z_resourceLayout, 0);
        // Returns the array for reuse; this must come after every read above.
        typedArray.recycle();
    }

    private void init(AttributeSet attrs) {
        // 解析XML属性
        readAttributes(attrs);

        // A layout id of 0 means no custom layout was given, so the default is used. A custom
        // layout must contain the same view ids looked up below.
        View view = LayoutInflater.from(getContext()).inflate(layoutId == 0 ? R.layout.a :  layoutId, this);

        // The popups anchor to this container.
        container = view.findViewById(R.id.g);

        // The camera starts during construction, before any optional button is set up.
        setupPreview(view);

        // A control that is not enabled is never looked up or wired, so its fields stay null.
        if (flashEnabled) setupFlashButton(view);

        if (referenceEnabled) setupReferenceButton(view);

        if (filterEnabled) setupFilterButton(view);
    }

    private void setupFlashButton(View view) {

        flashButton = view.findViewById(R.id.c);

        // 闪光灯控制按钮逻辑
        flashButton.setOnClickListener(v -> {
            if (flashPopup != null) {
                if (flashPopup.isShowing()) {
                    flashPopup.dismiss();
                } else {
                    flashPopup.show();
                }
            }
        });

        flashButton.setVisibility(VISIBLE);

        // Created after the click listener; the listener checks for null anyway, and clicks only
        // arrive later.
        flashPopup = new FlashModePopup(getContext(), container);

        flashPopup.setFlashModeListener(this);

    }

    private void setupFilterButton(View view) {

        filterButton = view.findViewById(R.id.b);

        filterButton.setOnClickListener(v -> {

            if (filterPopup != null) {

                if (filterPopup.isShowing()) {
                    // Swaps the icon to match the state the popup is about to enter.
                    filterButton.setImageResource(R.mipmap.a);
                    filterPopup.dismiss();
                } else {
                    filterButton.setImageResource(R.mipmap.b);
                    filterPopup.show();
                }

                // Reports the state after toggling, read back from the popup.
                if (takeCallback != null) {
                    takeCallback.onFilterPopupToggled(filterPopup.isShowing());
                }

            }
        });

        filterPopup = new CameraFilterPopup(getContext(), container);

        filterPopup.setFilterListener(this);
    }


    private void setupReferenceButton(View view) {
        referenceButton = view.findViewById(R.id.d);
        // Always VISIBLE here, because this setup runs only when referenceEnabled is true.
        referenceButton.setVisibility(referenceEnabled ? VISIBLE : GONE);
        referenceButton.setOnClickListener(v -> {
            // Toggling the line also fires onVisibilityChanged, which updates the button icon.
            if (referenceLine.getVisibility() == VISIBLE) {
                referenceLine.setVisibility(GONE);
                if (takeCallback != null) {
                    takeCallback.onReferenceLineToggled(false);
                }
            } else {
                referenceLine.setVisibility(VISIBLE);
                if (takeCallback != null) {
                    takeCallback.onReferenceLineToggled(true);
                }
            }
        });

        // Assigned after the click listener is set, but before any click can arrive.
        referenceLine = view.findViewById(R.id.a);
        referenceLine.setVisibilityListener(this);
    }

    private void setupPreview(View view) {
        previewView = view.findViewById(R.id.h);

        // Uses this view's context, which the manager requires to be a LifecycleOwner.
        cameraxManager = new CameraxManager(getContext(), previewView);
        cameraxManager.setUseFrontCamera(useFrontCamera);
        cameraxManager.setFlashMode(flashMode);
        cameraxManager.setZoomEnabled(zoomEnabled);
        cameraxManager.start();
    }

    public void takePicture(File file) {
        if (cameraxManager != null) {
            cameraxManager.takePicture(file);
        }
    }

    /**
     * The manager also gets the callback, so capture results reach the host. Setting it again
     * replaces the previous callback in both places.
     */
    public void setCameraxTakeCallBack(CameraxTakeCallback takeCallback){
        this.takeCallback = takeCallback;
        if (null != cameraxManager) cameraxManager.setTakeCallback(takeCallback);
    }

    /**
     * Changes only the capture setting; the onFlash handlers below are the ones that notify the
     * callback.
     */
    public void setFlashMode(int mode){
        if (null != cameraxManager) cameraxManager.setFlashMode(mode);
    }

    /**
     * Does nothing when the filter control is disabled, because the popup was never created.
     */
    public void setCameraFilterData(List<CameraFilterDataBean> dataList){
        if (null != filterPopup) filterPopup.setFilters(dataList);
    }

    public void setCameraFilterSelect(int position){
        if (null != filterPopup) filterPopup.setSelectedIndex(position);
    }

    @Override
    public void onFilterSelected(CameraFilterDataBean bean, int position) {
        if (null != takeCallback) takeCallback.onFilterSelected(bean,position);
    }

    @Override
    public void onDismissed() {
         // Restores the closed icon however the popup was dismissed, not only from the button.
         filterButton.setImageResource(R.mipmap.a);
    }

    @Override
    public void onFlashModeSelected(FlashModeDataBean bean, int position) {
         // The icon comes from the chosen option's resource id.
         flashButton.setImageResource(bean.getResSrc());
    }

    @Override
    public void onFlashOn() {
        // Applies the mode to the camera first, then reports it to the host.
        setFlashMode(ImageCapture.FLASH_MODE_ON);
        if (takeCallback != null) {
            takeCallback.onFlashModeChanged(ImageCapture.FLASH_MODE_ON);
        }
    }

    @Override
    public void onFlashAuto() {
        setFlashMode(ImageCapture.FLASH_MODE_AUTO);
        if (takeCallback != null) {
            takeCallback.onFlashModeChanged(ImageCapture.FLASH_MODE_AUTO);
        }
    }

    @Override
    public void onFlashOff() {
        setFlashMode(ImageCapture.FLASH_MODE_OFF);
        if (takeCallback != null) {
            takeCallback.onFlashModeChanged(ImageCapture.FLASH_MODE_OFF);
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Keeps the button icon in step with the grid line's visibility.
        if (visibility == View.VISIBLE) {
            referenceButton.setImageResource(R.mipmap.g);
        } else {
            referenceButton.setImageResource(R.mipmap.f);
        }
    }
}
