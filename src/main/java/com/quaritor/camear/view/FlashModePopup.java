/*
 * Offers three flash modes in a full-width popup below an anchor view, each row with a name, an
 * icon and a selected or unselected marker. The constructor fills the list with three fixed
 * entries before building the adapter and popup settings, so the adapter starts with all three
 * rows. A tap moves the marker and then reports the mode to the listener twice: once as the
 * generic selection and once through the matching auto, on or off callback.
 */
package com.quaritor.camear.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.camear.R;
import com.quaritor.camear.bean.FlashModeDataBean;
import com.pelraria.business.AppEnv;

import java.util.ArrayList;

public class FlashModePopup extends PopupWindow {

    private Context context;
    public ArrayList<FlashModeDataBean> flashModes = new ArrayList<>();
    private BaseQuickAdapter<FlashModeDataBean, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    /**
     * Row holding the selected marker; the first row is marked until a tap or setSelectedIndex
     * changes it.
     */
    private int selectedIndex = 0;
    private FlashModePopup.FlashModeListener listener;
    private View contentView;

    public interface FlashModeListener {
        void onFlashModeSelected(FlashModeDataBean mode, int index);

        void onFlashOn();

        void onFlashAuto();

        void onFlashOff();
    }

    private ViewGroup anchorView;

    public FlashModePopup(Context context, ViewGroup anchorView) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        loadFlashModes();
        initView();
    }

    public void show() {
        showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);
    }

    /**
     * The order built here is the order the click handler relies on: position 0 fires onFlashAuto,
     * 1 onFlashOn and 2 onFlashOff, so reordering these cases changes which callback each row
     * fires.
     */
    private void loadFlashModes() {
        for (int i = 0; i < 3; i++) {
            FlashModeDataBean flashModeDataBean = new FlashModeDataBean();
            switch (i) {
                case 0:
                    // Names are read through the context from AppEnv, not the one passed to the
                    // constructor.
                    flashModeDataBean.setName(AppEnv.getContext().getString(R.string.b));
                    flashModeDataBean.setResSrc(R.mipmap.d);
                    break;
                case 1:
                    flashModeDataBean.setName(AppEnv.getContext().getString(R.string.c));
                    flashModeDataBean.setResSrc(R.mipmap.e);
                    break;
                case 2:
                    flashModeDataBean.setName(AppEnv.getContext().getString(R.string.a));
                    flashModeDataBean.setResSrc(R.mipmap.c);
                    break;
            }
            flashModes.add(flashModeDataBean);
        }
    }


    private void initView() {
        contentView = View.inflate(context, R.layout.d, null);
        recyclerView = contentView.findViewById(R.id.j);
        adapter = new BaseQuickAdapter<FlashModeDataBean, BaseViewHolder>(R.layout.e, flashModes) {
            @Override
            protected void convert(BaseViewHolder helper, FlashModeDataBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, FlashModeDataBean item) {
                if (item == null) return;
                // Captured at bind time and shared by the marker check and the click handler
                // below.
                final int index = helper.getLayoutPosition();
                final boolean b = index == selectedIndex;
                TextView textView = helper.getView(R.id.k);
                textView.setText(item.getName());
                ImageView imageView = helper.getView(R.id.e);
                imageView.setImageResource(item.getResSrc());
                ImageView iv = helper.getView(R.id.f);
                if (b) {
                    iv.setImageResource(R.mipmap.i);
                } else {
                    iv.setImageResource(R.mipmap.h);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The marker moves before any callback runs, and it moves even when no
                        // listener is set.
                        setSelectedIndex(index);
                        if (listener != null) {
                            // Per tap the generic callback fires first, then exactly one specific
                            // one; e.g. tapping the second row calls onFlashModeSelected with
                            // index 1, then onFlashOn.
                            listener.onFlashModeSelected(item, index);
                            if (index == 0) {
                                listener.onFlashAuto();
                            } else if (index == 1) {
                                listener.onFlashOn();
                            } else if (index == 2) {
                                listener.onFlashOff();
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // With a background drawable and outside touches enabled, a touch outside the popup
        // dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.a);
        setContentView(contentView);
    }

    /**
     * The index is not range-checked and the flash callbacks are not fired from here; every row is
     * rebound so the old and new markers redraw.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    public void setFlashModeListener(FlashModePopup.FlashModeListener l) {
        this.listener = l;
    }
}
