package com.lorbemex.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ANKO.ujet.suv.R;

import java.util.HashMap;
import java.util.Vector;

/**
 * Choice Dialog that doesn't trigger its callback until it is confirmed. It
 * lists numbers starting at one, preceded by a select-all entry.
 */
public final class SelectAllChoiceDialog extends Dialog {

    /**
     * The listener.
     */
    ChoiceListener listener;

    /**
     * a hashMap to contain the checked items.
     */
    HashMap checked = new HashMap();

    /**
     * The labels of the items.
     */
    Vector labels = new Vector();
    /**
     * The adapter that fills the Choice Dialog List View when showing multiple
     * options to pick.
     */
    ChoiceAdapter adapter;

    /**
     * Constructor.
     * 
     * @param context the parent activity
     * @param title the title to display for the dialog
     * @param numItems the number of items
     * @param isSelected flag indicating whether to set each item as selected
     *        initially.
     */
    public SelectAllChoiceDialog(Context context, String title, int numItems, boolean isSelected) {
        super(context);
        setContentView(R.layout.choicedlg);
        setTitle(title);
        final Button okButton = (Button) findViewById(R.id.ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new ConfirmClickListener(this));
        final Button cancelButton = (Button) findViewById(R.id.back);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        final ListView lv = (ListView) findViewById(R.id.cd_listview);

        adapter = new ChoiceAdapter(this, context);
        lv.setAdapter(adapter);
        // Keys 0 to numItems give numItems + 1 entries; key 0 is the select-all row.
        for (int x = 0; x <= numItems; x++) {
            if (isSelected) {
                checked.put(x, true);
            } else {
                checked.put(x, false);
            }
        }

        // Labels line up with the keys of checked: position 0 is select-all and positions 1 to
        // numItems are the numbers.
        for (int x = 0; x <= numItems; x++) {
            if (x == 0) {
                labels.add(context.getString(R.string.select_all));
            } else {
                labels.add(String.valueOf(x));
            }
        }

        lv.setOnItemClickListener(new ChoiceItemClickListener(this));
    }

    /**
     * Set the response listener to use after all items are chosen.
     * 
     * @param listener the listener to get called when a choice is made
     */
    public final void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Update the display with the new checked after updating.
     * 
     * @param newChecked the new checked
     */
    public final void updateChecked(Vector newChecked) {
        // A list holding every numbered item (size minus the select-all row) ticks all rows,
        // including select-all.
        if (newChecked.size() == checked.size() - 1) {
            for (int x = 0; x < checked.size(); x++) {
                checked.put(x, true);
            }
        } else {
            for (int x = 0; x < checked.size(); x++) {
                checked.put(x, false);
            }
            // newChecked must hold Integer positions in 1 to numItems; other values add new keys
            // and change checked.size().
            for (Integer i : (Vector<Integer>) newChecked) {
                checked.put(i, true);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
