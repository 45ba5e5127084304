package com.lorbemex.suv.device2;

/**
 * Runs doStartVoice for the wrapped controller as a queued job.
 */
final class VoiceStartTask
implements Runnable {
    final DeviceController device;

    VoiceStartTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        // Takes no channel index, so the call covers the controller as a whole.
        DeviceController.doStartVoice(this.device);
    }
}
