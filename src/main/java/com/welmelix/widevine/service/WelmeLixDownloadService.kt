/*
 * Runs media downloads as an Android download service, taking the download manager, notification
 * channel id and notification helper from the DownloadUtil singleton. Android creates services
 * through the no-argument constructor, so the defaults of job id 1 and notification id 0 apply
 * there. The base class calls getDownloadManager, getScheduler and getForegroundNotification, and
 * onDestroy clears the shared helper state before the base teardown.
 */
package com.welmelix.widevine.service

import android.app.Notification
import android.content.Context
import android.os.Build
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import com.welmelix.widevine.R
import download.DownloadUtil

/**
 * WelmeLix 다운로드 서비스
 *  
 */
class WelmeLixDownloadService : DownloadService {

    // 다운로드 작업 ID
    private val JOB_ID: Int

    // 포그라운드 알림 ID
    private val FOREGROUND_NOTIFICATION_ID: Int

    /**
     * WelmeLix 다운로드 서비스 생성자
     *  
     * @param jobId 다운로드 작업 ID
     * @param foregroundNotificationId 포그라운드 알림 ID
     */
    @JvmOverloads
    constructor(
        jobId: Int = 1,
        foregroundNotificationId: Int = 0
    ) : super(
        foregroundNotificationId,
        DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
        DownloadUtil.getInstance().getChannelId(),
        R.string.exo_download_notification_channel_name,
        0
    ) {
        // Kept so getScheduler can register the platform job under this id.
        JOB_ID = jobId
        FOREGROUND_NOTIFICATION_ID = foregroundNotificationId
    }

    /**
     * Fetched from the DownloadUtil singleton whenever the base class asks, with this service
     * passed as the context.
     */
    override fun getDownloadManager(): DownloadManager {
        return DownloadUtil.getInstance()
            .getDownloadManager(this)
    }

    /**
     * 포그라운드 알림을 생성하고 반환합니다.
     *  
     * @param downloads 다운로드 정보 목록
     * @param notMetRequirements 다운로드 조건
     * @return 생성된 포그라운드 알림
     */
    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        // Builds a progress notification with the shared helper and the downward arrow icon, with
        // no content intent or message, and passes the unmet requirement flags through.
        return DownloadUtil.getInstance().getDownloadNotificationHelper(this)
            .buildProgressNotification(
                this,
                R.drawable.welmelix_ic_baseline_arrow_downward_24,
                null,
                null,
                ArrayList<Download>(),
                notMetRequirements
            )
    }

    override fun getScheduler(): Scheduler? {
        // On Lollipop and above, a JobScheduler-backed scheduler under JOB_ID lets the service
        // restart once requirements are met; older devices get null, so nothing is scheduled.
        return if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) PlatformScheduler(this, JOB_ID) else null
    }

    override fun onDestroy() {
        // Clears the base class's static helper map before the base teardown runs.
        DownloadService.clearDownloadManagerHelpers()
        super.onDestroy()
    }

    /**
     * 다운로드 알림 리스너
     *  
     * @param context 컨텍스트
     * @param notificationHelper 알림 헬퍼
     * @param firstNotificationId 첫 번째 알림 ID
     */
    class DownloadNotificationListener(
        context: Context,
        val notificationHelper: DownloadNotificationHelper,
        firstNotificationId: Int
    ) : DownloadManager.Listener {
        val applicationContext: Context

        var notificationId: Int = firstNotificationId

        init {
            // Holds the application context rather than the passed one, so the listener does not
            // keep a shorter-lived component alive.
            applicationContext = context.applicationContext
        }

        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
        }
    }
}
