/*
 * A bar with a slider for pen width and a row of color swatches that reports user changes through
 * SettingListener. The slider maps progress linearly to a width between minWidth and minWidth plus
 * widthRange. It starts at the stored pen size from PaintSettings. Swatches are ScaleViews that
 * share the row by equal weight, and the selected one gets a larger weight so it stands out. The
 * listener is attached after construction, so the initial slider position and the first-swatch
 * selection report nothing.
 */
package com.quaritor.scan.sign.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.quaritor.scan.R;
import com.quaritor.scan.sign.ui.view.write.config.PaintSettings;
import com.quaritor.scan.sign.ui.view.write.view.PaintSettingWindow;

import java.util.ArrayList;
import java.util.List;

public class SignSettingView extends FrameLayout {
    LinearLayout colorContainer;
    SeekBar seekBar;
    private SettingListener listener;
    // 粗细范围
    private float widthRange = 50.0f;
    private float minWidth = 5;
    // 当前所选颜色的View的下标
    private int selectedIndex = -1;
    private ArrayList<View> colorViews = new ArrayList<>();

    public SignSettingView(Context context) {
        super(context);
        initView();
    }

    public SignSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.k, this, true);
        colorContainer = view.findViewById(R.id.q);
        seekBar = view.findViewById(R.id.x);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // 计算画笔粗细
                float width = widthRange / 100f * i + minWidth;
                if (listener != null) {
                    listener.onWidthChanged(Math.round(width));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // 按默认画笔粗细设置进度
        float process = (PaintSettingWindow.penSizes[PaintSettings.penSizeIndex] - minWidth)/(widthRange / 100f);
        seekBar.setProgress(Math.round(process));
        setColorDatas(getSignColors());
        // Only widens the first swatch; no color is sent.
        setSelected(0);
    }

    public void setColorDatas(List<Integer> datas) {
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            addColorView(i, datas.get(i));
        }
    }

    private void addColorView(int index, final int color) {

        ScaleView subView = new ScaleView(getContext());
        subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes before the color is reported. A tap on the swatch that is
                // already selected still reports its color again.
                setSelected(index);
                if (listener != null) {
                    listener.onColorChanged(color);
                }
            }
        });
        subView.setBackgroundColor(color);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 splits the row equally among the swatches, so 13 swatches take
        // 1/13 each.
        params.width = 0;
        params.weight = 1;

        subView.setLayoutParams(params);
        colorContainer.addView(subView);
        colorViews.add(subView);
    }

    private void setSelected(int index) {
        // Selecting the current swatch again does nothing. The index >= 0 part lets the initial -1
        // state pass through.
        if (selectedIndex == index && index >= 0) {
            return;
        }
        // The previous swatch returns to weight 1 before the new one is enlarged. The bounds check
        // skips this step while selectedIndex is still -1.
        if (colorViews.size() > selectedIndex && selectedIndex >= 0) {
            View oldView = colorViews.get(selectedIndex);
            LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) oldView.getLayoutParams();
            newParams.width = 0;
            newParams.weight = 1;
            oldView.setLayoutParams(newParams);
        }

        if (colorViews.size() > index && index >= 0) {
            View selectView = colorViews.get(index);
            LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) selectView.getLayoutParams();
            oldParams.width = 0;
            // Weight 1.2 against twelve others at 1 gives the selected swatch 1.2/13.2 of the row,
            // about 9.1%, instead of about 7.7%.
            oldParams.weight = 1.2f;
            selectView.setLayoutParams(oldParams);
            selectedIndex = index;
        }
    }

    // 13个颜色
    private ArrayList<Integer> getSignColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(0xFF151515);
        colors.add(0xFF2F74C1);
        colors.add(0xFFFA3223);
        colors.add(0xFFFFFFFF);
        colors.add(0xFFF7863A);
        colors.add(0xFFFEF14F);
        colors.add(0xFF9DEB48);
        colors.add(0xFF53C64D);
        colors.add(0xFF66DEC3);
        colors.add(0xFF235FD7);
        colors.add(0xFF8220D1);
        colors.add(0xFFC32CB6);
        colors.add(0xFFFC55AF);
        return colors;
    }

    public void setSignSettingListener(SettingListener listener) {
        this.listener = listener;
    }

    public interface SettingListener {
        void onColorChanged(int color);

        /**
         * Receives the rounded width from the mapping, not the raw slider progress.
         */
        void onWidthChanged(int width);
    }
}
