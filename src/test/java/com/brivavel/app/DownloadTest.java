/*
 * Two Robolectric checks of offline support. A download request sent to the app's download service
 * runs through DownloadUtil's shared manager until it completes into the shared cache, and
 * DeviceInfo's encoded payload and network check reflect the emulated device.
 */
package com.brivavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;

import com.welmelix.widevine.service.WelmeLixDownloadService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;

import app.device.DeviceInfo;
import download.DownloadUtil;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void queuedDownloadCompletesIntoTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device's network is up and validated, as media3's network requirement asks.
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // Swaps the backend's /api/ suffix for the media path, so the clip comes from the same
        // local server.
        String url = TestApp.backend().baseUrl().replace("/api/", "/media/clip.wav?movie=1&part=movie");
        DownloadRequest request = new DownloadRequest.Builder("movie-1", Uri.parse(url)).build();
        // The false flag asks for a background rather than a foreground start. Robolectric only
        // records that start, so the intent is taken back and the service is built and started by
        // hand.
        DownloadService.sendAddDownload(context, WelmeLixDownloadService.class, request, false);

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<WelmeLixDownloadService> service =
                Robolectric.buildService(WelmeLixDownloadService.class, sent).create().startCommand(0, 1);
        Download[] download = new Download[1];
        // Polls the download index, which the manager keeps in the shared database, until movie-1
        // reports completed.
        TestApp.waitFor(() -> {
            try {
                download[0] = DownloadUtil.Companion.getInstance().getDownloadManager(context)
                        .getDownloadIndex().getDownload("movie-1");
            } catch (java.io.IOException e) {
                // An IO error while reading the index fails the test at once instead of polling
                // on.
                throw new AssertionError(e);
            }
            return download[0] != null && download[0].state == Download.STATE_COMPLETED;
        });
        assertTrue(download[0].getBytesDownloaded() > 0);
        // With one download in the cache, its used space must equal the downloaded bytes, which
        // also shows nothing else was stored there.
        assertEquals(download[0].getBytesDownloaded(),
                DownloadUtil.Companion.getInstance().getDownloadCache(context).getCacheSpace());
        service.destroy();
    }

    @Test
    public void deviceInfoPayloadAndNetworkState() throws Exception {
        // The payload is UTF-8 JSON encoded as Base64 without line breaks. Its os_version is the
        // release followed by the SDK level in parentheses.
        String json = new String(Base64.decode(DeviceInfo.Companion.encodeDeviceInfo(), Base64.NO_WRAP),
                StandardCharsets.UTF_8);
        JSONObject info = new JSONObject(json).getJSONObject("device_info");
        assertEquals(Build.MODEL, info.getString("device_model"));
        assertEquals(Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")", info.getString("os_version"));

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // isNetworkActive follows the connectivity manager's default-network-active flag, first
        // true and then false.
        shadowOf(cm).setDefaultNetworkActive(true);
        assertTrue(DeviceInfo.Companion.isNetworkActive(context));
        shadowOf(cm).setDefaultNetworkActive(false);
        assertFalse(DeviceInfo.Companion.isNetworkActive(context));
    }
}
