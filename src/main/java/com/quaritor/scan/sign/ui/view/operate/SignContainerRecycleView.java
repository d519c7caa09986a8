/*
 * A FrameLayout that inflates its layout into itself and keeps the container and RecyclerView from
 * it; setColor passes a tint to the selected item of its OperateView, and a SignListener can be
 * stored.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scan.R;

public class SignContainerRecycleView extends FrameLayout {

    private OperateView operateView;
    private LinearLayout container;
    private RecyclerView recycler;
    private SignListener listener;

    public SignContainerRecycleView(Context context) {
        super(context);
        init(); }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.j, this, true);
        container = view.findViewById(R.id.s);
        recycler = view.findViewById(R.id.u);
    }

    private int getRandom() {
        // Math.random is below 1, so this returns a whole number from 1 to 100.
        return (int) (Math.random() * 100 + 1);
    }

    public void setColor(int color) {
        operateView.setColor(color);
    }

    public void setOnSignListener(SignListener listener) {
        this.listener = listener;
    }

    public interface SignListener {}
}
