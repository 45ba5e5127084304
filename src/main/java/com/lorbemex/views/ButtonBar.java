package com.lorbemex.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-row bar with preset distributed button equally.
 */
public final class ButtonBar {

    /**
     * The layout holding the buttons.
     */
    private ButtonBarLayout layout;

    /**
     * The View that is selected, provides for programmatic selection.
     */
    View selectedView;

    /**
     * The background to use for the pressed state.
     */
    int pressedBackground = 0;

    /**
     * The currently used touch listener for touch decision-making.
     */
    private View.OnTouchListener touchListener;

    /**
     * The spacing between items.
     */
    int spacing = 0;

    /**
     * The source context for the buttons.
     */
    Context context;

    /**
     * The background for the divider.
     */
    private int dividerBackground = 0;

    /**
     * Constructor for the button bar.
     * 
     * @param context the source context
     * @param pressedBackground the background resource ID to use for the
     *        pressed state of the button bar
     */
    public ButtonBar(Context context, int pressedBackground) {
        // One listener is shared by all buttons so they can agree on selectedView.
        touchListener = new ButtonTouchListener(this);
        this.context = context;
        this.pressedBackground = pressedBackground;
        // The layout reads pressedBackground in its constructor, so that field is assigned first.
        layout = new ButtonBarLayout(this, context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Retrieve the underlying layout.
     * 
     * @return a View for the layout
     */
    public final View getLayout() {
        return layout;
    }

    /**
     * Add an image as a button to the button bar.
     * 
     * @param resource the resource id of the image to set
     * @param listener the listener to use when the button is clicked
     * @return the button added to the bar to inspect for further customization
     *         if needed
     */
    public final View addImage(int resource, View.OnClickListener listener) {
        ImageView image = new ImageView(context);
        image.setImageResource(resource);
        image.setOnClickListener(listener);
        image.setOnTouchListener(touchListener);
        layout.addView(image);
        // A divider follows each button only when dividerBackground is positive. That doubles the
        // child count, and ButtonBarLayout's spacing branch expects that alternating order.
        if (dividerBackground > 0) {
            ImageView divider = new ImageView(context);
            divider.setBackgroundResource(dividerBackground);
            layout.addView(divider);
        }
        return image;
    }

    /**
     * Add text as a button to the button bar.
     * 
     * @param text the text to set on the button
     * @param listener the listener to use next when the button is clicked
     */
    public final void addText(String text, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setOnClickListener(listener);
        tv.setOnTouchListener(touchListener);
        layout.addView(tv);
        if (dividerBackground > 0) {
            ImageView divider = new ImageView(context);
            divider.setBackgroundResource(dividerBackground);
            layout.addView(divider);
        }
    }

    /**
     * Select the first button in the button bar.
     */
    public final void selectFirst() {
        // The bar must contain at least one button, otherwise getChildAt returns null and this
        // throws. Selecting here enables the select-on-up behaviour in ButtonTouchListener.
        layout.getChildAt(0).setPressed(true);
        if (pressedBackground != 0) {
            layout.getChildAt(0).setBackgroundResource(pressedBackground);
        }
        // selectedView is the one button that stays shown as pressed.
        selectedView = layout.getChildAt(0);
    }

    /**
     * Set the background image of the button bar.
     * 
     * @param resource the resource ID of the image
     */
    public final void setBarBackground(int resource) {
        layout.setBackgroundResource(resource);
    }
}
