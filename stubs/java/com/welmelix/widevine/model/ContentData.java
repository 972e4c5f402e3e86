// Stand-in for the WelmeLix Widevine SDK's com.welmelix.widevine.model.ContentData: the content
// URL; the content id and the DRM configuration are not kept (the SDK stand-in plays without DRM).
package com.welmelix.widevine.model;

public class ContentData {
    private final String url;

    public ContentData(String url, String contentId, WelmeLixDrmConfigration drmConfig) {
        this.url = url;
    }

    /** Used by the SDK stand-in. */
    public String getUrl() {
        return url;
    }
}
