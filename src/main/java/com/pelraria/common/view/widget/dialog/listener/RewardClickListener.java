package com.pelraria.common.view.widget.dialog.listener;

/**
 * Listener for the reward entry of the exit dialog, carried by ExitInfo.
 */
public interface RewardClickListener {
}
