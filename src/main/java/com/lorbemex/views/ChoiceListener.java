package com.lorbemex.views;

import java.util.Vector;

/**
 * Callback interface for when the choice dialog is confirmed with having been
 * chosen.
 */
public interface ChoiceListener {
    /**
     * Choices confirmed callback.
     * 
     * @param choices the confirmed choices
     */
    void onConfirm(Vector choices);
}
