/*
 * Host notifications for window selection, grid size changes and channel login failures.
 */
package com.lorbemex.suv.window;

public interface ManagerCallback
{

    void onWindowSelected();

    void onWindowsPerPageChanged(int windowsPerPage);

    void onLoginFailed(int channel);
}
