/*
 * Binds TaskBean rows to one task layout that shows the title, the reward and an action button.
 * The task's numeric status sets the button text and whether the button is enabled. A tap on the
 * button goes to the ActionListener with the task and its current adapter position, and the
 * listener decides what the tap does.
 */
package com.pelraria.busniess.pig.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.pig.bean.TaskInfo;
import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Task rows with one action button whose text follows the task: "签到" for an open sign-in,
 * "去完成" for an open task, "领取" for a reward waiting, "已完成" (disabled) once rewarded.
 */
public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter's own list; setData replaces its contents, and a null list leaves it empty.
     */
    private final List<TaskInfo.TaskBean> data = new ArrayList<>();
    private ActionListener listener;

    public TaskAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<TaskInfo.TaskBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.pig_item_task, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final TaskInfo.TaskBean task = data.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.pig_task_title)).setText(task.getTitle());
        ((TextView) view.findViewById(R.id.pig_task_reward)).setText(task.getReward());
        TextView action = view.findViewById(R.id.pig_task_action);
        // Status 0 is an open task, 1 has a reward to collect, and any other value counts as
        // finished.
        switch (task.getStatus()) {
            case 0:
                // For an open task, the sign-in flag picks between the sign-in text and the go-do
                // text.
                action.setText(task.isSignIn() ? R.string.pig_sign_in : R.string.pig_task_go);
                action.setEnabled(true);
                break;
            case 1:
                action.setText(R.string.pig_task_receive);
                action.setEnabled(true);
                break;
            default:
                action.setText(R.string.pig_task_done);
                // A disabled view does not deliver clicks, so finished tasks never reach the
                // listener.
                action.setEnabled(false);
                break;
        }
        // The position is read at tap time, and it is NO_POSITION (-1) if the row has just been
        // removed.
        action.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTaskAction(task, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ActionListener {
        void onTaskAction(TaskInfo.TaskBean task, int position);
    }
}
