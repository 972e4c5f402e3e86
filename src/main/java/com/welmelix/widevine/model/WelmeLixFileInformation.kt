package com.welmelix.widevine.model

import androidx.media3.datasource.cache.Cache
import java.io.File

/**
 * WelmeLix 파일 정보를 담는 데이터 클래스
 *
 */
data class WelmeLixFileInformation(
    val downloadedFileSize: Long, // 다운로드된 파일 크기
    val downloadedFileCache: Cache?, // 다운로드된 파일 캐시
    val downloadedFileDirectory: File? // 다운로드된 파일 디렉토리
)
