package com.lorbemex.views;

/**
 * 
 * Listener for actions associated with a panel item.
 */
public interface ItemActionListener {

    /**
     * Item-specific actions.
     * 
     * @param index index of the item, 0-indexed
     * @param action {@link ActionType} the type of action
     */
    void onItemAction(int index, ActionType action);

    /**
     * Primary panel action.
     */
    void onPrimaryAction();
}
