/*
 * Shows one signing page per incoming file in a pager, with a list of saved signature images and a
 * color bar below it. Picking a signature from the list, or coming back from WriteSignActivity
 * with a new one, passes that image path to the page currently shown through onSignSaved. The list
 * is filled from viewModel.signPaths, and new paths are inserted at its top. currentFragment links
 * the pager, the list and the color bar. It is set from the first page at start and updated on
 * each page change.
 */
package com.quaritor.scan.sign.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.quaritor.base.activity.BaseDataBindingActivity;
import com.quaritor.base.core.BindingConfig;
import com.quaritor.scan.BindingIds;
import com.quaritor.scan.R;
import com.quaritor.scan.databinding.AbstractMultyAddSignBinding;
import com.quaritor.scan.sign.adapter.SignAdapter;
import com.quaritor.scan.sign.adapter.SignPagerAdapter;
import com.quaritor.scan.sign.ui.fragment.SignFragment;
import com.quaritor.scan.sign.ui.view.SignSettingView;
import com.quaritor.scan.sign.vm.AddSignViewModel;

import java.util.ArrayList;
import java.util.List;

public class MultyAddSignActivity extends BaseDataBindingActivity<AbstractMultyAddSignBinding, AddSignViewModel> implements View.OnClickListener, SignFragment.Listener {
    private ArrayList<String> filePaths;
    private String singleFilePath;
    private ArrayList<SignFragment> fragments;
    /**
     * This is the page shown in the pager, and it receives the chosen signatures and colors. It
     * stays null when no file path arrived, because then no page exists.
     */
    private SignFragment currentFragment;
    private SignAdapter adapter;

    /**
     * Tags the WriteSignActivity launch so that onActivityResult accepts only that result.
     */
    private final int requestCode = 1001;

    @Override
    public BindingConfig getBindingConfig() {
        return new BindingConfig(R.layout.c)
                .addVariable(BindingIds.vmId, viewModel)
                .addVariable(BindingIds.listenerId, this);
    }

    @Override
    public Class<AddSignViewModel> getViewModelClass() {
        return AddSignViewModel.class;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.a));
        singleFilePath = getIntent().getStringExtra("FILE_PATH_KEY");
        filePaths = getIntent().getStringArrayListExtra("FILES_PATH_KEY");
        initViewPager();
        adapter = new SignAdapter(new ArrayList<>());
        adapter.setListener(new SignAdapter.Listener() {
            @Override
            public void onImageClick(String url) {
                currentFragment.onSignSaved(url);
            }

            @Override
            public void onEditModeChanged(boolean isEditMode) {

            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.signSettingView.setSignSettingListener(new SignSettingView.SettingListener() {
            @Override
            public void onColorChanged(int color) {
                // Color goes to the current page only. onWidthChanged below does nothing, so the
                // width slider has no effect on this screen.
                currentFragment.setColor(color);
            }

            @Override
            public void onWidthChanged(int width) {

            }
        });
    }

    @Override
    public void initData() {
        viewModel.signPaths.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                List<String> files = (List<String>) o;
                setFiles(files);
            }

            public void setFiles(List<String> files) {
                adapter.setNewData(files);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String signFile = intent.getStringExtra("SIGN_PATH_KEY");
        // A signature path can also arrive as a new intent to this running activity, under
        // "SIGN_PATH_KEY". The adapter check skips it until initView has created the list.
        if (!TextUtils.isEmpty(signFile) && adapter != null) {
            addSignPath(signFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the field (1001); the bare name is the parameter that shadows it. A
        // cancelled or empty result adds nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                addSignPath(path);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both ids open the drawing screen, and its saved image path comes back through
        // onActivityResult.
        if (id == R.id.A || id == R.id.i) {
            startActivityForResult(new Intent(this, WriteSignActivity.class), requestCode);
        }
    }

    /**
     * 设置签名首页的ViewPager
     */
    private void initViewPager() {
        fragments = new ArrayList<>();

        // The list extra takes precedence. With both extras set, singleFilePath is ignored; with
        // neither, the pager has no pages.
        if (this.filePaths != null) {
            for (int i = 0; i < filePaths.size(); i++) {
                SignFragment fragment = SignFragment.newInstance(filePaths.get(i));
                fragments.add(fragment);
            }
        } else if (!TextUtils.isEmpty(singleFilePath)) {
            SignFragment fragment = SignFragment.newInstance(singleFilePath);
            fragments.add(fragment);
        }
        // This local adapter shadows the field of the same name, so the field keeps the
        // SignAdapter for the signature list.
        SignPagerAdapter adapter = new SignPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps all pages in memory instead of recreating them when they are swiped away. For
        // example, three files give a limit of 3.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentFragment = fragments.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // onPageSelected is not called for the initially shown page
        if (!fragments.isEmpty()) {
            currentFragment = fragments.get(0);
        }
    }

    @Override
    public void onSignStateChanged(boolean isSign) {
        // Copies the page's signed state into viewModel.signState.
        viewModel.signState.set(isSign);
    }

    @Override
    public void onSignSaved(String url) {

    }

    private void addSignPath(String path) {
        // New signatures go to index 0 so the newest is listed first, and they are applied at once
        // to the page shown.
        adapter.addData(0, path);
        currentFragment.onSignSaved(path);
    }
}
