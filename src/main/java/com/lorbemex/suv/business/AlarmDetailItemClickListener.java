/*
 * Handles a tap on an alarm row in one of two modes, chosen by the activity's groupExpanded flag.
 * In edit mode the log joins or leaves the shared selection set, the select-all button is kept in
 * step and the delete counter is rewritten. Otherwise a dialog shows the alarm's time, device,
 * channel and type, and an unread log is marked read and the store saved.
 */
package com.lorbemex.suv.business;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TitledListListener;
import com.lorbemex.suv.business.views.TitledListView;
import com.lorbemex.suv.device.AlarmLog;

final class AlarmDetailItemClickListener implements TitledListListener {
    final AlarmDetailActivity activity;

    AlarmDetailItemClickListener(AlarmDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onItemClick(TitledListView ltView,
                                  int position) {

        AlarmLog alarmLog = ltView.adapter
                .getLogItem(position);
        if (activity.groupExpanded) {
            // edit mode: toggle the item's selection
            if (activity.editing) {
                // Any click may break a full selection, so the select-all state is dropped first
                // and restored below only if everything is still selected.
                activity.editing = false;
                activity.selectAllButton.setBackgroundDrawable(activity
                        .getResources().getDrawable(
                                R.drawable.allselectbuttonselector));
            }
            // The uploaded flag is the log's current selection mark: unmarked logs join the set
            // and marked ones leave it, before the flag itself is flipped below.
            if (!alarmLog.isUploaded()) {
                activity.uniqueKeys.add(alarmLog);
            } else {
                activity.uniqueKeys.remove(alarmLog);
            }
            // The count is checked after the set has changed. For example, with 3 logs and 2
            // selected, selecting the third gives 3 == 3, and the button switches to its deselect
            // look.
            if (activity.uniqueKeys.size() == activity.alarmLogs
                    .size()) {
                activity.editing = true;
                activity.selectAllButton.setBackgroundDrawable(activity
                        .getResources().getDrawable(
                                R.drawable.allnotselectselector));
            }
            // The flag is flipped after the set update, so the membership check above still saw
            // the old mark.
            alarmLog.setUploaded(!alarmLog.isUploaded());
            ltView.adapter.notifyDataSetChanged();
            activity.deleteText.setText(String.format(
                    activity.getResources().getText(
                            R.string.delete)
                            + "(%d)", activity.uniqueKeys.size()));
        } else {
            // normal mode: show the alarm details and mark it read
            String content = activity.getResources().getString(
                    R.string.confirm);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity).setTitle(R.string.alarm).setMessage(
                    activity.getResources().getText(
                            R.string.alarm_dialog_time)
                            + "\uff1a" + alarmLog.getDate() + " "
                            + alarmLog.getTime() + "\n"
                            + activity.getResources().getText(
                            R.string.alarm_dialog_devicename)
                            + "\uff1a" + alarmLog.getDevName() + "\n"
                            + activity.getResources().getText(
                            R.string.channel)
                            + "\uff1a" + alarmLog.getChannel() + "\n"
                            + activity.getResources().getText(
                            R.string.alarm_dialog_type)
                            + "\uff1a" + alarmLog.getType());
            DialogInterface.OnClickListener listener = new AlarmDetailDialogClickListener(
                    this);
            AlertDialog dialog = builder.setPositiveButton(content,
                    listener).create();
            dialog.show();
            // Only an unread log triggers the redraw and the save, so reopening an alarm already
            // read writes nothing.
            if (!alarmLog.isRead()) {
                alarmLog.markRead();
                ltView.adapter.notifyDataSetChanged();
                activity.alarmLogStore.save();
            }
        }
    }

}
