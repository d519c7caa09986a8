/*
 * Binds a list of SettingBean rows to a RecyclerView and picks one of four layouts for each row
 * from the bean's style. The style's enum ordinal serves as the view type, and onCreateViewHolder
 * turns it back into the enum to choose the layout. Both steps therefore depend on the declaration
 * order of SettingLayoutStyle. The Top row takes its avatar and nickname from AccountManager, not
 * from the bean. Taps are passed on through OnItemClickListener, whose two default methods forward
 * from one to the other.
 */
package com.pelraria.busniess.pig.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.busniess.pig.bean.SettingInfo;
import com.pelraria.lib.common.image.ImageLoader;
import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the settings and feedback lists, laid out by their SettingLayoutStyle. The Top row shows
 * the account's avatar and nickname, so notifying it again redraws them. Taps on every row but the
 * dividers go to the OnItemClickListener.
 */
public class CommonSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter's own copy of the rows; setData replaces its contents and does not keep the
     * caller's list.
     */
    private final List<SettingInfo.SettingBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public CommonSettingAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves no rows. The whole list is redrawn either way.
     */
    public void setData(List<SettingInfo.SettingBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public SettingInfo.SettingBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The style's ordinal; an Edit row gets Edit's position in the enum, and
        // onCreateViewHolder maps it back with values()[viewType].
        return data.get(position).getStyle().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        switch (SettingInfo.SettingLayoutStyle.values()[viewType]) {
            case Top:
                layout = R.layout.pig_item_setting_top;
                break;
            case Divider:
                layout = R.layout.pig_item_setting_divider;
                break;
            case Edit:
                layout = R.layout.pig_item_setting_edit;
                break;
            // Every style other than Top, Divider and Edit uses the normal title and subtitle
            // layout.
            default:
                layout = R.layout.pig_item_setting_normal;
                break;
        }
        // An empty anonymous holder; views are looked up by id on each bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        SettingInfo.SettingBean bean = data.get(position);
        View view = holder.itemView;
        switch (bean.getStyle()) {
            case Divider:
                // Returning here also skips the click listener set at the end of the method.
                return;
            case Top: {
                // Only the title color and the right icon of the Top row come from the bean; the
                // avatar and name come from the account.
                AccountManager account = AccountManager.getInstance(context);
                ImageLoader.loadUrl(context, (ImageView) view.findViewById(R.id.pig_setting_avatar), account.getAvatarUrl(), R.drawable.ic_default_head);
                TextView title = view.findViewById(R.id.pig_setting_title);
                title.setText(account.getNickname());
                // A color of 0 means none was given, so the layout's own color stays.
                if (bean.getTitleColor() != 0) {
                    title.setTextColor(bean.getTitleColor());
                }
                setRight(view, bean);
                break;
            }
            case Edit: {
                // The Edit row's field is cast to TextView for its colors, and leftRes sets its
                // background here, not an icon.
                View edit = view.findViewById(R.id.d5);
                if (bean.getLeftRes() != 0) {
                    edit.setBackgroundResource(bean.getLeftRes());
                }
                if (bean.getTitleColor() != 0) {
                    ((TextView) edit).setTextColor(bean.getTitleColor());
                }
                if (bean.getSubTitleColor() != 0) {
                    ((TextView) edit).setHintTextColor(bean.getSubTitleColor());
                }
                break;
            }
            default: {
                TextView title = view.findViewById(R.id.pig_setting_title);
                TextView sub = view.findViewById(R.id.pig_setting_sub);
                title.setText(bean.getTitle());
                if (bean.getTitleColor() != 0) {
                    title.setTextColor(bean.getTitleColor());
                }
                sub.setText(bean.getSubTitle());
                // An empty or null subtitle hides the view with GONE, so it takes no space in the
                // row.
                sub.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? View.GONE : View.VISIBLE);
                if (bean.getSubTitleColor() != 0) {
                    sub.setTextColor(bean.getSubTitleColor());
                }
                setRight(view, bean);
                break;
            }
        }
        // The listener is set again on every bind. getAdapterPosition is read at click time, so it
        // reflects any moves made since binding.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * A right icon resource of 0 hides the icon, and any other value shows it. Visibility is set
     * in both cases, so a recycled row never keeps the previous row's state.
     */
    private void setRight(View view, SettingInfo.SettingBean bean) {
        ImageView right = view.findViewById(R.id.pig_setting_right);
        if (bean.getRightRes() != 0) {
            right.setImageResource(bean.getRightRes());
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The settings screen takes the taps as onItemClick, the feedback screen as
     * onSettingItemClick; each overrides the one it uses.
     */
    public interface OnItemClickListener {
        /**
         * Forwards to onSettingItemClick by default. A listener that overrides only
         * onSettingItemClick still receives taps, because the adapter always calls onItemClick.
         */
        default void onItemClick(View view, int position) {
            onSettingItemClick(view, position);
        }

        /**
         * Does nothing by default, so taps are dropped when neither method is overridden.
         */
        default void onSettingItemClick(View view, int position) {
        }
    }
}
