// Stand-in for the OneSignal push SDK's com.onesignal.OneSignal (not served). No push service is
// reached: getDeviceState().getUserId() answers a player id generated once for the process.
package com.onesignal;

import java.util.UUID;

public final class OneSignal {
    /**
     * The id is never null here, unlike the real SDK, whose getUserId() gives null until the
     * device has registered with OneSignal.
     */
    private static final DeviceState deviceState = new DeviceState(UUID.randomUUID().toString());

    private OneSignal() {
    }

    public static DeviceState getDeviceState() {
        return deviceState;
    }

    /** What getDeviceState() answers. */
    public static final class DeviceState {
        private final String userId;

        DeviceState(String userId) {
            this.userId = userId;
        }

        /** The OneSignal player id of this install. */
        public String getUserId() {
            return userId;
        }
    }
}
