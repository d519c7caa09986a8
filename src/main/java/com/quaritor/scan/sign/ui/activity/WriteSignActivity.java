/*
 * A full-screen drawing pad where the user writes a signature and then either saves it as a PNG or
 * leaves. Color and width from the setting bar go straight to the PaintView. Saving checks for
 * strokes and for storage permission, renders and writes the bitmap on an IO thread, then returns
 * the file path to the caller under the "path" extra with RESULT_OK. Leaving with strokes on the
 * pad asks for confirmation first. Every way out other than a successful save finishes without
 * RESULT_OK.
 */
package com.quaritor.scan.sign.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.quaritor.base.activity.BaseDataBindingActivity;
import com.quaritor.base.core.BindingConfig;
import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;
import com.quaritor.scan.common.ImagePaths;
import com.quaritor.scan.databinding.SignWriteBaseBinding;
import com.quaritor.scan.sign.ui.view.SignSettingView;
import com.quaritor.scan.sign.ui.view.write.config.PaintSettings;
import com.quaritor.scan.sign.ui.view.write.view.PaintView;
import com.quaritor.scan.sign.vm.WriteSignViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WriteSignActivity extends BaseDataBindingActivity<SignWriteBaseBinding, WriteSignViewModel>
        implements View.OnClickListener, PaintView.PaintListener {
    private PaintView paintView;
    /**
     * Never changed here, so the saved signature is always cut to the strokes (on transparent).
     */
    private boolean withBackground = true;

    @Override
    public BindingConfig getBindingConfig() {
        return new BindingConfig(R.layout.f).addVariable(BindingIds.listenerId, this);
    }

    @Override
    public Class<WriteSignViewModel> getViewModelClass() {
        return WriteSignViewModel.class;
    }

    @Override
    public void initView() {
        // false turns light mode off, so the status bar icons are drawn light.
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.b));
        paintView = binding.paintView;
        binding.settingView.setSignSettingListener(new SignSettingView.SettingListener() {
            @Override
            public void onColorChanged(int color) {
                paintView.setPaintColor(color);
            }

            @Override
            public void onWidthChanged(int width) {
                paintView.setPaintWidth(width);
            }
        });
    }

    @Override
    public void initData() {
        bindingInit();

        // The pad is sized to the full screen in pixels.
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        paintView.init(screenWidth, screenHeight, "");
    }

    public void initViewModel() {

    }

    private void bindingInit() {
        // Loads the stored pen size index and color into the static fields of PaintSettings.
        // SignSettingView also reads penSizeIndex from there for its starting slider position.
        PaintSettings.penSizeIndex = PaintSettings.getPenSizeIndex(this);
        PaintSettings.penColor = PaintSettings.getPenColor(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // n clears the pad. C leaves, asking first if anything is drawn. d saves. j finishes at
        // once without asking, even with strokes on the pad.
        if (id == R.id.n) {
            paintView.clear();
        } else if (id == R.id.C) {
            if (!paintView.isEmpty()) {
                bindViewModelEvents();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (R.id.d == id) {
            saveSignature();
        } else if (R.id.j == id) {
            finish();
        }
    }

    /**
     * Shows the discard confirmation. The negative button has no listener and only closes the
     * dialog; the positive one finishes through onExitConfirmed.
     */
    private void bindViewModelEvents() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringUtils.getString(R.string.f))
                .setMessage(StringUtils.getString(R.string.g))
                .setNegativeButton(StringUtils.getString(R.string.d), null)
                .setPositiveButton(StringUtils.getString(R.string.e),
                        (dialog, which) -> WriteSignActivity.this.onExitConfirmed(dialog, which));
        builder.show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void saveSignature() {
        // When nothing is drawn, only a toast appears and the screen stays open.
        if (paintView.isEmpty()) {
            ToastUtils.showShort(StringUtils.getString(R.string.c));
            return;
        }

        // The permission is only checked here, not requested. Without it the save stops with a
        // toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(StringUtils.getString(R.string.b));
            return;
        }

        // newImagePath() runs at once on the calling thread, because just() takes a ready value.
        // Only the flatMap body runs on the IO scheduler.
        Observable.just(ImagePaths.newImagePath()).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String path) throws Exception {
                // A failure to render or write becomes an empty path rather than an error, and
                // onNext then ignores it.
                Bitmap bitmap = paintView.buildBitmap(withBackground);
                if (bitmap == null ||
                        !ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)) {
                    path = "";
                }
                return Observable.just(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String path) {
                        // An empty path means the save failed, and the activity stays open with no
                        // message.
                        if (!TextUtils.isEmpty(path)) {
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            // MultyAddSignActivity reads this "path" extra in its
                            // onActivityResult.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the C button: it confirms only when strokes exist. An empty pad
        // finishes with the default cancelled result.
        if (!paintView.isEmpty()) {
            bindViewModelEvents();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (paintView != null) {
            // Released before super.onDestroy. The null check covers a destroy that happens before
            // initView assigned paintView.
            paintView.release();
        }
        super.onDestroy();
    }
}
