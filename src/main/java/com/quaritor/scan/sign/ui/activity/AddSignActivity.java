/*
 * Hosts the signing screen: a fragment that draws over a background file, a strip of signature
 * images and a settings view for pen color. New signature images come from the album picker
 * through onActivityResult, or as a path in an intent under SIGN_PATH_KEY through onNewIntent.
 * Each one is put at the front of the strip and placed on the fragment at once. Tapping a strip
 * image places it again, and a long press enables deleting and drag reordering. Save asks the
 * fragment to render itself, and a non-empty result path finishes the activity.
 */
package com.quaritor.scan.sign.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.blankj.utilcode.util.BarUtils;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.album.QuaritorEasyPhotosActivity;
import com.quaritor.base.activity.BaseDataBindingActivity;
import com.quaritor.base.core.BindingConfig;
import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;
import com.quaritor.scan.databinding.AbstractAddSignBinding;
import com.quaritor.scan.sign.adapter.SignAdapter;
import com.quaritor.scan.sign.ui.fragment.SignFragment;
import com.quaritor.scan.sign.ui.view.SelectAbumAndCameraDialog;
import com.quaritor.scan.sign.ui.view.SignSettingView;
import com.quaritor.scan.sign.vm.AddSignViewModel;
import com.quaritor.scan.common.DragItemCallback;
import com.quaritor.scan.common.ImagePaths;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

public class AddSignActivity extends BaseDataBindingActivity<AbstractAddSignBinding, AddSignViewModel> implements View.OnClickListener, SignFragment.Listener {

    /**
     * Intent extra naming the background image handed to the signing fragment.
     */
    private static final String FILE_PATH_KEY = "FILE_PATH_KEY";

    /**
     * Intent extra naming a finished signature image, read in onNewIntent and also used to return
     * the saved path in the result.
     */
    private static final String SIGN_PATH_KEY = "SIGN_PATH_KEY";

    /**
     * Album results are handled only when they come back with this request code.
     */
    private final int requestCode = 1086;

    private SignFragment signFragment;

    private String filePath;

    private DragItemCallback signController;

    private SignAdapter adapter;

    private SelectAbumAndCameraDialog.Builder dialogBuilder;

    @Override
    public BindingConfig getBindingConfig() {
        return new BindingConfig(R.layout.activity_add_sign)
                .addVariable(BindingIds.vmId, viewModel).addVariable(BindingIds.listenerId, this);

    }

