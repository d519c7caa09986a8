/*
 * Shows a full-screen swipeable pager over document pages passed in the intent, opening at the
 * tapped position. onCreate reads the extras and builds the adapter before setupPager attaches it,
 * so that order must be kept. A tap on any page closes the screen, and the indicator shows the
 * one-based position over the list size.
 */
package com.pelraria.busniess.ocr.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.ocr.adapter.DocumentPagerAdapter;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.common.view.widget.PhotoViewPager;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 照片预览页面
 */
public class PicturesPreviewActivity extends BaseActivity {
    private DocumentPagerAdapter adapter;
    private String documentId;
    private String documentName;
    PhotoViewPager viewPager;
    TextView tv_indicator;
    View cl_root_layout;
    ArrayList<DocumentDetailBean> documents;
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_pictures_preview);
        ButterKnife.bind(this);
        // The top padding by status bar height is applied on every version so the content starts
        // below the status bar.
        cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        readIntentExtras();
        setupPager();
    }

    /**
     * 获取上个页面传递参数
     */
    private void readIntentExtras() {
        // documents is null if the extra is absent; the indicator code checks for that, but the
        // adapter receives the value as it is.
        documents = getIntent().getParcelableArrayListExtra("data_document_list");
        // Without the extra, the pager opens at the first page.
        clickPosition = getIntent().getIntExtra("data_click_position", 0);
        documentId = getIntent().getStringExtra("data_document_id");
        documentName = getIntent().getStringExtra("data_document_name");
        adapter = new DocumentPagerAdapter(PicturesPreviewActivity.this, documents);
        adapter.setListener(new DocumentPagerAdapter.OnPageTapListener() {
            @Override
            public void onPageTap(int position) {
                finish();
            }
        });
    }

    private void setupPager() {
        viewPager.setAdapter(adapter);
        // The page listener is added after the jump to clickPosition, so the first indicator text
        // is set by hand at the end of this method.
        viewPager.setCurrentItem(clickPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tv_indicator != null && documents != null) {
                    // For example, position 2 in a list of 5 shows "3/5".
                    tv_indicator.setText((position + 1) + "/" + documents.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (tv_indicator != null && documents != null) {
            tv_indicator.setTextColor(getResources().getColor(R.color.white));
            tv_indicator.setText((clickPosition + 1) + "/" + documents.size());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The same animation is applied for both enter and exit on every close, whether from a
        // page tap or the back key.
        overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_in_right_nomove);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
