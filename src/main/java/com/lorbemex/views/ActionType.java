package com.lorbemex.views;

/**
 * 
 * The raw action types to trigger responses in actions.
 */
public enum ActionType {

    /**
     * A click.
     */
    Click,

    /**
     * A touch.
     */
    Touch,

    /**
     * Touch went down.
     */
    TouchDown,

    /**
     * Touch went up.
     */
    TouchUp
}
