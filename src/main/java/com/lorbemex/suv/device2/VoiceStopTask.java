package com.lorbemex.suv.device2;

/**
 * Runs doStopVoice for the wrapped controller as a queued job.
 */
final class VoiceStopTask
implements Runnable {
    final DeviceController device;

    VoiceStopTask(DeviceController deviceController) {
        this.device = deviceController;
    }

    @Override
    public final void run() {
        // Takes no channel index, so the call covers the controller as a whole.
        DeviceController.doStopVoice(this.device);
    }
}
