// Stand-in for media3's androidx.media3.exoplayer.hls.HlsMediaSource (media3-exoplayer-hls 1.4.1
// is not served). It is a real MediaSource that wraps a ProgressiveMediaSource for the same
// MediaItem: playlists are not parsed, so only a stream that progressive extractors can read
// (e.g. MP4/TS served at the URL) plays. The Factory also implements MediaSource.Factory so that
// media3's DefaultMediaSourceFactory, which looks this class up by name, can use it.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.WrappingMediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/**
 * Every call is forwarded to the wrapped progressive source, whereas media3's HlsMediaSource
 * extends BaseMediaSource and loads and tracks the HLS playlists itself.
 */
public final class HlsMediaSource extends WrappingMediaSource {

    private HlsMediaSource(MediaSource progressive) {
        super(progressive);
    }

    public static final class Factory implements MediaSource.Factory {
        private final ProgressiveMediaSource.Factory progressiveFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            progressiveFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            progressiveFactory.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            progressiveFactory.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_HLS};
        }

        @Override
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(progressiveFactory.createMediaSource(mediaItem));
        }
    }
}
