/*
 * Shows the selected photos as a horizontal strip of thumbnails and forwards thumbnail and delete
 * clicks, by position, to the host activity. The host must implement
 * OnPreviewFragmentClickListener. This is checked when the fragment attaches, and the reference is
 * cleared when it detaches. The adapter and RecyclerView exist only after onCreateView, so
 * refreshAdapter and selectPosition must be called after the view has been created.
 */
package com.pelraria.busniess.ocr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.album.adapter.AlbumThumbAdapter;
import com.quaritor.scanner.R;

/**
 * 底部选中的照片预览Fragment
 */
public class PreviewFragment extends Fragment implements AlbumThumbAdapter.ThumbListener {
    private RecyclerView recyclerView;
    private AlbumThumbAdapter adapter;
    private OnPreviewFragmentClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_easy_photos, container, false);
        recyclerView = view.findViewById(R.id.rv_preview_selected_photos);
        // The fragment itself is the adapter's ThumbListener, so adapter clicks arrive in
        // onThumbClick and onDeleteClick.
        adapter = new AlbumThumbAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPreviewFragmentClickListener) {
            listener = (OnPreviewFragmentClickListener) context;
        } else {
            // Attaching to a host that lacks the interface fails at once instead of failing later
            // on the first click.
            throw new RuntimeException(context.toString()
                    + " must implement OnPreviewFragmentClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onThumbClick(int position) {
        listener.onPreviewItemClick(position);
    }

    @Override
    public void onDeleteClick(int position) {
        listener.onPreviewItemRemove(position);
    }

    public interface OnPreviewFragmentClickListener {
        void onPreviewItemClick(int position);//单击底部缩略图大图预览

        void onPreviewItemRemove(int position);//底部缩略图删除
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        // The position is passed to the adapter even when it is -1.
        adapter.setSelectedPosition(position);
        // At -1 there is no target to scroll to, so only the adapter is updated.
        if (position != -1) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
