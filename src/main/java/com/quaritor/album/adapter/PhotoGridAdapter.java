/*
 * Binds photos to grid cells, each with a thumbnail, a select area, a count badge and a mask. It
 * keeps each Photo's selected flag in step with the selection held in AlbumCleaner. When
 * AlbumConfig.maxCount is 1, the adapter runs in single mode and a tap swaps the one pick.
 * Otherwise taps toggle photos until the count reaches maxCount, after which only deselecting is
 * allowed. Changes and errors go to PhotoActionListener. Code that changes the selection elsewhere
 * calls updateSelectionState to recompute the limit flag and redraw.
 */
package com.quaritor.album.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.album.AlbumConfig;
import com.quaritor.album.R;
import com.quaritor.album.album.entity.Photo;
import com.quaritor.album.selection.AlbumCleaner;
import com.pelraria.business.utils.DensityUtils;

import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    private ArrayList<Object> photos;

    private PhotoActionListener listener;

    private LayoutInflater inflater;

    /**
     * Uses == rather than >=, so it is true only when the count equals maxCount exactly.
     */
    private boolean reachedMax;

    /**
     * Fixed at construction; a later change to AlbumConfig.maxCount does not switch modes.
     */
    private boolean singleMode;

    /**
     * Set by bindBadge for the selected row in single mode, and read by onSingleSelect to redraw
     * that row when the pick moves. It stays 0 until such a row has been bound.
     */
    private int lastSelectedPosition;

    public PhotoGridAdapter(Context context,ArrayList<Object> photos,PhotoActionListener listener
                            ) {
        this.photos = photos;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.reachedMax = AlbumCleaner.getCount() == AlbumConfig.maxCount;
        this.singleMode = AlbumConfig.maxCount == 1;
    }

    public void updateSelectionState() {
        this.reachedMax = AlbumCleaner.getCount() == AlbumConfig.maxCount;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.e,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        if (holder instanceof PhotoViewHolder) {
            final int pos = position;
            // Entries are stored as Object and cast to Photo. A null entry returns early and
            // leaves the holder showing its last row.
            Photo photo = (Photo)photos.get(pos);
            if (photo == null) {
                return;
            }
            // Badge and mask come from photo.selected and the selection number that AlbumCleaner
            // reports for this photo.
            bindBadge(((PhotoViewHolder)holder).badge,
                    ((PhotoViewHolder)holder).mask,
                    photo.selected,photo, pos);
            String _photoPath = photo.path;
            AlbumConfig.imageLoader
                    .load(
                            ((PhotoViewHolder)holder).thumb.getContext(),
                            _photoPath,
                            ((PhotoViewHolder)holder).thumb
                    );
            ((PhotoViewHolder)holder).selectArea.setVisibility(View.VISIBLE);
            ((PhotoViewHolder)holder).badge.setVisibility(View.VISIBLE);

            // 点击事件
            ((PhotoViewHolder)holder).thumb.setOnClickListener(view -> {
                onPhotoClick(pos,view);
            });

            // 点击选择事件
            ((PhotoViewHolder)holder).selectArea.setOnClickListener(view -> {
                onSelectClick(holder,photo,pos,view);
            });
        }
    }

    private void onPhotoClick(int position,View view) {
        // The same position is passed as both arguments.
        listener.onItemClick(position, position);
    }

    private void onSelectClick(RecyclerView.ViewHolder holder,Photo photo,int position,View selectedMark) {
        // Single mode bypasses the limit check and the toggle entirely.
        if (singleMode) {
            onSingleSelect(((PhotoViewHolder)holder).mask,photo,position);
            return;
        }
        // 已经满了
        if (reachedMax) {
            // 这个已经被选中了（点击取消）
            if (photo.selected) {
                // 选中的删除
                AlbumCleaner.removePhoto(photo);
                //已经不满了，清理一下
                if (reachedMax == true) {
                    // Cleared without recounting. A full rebind follows so every cell redraws with
                    // the freed slot.
                    reachedMax = false;
                }
                // 回调更新预览页（如果处于预览状态）
                listener.onSelectionChanged();
                // 刷新UI
                notifyDataSetChanged();
                return;
            }
            //单纯满了，那就点不了
            listener.onSelectError(null);
            // The grid is full and the tapped photo is unselected, so an error with a null code is
            // reported and nothing changes.
            return;
        }

        // 点击就切换状态
        photo.selected = !photo.selected;

        // 被选上了
        if (photo.selected) {
            // 调用保存到缓存
            int state = AlbumCleaner.addPhoto(photo);

            // 认为没问题
            if (state == 0) {
                // 修改徽章背景图标
                ((PhotoViewHolder)holder).badge
                        .setBackgroundResource(R.drawable.b);
                // 之前可能有100以上状态，现在再把LayoutParams改回来
                ViewGroup.LayoutParams lp = ((PhotoViewHolder)holder).badge.getLayoutParams();
                // The badge is updated in place rather than rebound, so only this cell changes.
                // For example, the 100th pick gets 24 dp sizing; counts up to 99 get 18.
                if (AlbumCleaner.getCount() > 99) {
                    lp.width = DensityUtils.dipToPx(24);
                    lp.height = DensityUtils.dipToPx(24);
                } else {
                    lp.width = DensityUtils.dipToPx(18);
                    lp.height = DensityUtils.dipToPx(18);
                }
                ((PhotoViewHolder)holder).badge
                        .setLayoutParams(lp);
                // 徽章内容显示当前已选数量
                ((PhotoViewHolder)holder).badge
                        .setText(String.valueOf(AlbumCleaner.getCount()));

                // 浮层可见
                ((PhotoViewHolder)holder).mask.setVisibility(View.VISIBLE);

                // With maxCount 9, the 9th successful add sets the flag and rebinds every cell.
                // Below the limit, only this cell was touched.
                if (AlbumCleaner.getCount() == AlbumConfig.maxCount) {
                    reachedMax = true;
                    notifyDataSetChanged();        // 全部重构了
                }
            } else {
                // 失败了，返回错误信息，退出
                listener.onSelectError(state);

                // 选中状态取消
                photo.selected = !(photo.selected);
                // Only state 0 from addPhoto counts as success. Any other state has been reported
                // and photo.selected flipped back, so the Photo and AlbumCleaner agree. Returning
                // skips onSelectionChanged.
                return;
            }
        } else {
            // 被删除了，删没了有可能需要重新启用
            AlbumCleaner.removePhoto(photo);

            // 不是满的，那就需要启用了
            if (reachedMax == true) {
                // Removing frees a slot. The full rebind then recomputes every badge from
                // AlbumCleaner.
                reachedMax = false;
            }

            // 徽章和掩膜的启用或禁用应该由列表方法处理
            notifyDataSetChanged();
        }
        // 其他情况不管

        listener.onSelectionChanged();
    }

    /**
     * Treats index 0 in AlbumCleaner as the current pick. If the selection is empty it adds the
     * photo. If the tapped photo has the same path it removes it. Otherwise it replaces index 0
     * and redraws both rows. For example, with row 3 picked, tapping row 7 removes index 0, adds
     * the new photo, and refreshes rows 3 and 7.
     */
    private void onSingleSelect(View mask,Photo photo,int position) {
        if(AlbumCleaner.isEmpty()) {
            AlbumCleaner.addPhoto(photo);
            notifyItemChanged(position);
        }
        else {
            final String lastPath = AlbumCleaner.getPhotoPath(0);
            if(lastPath.equals(photo.path)) {
                AlbumCleaner.removePhoto(photo);
                notifyItemChanged(position);
            } else {
                AlbumCleaner.removePhotoAt(0);
                AlbumCleaner.addPhoto(photo);
                notifyItemChanged(lastSelectedPosition);
                notifyItemChanged(position);
            }
        }

        listener.onSelectionChanged();
    }

    /**
     * A selected cell shows the mask and its number from AlbumCleaner, and "0" gives background a
     * with no text. In single mode the text is forced to "1" and the row is remembered as
     * lastSelectedPosition. An unselected cell gets background a, no text and a hidden mask.
     */
    private void bindBadge(TextView badge,View mask,boolean selected,Photo photo,int position) {
        if (selected) {
            // 浮层可见
            mask.setVisibility(View.VISIBLE);
            // 徽章内容显示当前已选数量
            String count = AlbumCleaner.getSelectedNumber(photo);
            if (count.equals("0")) {
                // 如果计数是0，则清空背景
                badge.setBackgroundResource(R.drawable.a);
                badge.setText(null);
            } else {
                // 如果计数不是0，则设置内容
                badge.setText(count);
                // 修改徽章背景图标
                badge.setBackgroundResource(R.drawable.b);
                // 如果时单选模式，则强制设定徽章文字
                if(singleMode) {
                    lastSelectedPosition = position;
                    badge.setText("1");
                }
                // 根据当前的徽章文字修改宽高
                ViewGroup.LayoutParams lp = badge.getLayoutParams();
                // Size is read back from the shown text, so single mode's forced "1" always sizes
                // as 18 dp. A text such as "120" gets 24.
                String selectedNumberStr = badge.getText().toString();
                if (!TextUtils.isEmpty(selectedNumberStr) &&
                        Integer.parseInt(selectedNumberStr) > 99) {
                    lp.width = DensityUtils.dipToPx(24);
                    lp.height = DensityUtils.dipToPx(24);
                } else {
                    lp.width = DensityUtils.dipToPx(18);
                    lp.height = DensityUtils.dipToPx(18);
                }
                badge.setLayoutParams(lp);
            }
        } else {
            if (reachedMax) {
                // 已满
                badge.setBackgroundResource(R.drawable.a);
            } else {
                // 未满，之前可能 disable 了
                badge.setBackgroundResource(R.drawable.a);
            }
            badge.setText(null);
            // 浮层不可见
            mask.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell reports type 2; onCreateViewHolder ignores the type anyway.
        return 2;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView badge;
        final View selectArea;
        final View mask;

        PhotoViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.d);
            badge = itemView.findViewById(R.id.q);
            selectArea = itemView.findViewById(R.id.r);
            mask = itemView.findViewById(R.id.l);
        }
    }

    /**
     * onSelectError receives null when the grid is full, and the addPhoto state when an add fails.
     */
    public interface PhotoActionListener {
        void onItemClick(int lastIndex, int currentIndex);
        void onSelectionChanged();
        void onSelectError(Integer code);
    }
}
