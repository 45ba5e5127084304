/*
 * Callback interface that receives a Calendar through onDateChanged.
 */
package com.lorbemex.suv.business.views;

import java.util.Calendar;

public interface CalendarListener {
    void onDateChanged(Calendar calendar);
}
