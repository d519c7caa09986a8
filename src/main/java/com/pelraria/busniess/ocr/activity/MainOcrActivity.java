/*
 * Hosts the home fragment as the app's main screen and routes launcher-shortcut intents to the
 * auto-crop preview with a preset position. onCreate styles the system bars, attaches or reuses
 * the fragment, and starts an update check, a config fetch and context setup; shortcut extras are
 * handled on first creation and on every new intent. The activity observes AppEventBus to close
 * the settings screen on event type 6, forwards activity results to OcrLimitHelper, and lets the
 * fragment consume back before a second press within two seconds exits.
 */
package com.pelraria.busniess.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quaritor.login2.AuthManager;
import com.quaritor.scanner.R;
import com.quaritor.startup.ContextInitializer;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.update.common.UpdateManager;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.lib.common.utils.ActivityUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 多功能主流页面
 */
public class MainOcrActivity extends BaseActivity implements Observer {
    /**
     * The fragment's simple class name serves as the tag both for adding it and for finding a
     * restored copy.
     */
    private static final String fragmentTag = HomeFragment.class.getSimpleName();
    private HomeFragment ocrFragment;
    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    public static void launch(Context context) {
        ActivityUtils.startActivity(context, MainOcrActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        // OR-ing keeps any flags already set and adds the light status bar flag, available from
        // API 23, which gives dark status icons on a light bar.
        if (Build.VERSION.SDK_INT >= 23) {
            View view = getWindow().getDecorView();
            int systemUiVisibility = view.getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(systemUiVisibility);
        }
        setContentView(R.layout.activity_main_ocr);
        ButterKnife.bind(this);
        AppEventBus.getInstance().addObserver(this);
        // Skipped on recreation so a restored activity does not start AutoCropPreviewActivity
        // again for the intent it was first launched with.
        if (savedInstanceState == null) {
            handleShortcut(getIntent());
        }
        showMainFragment();
        UpdateManager.getInstance().checkUpdate(this, 0, false,
                R.drawable.icon_right_logo, this::onUpdateFinished);
        OcrConfigModel.getInstance().fetchConfig();
        ContextInitializer.init(this);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // A running instance receives later shortcut intents here, and they are handled regardless
        // of saved state.
        handleShortcut(newIntent);
    }

    private void onUpdateFinished() {

    }

    private void showMainFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            String tag = fragmentTag;
            // Looking up by tag reuses a fragment the manager already restored instead of adding a
            // second copy. In that case ocrFragment points to the restored fragment.
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null) {
                ocrFragment = HomeFragment.newInstance();
                transaction.add(R.id.fl_layout, ocrFragment, tag);
            } else {
                if (fragment instanceof HomeFragment) {
                    ocrFragment = (HomeFragment) fragment;
                }
                transaction.show(fragment);
            }
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved; an exception in this block is caught and dropped, in which case ocrFragment
            // may stay null and back presses skip the fragment.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent t = (AppEvent) arg;
            // Event type 6 closes OcrCenterSettingActivity through ActivityHolder, looked up by
            // class name.
            if (t.getType() == 6) {
                ActivityHolder.finishActivity(OcrCenterSettingActivity.class.getName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Auth state is refreshed each time the screen returns to the foreground.
        AuthManager.obtain().refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach OcrLimitHelper before the base class sees them.
        OcrLimitHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // onBackPressed is asked whenever showMainFragment created or restored the fragment.
        if (ocrFragment != null) {
            // A false return means the fragment handled the press, so the activity does nothing
            // more.
            if (!ocrFragment.onBackPressed()) {
                return;
            }
        }
        //判断两次退出时间时候<2s
        boolean isExit = Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000;
        if (isExit) {
            ToastUtils2.showText(getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void handleShortcut(Intent intent) {
        if (intent == null) {
            return;
        }
        String shortcutId = intent.getStringExtra("key_shortcut_id");
        // Known ids map to preset positions 5, 6 and 2; a missing or unknown id does nothing.
        if ("shortcut_id_single_scan".equals(shortcutId)) {
            openAutoCrop(5);
        } else if ("shortcut_id_multi_scan".equals(shortcutId)) {
            openAutoCrop(6);
        } else if ("shortcut_id_ocr".equals(shortcutId)) {
            openAutoCrop(2);
        }
    }

    private void openAutoCrop(int defaultSelectedPosition) {
        // The intent is built first so the permission callback can start the same one after a
        // grant.
        Intent intent = new Intent(this, AutoCropPreviewActivity.class)
                .putExtra("selectedPositionChanged", defaultSelectedPosition);
        // Camera, write and read storage must all be held to start at once; otherwise they are
        // requested, the screen opens on grant and a toast explains on denial.
        if (!PermissionChecker.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionRequester.getInstance()
                    .request(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    startActivity(intent);
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_opened));
                                }
                            });
        } else {
            startActivity(intent);
        }
    }
}
