/*
 * Lists ID-photo sizes in a RecyclerView and opens PhotoSizeActivity for the one tapped. Every
 * setVisibility(VISIBLE) starts two independent requests: the sizes refill the list the adapter
 * reads, and the count updates takePhotoCount. openSize copies the document fields and the current
 * count into the Intent at tap time, so setDocumentInfo must have been called before a size is
 * picked.
 */
package com.quaritor.photo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.common.model.ResultCallback;
import com.quaritor.photo.activity.PhotoSizeActivity;
import com.quaritor.photo.api.PhotoApi;
import com.quaritor.photo.bean.PhotoCountDto;
import com.quaritor.photo.bean.PhotoSizeBean;
import com.quaritor.photo.bean.PhotoSizeDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The ID-photo size list of the camera screen. The sizes and the remaining photo count are loaded
 * from the server when the view becomes visible; picking a size opens the size screen with it and
 * the document the photo goes into.
 */
public class PhotoSizeView extends FrameLayout {
    /**
     * Backing list of the adapter; it changes only in the success callback, so a failed load
     * leaves the previous entries on screen.
     */
    private final List<PhotoSizeBean> sizes = new ArrayList<>();
    private final SizeAdapter adapter = new SizeAdapter();
    private boolean isFormDetail;
    private String documentId;
    private String documentName;
    /**
     * Stays 0 until the count request succeeds; a size picked before then sends 0 as
     * take_photo_count.
     */
    private int takePhotoCount;

    public PhotoSizeView(Context context) {
        this(context, null);
    }

    public PhotoSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDocumentInfo(boolean isFormDetail, String documentId, String documentName) {
        this.isFormDetail = isFormDetail;
        this.documentId = documentId;
        this.documentName = documentName;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Reloads on every call with VISIBLE, repeated calls included, so showing the view again
        // refreshes both the sizes and the count.
        if (visibility == VISIBLE) {
            load();
        }
    }

    private void load() {
        PhotoApi.requestPhotoSizes(new ResultCallback<PhotoSizeDto>() {
            @Override
            public void onSuccess(PhotoSizeDto result) {
                // Cleared before adding, so repeated loads never duplicate entries; a null result
                // or list leaves the view empty.
                sizes.clear();
                if (result != null && result.list != null) {
                    sizes.addAll(result.list);
                }
                // A full refresh, because the whole list may have been replaced.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        PhotoApi.requestPowerCount(new ResultCallback<PhotoCountDto>() {
            @Override
            public void onSuccess(PhotoCountDto result) {
                // A null result or papers leaves the previous count untouched; failures are
                // ignored the same way.
                if (result != null && result.papers != null) {
                    takePhotoCount = result.papers.count;
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    private void openSize(PhotoSizeBean bean) {
        Intent intent = new Intent(getContext(), PhotoSizeActivity.class);
        // The extra keys are the same ones PhotoUploadViewModel puts into the Bundle for the
        // handling screen.
        intent.putExtra("photo_size_bean", bean);
        intent.putExtra("take_photo_count", takePhotoCount);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putExtra("data_is_form_detail", isFormDetail);
        getContext().startActivity(intent);
    }

    private class SizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            // Converts 14dp to pixels for the current density, e.g. 42 px at density 3.0; the cast
            // truncates any fraction.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            item.setPadding(padding, padding, padding, padding);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextColor(Color.WHITE);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Empty anonymous subclass, because ViewHolder is abstract and the row keeps no extra
            // state.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PhotoSizeBean bean = sizes.get(position);
            ((TextView) holder.itemView).setText(bean.desc + "  " + bean.width + "mm x " + bean.height + "mm");
            // A new listener on each bind captures this position's bean, so a recycled row opens
            // the size it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSize(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }
    }
}
