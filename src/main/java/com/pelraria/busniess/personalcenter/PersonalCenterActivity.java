/*
 * Shows the signed-in user's profile and whether the phone, WeChat and QQ login methods are bound.
 * It lets the user bind any of the three and unbind WeChat or QQ. The static starters send users
 * who are not logged in to the login screen; otherwise they open this activity with optional
 * extras. onCreate reads those extras, fills the views from AccountManager, and registers with
 * AppEventBus until onDestroy. WeChat and QQ binding runs the third-party login first and then
 * ThirdBindModel; phone binding runs through a LoginDialog driving PhoneBindModel, which reports
 * back through the LoginListener.Callback methods. The three LoginInfo fields hold the bind state,
 * where null means unbound, and every success path updates both the field and its row.
 */
package com.pelraria.busniess.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.config.AppVersion;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.common.view.widget.CircularWithBoxImage;
import com.pelraria.busniess.login.LoginListener;
import com.pelraria.busniess.login.callback.LoginResultCallback;
import com.pelraria.busniess.login.thirdparty.QqLogin;
import com.pelraria.busniess.login.thirdparty.WechatLogin;
import com.pelraria.busniess.login.model.PhoneBindModel;
import com.pelraria.busniess.login.model.ThirdBindModel;
import com.pelraria.busniess.login.model.ThirdUnBindModel;
import com.pelraria.busniess.ocr.activity.LoginOcrActivity;
import com.pelraria.common.view.widget.dialog.LoginDialog;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.business.utils.ClickThrottle;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ActivityUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the click listener for the profile rows, as the LoginListener.Callback that
 * PhoneBindModel reports to, and as an Observer of AppEventBus events.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, LoginListener.Callback, Observer {
    TextView titleText;//标题
    /**
     * Anonymous callbacks use this field because inside them "this" would refer to the inner class
     * rather than the activity.
     */
    private final Context context = this;
    private View closeView;//关闭按钮
    private RelativeLayout avatarLayout;//头像
    private View dividerView;//头像下边线
    private RelativeLayout phoneLayout;//手机号
    private RelativeLayout wechatLayout;//微信
    private View qqLayout;//QQ

    private CircularWithBoxImage avatarImage;//头像图片
    private TextView nicknameText;//昵称
    private TextView signatureText;//签名
    private TextView phoneStatusText;//手机号绑定状态
    private TextView wechatStatusText;//微信绑定状态
    private TextView qqStatusText;//QQ绑定状态
    private ImageView phoneArrow;//手机号绑定箭头
    private ImageView wechatArrow;//微信绑定箭头
    private ImageView qqArrow;//QQ绑定箭头

    /**
     * A null value means unbound; onClick checks these three fields to choose between binding and
     * unbinding and to decide whether an unbind may proceed.
     */
    private LoginInfo phoneInfo;//手机号信息
    private LoginInfo wechatInfo;//微信信息
    private LoginInfo qqInfo;//QQ信息

    /**
     * Read from the intent in initData; it hides the avatar row, sets the title and picks which
     * event id is logged.
     */
    private boolean isBindAccount = false;//是否是绑定帐号页
    /**
     * A new model and dialog builder are created on each showBindPhoneDialog call and replace the
     * previous ones.
     */
    private PhoneBindModel phoneModel;
    private LoginDialog.Builder loginDialogBuilder;

    /**
     * When true, initData opens the phone dialog automatically if the phone is unbound, and
     * onBindSuccess finishes the activity after a phone bind.
     */
    private boolean showBindPhoneDialog;//是否显示绑定手机号弹窗
    private View statusBarView;//状态栏区域

    /**
     * Same as startWithBindOptions with showBindPhoneDialog false.
     */
    public static void start(Context context, boolean isBindAccount) {
        startWithBindOptions(context, isBindAccount, false);
    }

    /**
     * Routes by login state: not logged in opens LoginOcrActivity and this page never opens;
     * logged in opens this activity, with extras only for the bind-account variant.
     */
    public static void startWithBindOptions(Context context,
                                            boolean isBindAccount, boolean showBindPhoneDialog) {
        if (AppVersion.isLogin()) {
            // Extras are only put when isBindAccount is true, so a plain start carries no bundle
            // and initData leaves both flags false.
            if (isBindAccount) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBindAccount", true);
                bundle.putBoolean("showBindPhoneDialog", showBindPhoneDialog);
                ActivityUtils.startActivity(context, PersonalCenterActivity.class, bundle);
            } else {
                ActivityUtils.startActivity(context, PersonalCenterActivity.class);
            }
        } else {
            LoginOcrActivity.start(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initData, which writes into the views it finds. Registering
        // the observer last ensures update never touches unset view fields.
        setContentView(R.layout.ax);
        initViews();
        initData();
        bindListeners();
        AppEventBus.getInstance().addObserver(this);

        // This comes after initData because isBindAccount is only read from the intent there.
        if (isBindAccount) {
            EventLogger.logEvent("1000017", "actclick", "mrddz", "", "", "show");
        } else {
            EventLogger.logEvent("1000016", "actclick", "mrddz", "", "", "show");
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.s2);
        closeView = findViewById(R.id.rr);
        avatarLayout = findViewById(R.id.lx);
        dividerView = findViewById(R.id.lz);
        phoneLayout = findViewById(R.id.ly);
        wechatLayout = findViewById(R.id.m0);
        qqLayout = findViewById(R.id.m1);

        avatarImage = findViewById(R.id.gq);
        nicknameText = findViewById(R.id.sn);
        signatureText = findViewById(R.id.sm);
        phoneStatusText = findViewById(R.id.so);
        wechatStatusText = findViewById(R.id.uz);
        qqStatusText = findViewById(R.id.v0);
        phoneArrow = findViewById(R.id.eh);
        wechatArrow = findViewById(R.id.ei);
        qqArrow = findViewById(R.id.ej);

        // The close button logs with the event id matching the page variant and then finishes the
        // activity.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBindAccount) {
                    EventLogger.logEvent("1000017", "actclick", "mrddz", "", "", "close");
                } else {
                    EventLogger.logEvent("1000016", "actclick", "mrddz", "", "", "close");
                }
                finish();
            }
        });

        //设置statusBar距离
        statusBarView = (View) findViewById(R.id.dt);
        // From KitKat onward, top padding equal to the status bar height keeps the header below
        // the status bar; older versions get zero padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            //versionCode < 4.4的版本设置空值
            statusBarView.setPadding(0, 0, 0, 0);
        }

        ImageLoader.loadResource(this, (ImageView) findViewById(R.id.f0), R.drawable.hb);
        final View bgView = findViewById(R.id.me);
        final int width = ScreenUtils.getScreenWidth(this), height = ScreenUtils.getScreenHeight(this);
        // Loads the background image scaled to the screen size and installs it as the background
        // of the bgView container.
        ImageLoader.loadBitmap(this, R.drawable.hl, new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                // A null or recycled bitmap is skipped, which leaves the existing background in
                // place.
                if (bitmap != null && !bitmap.isRecycled() && bgView != null) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    drawable.setBounds(0, 0, width, height);
                    // setBackground exists only from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        bgView.setBackground(drawable);
                    } else {
                        bgView.setBackgroundDrawable(drawable);
                    }
                }
            }
        }, width, height);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getBoolean returns false for a missing key, so a bundle without these extras
                // leaves both flags off.
                isBindAccount = bundle.getBoolean("isBindAccount");
                showBindPhoneDialog = bundle.getBoolean("showBindPhoneDialog");
            }
        }

        if (isBindAccount) {
            // The bind-account variant hides the avatar row and the line under it, leaving only
            // the three binding rows.
            avatarLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            titleText.setText("绑定账号");
        } else {
            titleText.setText("修改资料");
        }

        AccountManager accountManager = AccountManager.getInstance(context);

        ImageLoader.loadUrl(context, avatarImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
        nicknameText.setText(accountManager.getNickname());
        signatureText.setText(accountManager.getSignature());

        // Each row follows the same pattern: a null record shows the unbound text and colour with
        // the arrow visible, and a record shows the bound text with the arrow hidden.
        phoneInfo = accountManager.getLoginInfo(1);
        if (phoneInfo == null) {
            phoneStatusText.setText(context.getString(R.string.dw));
            phoneStatusText.setTextColor(getResources().getColor(R.color.db));
            phoneArrow.setVisibility(View.VISIBLE);
        } else {
            phoneStatusText.setText(context.getString(R.string.c1));
            phoneStatusText.setTextColor(getResources().getColor(R.color.c0));
            phoneArrow.setVisibility(View.GONE);
        }

        wechatInfo = accountManager.getLoginInfo(2);
        if (wechatInfo == null) {
            wechatStatusText.setText(context.getString(R.string.dw));
            wechatStatusText.setTextColor(getResources().getColor(R.color.db));
            wechatArrow.setVisibility(View.VISIBLE);
        } else {
            wechatStatusText.setText(context.getString(R.string.c1));
            wechatStatusText.setTextColor(getResources().getColor(R.color.c0));
            wechatArrow.setVisibility(View.GONE);
        }

        qqInfo = accountManager.getLoginInfo(3);
        if (qqInfo == null) {
            qqStatusText.setText(context.getString(R.string.dw));
            qqStatusText.setTextColor(getResources().getColor(R.color.db));
            qqArrow.setVisibility(View.VISIBLE);
        } else {
            qqStatusText.setText(context.getString(R.string.c1));
            qqStatusText.setTextColor(getResources().getColor(R.color.c0));
            qqArrow.setVisibility(View.GONE);
        }

        // The dialog opens only when it was requested and the phone is unbound. Posting through
        // the view defers it until after onCreate has finished instead of opening it during setup.
        if (showBindPhoneDialog && phoneInfo == null) {
            phoneStatusText.post(new Runnable() {
                @Override
                public void run() {
                    showBindPhoneDialog();
                }
            });
        }
    }

    private void bindListeners() {
        // The avatar row's id has no case in onClick, so a click on it ends in the default branch
        // and does nothing.
        avatarLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle.isClickAllowed() rejects are dropped before any binding flow starts.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        // Rules: a bound phone cannot be unbound. WeChat or QQ can only be unbound while at least
        // one other method stays bound. For example, if only WeChat is bound, clicking it shows a
        // dialog whose confirm button opens phone binding instead.
        switch (v.getId()) {
            case R.id.ly://手机号
                if (phoneInfo == null) {
                    bindPhone();
                } else {
                    ToastUtils2.show("手机号码不支持解绑");
                }
                break;
            case R.id.m0://微信
                if (wechatInfo == null) {
                    bindWechat();
                } else {
                    // At least one other method still bound means the user can still log in after
                    // the unbind, so a confirm dialog is shown.
                    if (qqInfo != null || phoneInfo != null) {
                        CommonDialog.create(PersonalCenterActivity.this, "解绑后可能影响您的提现行为", "", new CommonDialog.DialogListener() {

                            @Override
                            public void onCancel(String name) {
                            }

                            @Override
                            public void onConfirm(String name) {
                                unbindWechat();
                            }
                        }).setCancelText("取消").setConfirmText("确认解绑").show();
                        // The fifth argument is "2" for WeChat here and "1" for QQ; unbindWechat
                        // and unbindQq log the matching values on success.
                        EventLogger.logEvent("1000106", "page", "mrddz", "", "2", "show");
                    } else {
                        CommonDialog.create(PersonalCenterActivity.this, "解绑后将无法登录，请先绑定手机号", "", new CommonDialog.DialogListener() {

                            @Override
                            public void onCancel(String name) {
                            }

                            @Override
                            public void onConfirm(String name) {
                                bindPhone();
                            }
                        }).setCancelText("取消").setConfirmText("去绑定").show();
                    }
                }
                break;
            case R.id.m1://QQ
                if (qqInfo == null) {
                    bindQq();
                } else {
                    if (wechatInfo != null || phoneInfo != null) {
                        CommonDialog.create(PersonalCenterActivity.this, "解绑后可能影响您的提现行为", "", new CommonDialog.DialogListener() {
                            @Override
                            public void onCancel(String name) {
                            }

                            @Override
                            public void onConfirm(String name) {
                                unbindQq();
                            }
                        }).setCancelText("取消").setConfirmText("确认解绑").show();
                        EventLogger.logEvent("1000106", "page", "mrddz", "", "1", "show");
                    } else {
                        CommonDialog.create(PersonalCenterActivity.this, "解绑后将无法登录，请先绑定手机号", "", new CommonDialog.DialogListener() {
                            @Override
                            public void onCancel(String name) {
                            }

                            @Override
                            public void onConfirm(String name) {
                                bindPhone();
                            }
                        }).setCancelText("取消").setConfirmText("去绑定").show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Two async stages: the WeChat login produces a LoginInfo, and ThirdBindModel then binds it to
     * the account. A failure at either stage only hides the loading view; no message is shown
     * here.
     */
    private void bindWechat() {
        showLoadingDialog(true);
        if (isBindAccount) {
            EventLogger.logEvent("1000017", "actclick", "mrddz", "", "2", "click");
        } else {
            EventLogger.logEvent("1000016", "actclick", "mrddz", "", "3", "click");
        }
        WechatLogin.getInstance().login(new LoginResultCallback() {
            @Override
            public void onFailure(int errorCode, int isShowToast, String errorMsg) {
                hideLoading();
            }

            @Override
            public void onSuccess(LoginInfo info) {
                new ThirdBindModel(context).bind(info, new LoginResultCallback() {
                    @Override
                    public void onFailure(int errorCode, int isShowToast, String errorMsg) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(LoginInfo info) {
                        // The record is re-read from AccountManager under key 2 rather than taken
                        // from the callback argument. The avatar and nickname then come from that
                        // record.
                        wechatInfo = AccountManager.getInstance(context).getLoginInfo(2);
                        wechatStatusText.setText(context.getString(R.string.c1));
                        wechatStatusText.setTextColor(getResources().getColor(R.color.c0));
                        wechatArrow.setVisibility(View.GONE);
                        ImageLoader.loadUrl(context, avatarImage, wechatInfo.getFigureurl(), R.drawable.ic_default_head);
                        nicknameText.setText(wechatInfo.getNickname());
                        ToastUtils2.show(context.getString(R.string.c0));
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * The null guard makes a repeated confirm a no-op once the unbind has cleared the field.
     */
    private void unbindWechat() {
        if (wechatInfo == null) return;
        showLoading();
        new ThirdUnBindModel(context).unbind(wechatInfo, new LoginResultCallback() {
            @Override
            public void onFailure(int errorCode, int isShowToast, String errorMsg) {
                hideLoading();
            }

            @Override
            public void onSuccess(LoginInfo info) {
                EventLogger.logEvent("1000106", "page", "mrddz", "", "2", "click");
                // Clearing the field first means the next click on the row starts binding instead
                // of unbinding.
                wechatInfo = null;
                wechatStatusText.setText(context.getString(R.string.dw));
                wechatStatusText.setTextColor(getResources().getColor(R.color.db));
                wechatArrow.setVisibility(View.VISIBLE);

                // After an unbind, the avatar and nickname go back to whatever AccountManager now
                // reports, replacing the WeChat values that bindWechat may have shown.
                AccountManager accountManager = AccountManager.getInstance(context);
                ImageLoader.loadUrl(context, avatarImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
                nicknameText.setText(accountManager.getNickname());

                ToastUtils2.show("微信" + context.getString(R.string.k4));
                hideLoading();
            }
        });
    }

    /**
     * Mirrors bindWechat with the QQ login, which takes the activity as an argument, and key 3 for
     * the stored record.
     */
    private void bindQq() {
        showLoading();
        if (isBindAccount) {
            EventLogger.logEvent("1000017", "actclick", "mrddz", "", "3", "click");
        } else {
            EventLogger.logEvent("1000016", "actclick", "mrddz", "", "4", "click");
        }
        QqLogin.getInstance().login(PersonalCenterActivity.this, new LoginResultCallback() {
            @Override
            public void onFailure(int errorCode, int isShowToast, String errorMsg) {
                hideLoading();
            }

            @Override
            public void onSuccess(LoginInfo info) {
                new ThirdBindModel(context).bind(info, new LoginResultCallback() {
                    @Override
                    public void onFailure(int errorCode, int isShowToast, String errorMsg) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(LoginInfo info) {
                        qqInfo = AccountManager.getInstance(context).getLoginInfo(3);
                        qqStatusText.setText(context.getString(R.string.c1));
                        qqStatusText.setTextColor(getResources().getColor(R.color.c0));
                        qqArrow.setVisibility(View.GONE);
                        ImageLoader.loadUrl(context, avatarImage, qqInfo.getFigureurl(), R.drawable.ic_default_head);
                        nicknameText.setText(qqInfo.getNickname());
                        ToastUtils2.show(context.getString(R.string.c0));
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Mirrors unbindWechat: guards on null, clears qqInfo on success and reloads the profile from
     * AccountManager.
     */
    private void unbindQq() {
        if (qqInfo == null) return;
        showLoading();
        new ThirdUnBindModel(context).unbind(qqInfo, new LoginResultCallback() {
            @Override
            public void onFailure(int errorCode, int isShowToast, String errorMsg) {
                hideLoading();
            }

            @Override
            public void onSuccess(LoginInfo info) {
                EventLogger.logEvent("1000106", "page", "mrddz", "", "1", "click");
                qqInfo = null;
                qqStatusText.setText(context.getString(R.string.dw));
                qqStatusText.setTextColor(getResources().getColor(R.color.db));
                qqArrow.setVisibility(View.VISIBLE);

                AccountManager accountManager = AccountManager.getInstance(context);
                ImageLoader.loadUrl(context, avatarImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
                nicknameText.setText(accountManager.getNickname());

                ToastUtils2.show("QQ" + context.getString(R.string.k4));
                hideLoading();
            }
        });
    }

    /**
     * The dialog opens before the click is logged; the event id and argument depend on the page
     * variant.
     */
    private void bindPhone() {
        showBindPhoneDialog();
        if (isBindAccount) {
            EventLogger.logEvent("1000017", "actclick", "mrddz", "", "1", "click");
        } else {
            EventLogger.logEvent("1000016", "actclick", "mrddz", "", "2", "click");
        }
    }

    /**
     * Builds a new PhoneBindModel and dialog on every call. "Send code" calls sendVerifyCode with
     * "bind", which leads to onCodeSent. "Login" calls bindPhone with the phone number, the code
     * and the account level, which leads to onBindSuccess or onBindFailure. Both actions show the
     * loading view first.
     */
    public void showBindPhoneDialog() {
        phoneModel = new PhoneBindModel(this, this);
        loginDialogBuilder = new LoginDialog.Builder(this, true);
        loginDialogBuilder.build().setCallback(new LoginDialog.LoginCallback() {
            @Override
            public void onLogin(String phone, String verify) {
                showLoading();
                // The level is read from AccountManager at submit time, not when the dialog opens.
                int level = AccountManager.getInstance(context).getLevel();
                phoneModel.bindPhone(phone, verify, level);
            }

            @Override
            public void onSendCode(String phone) {
                showLoading();
                phoneModel.sendVerifyCode(phone, "bind");
            }
        }).showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreate, so the bus stops calling update once the activity is
        // destroyed.
        AppEventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Null arguments and objects that are not AppEvent are ignored.
        if (arg == null) return;
        if (arg instanceof AppEvent) {
            AppEvent evt = (AppEvent) arg;
            switch (evt.getType()) {
                // Type 12 marks the phone row as bound; type 15 refreshes phoneInfo and shows its
                // nickname; type 20 reloads avatar, nickname and signature. These and initData are
                // the only places that set phoneInfo.
                case 12:
                    phoneInfo = AccountManager.getInstance(context).getLoginInfo(1);
                    phoneStatusText.setText(context.getString(R.string.c1));
                    phoneStatusText.setTextColor(getResources().getColor(R.color.c0));
                    phoneArrow.setVisibility(View.GONE);
                    break;
                case 15:
                    phoneInfo = AccountManager.getInstance(context).getLoginInfo(1);
                    nicknameText.setText(phoneInfo.getNickname());
                    break;
                case 20:
                    AccountManager accountManager = AccountManager.getInstance(context);
                    ImageLoader.loadUrl(context, avatarImage, accountManager.getAvatarUrl(), R.drawable.ic_default_head);
                    nicknameText.setText(accountManager.getNickname());
                    signatureText.setText(accountManager.getSignature());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called after a verification code is sent; it starts the dialog's countdown, and the null
     * check covers a call before any dialog was built.
     */
    @Override
    public void onCodeSent() {
        hideLoading();
        if (loginDialogBuilder != null) {
            loginDialogBuilder.startCountDown();
        }
    }

    /**
     * Closes the dialog and shows the server message, or the default string when it is empty. It
     * does not change phoneInfo or the phone row; only update does that.
     */
    @Override
    public void onBindSuccess(String message) {
        if (loginDialogBuilder != null) {
            loginDialogBuilder.dismissDialog();
        }
        hideLoading();
        if (TextUtils.isEmpty(message)) {
            ToastUtils2.showRes(R.string.c0);
        } else {
            ToastUtils2.show(message);
        }
        // A page opened to prompt phone binding closes itself once the bind succeeds.
        if (showBindPhoneDialog) {
            finish();
        }
    }

    /**
     * Hides the loading view and shows the message only if one is given. The dialog is not
     * dismissed, so the user can retry.
     */
    @Override
    public void onBindFailure(String code, String message) {
        hideLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.show(message);
        }
    }
}
