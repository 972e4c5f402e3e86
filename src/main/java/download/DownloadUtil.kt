/*
 * Hands out one lazily built set of media3 offline download objects per process through
 * getInstance: a database provider, a SimpleCache in files/downloads that never evicts, a
 * DownloadManager downloading over HTTP on two threads, and a notification helper on the
 * download_channel channel. The cache and the manager share the one database provider, and the
 * manager writes into that same cache, so a finished download can be read back through
 * getDownloadCache. Only the application context is kept, whichever context a caller passes.
 */
package download

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import java.io.File
import java.util.concurrent.Executors

/**
 * The one DownloadManager of the app's offline downloads: download index in a database, files
 * in a cache under the app's files, fetched over HTTP.
 */
class DownloadUtil private constructor() {
    private var downloadManager: DownloadManager? = null
    private var notificationHelper: DownloadNotificationHelper? = null
    private var cache: Cache? = null
    private var databaseProvider: StandaloneDatabaseProvider? = null

    private fun getDatabaseProvider(context: Context): StandaloneDatabaseProvider {
        // Not synchronized itself. Only the synchronized getters below call it, and they hold the
        // same instance lock.
        return databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext)
            .also { databaseProvider = it }
    }

    fun getChannelId(): String = CHANNEL_ID

    @Synchronized
    fun getDownloadCache(context: Context): Cache {
        // media3 allows one SimpleCache per folder in a process, so this single instance must be
        // the only one opened on downloads.
        return cache ?: SimpleCache(
            File(context.applicationContext.filesDir, "downloads"),
            NoOpCacheEvictor(),
            getDatabaseProvider(context)
        ).also { cache = it }
    }

    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager {
        return downloadManager ?: DownloadManager(
            context.applicationContext,
            getDatabaseProvider(context),
            getDownloadCache(context),
            DefaultHttpDataSource.Factory(),
            Executors.newFixedThreadPool(2)
        ).also { downloadManager = it }
    }

    @Synchronized
    fun getDownloadNotificationHelper(context: Context): DownloadNotificationHelper {
        return notificationHelper ?: DownloadNotificationHelper(context.applicationContext, CHANNEL_ID)
            .also { notificationHelper = it }
    }

    companion object {
        private const val CHANNEL_ID = "download_channel"
        private val instance = DownloadUtil()

        fun getInstance(): DownloadUtil = instance
    }
}
