/*
 * Shows the pages of one document in a swipeable pager, with a "current/total" indicator and a
 * bottom bar whose actions mostly pass to a ViewPicturesPresenter. The page list, document id,
 * name and starting page come from intent extras. initData must run before setupViewPager and
 * initViews, because both of them read the presenter's list. While alive, the activity listens on
 * AppEventBus, forwards edit events to the presenter, and updates the document name or refetches
 * OCR text when an event carries a matching document id.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.adapter.DocumentPagerAdapter;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.presenter.ViewPicturesPresenter;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that AppEventBus can push AppEvent objects into update on this activity.
 */
public class PicturesViewActivity extends BaseActivity implements Observer {

    /**
     * These four fields are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    TextView tv_indicator;
    ViewPager viewPager;
    View cl_root_layout;
    ImageView ivFree;


    private String documentId;
    private String documentName;
    /**
     * This is the page to open first, taken from the intent, and it is 0 when the extra is absent.
     */
    private int clickPosition;
    private DocumentPagerAdapter pictureAdapter;
    private ViewPicturesPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        setContentView(R.layout.activity_pictures_view);
        // Binding has to follow setContentView so the views exist, and it has to precede the next
        // line, which dereferences cl_root_layout.
        ButterKnife.bind(this);
        // The top padding equals the status bar height, which keeps the content from being drawn
        // under the bar.
        cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        // This registration is paired with deleteObserver in onDestroy, so update stops being
        // called once the activity is destroyed.
        AppEventBus.getInstance().addObserver(this);
        initData();
        setupViewPager();
        initViews();
        EventLogger.logPageEvent("100027", "", "show");
    }

    /**
     * The list extra may be null, and the presenter keeps it unchecked; later code guards every
     * use of getDocumentList against null.
     */
    private void initData() {
        presenter = new ViewPicturesPresenter(this);
        ArrayList<DocumentDetailBean> list = getIntent().getParcelableArrayListExtra("data_document_list");
        documentId = getIntent().getStringExtra("data_document_id");
        documentName = getIntent().getStringExtra("data_document_name");
        clickPosition = getIntent().getIntExtra("data_click_position", 0);
        presenter.setDocumentData(list, documentId, documentName);
        presenter.setCurrentPosition(clickPosition);
    }

    private void initViews() {
        ivFree.setVisibility(OcrConfigModel.getInstance().isLimitExceeded() ? View.GONE : View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The indicator is 1-based, so selecting index 2 of 5 pages shows "3/5". The
            // presenter's current position is then updated so that it follows the swipe.
            @Override
            public void onPageSelected(int position) {
                if (presenter == null) {
                    return;
                }
                if (tv_indicator != null && presenter.getDocumentList() != null) {
                    tv_indicator.setText((position + 1) + "/" + presenter.getDocumentList().size());
                }
                presenter.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is attached after setupViewPager has already chosen the first page, so
        // onPageSelected never fires for that page. The indicator text is therefore written here
        // from clickPosition instead.
        if (tv_indicator != null && presenter.getDocumentList() != null) {
            tv_indicator.setText((clickPosition + 1) + "/" + presenter.getDocumentList().size());
        }
    }


    /**
     * This method receives every button click routed by the view binder and chooses the action by
     * the view's id.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_rescan:
                EventLogger.logPageEvent("100027", "1", "click");
                if (presenter != null) {
                    presenter.recognizeCurrent();
                }
                break;
            case R.id.tv_signature:

                if (presenter != null) {
                    presenter.addSign();
                }
                break;
            case R.id.tv_hand_writing:
                EventLogger.logPageEvent("100027", "3", "click");
                // The index is checked against the list size before use, so a stale or empty list
                // shows a toast instead of throwing.
                int position = viewPager.getCurrentItem();
                if (presenter != null && presenter.getDocumentList() != null && !presenter.getDocumentList().isEmpty()
                        && presenter.getDocumentList().size() > position) {
                    DocumentDetailBean data = presenter.getDocumentList().get(position);
                    Bundle bundle = new Bundle();
                    // When updateImg is set, the editor receives the image URL; otherwise it
                    // receives the local file path.
                    bundle.putString("key_edit_image_path", data.updateImg ? data.imgUrl : data.filePath);
                    bundle.putString("data_document_id", documentId);
                    bundle.putString("data_document_name", documentName);
                    bundle.putString("data_document_image_name", data.fileName);
                    bundle.putBoolean("data_is_only_graffiti", true);
                    ActivityUtils.startActivity(this, PicturesEditActivity.class, bundle);
                } else {
                    ToastUtils2.showText(getString(R.string.abnormal_data));
                }
                break;
            case R.id.tv_share:
                EventLogger.logPageEvent("100027", "4", "click");
                if (presenter != null) {
                    presenter.showShareDialog();
                }
                break;
            case R.id.tv_turn_text:
                EventLogger.logPageEvent("100027", "5", "click");
                // Non-VIP users get the limit dialog and return early, and the callback shows or
                // hides the loading dialog around its work. VIP users go straight to
                // recognizeText.
                if (presenter != null && !LoginState.isVip()) {
                    OcrLimitHelper.showLimitDialog(PicturesViewActivity.this, new OcrBalanceHelper.OcrResultCallback() {
                        @Override
                        public void onStart() {
                            showLoadingDialog(true);
                        }

                        @Override
                        public void onHideLoading() {
                            dismissLoading();
                        }
                    });
                    return;
                }
                presenter.recognizeText();
                break;
            case R.id.tv_bottom_more:
                if (presenter != null) {
                    presenter.showMoreDialog();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        EventLogger.logPageEvent("100027", "", "close");
        // Unbinding nulls the view fields, and removing the observer means no later event can
        // touch those nulled fields.
        ButterKnife.unbind(this);
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }


    public void setupViewPager() {
        // This guard skips the setup when the activity is already closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // When the list is null or empty, the method returns without setting an adapter, so the
        // pager stays blank and this method writes no indicator text.
        if (presenter == null || presenter.getDocumentList() == null
                || presenter.getDocumentList().isEmpty() || viewPager == null) {
            return;
        }
        pictureAdapter = new DocumentPagerAdapter(this, presenter.getDocumentList());
        pictureAdapter.setTapEnabled(true);
        pictureAdapter.setListener(new DocumentPagerAdapter.OnPageTapListener() {
            @Override
            public void onPageTap(int position) {
                // The list is checked again at tap time because the presenter's list can change
                // after the adapter was created.
                if (presenter.getDocumentList() == null
                        || presenter.getDocumentList().isEmpty() || presenter.getDocumentList().size() <= position) {
                    ToastUtils2.showText(getString(R.string.abnormal_data));
                    return;
                }
                Intent intent = new Intent(PicturesViewActivity.this, PicturesPreviewActivity.class);
                Bundle bundle = new Bundle();
                // The full list, the tapped index and the document identity are passed on, so the
                // preview screen can open on the same page.
                bundle.putParcelableArrayList("data_document_list", presenter.getDocumentList());
                bundle.putInt("data_click_position", position);
                bundle.putString("data_document_id", documentId);
                bundle.putString("data_document_name", documentName);
                intent.putExtras(bundle);
                startActivityWithFlag(intent, true);
                overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_out_left);
            }
        });
        viewPager.setAdapter(pictureAdapter);

        int position = presenter.getCurrentPosition();
        // An out-of-range saved position is clamped to the last page: with 3 pages and position 5,
        // the pager opens index 2 and the indicator shows "3/3". The empty case already returned
        // above, so size - 1 is never negative.
        if (position >= presenter.getDocumentList().size() && position > 0) {
            position = presenter.getDocumentList().size() - 1;
        }
        viewPager.setCurrentItem(position);
        if (tv_indicator != null) {
            tv_indicator.setText((position + 1) + "/" + presenter.getDocumentList().size());
        }
    }

    /**
     * Events are matched on their numeric type. Types 38 and 58 pass an EditNotifyBean to the
     * presenter. Type 41 renames the document. Type 56 refetches OCR text. Each branch ignores
     * payloads of the wrong class.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            if (event.getType() == 38 || event.getType() == 58) {
                if (event.getData() instanceof EditNotifyBean) {
                    if (presenter != null) {
                        presenter.onEditNotify((EditNotifyBean) event.getData());
                    }
                }
            } else if (event.getType() == 41) {
                if (event.getData() instanceof EditNotifyBean) {
                    EditNotifyBean eventData = (EditNotifyBean) event.getData();
                    // TextUtils.equals treats two nulls as equal, so an event whose id is null
                    // matches when this activity was started without a document id.
                    if (eventData != null && TextUtils.equals(documentId, eventData.dcId)) {
                        documentName = eventData.newFileName;
                        if (presenter != null) {
                            presenter.setDocumentName(documentName);
                        }
                    }
                }
            } else if (event.getType() == 56) {
                if (event.getData() instanceof String) {
                    String dcId = (String) event.getData();
                    if (TextUtils.equals(documentId, dcId)) {
                        if (presenter != null) {
                            presenter.fetchOcrTexts();
                        }
                    }
                }
            }
        }
    }

    /**
     * A null result Intent returns early for every request code. Only request code 1003 is
     * handled: it passes the SIGN_PATH_KEY string, which may be null, to applyEditedImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1003) {
            String resultPath = data.getStringExtra("SIGN_PATH_KEY");
            if (presenter != null) {
                presenter.applyEditedImage(resultPath);
            }
        }
    }

}
