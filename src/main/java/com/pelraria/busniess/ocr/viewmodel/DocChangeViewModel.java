/*
 * Drives one document conversion: startChange runs runConversion on an io thread, which uploads
 * the local file, requests conversion and either downloads the result at once or reports a pending
 * status as an error whose message is the status code. A pending status starts an interval poll of
 * the change list through queryChangeResult, which downloads the result once an entry reports
 * done. Both paths share changing, inBackground, currentCall and progress. cancelChange and
 * onDestroy cancel the active request and the polling, and a download only counts while changing
 * is still true.
 */
package com.pelraria.busniess.ocr.viewmodel;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quaritor.docchange.activity.ChangeHistoryActivity;
import com.quaritor.docchange.api.ChangeHistoryApi;
import com.quaritor.docchange.bean.ChangeHistoryBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.busniess.ocr.activity.ChangeSuccessActivity;
import com.pelraria.busniess.ocr.bean.UploadFileBean;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import retrofit2.Call;
import retrofit2.Response;
import com.pelraria.business.network.HttpRequests;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class DocChangeViewModel extends BaseViewModel {

    public ObservableField<String> titleText = new ObservableField("");
    public ObservableField<String> subtitleText = new ObservableField("");
    public ObservableField<String> progressText = new ObservableField("0%");
    public ObservableField<Integer> iconRes = new ObservableField(R.drawable.ic_change_h_pdf);
    public ObservableField<Integer> progressVisibility = new ObservableField(View.GONE);
    public ObservableField<Integer> progressValue = new ObservableField<>(0);
    public ObservableField<Boolean> enabled = new ObservableField<>(true);
    public ObservableField<String> buttonText = new ObservableField<>(AppEnv.getContext().getString(R.string.s_now_change));

    /**
     * changingState turns true when a run starts. errorMessage carries failure text and is posted
     * only while the screen is in the foreground. historyRequest fires from onHistoryRequested.
     */
    public MutableLiveData<Boolean> changingState = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<Boolean> historyRequest = new MutableLiveData<>();

    public String dirName;
    public String extension = "";
    public String baseFileName = "";
    public String localPath;
    public int docIndex;
    /**
     * changing stays true from startChange until success, failure or cancel, and downloadFile
     * checks it before returning its file. uploaded turns true once the upload returned a file
     * name.
     */
    public boolean changing;
    public boolean uploaded;

    /**
     * Holds the request now in flight (export, convert or download) so cancelChange can cancel
     * whichever one is running.
     */
    private Call currentCall;
    /**
     * Highest percent requested so far, and the start value of the next progress animation.
     */
    private int progress;
    /**
     * Server file name taken from the convert response, then replaced by the change list entry's
     * name when polling succeeds; it is used as the download parameter and inside the save path.
     */
    private String remoteFileName;
    private String outputPath;
    /**
     * The server's aboutTime from the convert response, used as the first delay of the status
     * poll.
     */
    private int waitSeconds;
    /**
     * The emitter of the running conversion, kept so cancelChange can end it with an error.
     */
    private Subscriber progressObserver;
    private Disposable pollDisposable;
    private ValueAnimator progressAnimator;
    /**
     * Set when the user leaves for the history screen and cleared in onResume; while true, no
     * error text is posted, no poll starts from onError, and no success screen opens.
     */
    private boolean inBackground;

    /**
     * Both are sent as strings, sourceType with the export request and targetType with the convert
     * request.
     */
    public int sourceType;
    public int targetType;

    public DocChangeViewModel(Application application) {
        super(application);
    }

    /**
     * Locks the button and resets progress and flags before subscribing; every step result is then
     * delivered on the main thread.
     */
    public void startChange(View view) {
        enabled.set(false);
        buttonText.set(AppEnv.getContext().getString(R.string.s_doc_changing));
        progressVisibility.set(View.VISIBLE);
        changing = true;
        progress = 0;
        uploaded = false;
        changingState.setValue(true);
        setProgress(0);

        // onNext values are the percentages 25, 55 and 90 from runConversion; onCompleted means
        // the file was already downloaded on this first pass.
        rx.Observable.create(subscriber -> runConversion(subscriber))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object o) {
                        onProgress((Integer) o);
                    }

                    @Override
                    public void onCompleted() {
                        changing = false;
                        setProgress(100);
                        startActivity(ChangeSuccessActivity.class, ChangeSuccessActivity.createArguments(docIndex, outputPath));
                        finishActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Messages "3" and "0" are the pending statuses thrown by runConversion,
                        // so they start polling instead of failing; any other message, including
                        // the empty one sent by cancelChange, goes to onChangeFailed.
                        if (e != null && (TextUtils.equals("3", e.getMessage()) || TextUtils.equals("0", e.getMessage()))) {
                            if (!inBackground) {
                                scheduleStatusPoll(5);
                            }
                        } else {
                            onChangeFailed(e == null ? "" : e.getMessage());
                        }
                    }

                    private void onProgress(Integer integer) {
                        setProgress(integer);
                    }
                });
    }

    /**
     * Runs blocking on the io thread, and every failure is a thrown RuntimeException, which the
     * stream delivers to onError.
     */
    private void runConversion(Subscriber subscriber) {

        progressObserver = subscriber;
        subscriber.onNext(25);
        UploadFileBean data = null;
        //上传文件
        Call exportCall = OcrRequestModel.buildExportRequest(String.valueOf(sourceType), Collections.singletonList(localPath));
        currentCall = exportCall;
        try {
            // A network or parse exception is only printed, leaving data null so the check below
            // fails the run.
            String json = (String) exportCall.execute().body();
            data = GsonUtils.fromJson(json, UploadFileBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //上传失败
        if (data == null || data.data == null || data.data.status != 0 || StringUtils.isEmpty(data.data.fileName)) {
            throw new RuntimeException(AppEnv.getContext().getString(R.string.change_fail));
        }
        uploaded = true;
        subscriber.onNext(55);
        //执行转换
        Call convertCall = OcrRequestModel.buildConvertRequest(data.data.fileName, String.valueOf(targetType));
        currentCall = convertCall;
        // Posts event 18 on the app bus after the upload and before the convert request.
        AppEventBus.getInstance().sendEvent(18);
        try {
            String json = (String) convertCall.execute().body();
            data = GsonUtils.fromJson(json, UploadFileBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        // The convert response only needs a file name here; its status picks the next step below.
        if (data == null || data.data == null || StringUtils.isEmpty(data.data.fileName)) {
            throw new RuntimeException(AppEnv.getContext().getString(R.string.change_fail));
        }
        remoteFileName = data.data.fileName;
        waitSeconds = data.data.aboutTime;
        // Status 1 means converted, so the file is downloaded now; 3 or 0 means still running and
        // the status becomes the error message that starts polling; any other status fails.
        if (data.data.status == 1) {
            subscriber.onNext(90);
            File file = buildOutputFile();
            if (file != null && file.exists()) {
                Uri uri = Uri.fromFile(file);
                // A media scan broadcast makes the new file visible to other apps.
                AppEnv.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } else {
                throw new RuntimeException(AppEnv.getContext().getString(R.string.s_load_error));
            }
            subscriber.onCompleted();
        } else if (data.data.status == 3 || data.data.status == 0) {
            throw new RuntimeException("" + data.data.status);
        } else {
            throw new RuntimeException(AppEnv.getContext().getString(R.string.change_fail));
        }
    }


    /**
     * Returns null when there is no remote name or it resolves outside the save directory.
     * Example: baseFileName "report" and extension "docx" give ensureSaveDir(dirName) + "/report"
     * + the s_pdf_change text + ".docx", kept in outputPath for the success screen.
     */
    private File buildOutputFile() {
        if (StringUtils.isEmpty(remoteFileName) || !isInsideSaveDir(dirName)) {
            return null;
        }
        outputPath = ensureSaveDir(dirName) + "/" + baseFileName + AppEnv.getContext().getString(R.string.s_pdf_change) + "." + extension;
        Map<String, String> params = new HashMap<>();
        params.put("filename", remoteFileName);
        return downloadFile(ServerUrls.DOWNLOAD_FILE, outputPath, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

    /**
     * Returns the button and progress bar to their idle state.
     */
    private void onChangeFailed(String error) {
        if (!inBackground) {
            errorMessage.setValue(error);
        }
        resetProgress();
        changing = false;
        enabled.set(true);
        uploaded = false;
        buttonText.set(AppEnv.getContext().getString(R.string.s_now_change));
        progressVisibility.set(View.GONE);
    }

    /**
     * The first tick comes after waitSeconds and later ones every 2 seconds, each sending one
     * query with its response handled on the main thread; the disposable is kept so stopPolling
     * can end it.
     */
    private void scheduleStatusPoll(int delaySeconds) {
        Observable.interval(waitSeconds, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pollDisposable = d;
                    }

                    @Override
                    public void onNext(Long along) {
                        queryChangeResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Looks up the change list by remoteFileName. A first entry with status 1 stops polling, sets
     * 90% and downloads on a background thread; status 2 stops polling and fails; any other status
     * or an empty list leaves the poll running.
     */
    public void queryChangeResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("filename", remoteFileName);
        ChangeHistoryApi.requestChangeList(params, new ResultCallback<ArrayList<ChangeHistoryBean>>() {

            @Override
            public void onSuccess(ArrayList<ChangeHistoryBean> changeHistoryBeans) {
                // Responses that arrive after polling was disposed are ignored.
                if (changeHistoryBeans != null && !changeHistoryBeans.isEmpty() && !(pollDisposable != null && pollDisposable.isDisposed())) {
                    ChangeHistoryBean first = changeHistoryBeans.get(0);
                    if (first.status == 1) {
                        stopPolling();
                        setProgress(90);
                        remoteFileName = first.fileName;
                        ThreadUtils2.runInBackground(() -> {
                            downloadAndNotify();
                        });
                    } else if (first.status == 2) {
                        stopPolling();
                        onChangeFailed(AppEnv.getContext().getString(R.string.change_fail));
                    }
                }
            }

            // A failed request does nothing, so the next tick simply retries.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            // The download blocks, so it runs off the main thread and posts its result back to the
            // main thread.
            private void downloadAndNotify() {
                File file = buildOutputFile();
                ThreadUtils.runOnMainThread(() -> {
                    notifySuccess(file);
                });
            }

            private void notifySuccess(File file) {
                if (file != null && file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    AppEnv.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    changing = false;
                    setProgress(100);
                    // The success screen is skipped while in the background, but the activity is
                    // still finished.
                    if (!inBackground) {
                        startActivity(ChangeSuccessActivity.class, ChangeSuccessActivity.createArguments(docIndex, outputPath));
                    }
                    finishActivity();
                } else {
                    onChangeFailed(AppEnv.getContext().getString(R.string.s_load_error));
                }
            }

        });
    }

    /**
     * Safe to call while idle because each step checks its own state; clearing changing first
     * makes a download still in flight return null.
     */
    public void cancelChange() {
        changing = false;
        enabled.set(true);
        buttonText.set(AppEnv.getContext().getString(R.string.s_now_change));
        progressVisibility.set(View.GONE);
        resetProgress();
        stopPolling();
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
            currentCall = null;
        }
        if (progressObserver != null) {
            // Ends the conversion stream with an empty message, which onError treats as a plain
            // failure.
            progressObserver.onError(new RuntimeException(""));
            progressObserver = null;
        }
    }

    public void onHistoryRequested(View view) {
        historyRequest.setValue(true);
    }

    /**
     * True only when the canonical path of remoteFileName under the save directory lies strictly
     * below that directory; a name whose "../" parts climb out, or an IO error, gives false.
     */
    private boolean isInsideSaveDir(String dirName) {
        try {
            File base = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleScanner/" + dirName).getCanonicalFile();
            File target = new File(base, remoteFileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The returned path ends with remoteFileName itself as a directory, created if absent, and the
     * output file is placed inside it.
     */
    private String ensureSaveDir(String dirName) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleScanner/" + dirName + "/" + remoteFileName;
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirPath;
    }

    /**
     * Marks the screen as in the background before leaving, so a running conversion goes on
     * silently; the screen closes only while a conversion is running.
     */
    public void onHistoryClicked(View view) {
        inBackground = true;
        startActivity(ChangeHistoryActivity.class);
        if (changing) {
            finishActivity();
        }
    }

    /**
     * Clamps to 99, so setProgress(100) shows 99%. It restarts the animation from the last
     * progress, which only rises: at 55, setProgress(25) animates from 55 down to 25, but progress
     * stays 55.
     */
    public void setProgress(int percent) {
        if (percent >= 100) {
            percent = 99;
        }
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(500);
            progressAnimator.addUpdateListener(animator -> onProgressAnimated(animator));
        } else {
            progressAnimator.cancel();
        }
        progressAnimator.setIntValues(progress, percent);
        progressAnimator.start();
        if (percent > progress) {
            progress = percent;
        }
    }

    /**
     * Each animation frame writes the same value to the bar and to its percent text.
     */
    private void onProgressAnimated(ValueAnimator animator) {
        int value = (int) animator.getAnimatedValue();
        progressValue.set(value);
        progressText.set(value + "%");
    }

    /**
     * Only zeroes the counter and stops the animation; the shown value stays at the last frame.
     */
    public void resetProgress() {
        progress = 0;
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * Posts params to the url and keeps the call in currentCall for cancelChange. A non-success
     * response gives null.
     */
    public File downloadFile(String str, String outputPath, Map<String, String> params) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            currentCall = HttpRequests.postJsonRaw(str, params);
            Response response = currentCall.execute();
            if (response == null || !response.isSuccessful()) {
                return null;
            }
            inputStream = ((ResponseBody) response.body()).byteStream();
            if (inputStream == null) {
                return null;
            }
            long contentLength = ((ResponseBody) response.body()).contentLength();
            // An unknown length (-1) or more than 1000 bytes is written to outputPath in 100 KB
            // chunks; a length of 0 to 1000, for example 800, leaves file null, which callers
            // treat as a load error.
            if (contentLength < 0 || contentLength > 1000) {
                file = new File(outputPath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(file);
                byte[] bArr = new byte[102400];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fos.write(bArr, 0, read);
                }
                fos.flush();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        } catch (IOException iOException2) {
            iOException2.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
            throw th;
        }
        // After a cancel this returns null even when the file was written.
        if (changing) {
            return file;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request and ends the stream so nothing reaches this view model after
        // destruction.
        cancelChange();
        stopPolling();
    }

    private void stopPolling() {
        // The disposed check makes repeated calls from cancel, success and destroy harmless.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
    }
}
