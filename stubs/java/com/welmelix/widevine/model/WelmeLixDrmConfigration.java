// Stand-in for the WelmeLix Widevine SDK's com.welmelix.widevine.model.WelmeLixDrmConfigration
// (name spelled as the SDK spells it): the DRM site id and licence token, not kept: the SDK
// stand-in plays without DRM.
package com.welmelix.widevine.model;

public class WelmeLixDrmConfigration {
    public WelmeLixDrmConfigration(String siteId, String token) {
    }
}
