package com.lorbemex.views;

import java.util.ArrayList;

/**
 * Callback interface for when the choice dialog is confirmed with having been
 * chosen.
 */
public interface NumberChoiceListener {
    /**
     * Choices confirmed callback.
     * 
     * @param choices the confirmed choices
     */
    void onConfirm(ArrayList choices);
}