    @Override
    public Class<AddSignViewModel> getViewModelClass() {
        return AddSignViewModel.class;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        // Read before initBinding passes it to the fragment as background; it is null when the
        // activity was started with SIGN_PATH_KEY instead.
        filePath = getIntent().getStringExtra(FILE_PATH_KEY);
        initBinding();
        // The strip starts empty and is filled by the view model's signList in initData and by
        // addSign.
        adapter = new SignAdapter(new ArrayList<String>());
        adapter.setListener(new SignAdapter.Listener() {
            @Override
            public void onImageClick(String path) {
                // Tapping a strip image places that image on the signing area again.
                signFragment.onSignSaved(path);
            }

            @Override
            public void onEditModeChanged(boolean enabled) {
                // Drag reordering in the strip is allowed only while the adapter is in edit mode.
                signController.setDragEnabled(enabled);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // signController is assigned after the listener that uses it, which works because that
        // listener runs only on later user actions.
        signController = new DragItemCallback(adapter);
        new ItemTouchHelper(signController).attachToRecyclerView(binding.recyclerView);
        binding.signSettingView.setSignSettingListener(new SignSettingView.SettingListener() {
            @Override
            public void onColorChanged(int color) {
                signFragment.setColor(color);
            }

            @Override
            public void onWidthChanged(int width) {

            }
        });
    }

    @Override
    public void initData() {
        viewModel.signList.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Each emission replaces the whole adapter list through setNewData.
                updateAdapter((List<String>) o);
            }

            void updateAdapter(List<String> data) {
                adapter.setNewData(data);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = intent.getStringExtra(SIGN_PATH_KEY);
        // Ignores empty paths and any that arrive before initView has created the adapter.
        if (!TextUtils.isEmpty(path)&&adapter!=null){
            addSign(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            // The picker returns a parcelable list under "photo_url"; only the first entry's
            // originalPath is used, and a missing or empty list gives null, which is then skipped.
            ArrayList<PhotoUploadBean> picked = data.getParcelableArrayListExtra("photo_url");
            String path = picked != null && !picked.isEmpty() ? picked.get(0).originalPath : null;
            if (!TextUtils.isEmpty(path)){
                addSign(path);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both add controls open the album-or-camera chooser.
        if (id==R.id.tv_add_sign||id==R.id.btn_add_sign){
            initViewModel();
        }else if (id==R.id.btn_save){
            if (signFragment!=null){
                // The fragment renders into this subdirectory; the outcome comes back through
                // onSignSaved.
                String dir = ImagePaths.subDirectory("camear_path");
                signFragment.saveImage(dir);
            }
        }
    }

    public static void start(Context context, String path, boolean fromAddSign) {
        Intent intent = new Intent(context, AddSignActivity.class);
        // fromAddSign picks the extra: true hands over a finished signature read in onNewIntent,
        // false a background file read in initView.
        String key = fromAddSign ? SIGN_PATH_KEY : FILE_PATH_KEY;
        intent.putExtra(key, path);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String path) {
        Intent intent = new Intent(activity, AddSignActivity.class);
        intent.putExtra(FILE_PATH_KEY, path);
        // The caller receives the answer from onSignSaved, which sets a custom result code with
        // the path under SIGN_PATH_KEY.
        activity.startActivityForResult(intent, 0x3EB);
    }


    private void initBinding() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        signFragment = SignFragment.newInstance(filePath);
        transaction.add(R.id.fl_sign_container, signFragment);
        // commitAllowingStateLoss lets the fragment be added even if the activity state has
        // already been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called from the fragment's SignResultListener each time the drawn state changes.
     */
    @Override
    public void onSignStateChanged(boolean changed) {
        viewModel.hasSign.set(changed);
    }

    @Override
    public void onSignSaved(String path) {
        // An empty path, which the fragment sends when saving fails, leaves the activity open.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra(SIGN_PATH_KEY, path);
            // The result code is not RESULT_OK, so callers must compare against this exact value.
            setResult(0x3EA, intent);
            finish();
        }
    }

    private void addSign(String path) {
        // Index 0 puts the newest signature at the front of the strip, and it is placed on the
        // signing area straight away.
        adapter.addData(0, path);
        signFragment.onSignSaved(path);
    }

    public void initViewModel() {
        // The chooser dialog and its listener are built once and reused on later clicks.
        if (dialogBuilder == null) {
            dialogBuilder = new SelectAbumAndCameraDialog.Builder(this).create();
            dialogBuilder.setChoiceListener(new SelectAbumAndCameraDialog.ChoiceListener() {
                @Override
                public void onAlbumSelected() {
                    // The album opens directly only when both storage permissions are held;
                    // otherwise they are requested, and it opens only after they are granted.
                    boolean isHave = PermissionChecker.hasPermissions(getApplication().getBaseContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (isHave) {
                        bindViewModelEvents();
                    } else {
                        PermissionRequester.getInstance().request(AddSignActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                bindViewModelEvents();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils2.showText(getString(R.string.permission_denied));
                            }
                        });
                    }
                }

                @Override
                public void onCameraSelected() {
                    // The camera route does not come back as an activity result; ClipSignActivity
                    // later calls start with fromAddSign true.
                    Intent intent = new Intent(AddSignActivity.this, CameraSignActivity.class);
                    startActivity(intent);
                }
            });
        }
        dialogBuilder.show();
    }

    private void bindViewModelEvents() {
        // Opens the album picker, whose result is handled in onActivityResult.
        QuaritorEasyPhotosActivity.launch(this, 1);
    }
}
