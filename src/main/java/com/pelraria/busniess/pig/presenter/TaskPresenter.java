/*
 * Drives the task dialog: init wires up the adapter and requests the list once, switchTab picks
 * which cached list is shown, and onTaskAction handles a row's button. The adapter doubles as the
 * alive flag. detach clears it, and every network callback returns early when it is null, so
 * nothing is toasted or redrawn after detach. When a sign-in or claim succeeds, the task is marked
 * rewarded in place and the H5 page is told through the bridge.
 */
package com.pelraria.busniess.pig.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.nativeh5.dsbridge.SHBridgeHelper;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.pig.adapter.TaskAdapter;
import com.pelraria.busniess.pig.bean.PigResult;
import com.pelraria.busniess.pig.bean.TaskInfo;
import com.pelraria.lib.common.utils.GsonUtils;
import com.quaritor.scanner.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills the task dialog's list with the day or week tasks and carries out their buttons: sign in,
 * go to a task (its page opens and the dialog closes), claim a finished task's reward. A reward
 * or sign-in is reported to the H5 page that opened the dialog as onDoTaskResult.
 */
public class TaskPresenter implements TaskAdapter.ActionListener {

    /** The result code the dialog reports with tabValue when it closes. */
    public static final int RESULT_CODE = 1001;

    /** The tab shown last: "0" the day tasks, "1" the week tasks. */
    public String tabValue = "0";

    private Context context;
    private SHBridgeHelper bridge;
    private Dialog dialog;
    private TaskAdapter adapter;
    private TaskInfo taskInfo;
    /**
     * Kept apart from tabValue so that showTab can pick the list; switchTab updates both together.
     */
    private boolean day = true;

    public TaskPresenter(Context context, SHBridgeHelper bridge) {
        this.context = context;
        this.bridge = bridge;
    }

    /**
     * type is sent with the list request (which entry opened the dialog).
     */
    public void init(Dialog dialog, RecyclerView recyclerView, int type) {
        // Must run before anything else; until it does, adapter is null, so showTab and every
        // network callback do nothing.
        this.dialog = dialog;
        adapter = new TaskAdapter(context);
        adapter.setActionListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        HttpRequests.postAsync(ServerUrls.pigTaskListUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                TaskInfo info = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, TaskInfo.class);
                // Checked after parsing, so a detached presenter ignores the answer completely,
                // even a failed one.
                if (adapter == null) {
                    return;
                }
                if (info == null || !"0".equals(info.getCode()) || info.getData() == null) {
                    // A missing data block also counts as failure, so taskInfo is only ever set to
                    // an answer that has data.
                    onFailure(null);
                    return;
                }
                taskInfo = info;
                // Shows whichever tab switchTab chose while the request was in flight.
                showTab();
            }

            @Override
            public void onFailure(String desc) {
                if (adapter != null) {
                    ToastUtils2.showRes(R.string.bs);
                }
            }
        });
    }

    public void switchTab(boolean day) {
        this.day = day;
        // Example: switchTab(false) sets tabValue to "1" and shows the week list; before the list
        // arrives, only the choice is stored.
        tabValue = day ? "0" : "1";
        showTab();
    }

    private void showTab() {
        if (adapter == null || taskInfo == null || taskInfo.getData() == null) {
            return;
        }
        adapter.setData(day ? taskInfo.getData().getDay() : taskInfo.getData().getWeek());
    }

    @Override
    public void onTaskAction(final TaskInfo.TaskBean task, final int position) {
        // Choice by status: 0 and not sign-in opens the page and closes the dialog, 0 with sign-in
        // posts to the sign-in URL, 1 posts to the reward URL, and anything else, such as 2, is
        // ignored.
        if (task.getStatus() == 0 && !task.isSignIn()) {
            // Going to a task leaves the dialog for the task's page.
            if (!TextUtils.isEmpty(task.getUrl())) {
                H5Launcher.open(context, task.getUrl());
            }
            if (dialog != null) {
                // The dialog is dismissed even when there is no URL to open.
                dialog.dismiss();
            }
            return;
        }
        if (task.getStatus() != 0 && task.getStatus() != 1) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("task_id", task.getTask_id());
        // Both requests send only task_id; the status alone picks the endpoint.
        String url = task.getStatus() == 0 ? ServerUrls.pigSignInUrl : ServerUrls.pigTaskRewardUrl;
        HttpRequests.postAsync(url, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                PigResult res = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, PigResult.class);
                if (adapter == null) {
                    return;
                }
                if (res == null || !res.isSuccess()) {
                    if (res != null && !TextUtils.isEmpty(res.getMessage())) {
                        ToastUtils2.show(res.getMessage());
                    } else {
                        ToastUtils2.showRes(R.string.bs);
                    }
                    return;
                }
                // Changes the bean held inside taskInfo, so the row keeps its new state when the
                // user switches tabs and back.
                task.setStatus(2);
                adapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(res.getMessage())) {
                    ToastUtils2.show(res.getMessage());
                }
                if (bridge != null) {
                    // Always reports status 1 to the page, whether the action was a sign-in or a
                    // claim.
                    bridge.runJavascript("javascript:onDoTaskResult('{\"taskId\":\"" + task.getTask_id() + "\",\"status\":1}')");
                }
            }

            @Override
            public void onFailure(String desc) {
                if (adapter != null) {
                    ToastUtils2.showRes(R.string.bs);
                }
            }
        });
    }

    /**
     * Results that arrive later are dropped.
     */
    public void detach() {
        // Clearing bridge as well means a late success cannot call into the page.
        adapter = null;
        dialog = null;
        bridge = null;
    }
}
