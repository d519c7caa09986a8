/*
 * Shows a full-width dialog at the bottom of the screen for picking an area one level at a time.
 * It has one tab for each level already chosen and a trailing placeholder tab. Selecting a tab
 * asks AreaRepository for that level's list and passes it to AreaAdapter. When the adapter reports
 * a choice below level 2, the tabs are rebuilt from the chosen-area map and a new placeholder is
 * selected. At level 2 or deeper, the chosen names go to the ResultListener and the dialog closes.
 */
package com.pelraria.busniess.pig.view.area;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.walkmonkey.databinding.AreaDialogBinding;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BottomDialog extends BaseDialog {
    private AreaDialogBinding binding;

    private ResultListener resultListener;
    private AreaAdapter adapter;
    /**
     * Holds the chosen areas keyed by level, starting at 0. TreeMap keeps the keys ascending, so
     * the tabs are rebuilt in level order. The whole map is replaced by the adapter's map on each
     * choice below level 2.
     */
    private Map<Integer, AreaBean> areaMap = new TreeMap<>();

    public BottomDialog(Context context) {
        super(context, R.style.nb);
        initView(context);
    }

    private void initView(Context context) {
        binding = (AreaDialogBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ei, null, false);
        setContentView(binding.getRoot());
        setupViews();
        // Width and gravity are set after setContentView, so the window spans the screen width and
        // sits at the bottom.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void setupViews() {
        binding.closeView.setOnClickListener(v -> onCloseClicked(v));

        adapter = new AreaAdapter(R.layout.de);
        adapter.setOnAreaLoadedListener((bigArea, area) -> onAreaLoaded(bigArea, area));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), 2.0F));
        binding.recyclerView.setAdapter(adapter);

        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Registered before addSelectTab below, because adding the first tab as selected is what
        // fires onTabSelected and loads the provinces.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (index == 0) {
                    adapter.setData(index, AreaRepository.getInstance().getProvinces());
                } else {
                    // Tab i lists the children of the area chosen at level i-1; for example, tab 2
                    // uses areaMap.get(1).getTid().
                    AreaBean parent = areaMap.get(index - 1);
                    adapter.setData(index, AreaRepository.getInstance().getChildren(parent.getTid()));
                }
                adapter.attachLayoutManager(layoutManager);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        addSelectTab();
    }

    private void onAreaLoaded(Map areaMap, int area) {
        // Levels 0 and 1 continue the flow; level 2 or higher finishes it.
        if (area >= 2) {
            if (resultListener != null) {
                resultListener.onResult(this.areaMap.get(area).getNames());
            }
            dismiss();
        } else {
            this.areaMap = areaMap;
            // Rebuilds the tabs from the chosen map. For example, {0: province, 1: city} gives two
            // named tabs, then a placeholder at position 2 is added as selected, which loads the
            // city's children.
            binding.tabLayout.removeAllTabs();
            Iterator it = areaMap.keySet().iterator();
            while (it.hasNext()) {
                Integer index = (Integer) it.next();
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText(
                        ((AreaBean) areaMap.get(index)).getName()));
            }
            addSelectTab();
        }
    }

    private void addSelectTab() {
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("请选择"), true);
        TabLayoutHelper.applyStyle(binding.tabLayout);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public interface ResultListener {
        void onResult(String result);
    }
}
