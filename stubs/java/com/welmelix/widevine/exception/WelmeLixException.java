// Stand-in for the WelmeLix Widevine SDK's com.welmelix.widevine.exception.WelmeLixException
// (the DRM SDK is not available): the two failures the app catches from
// WelmeLixWvSDK.getMediaSource().
package com.welmelix.widevine.exception;

public class WelmeLixException extends Exception {
    public WelmeLixException(String message) {
        super(message);
    }

    /** The content data cannot make a media source (e.g. no content URL). */
    public static class ContentDataException extends WelmeLixException {
        public ContentDataException(String message) {
            super(message);
        }
    }

    /** The device clock was changed (licence time check); the stand-in never throws it. */
    public static class DetectedDeviceTimeModifiedException extends WelmeLixException {
        public DetectedDeviceTimeModifiedException(String message) {
            super(message);
        }
    }
}
