package com.welvivia.request;

/**
 * Posted to LOW_MEMORY_URL when the first-launch install fails.
 */
public class LowMemoryRequest extends BaseRequest {

    private DeviceInfo deviceInfo;

    /**
     * deviceInfo is stored as given.
     */
    public LowMemoryRequest(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
