/*
 * Holds the server endpoint addresses, each built once when the class loads by joining a base
 * address from UrlConfig with a fixed path. Four bases are joined with paths: feedbackUrl for most
 * business calls, helpUrl for login and verification codes, shareUrl for order creation and
 * serverHost for hosted web pages. A few fields copy a UrlConfig value unchanged. Because every
 * field is static final, changing a base at runtime does not alter values already computed here.
 */
package com.pelraria.business;

import com.pelraria.business.app.config.UrlConfig;

/**
 * 服务器地址配置
 */
public class ServerUrls {

    /**
     * The query string is the millisecond clock read during class initialization. For base B the
     * value is B, then "?", then that number, and it stays the same for the whole process rather
     * than changing per request.
     */
    public static final String homeUrl = UrlConfig.userAgreementUrl +"?" + System.currentTimeMillis();
    public static final String configBaseUrl = UrlConfig.childPrivacyUrl +"?" + System.currentTimeMillis();

    /**
     * These two are copied straight from UrlConfig with no path added; which UrlConfig field feeds
     * which name is set only by these assignments.
     */
    public static final String h5Url = UrlConfig.aboutUrl;
    public static final String webViewUrl = UrlConfig.privacyPolicyUrl;

    /**
     * Also copied unchanged, so editing the target means editing the right-hand UrlConfig field
     * named here.
     */
    public static final String privacyUrl = UrlConfig.registerUrl;
    public static final String userAgreementUrl = UrlConfig.rechargeUrl;
    public static final String serviceUrl = UrlConfig.certificateUrl;
    public static final String downloadUrl = UrlConfig.qualificationUrl;

    /**
     * The joining is plain string concatenation, so each path starts with "/" and a base ending in
     * "/" would give a double slash.
     */
    public static final String toolVersionUrl = UrlConfig.feedbackUrl+"/tool/version";// 工具版本管理
    public static final String purchasePayOrderUrl = UrlConfig.feedbackUrl+"/purchase/pay_order";// 支付订单提交

