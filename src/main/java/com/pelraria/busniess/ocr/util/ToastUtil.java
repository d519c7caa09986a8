/*
 * Shows toasts through reused static instances, so a new message replaces the text of the toast
 * already shown instead of creating another. showToast and showLongToast share one instance. The
 * positioned showToast keeps its own. showCopySuccess builds a fresh custom-view toast on each
 * call.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaritor.scanner.R;

public class ToastUtil {
    /**
     * Created on first use and then reused, so its duration is fixed by whichever of showToast or
     * showLongToast ran first.
     */
    private static Toast toast;
    private static Toast gravityToast;
    private static Toast copyToast;
    
    /**
     * When false, both showToast overloads and showLongToast do nothing; showCopySuccess does not
     * check it.
     */
    private static boolean enabled = true;
    
    /**
     * Toast显示
     */
    public static void showToast(Context context, CharSequence text) {
    	if (enabled) {
    		if (toast == null) {
    			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    		} else {
    			toast.setText(text);
    		}
    		toast.show();
    	}
    }

    /**
     * Toast显示
     */
    public static void showLongToast(Context context, CharSequence text) {
        if (enabled) {
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    /**
     * Toast显示
     * @param duration 显示时长
     * @param gravity 显示位置
     */
    public static void showToast(Context context, CharSequence text, int duration,
                                 int gravity, int x, int y) {
    	if (enabled) {
    		// The duration argument applies only when this toast is first created; later calls
    		// change only its text and position.
    		if (gravityToast == null) {
    			gravityToast = Toast.makeText(context, text, duration);
    		} else {
    			gravityToast.setText(text);
    		}
    		gravityToast.setGravity(gravity, x, y);
    		gravityToast.show();
    	}
    }


    public  static void showCopySuccess(Context context,int action){
        //Toast.makeText 没有样式的Toast
        //自定义一个Toast 有背景/带图标
        View mtoastView = LayoutInflater.from(context).inflate(R.layout.toast_image_text_layout,null);
        TextView tvText = mtoastView.findViewById(R.id.text);
        tvText.setText(context.getResources().getString(R.string.copy_success));
        // A new Toast is built on every call, so it always shows the copy-success view, centred,
        // for the short duration.
        copyToast = new Toast(context);
        copyToast.setGravity(Gravity.CENTER,0,0);
        copyToast.setDuration(Toast.LENGTH_SHORT);
        copyToast.setView(mtoastView);
        copyToast.show();
    }


}
