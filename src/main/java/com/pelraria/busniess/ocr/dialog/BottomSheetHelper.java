/*
 * Builds and shows a bottom-sheet dialog whose list of options comes from the caller's adapter,
 * plus a cancel view that closes the sheet and then passes the click on. showCornerSheet inflates
 * the layout, shows the dialog and wires the cancel click. It then attaches the adapter to a
 * vertical list and, for short lists, lets the list container size to its content. The returned
 * dialog is already showing.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.adapter.SimpleDelegateAdapter;

public class BottomSheetHelper {

    public static BottomSheetDialog showCornerSheet(Context context, SimpleDelegateAdapter simpleDelegateAdapter, final View.OnClickListener monItemClickItem){
        final BottomSheetDialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.sheet_corners_bottom_dialog,null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.show();
        // The sheet is dismissed before the caller's listener runs, so the listener sees a closed
        // sheet; with a null listener the click only closes it.
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (monItemClickItem != null) {
                monItemClickItem.onClick(v);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(simpleDelegateAdapter);

        // The item count is read once, right after the adapter is attached. Example: an adapter
        // with 3 items makes the container wrap its content, while 6 items keep the height given
        // in the layout. The cast requires the container's parent to use LinearLayout params.
        if(simpleDelegateAdapter.getItemCount() <= 5){   // 当按钮的个数不超过五个的时候使View自适应高度
            FrameLayout ll_recyclerView = view.findViewById(R.id.ll_recyclerView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_recyclerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ll_recyclerView.setLayoutParams(params);
        }
        return dialog;
    }

}
