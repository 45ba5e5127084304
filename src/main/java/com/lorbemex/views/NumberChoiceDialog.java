package com.lorbemex.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ANKO.ujet.suv.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Choice Dialog that doesn't trigger its callback until it is confirmed. It
 * lists numbers starting at one.
 */
public final class NumberChoiceDialog extends Dialog {

    /**
     * The listener.
     */
    NumberChoiceListener listener;

    /**
     * a hashMap to contain the checked items.
     */
    HashMap checked = new HashMap();

    /**
     * The labels of the items.
     */
    ArrayList labels = new ArrayList();

    /**
     * The adapter that fills the Choice Dialog List View when showing multiple
     * options to pick.
     */
    NumberChoiceAdapter adapter;

    /**
     * Constructor.
     * 
     * @param context the parent activity
     * @param title the title to display for the dialog
     * @param numItems the number of items
     */
    public NumberChoiceDialog(Context context, String title, int numItems) {
        super(context);
        setContentView(R.layout.choicedlg);
        setTitle(title);
        final Button okButton = (Button) findViewById(R.id.ok);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new NumberConfirmClickListener(this));
        final Button cancelButton = (Button) findViewById(R.id.back);
        cancelButton.setOnClickListener(new NumberCancelClickListener(this));
        final ListView lv = (ListView) findViewById(R.id.cd_listview);

        adapter = new NumberChoiceAdapter(this, context);
        lv.setAdapter(adapter);
        // Keys are 0-based positions while labels show position + 1.
        for (int x = 0; x < numItems; x++) {
            checked.put(x, false);
        }

        for (int x = 0; x < numItems; x++) {
            labels.add(String.valueOf(x + 1));
        }

        lv.setOnItemClickListener(new NumberItemClickListener(this));

    }

    /**
     * Set the response listener to use after all items are chosen.
     * 
     * @param listener the listener to get called when a choice is made
     */
    public final void setListener(NumberChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Update the display with the new checked after updating.
     * 
     * @param newChecked the new checked
     */
    public final void updateChecked(ArrayList newChecked) {
        // A list as long as checked ticks every row whatever its contents.
        if (newChecked.size() == checked.size()) {
            for (int x = 0; x < checked.size(); x++) {
                checked.put(x, true);
            }
        } else {
            for (int x = 0; x < checked.size(); x++) {
                checked.put(x, false);
            }
            // newChecked must hold 0-based positions, unlike the 1-based numbers that confirm
            // reports.
            for (Integer i : (ArrayList<Integer>) newChecked) {
                checked.put(i, true);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
