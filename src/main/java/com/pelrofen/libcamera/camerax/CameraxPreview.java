/*
 * Wraps a CameraX PreviewView in an inflated layout and adds optional flash, grid-line and filter
 * controls, chosen by XML attributes read once at construction. The constructor reads the
 * attributes, inflates the layout, starts the camera through PreviewViewProcessor and then wires
 * up only the enabled controls. A disabled control's fields stay null, so the public setters check
 * for null and do nothing in that case. Button clicks toggle popups or the grid line and report
 * the new state to CameraxStateCallBack. Popup selections come back through the implemented
 * listener interfaces, which update icons, push flash modes to the processor and forward filter
 * choices.
 */
package com.pelrofen.libcamera.camerax;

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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrofen.imageprocessdemo.R;
import com.pelrofen.libcamera.bean.CameraFilterDataBean;
import com.pelrofen.libcamera.bean.FlashModeDataBean;
import com.pelrofen.libcamera.view.CameraFilterViewPopupView;
import com.pelrofen.libcamera.view.CameraFlashViewPopupWindow;
import com.pelrofen.libcamera.view.CameraReferenceLine;

import java.io.File;
import java.util.List;

public class CameraxPreview extends FrameLayout implements CameraFilterViewPopupView.CameraFilterListener,
        CameraFlashViewPopupWindow.OnFlashClickListener, CameraReferenceLine.OnVisibilityListener {
    private PreviewView mPreviewView;
    private PreviewViewProcessor mPreviewViewProcessor;
    private boolean isFront;
    private boolean isSupportZoom;
    private CameraxStateCallBack mCameraxTakeCallBack;
    /**
     * Value from the flashMode attribute (default 0), handed to the processor as an ImageCapture
     * flash constant before the camera starts; onFlashOn/Off/Auto do not update this field.
     */
    private int falshMode;
    private ImageView imgFlash;
    private boolean isSupportFlashSelect;
    private CameraFlashViewPopupWindow mCameraFlashViewPopupWindow;
    private boolean isSupportGirdLine;
    private ImageView mImgGird;
    private CameraReferenceLine mCamerGridLine;
    private LinearLayout mLlTopFun;
    private boolean isSupportFilter;
    private ImageView mImgFilter;
    /**
     * Layout from the resourceLayout attribute; 0 means the built-in layout_camerax_preview is
     * used. A replacement layout must provide the view ids looked up in initView and its helpers.
     */
    private int resourceLayout;
    private CameraFilterViewPopupView cameraFilterViewPopupView;

    /**
     * Only the XML-inflation constructor exists, and all setup, including starting the camera,
     * happens inside it.
     */
    public CameraxPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Attributes must be read before inflation because resourceLayout picks the layout. Each flag
     * defaults to false, so a plain tag leaves every optional control unwired.
     */
    private void initAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CameraxPreview);
        isFront = typedArray.getBoolean(R.styleable.CameraxPreview_isFront, false);
        isSupportZoom = typedArray.getBoolean(R.styleable.CameraxPreview_isSupporZoom, false);
        falshMode = typedArray.getInt(R.styleable.CameraxPreview_flashMode, 0);
        isSupportFlashSelect = typedArray.getBoolean(R.styleable.CameraxPreview_isSupporFlashSelect, false);
        isSupportGirdLine = typedArray.getBoolean(R.styleable.CameraxPreview_isSupportGirdLine, false);
        isSupportFilter = typedArray.getBoolean(R.styleable.CameraxPreview_isSupportFilter, false);
        resourceLayout = typedArray.getResourceId(R.styleable.CameraxPreview_resourceLayout, 0);
        typedArray.recycle();
    }

    private void initView(AttributeSet attrs) {
        initAttr(attrs);
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate((resourceLayout == 0 ? R.layout.layout_camerax_preview : resourceLayout), this);
        // Looked up before the feature helpers run, because the flash and filter popups are
        // anchored to this top bar.
        mLlTopFun = view.findViewById(R.id.ll_top_fun);
        // The preview and camera are always set up, whatever the flags say.
        initPreviewView(view);
        if (isSupportFlashSelect) {
            initFlashView(view);
        }
        if (isSupportGirdLine) {
            initGirdLine(view);
        }
        if (isSupportFilter) {
            initCameraFilterView(view);
        }
    }

    private void initFlashView(View view) {
        imgFlash = view.findViewById(R.id.img_flash);
        imgFlash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the flash popup, opening it below its anchor with
                // showTargetDown.
                if (mCameraFlashViewPopupWindow != null) {
                    if (mCameraFlashViewPopupWindow.isShowing()) {
                        mCameraFlashViewPopupWindow.dismiss();
                    } else {
                        mCameraFlashViewPopupWindow.showTargetDown();
                    }
                }
            }
        });
        // The flash button is made visible only here, that is, only when flash selection is
        // supported.
        imgFlash.setVisibility(VISIBLE);
        mCameraFlashViewPopupWindow = new CameraFlashViewPopupWindow(getContext(), mLlTopFun);
        mCameraFlashViewPopupWindow.setOnFlashClickListener(this);
    }


    private void initCameraFilterView(View view) {
        mImgFilter = view.findViewById(R.id.img_filter);
        mImgFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraFilterViewPopupView != null) {
                    if (cameraFilterViewPopupView.isShowing()) {
                        // The icon is switched to match the state being entered. The callback then
                        // receives isShowing() after the toggle, for example true right after the
                        // popup opens.
                        mImgFilter.setImageResource(R.drawable.ic_camera_filter);
                        cameraFilterViewPopupView.dismiss();
                    } else {
                        mImgFilter.setImageResource(R.drawable.ic_camera_filter_selected);
                        cameraFilterViewPopupView.showTargetDown();
                    }
                    if (mCameraxTakeCallBack != null) {
                        mCameraxTakeCallBack.onShowFilterClickState(cameraFilterViewPopupView.isShowing());
                    }
                }
            }
        });
        cameraFilterViewPopupView = new CameraFilterViewPopupView(getContext(), mLlTopFun);
        cameraFilterViewPopupView.setCameraFilterListener(this);
    }

    /**
     * Takes a View visibility constant and applies it to the filter button only. It does nothing
     * when filter support is off, because mImgFilter is then null.
     */
    public void showFilterView(int visibility) {
        if (mImgFilter != null) {
            mImgFilter.setVisibility(visibility);
        }
    }

    private void initGirdLine(View view) {
        mImgGird = view.findViewById(R.id.img_grid_line);
        // Always resolves to VISIBLE, because this method runs only when isSupportGirdLine is
        // true.
        mImgGird.setVisibility(isSupportGirdLine ? VISIBLE : GONE);
        mImgGird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the grid line between VISIBLE and GONE and reports the new
                // state (true means shown) to the callback.
                if (mCamerGridLine.getVisibility() == VISIBLE) {
                    mCamerGridLine.setVisibility(GONE);
                    if (mCameraxTakeCallBack != null) {
                        mCameraxTakeCallBack.onShowReferenceLineClickState(false);
                    }
                } else {
                    mCamerGridLine.setVisibility(VISIBLE);
                    if (mCameraxTakeCallBack != null) {
                        mCameraxTakeCallBack.onShowReferenceLineClickState(true);
                    }
                }
            }
        });
        mCamerGridLine = view.findViewById(R.id.camerare_line);
        // Registered so that onReferenceLineVisibilityListener keeps the button icon in step with
        // the line's visibility.
        mCamerGridLine.setVisibilityListener(this);
    }


    private void initPreviewView(View view) {
        mPreviewView = view.findViewById(R.id.preview);
        mPreviewViewProcessor = new PreviewViewProcessor(getContext(), mPreviewView);
        // All three settings must be applied before initCamera. The lens is fixed when the
        // selector is first built, and the zoom detector is created only inside initCamera. Flash
        // can still change later through setFlashMode.
        mPreviewViewProcessor.setFaceFront(isFront);
        mPreviewViewProcessor.setFlashMode(falshMode);
        mPreviewViewProcessor.setSupporZoom(isSupportZoom);
        mPreviewViewProcessor.initCamera();
    }

    /**
     * The result arrives asynchronously through the callback's onTakePicSuccess or onTakePicError.
     * Nothing happens while the camera's capture use case is not yet bound.
     */
    public void takePic(File file) {
        if (mPreviewViewProcessor != null) {
            mPreviewViewProcessor.takePic(file);
        }
    }

    /**
     * Also passes the callback to the processor, which uses it for capture results and for touches
     * when zoom is off. Set it before taking pictures, because capture results are reported only
     * through it.
     */
    public void setCameraxTakeCallBack(CameraxStateCallBack cameraxTakeCallBack) {
        mCameraxTakeCallBack = cameraxTakeCallBack;
        if (mPreviewViewProcessor != null) {
            mPreviewViewProcessor.setCameraStatusCallback(mCameraxTakeCallBack);
        }
    }

    /**
     * 闪光模式设置
     *
     * @param flashMode
     */
    public void setFlashMode(int flashMode) {
        // Changes the mode on the bound ImageCapture, if there is one; the flash button icon is
        // left unchanged.
        if (mPreviewViewProcessor != null) {
            mPreviewViewProcessor.setFlashMode(flashMode);
        }
    }

    /**
     * 显示关闭九宫格按钮和功能
     *
     * @param isVisibility
     */
    public void showGirdLineFunction(boolean isVisibility) {
        // Showing the button restores the line to match the icon: if the icon's current drawable
        // shares its constant state with ic_camera_line_grid_open, the line is shown, otherwise it
        // is hidden. mCamerGridLine needs no separate null check, because initGirdLine sets it
        // together with mImgGird.
        if (mImgGird != null) {
            if (isVisibility) {
                mImgGird.setVisibility(VISIBLE);
                if (mImgGird.getDrawable().getCurrent().getConstantState()
                        == getContext().getResources().getDrawable(R.drawable.ic_camera_line_grid_open).getConstantState()) {
                    mCamerGridLine.setVisibility(VISIBLE);
                } else {
                    mCamerGridLine.setVisibility(GONE);
                }
            } else {
                mImgGird.setVisibility(GONE);
                mCamerGridLine.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置是否显示九宫格
     *
     * @param isVisibility
     */
    public void showGirdLine(boolean isVisibility) {
        // Works whenever grid support is on, even after the button was hidden with
        // showGirdLineFunction(false).
        if (mCamerGridLine != null) {
            if (isVisibility) {
                mCamerGridLine.setVisibility(VISIBLE);
            } else {
                mCamerGridLine.setVisibility(GONE);
            }
        }
    }

    /**
     * 滤镜数据设置
     *
     * @param mCameraFilterDataBeans
     */
    public void setCameraFilterData(List<CameraFilterDataBean> mCameraFilterDataBeans) {
        // Does nothing when filter support is off, because the popup was never created.
        if (cameraFilterViewPopupView != null) {
            cameraFilterViewPopupView.setFilterDatas(mCameraFilterDataBeans);
        }
    }

    /**
     * 设置滤镜选中
     *
     * @param selection
     */
    public void setCameraFilterSelect(int selection) {
        if (cameraFilterViewPopupView != null) {
            cameraFilterViewPopupView.setSelection(selection);
        }
    }


    /**
     * Called by the filter popup when an entry is picked; the bean and position are passed on
     * unchanged to the callback.
     */
    @Override
    public void onFilterListener(CameraFilterDataBean cameraBaseDataBean, int positon) {
        if (mCameraxTakeCallBack != null) {
            mCameraxTakeCallBack.onFilterChange(cameraBaseDataBean, positon);
        }
    }

    @Override
    public void onFilterPopupDismissListener() {
        // Returns the icon to its unselected form whenever the popup reports that it was
        // dismissed, so the icon and the popup stay in sync.
        mImgFilter.setImageResource(R.drawable.ic_camera_filter);
    }

    @Override
    public void onFlashSelect(FlashModeDataBean bean, int pos) {
        // Only the icon changes here, taken from the chosen bean's resSrc. The mode itself is
        // applied separately by onFlashOn, onFlashOff or onFlashAuto.
        imgFlash.setImageResource(bean.getResSrc());
    }

    @Override
    public void onFlashOn() {
        // Each flash handler applies an ImageCapture flash constant to the processor and then
        // reports the same constant to the callback.
        setFlashMode(ImageCapture.FLASH_MODE_ON);
        if (mCameraxTakeCallBack != null) {
            mCameraxTakeCallBack.onFlashChange(ImageCapture.FLASH_MODE_ON);
        }
    }

    @Override
    public void onFlashOff() {
        setFlashMode(ImageCapture.FLASH_MODE_OFF);
        if (mCameraxTakeCallBack != null) {
            mCameraxTakeCallBack.onFlashChange(ImageCapture.FLASH_MODE_OFF);
        }
    }

    @Override
    public void onFlashAuto() {
        setFlashMode(ImageCapture.FLASH_MODE_AUTO);
        if (mCameraxTakeCallBack != null) {
            mCameraxTakeCallBack.onFlashChange(ImageCapture.FLASH_MODE_AUTO);
        }
    }

    public void setTopBarHeight(int view_status) {
        // Sets the top bar's top margin in pixels. The cast requires ll_top_fun to sit directly
        // inside a ConstraintLayout in the inflated layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLlTopFun.getLayoutParams();
        layoutParams.topMargin = view_status;
        mLlTopFun.setLayoutParams(layoutParams);
    }

    @Override
    public void onReferenceLineVisibilityListener(int visibility) {
        // Only VISIBLE gives the open icon; INVISIBLE and GONE both give the closed icon.
        // showGirdLineFunction reads this icon back to decide the line's state.
        if (visibility == VISIBLE) {
            mImgGird.setImageResource(R.drawable.ic_camera_line_grid_open);
        } else {
            mImgGird.setImageResource(R.drawable.ic_camera_line_grid_close);
        }
    }
}
