package com.lorbemex.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

/**
 * Adapter to fill the dialog list view in a choice dialog.
 */
final class NumberChoiceAdapter extends BaseAdapter {

    /**
     * The choice dialog.
     */
    final NumberChoiceDialog dialog;

    /**
     * The context.
     */
    private Context context;

    /**
     * Constructor that creates the adapter.
     * 
     * @param c the context for the adapter to use to inflate views
     */
    public NumberChoiceAdapter(NumberChoiceDialog dialog, Context c) {
        this.dialog = dialog;
        this.context = c;
    }

    /**
     * Get the label at a specified index.
     * 
     * @param position the 0-indexed position of the label
     * @return the label
     */
    private String getLabel(int position) {
        // Labels and checked share 0-based positions.
        return (String) dialog.labels.get(position);
    }

    @Override
    public final int getCount() {
        return dialog.labels.size();
    }

    @Override
    public final Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Return the complete view to fill the list item.
     * 
     * @param position the 0-indexed position of the item in the list
     * @param convertView the convertView to fill, avoiding duplication of work
     * @param parent the parent view group of the list view item
     * @return the complete view to fill the list item
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(this.context);
            // Rows are reused through convertView, so the text and checkbox are rewritten on every
            // call.
            v = vi.inflate(R.layout.mcd_listitem, null);
        } else {
            v = convertView;
        }

        // set channel title
        TextView channel = (TextView) v.findViewById(R.id.channel);
        channel.setText(getLabel(position));

        // set checkbox state
        CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
        // checked must have a value for every position the list shows.
        checkbox.setChecked((boolean) (Boolean) dialog.checked.get(position));

        return v;
    }

}
