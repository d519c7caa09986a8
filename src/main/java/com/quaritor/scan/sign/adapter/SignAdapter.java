/*
 * Shows signature image paths in a list, each loaded into its row with Glide, with an edit mode
 * that reveals a delete button on every row. A tap on an image reports its path to the listener,
 * and a long press turns edit mode on, which redraws all rows and tells the listener. Deleting
 * removes the row at its current position.
 */
package com.quaritor.scan.sign.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scan.R;

import java.util.List;

public class SignAdapter extends BaseQuickAdapter {

    private boolean deletable;

    private boolean longPressEnabled = true;

    private Listener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The item type is raw, so each item is cast to the String path it holds.
        convertItem(helper, (String) item);
    }

    public SignAdapter(List<String> data) {
        super(R.layout.item_sign, data);
    }

    protected void convertItem(final BaseViewHolder helper, final String path) {
        ImageView delete = helper.getView(R.id.iv_delete);
        // Delete buttons follow the shared edit-mode flag, so every rebind after
        // notifyDataSetChanged shows or hides them together.
        delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        ImageView imageView = helper.getView(R.id.iv_sign);
        Glide.with(mContext).load(path).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onImageClick(path);
                }
            }
        });
        if (longPressEnabled) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    setEditMode(true);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's position is read at click time, not captured at bind time, so the
                // right row is removed even after earlier rows were removed or inserted.
                remove(helper.getAdapterPosition());
            }
        });
    }

    public void setEditMode(boolean enable){
        // Only a real change redraws and notifies, so long presses while already editing do
        // nothing.
        if (deletable!=enable){
            deletable =enable;
            notifyDataSetChanged();
            listener.onEditModeChanged(deletable);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener{
        void onImageClick(String path);

        void onEditModeChanged(boolean enabled);
    }


}