    /**
     * Paths under helpUrl cover SMS codes, automatic login, email password reset and third-party
     * login, all from the same base.
     */
    public static final String smsSendCodeUrl = UrlConfig.helpUrl+"/sms/send_code"; // 短信发送验证码
    public static final String autoLoginUrl = UrlConfig.helpUrl+"/user/auto_login";// 帐号自动登录
    /**
     * Unlike its neighbours, this path keeps a trailing slash, which ends up in the final address.
     */
    public static final String loginUrl = UrlConfig.helpUrl+"/v1/login/";
    public static final String emailSendVerifyCodeUrl = UrlConfig.helpUrl+"/email/send_verify_code"; // 邮箱发送验证码
    public static final String emailResetPwdUrl = UrlConfig.helpUrl+"/email/reset_pwd";// 邮箱重置密码
    public static final String wechatLoginUrl = UrlConfig.helpUrl+"/v1/login/wechat"; // 微信授权
    public static final String wechatCallbackUrl = UrlConfig.helpUrl+"/v1/login/callback_wechat"; // 微信授权回调
    /**
     * From here the base is mostly feedbackUrl for user, sync, OCR and photo calls; the login
     * entries further down stay on helpUrl.
     */
    public static final String modUserInfoUrl = UrlConfig.feedbackUrl+"/user/mod_info"; // 用户信息修改
    public static final String qqLoginUrl = UrlConfig.helpUrl+"/v1/login/qq_by_app"; // QQ授权
    public static final String officeUserInfoUrl = UrlConfig.feedbackUrl+"/user/office_user_info";
    public static final String syncDocListUrl = UrlConfig.feedbackUrl+"/sync/doc_list";// 文档列表获取-全量
    public static final String memberInfoUrl = UrlConfig.feedbackUrl+"/user/member_info"; // 会员信息
    public static final String memberCountUrl = UrlConfig.feedbackUrl+"/user/get_member_count"; // 会员人数
    public static final String checkInUrl = UrlConfig.feedbackUrl+"/user/check_in"; // 每日签到
    public static final String submitFeedbackUrl = UrlConfig.feedbackUrl+"/user/submit_feedback";// 提交反馈
    public static final String syncRecycleListUrl = UrlConfig.feedbackUrl+"/sync/recycle_list"; // 文档列表获取-回收站
    public static final String syncQueryForUpdateUrl = UrlConfig.feedbackUrl+"/sync/query_for_update";// 文档列表获取-增量云端->本地
    public static final String syncDocRestoreUrl = UrlConfig.feedbackUrl+"/sync/doc_restore"; // 文档恢复
    public static final String syncUpdateDocUrl = UrlConfig.feedbackUrl+"/sync/update_doc"; // 增量更新-本地->云端
    public static final String syncUploadFilesUrl = UrlConfig.feedbackUrl+"/sync/upload_files"; // 批量文件上传
    public static final String syncDownloadResizeImgUrl = UrlConfig.feedbackUrl+"/sync/download_resize_img";// 图片批量下载
    public static final String syncDeleteDocUrl = UrlConfig.feedbackUrl+"/sync/delete_doc"; // 增量更新-虚拟删除
    public static final String syncDeleteFileUrl = UrlConfig.feedbackUrl+"/sync/delete_file"; // 删除图片
    public static final String ocrBalanceUrl = UrlConfig.feedbackUrl+"/image/ocr_balance";// ocr余量查询
    public static final String freeTimesUrl = UrlConfig.feedbackUrl+"/function/free_times"; // 剩余免费次数
    public static final String syncDeleteDocNotAddRecycleUrl = UrlConfig.feedbackUrl+"/sync/delete_doc_not_add_recycle";// 删除文档，并不放入回收站
    public static final String uploadHeadPortraitUrl = UrlConfig.feedbackUrl+"/user/upload_head_portrait";// 用户头像上传
    public static final String queryToolListUrl = UrlConfig.feedbackUrl+"/tool/query_tool_list";// 查询工具列表
    public static final String configListUrl = UrlConfig.feedbackUrl+"/config/list";// 查询配置
    public static final String ocrLanguageListUrl = UrlConfig.feedbackUrl+"/image/query_ocr_language_list";// 查询OCR文字识别语言列表
    public static final String ocrImageToTextUrl = UrlConfig.feedbackUrl+"/image/ocr_image_to_text"; // OCR识别-图片识别
    public static final String getFileTextUrl = UrlConfig.feedbackUrl+"/sync/get_file_text";// OCR识别-获取识别信息
    public static final String updateFileTextUrl = UrlConfig.feedbackUrl+"/sync/update_file_text"; // OCR识别-更新识别信息
    public static final String transformSaveFileUrl = UrlConfig.feedbackUrl+"/transform/save_file"; // 保存文件信息
    public static final String transformFileDownloadUrl = UrlConfig.feedbackUrl+"/transform/file/download";
    /**
     * These two aliases hold the same strings as the two fields above. They must stay declared
     * after them, because static fields are initialized in textual order.
     */
    public static final String exportUrl = transformSaveFileUrl; // 上传待转换文件 (OcrRequestModel)
    public static final String DOWNLOAD_FILE = transformFileDownloadUrl; // 转换结果下载 (DocChangeViewModel)
    public static final String transformConvertUrl = UrlConfig.feedbackUrl+"/transform/convert"; // 文件格式转换
    public static final String photoSizeUrl = UrlConfig.feedbackUrl+"/photo/api/size";// 证件照尺寸查询接口
    public static final String photoGarmentUrl = UrlConfig.feedbackUrl+"/photo/api/garment"; // 服装尺寸查询接口
    public static final String photoIdPhotoUrl = UrlConfig.feedbackUrl+"/photo/api/idPhoto"; // 证件照换底
    public static final String homeBannerUrl = UrlConfig.feedbackUrl+"/home/getBanner"; // 获取首页banner
    public static final String photoBeautyUrl = UrlConfig.feedbackUrl+"/photo/beauty";// 证件照美化
    public static final String photoDownloadUrl = UrlConfig.feedbackUrl+"/photo/download";// 证件照下载
    public static final String homePopupUrl = UrlConfig.feedbackUrl+"/home/getPopup"; // 获取首页弹窗
    /**
     * This is the only address built on shareUrl, so moving order creation to another host means
     * editing this line alone.
     */
    public static final String purchaseCreateOrderUrl = UrlConfig.shareUrl+"/purchase/create_order"; // 创建订单
    /**
     * The v150 and v160 segments are literal parts of these path strings; no version is inserted
     * from elsewhere.
     */
    public static final String showAdConfigUrl = UrlConfig.feedbackUrl+"/config/v150/showAdConfig";// 显示广告配置
    public static final String showAdRestTimeUrl = UrlConfig.feedbackUrl+"/config/v150/showAdRestTime";// 检查显示广告次数
    public static final String openScreenUrl = UrlConfig.feedbackUrl+"/home/openscreen"; // 开屏广告
    public static final String photoPowerCountUrl = UrlConfig.feedbackUrl+"/photo/power_count";
    public static final String ocrSurplusUrl = UrlConfig.feedbackUrl+"/image/ocr/surplus"; // ocr请求剩余次数接口
    public static final String ocrExcelUrl = UrlConfig.feedbackUrl+"/image/ocr_excel"; // ocr识别图片转换excel
    public static final String transformFindsUrl = UrlConfig.feedbackUrl+"/transform/finds";// 单个用户文件数据查询接口
    public static final String transformDeleteUrl = UrlConfig.feedbackUrl+"/transform/delete"; // 文件删除
    public static final String configFlashUrl = UrlConfig.feedbackUrl+"/config/flash"; // 启动页配置
    /**
     * Login by phone number stays on helpUrl, like the other /v1/login paths.
     */
    public static final String autoByTelUrl = UrlConfig.helpUrl+"/v1/login/auto_by_tel";
    public static final String oldRechargeUrl = UrlConfig.feedbackUrl+"/config/v160/oldRecharge";// 存量充值管理
    public static final String objectDetectUrl = UrlConfig.feedbackUrl+"/image/object_detect"; // 图片主体检测(裁剪边框)
    /**
     * These three are web page addresses on serverHost under /h5, not API endpoints on
     * feedbackUrl.
     */
    public static final String complaintUrl = UrlConfig.serverHost+"/h5/complaint"; // 投诉页
    public static final String logoutUrl = UrlConfig.serverHost+"/h5/logout"; // 注销账号页
    public static final String receiveUrl = UrlConfig.serverHost+"/h5/receive"; // 红包领取页
    /**
     * All pig entries share the /pig prefix under feedbackUrl, split into mall, mail and task
     * groups.
     */
    public static final String pigMallListUrl = UrlConfig.feedbackUrl+"/pig/mall/list"; // 金豆商城商品 (pig)
    public static final String pigMallExchangeUrl = UrlConfig.feedbackUrl+"/pig/mall/exchange"; // 金豆兑换 (pig)
    public static final String pigExchangeHistoryUrl = UrlConfig.feedbackUrl+"/pig/mall/exchange_history"; // 兑换记录 (pig)
    public static final String pigMailListUrl = UrlConfig.feedbackUrl+"/pig/mail/list"; // 邮件列表 (pig)
    public static final String pigMailRewardUrl = UrlConfig.feedbackUrl+"/pig/mail/reward"; // 邮件领奖 (pig)
    public static final String pigTaskListUrl = UrlConfig.feedbackUrl+"/pig/task/list"; // 任务列表 (pig)
    public static final String pigTaskRewardUrl = UrlConfig.feedbackUrl+"/pig/task/reward"; // 任务领奖 (pig)
    public static final String pigSignInUrl = UrlConfig.feedbackUrl+"/pig/task/sign_in"; // 签到 (pig)
    /**
     * Binding and unbinding return to helpUrl under /v1/login, alongside the other login calls.
     */
    public static final String thirdBindUrl = UrlConfig.helpUrl+"/v1/login/bind_third"; // 绑定第三方账号 (old login)
    public static final String thirdUnbindUrl = UrlConfig.helpUrl+"/v1/login/unbind_third"; // 解绑第三方账号 (old login)
    public static final String phoneBindUrl = UrlConfig.helpUrl+"/v1/login/bind_phone"; // 绑定手机号 (old login)
}
