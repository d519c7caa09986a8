/*
 * Wraps one shared ScannerSDK object in a lazily built singleton and forwards image-scanning calls
 * to it. The constructor uses the stored Application to start ScannerEngine with an MD5
 * fingerprint of the app's first signing certificate. It then creates one thread context that most
 * forwarding methods reuse. Image handles come from decodeImageS or decodeImageSData, go to the
 * detect, trim, enhance, rotate and save methods, and are passed to releaseImage. The YUV border
 * method and destroyContext take a thread context from the caller instead.
 */
package com.pelrofen.libcamera.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Build;

import com.pelrofen.scanner.ScannerEngine;
import com.pelrofen.scanner.ScannerSDK;

import java.security.MessageDigest;

/**
 * 扫描引擎类，此类为单例处理；调用init方法初始目标结果，每次调用getInstance，即可重复获取1个全局可用的实体；
 */
public class AppScannerUtil {
    /**
     * Set only by init. It is read when the singleton is first built and by getSignature, so init
     * has to run before the first getInstance call.
     */
    private static Application mApplication;
    /**
     * Declared volatile so that a thread passing the unlocked null check in getInstance sees a
     * fully constructed instance, not a partly published one.
     */
    private static volatile AppScannerUtil mInstance = null;
    private static Object lock = new Object();

    private final ScannerSDK mScannerSDK; //扫描引擎SDK
    /**
     * Created once in the constructor, after the engine starts. It is passed to detectBorder,
     * trimImage, both enhanceImage overloads and rotateAndScaleImageS.
     */
    private final int mThreadContext; //线程上下文

    public static String APP_KEY = "YOUR_APP_KEY";

    /**
     * Only stores the reference. Calling it after the singleton exists changes what getSignature
     * reads but does not start the engine again.
     */
    public static void init(Application application) {
        mApplication = application;
    }

    private AppScannerUtil() {
        mScannerSDK = new ScannerSDK();
        try {
            // Exceptions from engine start-up are swallowed, so construction still finishes and a
            // thread context is still requested.
            ScannerEngine.initEngine(mApplication, getSignature()); //初始化失败时忽略
        } catch (Exception e) {
        }
        mThreadContext = mScannerSDK.initThreadContext();
    }

    //获取单例实体
    public static AppScannerUtil getInstance() {
        // The first check runs without the lock so later calls stay cheap. The second check,
        // inside the lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new AppScannerUtil();
                }
            }
        }
        return mInstance;
    }

    public int[] detectBorderYuv(int threadCtx, byte[] nv21, int width, int height, int degree) {
        return mScannerSDK.detectBorderYuv(threadCtx, nv21, width, height, degree);
    }

    public void destroyContext(int threadCtx) {
        mScannerSDK.destroyContext(threadCtx);
    }

    public int decodeImageS(String imagePath) {
        return mScannerSDK.decodeImageS(imagePath);
    }

    public int decodeImageSData(byte[] bitmap) {
        return mScannerSDK.decodeImageSData(bitmap);
    }

    public void releaseImage(int imageContext) {
        mScannerSDK.releaseImage(imageContext);
    }

    public int[] detectBorder(int imageContext) {
        return mScannerSDK.detectBorder(mThreadContext, imageContext);
    }

    public boolean trimImage(int imageContext, int[] pointsXY, int enhanceMode) {
        return mScannerSDK.trimImage(mThreadContext, imageContext, pointsXY, enhanceMode);
    }

    public boolean enhanceImage(int ctx, Bitmap bitmap, int mode) {
        return mScannerSDK.enhanceImage(mThreadContext, bitmap, mode);
    }

    public int grayOrColorJudge(int imageContext) {
        return mScannerSDK.grayOrColorJudge(imageContext);
    }

    public boolean RecognizeOneIqaSelect(int imageContext) {
        return mScannerSDK.RecognizeOneIqaSelect(imageContext);
    }

    public boolean enhanceImage(int imageContext, int mode) {
        return mScannerSDK.enhanceImage(mThreadContext, imageContext, mode);
    }

    public boolean rotateAndScaleImageS(int imageContext, int rotate) {
        return mScannerSDK.rotateAndScaleImageS(mThreadContext, imageContext, rotate);
    }

    public void saveImage(int imageContext, String path, int isNV21) {
        mScannerSDK.saveImage(imageContext, path, isNV21);
    }

    public byte[] saveImageToByte(int imageContext, int isNV21) {
        return mScannerSDK.saveImageToByte(imageContext, isNV21);
    }

    public int getThreadContext() {
        return mThreadContext;
    }

    /**
     * Returns the uppercase hex MD5 of the first certificate in the array chosen below. It returns
     * null when package info or signing info is missing, the array is empty, or any call throws,
     * which includes mApplication still being null.
     */
    public static String getSignature() {
        String cert = null;
        try {
            String pkgName = mApplication.getPackageName();
            Signature[] signArr = null;
            // signingInfo exists from API level 28. With several signers the current content
            // signers are used; otherwise the signing certificate history is used.
            if (Build.VERSION.SDK_INT >= 28) { // 28 即 pie
                PackageInfo pi = mApplication.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (pi == null || pi.signingInfo == null) {
                    return null;
                }
                if (pi.signingInfo.hasMultipleSigners()) {
                    signArr = pi.signingInfo.getApkContentsSigners();
                } else {
                    signArr = pi.signingInfo.getSigningCertificateHistory();
                }
            } else {
                PackageInfo pi = mApplication.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                if (pi == null || pi.signatures == null || pi.signatures.length == 0 || pi.signatures[0] == null) {
                    return null;
                }
                signArr = pi.signatures;
            }
            // Only element 0 is hashed; an empty array leaves cert null.
            int arrNum = signArr.length;
            if (arrNum > 0) {
                cert = stringMD5(signArr[0].toByteArray());
            }
        } catch (Exception e) {
            //do nothing
        }
        return cert;
    }

    /**
     * Turns each digest byte into two uppercase hex characters, high nibble first, so a 16-byte
     * MD5 gives 32 characters. Returns null if MD5 is unavailable.
     */
    private static String stringMD5(byte[] input) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] dataBytes = messageDigest.digest();
            char[] hexChars = new char[]{
                    '0', '1', '2', '3', '4',
                    '5', '6', '7', '8', '9',
                    'A', 'B', 'C', 'D', 'E', 'F'
            };
            StringBuilder sb = new StringBuilder();
            for (byte dataByte : dataBytes) {
                int bt = dataByte;
                // Masking after the shift drops sign extension. Byte 0xA5 is -91: (-91 >> 4) & 0xf
                // is 10, giving 'A', and -91 & 0xf is 5, giving '5'.
                char ch1 = hexChars[(bt >> 4) & 0xf];
                char ch2 = hexChars[bt & 0xf];
                sb.append(ch1);
                sb.append(ch2);
            }
            return sb.toString();
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }
}
