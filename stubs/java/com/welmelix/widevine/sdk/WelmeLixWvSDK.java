// Stand-in for the WelmeLix Widevine SDK's com.welmelix.widevine.sdk.WelmeLixWvSDK (the DRM SDK
// cannot be had). getMediaSource() builds a real media3 MediaSource for the content URL without
// any DRM: DASH for .mpd, the HLS stand-in for .m3u8, progressive otherwise.
package com.welmelix.widevine.sdk;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.welmelix.widevine.exception.WelmeLixException;
import com.welmelix.widevine.model.ContentData;

import java.util.Locale;

public class WelmeLixWvSDK {
    private final Context context;
    private final ContentData contentData;

    private WelmeLixWvSDK(Context context, ContentData contentData) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.contentData = contentData;
    }

    public static WelmeLixWvSDK createWelmeLixWvSDK(Context context, ContentData contentData) {
        return new WelmeLixWvSDK(context, contentData);
    }

    /** A media source for the content URL (no DRM); throws ContentDataException without a URL. */
    public MediaSource getMediaSource()
            throws WelmeLixException.ContentDataException,
            WelmeLixException.DetectedDeviceTimeModifiedException {
        String url = contentData == null ? null : contentData.getUrl();
        if (url == null || url.trim().isEmpty() || url.equals("null")) {
            throw new WelmeLixException.ContentDataException("content URL is empty");
        }
        Uri uri = Uri.parse(url.trim());
        MediaItem item = MediaItem.fromUri(uri);
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ROOT);
        if (path.endsWith(".mpd")) {
            return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(item);
        } else if (path.endsWith(".m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item);
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item);
    }
}
