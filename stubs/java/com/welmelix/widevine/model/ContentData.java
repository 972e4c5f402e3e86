// Stand-in for the WelmeLix Widevine SDK's com.welmelix.widevine.model.ContentData: the content
// URL, a second string the app passes as "" (kept as contentId), and the DRM configuration.
package com.welmelix.widevine.model;

public class ContentData {
    private final String url;
    private final String contentId;
    private final WelmeLixDrmConfigration drmConfig;

    public ContentData(String url, String contentId, WelmeLixDrmConfigration drmConfig) {
        this.url = url;
        this.contentId = contentId;
        this.drmConfig = drmConfig;
    }

    /** Used by the SDK stand-in. */
    public String getUrl() {
        return url;
    }
}
