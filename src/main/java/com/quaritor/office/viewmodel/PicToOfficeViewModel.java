/*
 * Drives the picture-to-office conversion screen. It checks the remaining quota, uploads the
 * cropped photo as Base64 through OcrApi, downloads the returned file under external storage and
 * opens ChangeResultActivity. onGenerateClick raises either rechargeEvent or generateEvent.
 * startConvert validates the crop and runs recognizeAndDownload in the background, whose success
 * passes the URL to downloadFile and then to onFileReady on the UI thread, which calls openResult.
 * isCancelled, set by onReplaceClick, is checked at each stage so a late result does not open the
 * result screen. initOutputPrefix must run after docName is set and before a download, since the
 * target path is built from outputPrefix.
 */
package com.quaritor.office.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quaritor.album.PhotoUploadBean;
import com.quaritor.office.activity.ChangeResultActivity;
import com.quaritor.office.ocr.OcrApi;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.ocr.activity.AutoCropPreviewActivity;
import com.pelraria.busniess.ocr.bean.UploadFileBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class PicToOfficeViewModel extends BaseViewModel {
    public String docId;
    public String docName;
    /**
     * Starts hidden for VIP members; loadRemainingCount also hides it when the query fails or
     * returns null.
     */
    public ObservableField<Integer> tipVisibility;
    public ObservableField<String> surplusCountText;
    /**
     * Stays 0 until loadRemainingCount succeeds, so a non-VIP tap on generate before then raises
     * rechargeEvent.
     */
    public int remainingCount;
    public MutableLiveData<Boolean> generateEvent;
    public MutableLiveData<Boolean> lowCountEvent;
    public MutableLiveData<Boolean> loadingState;
    public MutableLiveData<Boolean> dialogEvent;
    public MutableLiveData<Boolean> rechargeEvent;
    public PhotoUploadBean photoBean;
    public boolean isFormDetail;
    public int pageIndex;
    /**
     * Latest download call, kept so onDestroy can cancel it.
     */
    private Call currentCall;
    /**
     * Set only by onReplaceClick here and never reset, so after a replace every later result is
     * dropped.
     */
    public boolean isCancelled;
    /**
     * Output directory plus docName and a trailing dot; the downloaded file's suffix is appended
     * to it.
     */
    private String outputPrefix;

    public PicToOfficeViewModel(Application application) {
        super(application);
        tipVisibility = new ObservableField<>(MemberModel.getInstance().isVip() ? View.GONE : View.VISIBLE);
        surplusCountText = new ObservableField<>(AppEnv.getContext().getString(R.string.s_surplus_count, 0));
        generateEvent = new MutableLiveData<>();
        lowCountEvent = new MutableLiveData<>();
        loadingState = new MutableLiveData<>();
        dialogEvent = new MutableLiveData<>();
        rechargeEvent = new MutableLiveData<>();
    }

    public void initOutputPrefix() {
        // For docName "Scan1" this gives ".../DocScan/office/Scan1.", which a suffix of "xlsx"
        // turns into ".../DocScan/office/Scan1.xlsx".
        outputPrefix = ensureOutputDir("office") + "/" + docName + ".";
    }

    public void showDialog(View view) {
        dialogEvent.setValue(true);
    }

    public void onReplaceClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "pic_excel_edit_replace", "click", "pic_excel");

        // Set before leaving, so pending upload and download callbacks stop instead of opening the
        // result screen.
        isCancelled = true;
        ActivityHolder.finishActivity(AutoCropPreviewActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPositionChanged", 1);
        if (isFormDetail) {
            bundle.putString("data_document_name", docName);
            bundle.putString("data_document_id", docId);
            bundle.putBoolean("data_is_form_detail", isFormDetail);
        }
        startActivity(AutoCropPreviewActivity.class, bundle);
        finishActivity();
    }

    public void onGenerateClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "pic_excel_edit_generate", "click", "pic_excel");

        // Only non-VIP users with a count of 0 or less are sent to recharge; VIP members always go
        // on to generate.
        if (remainingCount <= 0 && !MemberModel.getInstance().isVip()) {
            rechargeEvent.setValue(true);
        } else {
            generateEvent.setValue(true);
        }
    }

    public void openResult(String filePath) {
        if (isCancelled) {
            return;
        }
        // The photo bean and page index are carried along so the result screen can save the
        // original photo with the file.
        startActivity(ChangeResultActivity.class, ChangeResultActivity.buildArguments(docName, docId, isFormDetail, pageIndex, filePath, photoBean));
        finishActivity();
    }

    public void loadRemainingCount() {
        OcrApi.queryTask(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count != null) {
                    remainingCount = count;
                    surplusCountText.set(AppEnv.getContext().getString(R.string.s_surplus_count, count));
                    // Warns when at most one conversion is left: a count of 1 raises lowCountEvent
                    // and 2 does not.
                    if(count <= 1){
                        lowCountEvent.setValue(true);
                    }
                } else {
                    tipVisibility.set(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                tipVisibility.set(View.GONE);
            }
        });
    }

    /**
     * Validates the crop file cheaply on the calling thread before the decode and upload are moved
     * to the background.
     */
    public void startConvert() {
        if (StringUtils.isEmpty(photoBean.cropPath)){
            showError(AppEnv.getContext().getString(R.string.abnormal_data));
            return;
        }
        File origin = new File(photoBean.cropPath);
        if(!origin.exists()){
            showError(AppEnv.getContext().getString(R.string.abnormal_data));
            return;
        }
        ThreadUtils2.runInBackground(() -> recognizeAndDownload());
    }

    private void recognizeAndDownload() {
        // 读取裁剪后的图片并编码
        Bitmap origin = BitmapFactory.decodeFile(photoBean.cropPath);
        // The decode and encode run on the background thread; an empty Base64 result is reported
        // on the UI thread.
        String base64 = BitmapEncoder.toBase64(origin);
        if (StringUtils.isEmpty(base64)){
            ThreadUtils.runOnUiThread(() -> showAbnormalDataError());
            return;
        }
        OcrApi.uploadBase64(base64, new ResultCallback<UploadFileBean.Data>() {
            @Override
            public void onSuccess(UploadFileBean.Data data) {
                // A cancelled screen returns silently, leaving loadingState untouched.
                if (isCancelled) {
                    return;
                }
                if (data == null || StringUtils.isEmpty(data.fileUrl)) {
                    showError(AppEnv.getContext().getString(R.string.s_create_fail));
                } else {
                    String resultUrl = data.fileUrl;
                    try {
                        // Uses the text after the last dot as the suffix, so ".../result.xlsx"
                        // gives "xlsx".
                        String suffix = resultUrl.substring(resultUrl.lastIndexOf(".") + 1);
                        downloadAsync(resultUrl, suffix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // The server's message is preferred, with a generic creation-failure text as the
                // fallback.
                if (!StringUtils.isEmpty(message)) {
                    showError(message);
                } else {
                    showError(AppEnv.getContext().getString(R.string.s_create_fail));
                }
            }
        });
    }

    private void showAbnormalDataError(){
        showError(AppEnv.getContext().getString(R.string.abnormal_data));
    }

    private void downloadAsync(String url, String suffix) {
        // Runs the blocking download on a background thread.
        ThreadUtils2.runInBackground(() -> downloadFile(url, suffix));
    }

    private void downloadFile(String url, String suffix) {
        File result = downloadToFile(url, outputPrefix + suffix);
        // Checked after the blocking download so nothing is posted once the screen is replaced.
        if (isCancelled) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            onFileReady(result);
        });
    }

    /**
     * The flag is read again here because it can change between the post and the moment this runs.
     */
    private void onFileReady(File file) {
        if (isCancelled) {
            return;
        }
        if (file == null || !file.exists()) {
            showError(AppEnv.getContext().getString(R.string.s_create_fail));
            return;
        }
        if (isCancelled) {
            return;
        }
        loadingState.setValue(false);
        openResult(file.getAbsolutePath());
    }

    private void showError(String msg) {
        // Every failure path ends here, so the loading indicator is cleared along with the toast.
        ToastUtils2.show(msg);
        loadingState.setValue(false);
    }

    /**
     * Returns null when the request throws, the response is unsuccessful, the declared body length
     * is 1000 bytes or fewer, or the copy throws. The
     * call is kept in currentCall so onDestroy can cancel it.
     */
    public File downloadToFile(String url, String path) {
        Call newCall = HttpRequests.download(url);
        // Stored before execute so that onDestroy can cancel the call while it blocks.
        currentCall = newCall;
        InputStream is = null;
        FileOutputStream fos = null;
        Response response = null;
        try {
            response = newCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File file = null;

        try {
            if (null != response && response.isSuccessful()) {
                ResponseBody body = (ResponseBody) response.body();
                is = body.byteStream();
            } else {
                return null;
            }

            if (is == null) {
                return null;
            } else {
                // 内容过小视为无效文件
                long length = ((ResponseBody) response.body()).contentLength();
                // For example, a declared body of 800 bytes is rejected and one of 5000 bytes is
                // copied.
                if (length >= 0 && length <= 1000) {
                    // contentLength() is -1 when the body length is unknown.
                    return null;
                }
            }

            // Copies through a 100 KB buffer until read returns -1.
            byte[] buffer = new byte[1024 * 100];
            int len = 0;
            file = new File(path);
            // Creates the parent directories when the target file does not exist yet.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(file);
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null, so onFileReady reports a creation failure.
            file = null;
        } finally {
            // Both streams are closed even after a failed or partial copy.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    private String ensureOutputDir(String type) {
        // For type "office" this gives the external storage root followed by "/DocScan/office";
        // the result of mkdirs is not checked.
        String outDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DocScan" + File.separator + type;
        File dir = new File(outDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return outDir;
    }

    @Override
    protected void onDestroy() {
        // Cancelling an in-flight OkHttp call makes its blocking execute or read fail with an
        // IOException, which downloadToFile turns into null.
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
            currentCall = null;
        }

        super.onDestroy();
    }
}
