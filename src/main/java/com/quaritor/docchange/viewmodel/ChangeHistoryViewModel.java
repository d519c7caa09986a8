/*
 * Backs a screen listing document conversion jobs fetched through ChangeHistoryApi, and lets the
 * user select, cancel, open or share the converted files. loadChangeList fills changeList and,
 * while any job has status 0 or 3, starts a two-second poll whose refreshStatus copies fresh
 * statuses onto the cached beans until none is pending. Selection lives in each bean's isSelect
 * flag, which the select-all methods, hasSelection and getSelectedFileNames all read, and the view
 * is told to redraw through refreshEvent and shareEnabled. Opening and exporting map a finished
 * job (status 1) to a local path under external storage, reuse a file already there or download it
 * with a blocking call off the main thread, then hand paths back through openFilePath or
 * shareFileNames.
 */
package com.quaritor.docchange.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.quaritor.docchange.api.ChangeHistoryApi;
import com.quaritor.docchange.bean.ChangeHistoryBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import retrofit2.Call;
import retrofit2.Response;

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

public class ChangeHistoryViewModel extends BaseViewModel {

	public MutableLiveData<Boolean> loading = new MutableLiveData<>();
	public MutableLiveData<Boolean> shareEvent = new MutableLiveData<>();
	/**
	 * The label flips between the select-all and deselect-all strings and is kept in step with
	 * allSelected.
	 */
	public ObservableField<String> selectAllText = new ObservableField<>(AppEnv.getContext().getString(R.string.s_select_all));
	public MutableLiveData<ArrayList<ChangeHistoryBean>> changeList = new MutableLiveData<>();
	public MutableLiveData<ArrayList<String>> shareFileNames = new MutableLiveData<>();
	public MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();
	public MutableLiveData<String> openFilePath = new MutableLiveData<>();
	public MutableLiveData<Boolean> shareEnabled = new MutableLiveData<>();
	/**
	 * Holds the most recent download request; each downloadToFile call replaces it.
	 */
	private Call call;
	private Disposable shareDisposable;
	/**
	 * Records the last toggle or recompute; onSelectAllClick reads it to decide which way to flip
	 * every bean.
	 */
	public boolean allSelected = false;
	/**
	 * A non-null, undisposed value means a poll is running; loadChangeList checks it before
	 * starting another timer.
	 */
	private Disposable pollDisposable;

	public ChangeHistoryViewModel(Application application) {
		super(application);
	}

	public void onBackClick(View view) {
		finishActivity();
	}

	/**
	 * Sets every non-null bean's isSelect to the opposite of allSelected, then posts refreshEvent
	 * so the list redraws from the changed beans, and recomputes shareEnabled.
	 */
	public void onSelectAllClick(View view) {
		if (allSelected) {
			selectAllText.set(AppEnv.getContext().getString(R.string.s_select_all));
			if (changeList.getValue() != null) {
				for (ChangeHistoryBean c : changeList.getValue()) {
					if (c != null) {
						c.isSelect = false;
					}
				}
			}
			allSelected = false;
		} else {
			selectAllText.set(AppEnv.getContext().getString(R.string.s_deselect_all));
			if (changeList.getValue() != null) {
				for (ChangeHistoryBean c : changeList.getValue()) {
					if (c != null) {
						c.isSelect = true;
					}
				}
			}
			allSelected = true;
		}
		refreshEvent.setValue(true);
		shareEnabled.setValue(hasSelection());
	}

	/**
	 * Called after a single item's selection changes: allSelected is recomputed from the beans
	 * rather than trusted from the last toggle.
	 */
	public void updateSelectAllState() {
		allSelected = isAllSelected();
		if (allSelected) {
			selectAllText.set(AppEnv.getContext().getString(R.string.s_deselect_all));
		} else {
			selectAllText.set(AppEnv.getContext().getString(R.string.s_select_all));
		}
		shareEnabled.setValue(hasSelection());
	}

