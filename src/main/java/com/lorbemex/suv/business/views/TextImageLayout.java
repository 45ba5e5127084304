/*
 * A RelativeLayout that inflates a text-and-image layout into itself. It exposes setters for the
 * text, the image's background and an integer tag on the image.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

public final class TextImageLayout extends RelativeLayout {
    /***************************************************************************************************
     * imagelayout class
     **************************************************************************************************/
    TextView textView;

    ImageView imageView;

    Context context;

    public TextImageLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.mtextview, this);
        textView = (TextView) findViewById(R.id.textview111);
        imageView = (ImageView) findViewById(R.id.beijing);
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final void setImageResource(int id) {
        // Sets the resource as the background rather than the ImageView's source, so it stretches
        // to the view's bounds.
        imageView.setBackgroundResource(id);
    }

    public final void setText(String text) {
        textView.setText(text);
    }

    public final void setImageTag(int tag) {
        // The tag is stored boxed, so readers must cast getTag() back to Integer.
        imageView.setTag(Integer.valueOf(tag));
    }
}