	/**
	 * An empty list counts as all selected, because the loop finds no unselected bean; a null list
	 * counts as not. Null beans are skipped.
	 */
	public boolean isAllSelected() {
		if(changeList != null&&changeList.getValue()!=null) {
			for (ChangeHistoryBean c : changeList.getValue()) {
				if (c != null && !c.isSelect) {
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}

	public void loadChangeList() {
		loading.setValue(true);
		ChangeHistoryApi.requestChangeList(null, new ResultCallback<ArrayList<ChangeHistoryBean>>() {
			@Override
			public void onSuccess(ArrayList<ChangeHistoryBean> list) {
				// The list is reversed in place, so the server's last entry is shown first.
				if (list != null) {
					Collections.reverse(list);
					boolean allFinished = true;
					for (ChangeHistoryBean item : list) {
						if(item!=null) {
							// Strips only the last extension: "report.v2.pdf" gives "report.v2". A
							// name with no dot leaves showName as the bean already had it.
							if (item.originFileName != null && item.originFileName.contains(".")) {
								item.showName = item.originFileName.substring(0, item.originFileName.lastIndexOf("."));
							}
							// Status 0 and 3 count as still in progress; a single such job is
							// enough to start polling.
							if (item.status == 0 || item.status == 3) {
								allFinished = false;
							}
						}
						if (!allFinished) {
							// Once a pending job has been seen, this check runs for each later
							// item; the disposable test keeps a running timer from being started
							// again.
							if (pollDisposable == null || pollDisposable.isDisposed()) {
								startPollTimer();
							}
						}
					}
				}
				// The list is posted even when null, which empties the screen; loading is cleared
				// only after the list is in place.
				changeList.setValue(list);
				loading.setValue(false);
				shareEnabled.setValue(hasSelection());
			}

			@Override
			public void onFailure(String code, String message) {
				loading.setValue(false);
				if (!StringUtils.isEmpty(message)) {
					ToastUtils2.showText(message);
				} else {
					ToastUtils2.showText(AppEnv.getContext().getString(R.string.data_acquisition_failed));
				}
			}
		});
	}

	/**
	 * Only raises shareEvent for the view; no files are fetched here.
	 */
	public void onShareClick(View view) {
		if (!hasSelection()) {
			return;
		}
		shareEvent.setValue(true);
	}

	/**
	 * Sends the comma-joined file names of the selected jobs as "filename". With nothing selected,
	 * no request is made. On success it posts event 18 on the app bus and reloads the list, and
	 * the reload clears loading.
	 */
	public void cancelSelected() {
		if (StringUtils.isEmpty(getSelectedFileNames())) {
			return;
		}
		loading.setValue(true);
		HashMap<String, String> map = new HashMap<>();
		map.put("filename", getSelectedFileNames());
		ChangeHistoryApi.requestChangeDetail(map, new ResultCallback<String>() {
			@Override
			public void onSuccess(String data) {
				AppEventBus.getInstance().post(18);
				loadChangeList();
			}

			@Override
			public void onFailure(String code, String message) {
				loading.setValue(false);
				if (!StringUtils.isEmpty(message)) {
					ToastUtils2.showText(message);
				} else {
					ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_cancel_fail));
				}
			}
		});
	}

	/**
	 * Joins the fileName of each selected bean with commas and skips empty names: selecting a.docx
	 * and b.docx gives "a.docx,b.docx" once the trailing comma is trimmed.
	 */
	private String getSelectedFileNames() {
		if (changeList == null || changeList.getValue() == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (ChangeHistoryBean item : changeList.getValue()) {
			if (item.isSelect && !StringUtils.isEmpty(item.fileName)) {
				builder.append(item.fileName).append(",");
			}
		}
		String names = builder.toString();
		if (!StringUtils.isEmpty(names) && names.endsWith(",")) {
			names = names.substring(0, names.length() - 1);
		}
		return names;
	}

	/**
	 * Only finished jobs (status 1) open. A file already on disk is opened directly; otherwise
	 * loading is shown and the download runs on a background thread.
	 */
	public void onItemClick(ChangeHistoryBean bean) {
		if (bean == null) {
			return;
		}
		if (bean.status != 1) {
			return;
		}
		String targetPath = buildTargetPath(bean.convertType, bean.fileName, bean.showName);
		// A null path means fileName or showName contains a separator or is "." or "..", and the
		// click is ignored.
		if (targetPath == null) {
			return;
		}
		File targetFile = new File(targetPath);
		if (targetFile.exists()) {
			openFilePath.setValue(targetFile.getAbsolutePath());
			return;
		}
		loading.setValue(true);
		Map<String, String> params = new HashMap<>();
		params.put("filename", bean.fileName);
		ThreadUtils2.runInBackground(() -> downloadFile(targetPath, params));
	}

	/**
	 * Runs on a background thread; the result is handed back to the main thread because LiveData
	 * setValue must be called there.
	 */
	private void downloadFile(final String targetPath, Map<String, String> params) {
		File file = downloadToFile(ServerUrls.transformFileDownloadUrl, targetPath, params);
		ThreadUtils.runOnMainThread(() -> onFileDownloaded(file));
	}

	private void onFileDownloaded(File file){
		loading.setValue(false);
		if (file != null && file.exists()) {
			Uri uri = Uri.fromFile(file);
			// The media scanner broadcast registers the new file so other apps reading the media
			// store can find it.
			AppEnv.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			openFilePath.setValue(file.getAbsolutePath());
		}
	}

	/**
	 * Joins the external storage root, the type folder, "/" and fileName, then creates that
	 * directory. A failure to create it is only logged, so the caller still gets the path.
	 */
	private String createConvertDir(int type, String fileName) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String typeDir = "";
		switch (type) {
			case 1:
				typeDir = "";
				break;
			case 5:
				typeDir = "";
				break;
			case 8:
			case 9:
			case 10:
				typeDir = "";
				break;
			default:
				break;
		}
		String dirPath = path + typeDir + "/" + fileName;
		File file = new File(dirPath);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dirPath;
	}

	/**
	 * Blocking: the call runs synchronously, so this must not run on the main thread. It returns
	 * null when the request throws, the response is unsuccessful, the body is 1000 bytes or less,
	 * or the copy fails.
	 */
	public File downloadToFile(String url, String filePath, Map<String, String> params) {
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		File targetFile = null;
		call = HttpRequests.postJsonRaw(url, params);
		Response response = null;
		try {
			// An IOException here leaves response null, so the method falls through and returns
			// null.
			response = call.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (response != null && response.isSuccessful()) {
				ResponseBody body = (ResponseBody) response.body();
				is = body.byteStream();
				if (is == null) {
					return null;
				}
				// Responses this small are not treated as a converted file; the length is -1 when
				// unknown.
				if (body.contentLength() >= 0 && body.contentLength() <= 1000) {
					return null;
				}
				// Any existing file at filePath is overwritten by the new stream.
				targetFile = new File(filePath);
				if (!targetFile.exists()) {
					targetFile.getParentFile().mkdirs();
				}
				fileOutputStream = new FileOutputStream(targetFile);
				// Copies in 100 KB chunks until read returns -1.
				byte[] buf = new byte[100 * 1024];
				int len;
				while ((len = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, len);
				}
				fileOutputStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read or write failure makes the method report null even after targetFile was
			// created.
			targetFile = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return targetFile;
	}

	/**
	 * Nothing happens without a selection. collectShareFiles runs on an io thread, and its result
	 * or error comes back on the main thread.
	 */
	public void onExportClick(View view) {
		if (!hasSelection() || changeList == null || changeList.getValue() == null) {
			return;
		}
		loading.setValue(true);
		// Observable.just(0) starts a single-item chain so the mapping step, and the downloads
		// inside it, run on the io scheduler.
		Observable.just(0).map(index -> collectShareFiles(index)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<String>>() {
			@Override
			public void onSubscribe(Disposable d) {
				// Kept so onDestroy can cancel an export that is still running.
				shareDisposable = d;
			}

			@Override
			public void onNext(ArrayList<String> filesList) {
				setShareList(filesList);
			}

			public void setShareList(ArrayList<String> strings) {
				shareFileNames.setValue(strings);
				shareDisposable = null;
			}

			@Override
			public void onError(Throwable throwable) {
				// The exception thrown for an unfinished job carries a localized message, which
				// becomes the toast.
				if (throwable != null && throwable.getMessage() != null) {
					ToastUtils2.showText(throwable.getMessage());
				} else {
					ToastUtils2.showText(AppEnv.getContext().getString(R.string.share_fail));
				}
				shareDisposable = null;
				loading.setValue(false);
			}

			@Override
			public void onComplete() {
				loading.setValue(false);
				shareDisposable = null;
			}
		});
	}

	/**
	 * Any selected job that is not in status 1 aborts the whole export with an exception, so no
	 * list is emitted. Files already on disk are reused; others are downloaded one at a time, and
	 * a download that yields no file is left out of the list.
	 */
	private ArrayList<String> collectShareFiles(Integer index) throws Exception {
		ArrayList<String> filesList = new ArrayList<>();
		for (ChangeHistoryBean bean : changeList.getValue()) {
			if (bean != null && bean.isSelect) {
				if (bean.status != 1) {
					throw new RuntimeException(AppEnv.getContext().getString(R.string.s_share_error_tips));
				}
				String targetPath = buildTargetPath(bean.convertType, bean.fileName, bean.showName);
				if (targetPath == null) {
					continue;
				}
				File targetFile = new File(targetPath);
				if (targetFile.exists()) {
					filesList.add(targetPath);
					continue;
				}
				Map<String, String> params = new HashMap<>();
				params.put("filename", bean.fileName);
				File file = downloadToFile(ServerUrls.transformFileDownloadUrl, targetPath, params);
				if (file != null && file.exists()) {
					Uri uri = Uri.fromFile(file);
					AppEnv.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					filesList.add(targetPath);
				}
			}
		}
		return filesList;
	}

	/**
	 * Rejects names that could leave the conversion directory. For example, fileName "abc" and
	 * showName "report" give the type directory path, then "/abc/report." and the type's suffix.
	 */
	private String buildTargetPath(int convertType, String fileName, String showName) {
		if (!isSingleNameComponent(fileName) || !isSingleNameComponent(showName)) {
			return null;
		}
		return createConvertDir(convertType, fileName) + "/" + showName + "." + getConvertSuffix(convertType);
	}

	/**
	 * Null passes the check; otherwise the name must hold no '/' or '\' and must not be "." or
	 * "..".
	 */
	private boolean isSingleNameComponent(String name) {
		if (name == null) {
			return true;
		}
		return !name.contains("/") && !name.contains("\\") && !name.equals("..") && !name.equals(".");
	}

	/**
	 * Uses the same convert types as createConvertDir; types 8, 9 and 10 share a branch, and any
	 * other type keeps the initial value.
	 */
	private String getConvertSuffix(int type) {
		String suffix = "";
		switch (type) {
			case 1:
				suffix = "";
				break;
			case 5:
				suffix = "";
				break;
			case 8:
			case 9:
			case 10:
				suffix = "";
				break;
			default:
				break;
		}
		return suffix;
	}

	/**
	 * Cancels a running export and the poll so their callbacks no longer touch LiveData after the
	 * screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareDisposable != null && !shareDisposable.isDisposed()) {
			shareDisposable.dispose();
		}
		disposePollTimer();
	}

	/**
	 * Emits every two seconds, first after a two-second delay; ticks arrive on the main thread,
	 * where refreshStatus starts a request. Errors and completion are ignored.
	 */
	private void startPollTimer() {
		Observable.interval(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
			@Override
			public void onSubscribe(Disposable d) {
				pollDisposable = d;
			}

			@Override
			public void onNext(Long aLong) {
				refreshStatus();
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
	 * Merges statuses from a fresh fetch into the cached beans without replacing the list, so
	 * isSelect flags survive. Each fetched item is looked up in changeList by equality. A null
	 * item ends the pass with no redraw. The poll stops once no fetched job has status 0 or 3.
	 */
	private void refreshStatus() {
		ChangeHistoryApi.requestChangeList(null, new ResultCallback<ArrayList<ChangeHistoryBean>>() {
			@Override
			public void onSuccess(ArrayList<ChangeHistoryBean> list) {
				if(list==null){
					return;
				}
				boolean allFinished = true;
				for (ChangeHistoryBean item : list) {
					if (item == null) {
						return;
					}
					if (item.status == 0 || item.status == 3) {
						allFinished = false;
					}
					if (changeList != null && changeList.getValue() != null) {
						int index = changeList.getValue().indexOf(item);
						if (index >= 0 && index < changeList.getValue().size()) {
							changeList.getValue().get(index).status = item.status;
						}
					}
				}
				refreshEvent.setValue(true);
				if (allFinished) {
					disposePollTimer();
				}
			}

			@Override
			public void onFailure(String code, String message) {
				//轮询的过程中不处理失败
			}
		});
	}

	/**
	 * Can be called repeatedly; a null or already disposed timer is left alone.
	 */
	private void disposePollTimer() {
		if (pollDisposable != null && !pollDisposable.isDisposed()) {
			pollDisposable.dispose();
		}
	}

	/**
	 * True as soon as one bean has isSelect set; a null or empty list gives false.
	 */
	private boolean hasSelection() {
		if (changeList != null && changeList.getValue() != null && changeList.getValue().size()>0) {
			for (ChangeHistoryBean b : changeList.getValue()) {
				if (b.isSelect) {
					return true;
				}
			}
		}
		return false;
	}

}
