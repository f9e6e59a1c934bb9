package com.example.appsalon.data.local

import android.content.Context
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Copies of Airtable attachments (business cards, product photos) in the app's files, one file per
 * entity, record, field and URL, so a changed URL is downloaded again.
 */
class AttachmentCacheManager(context: Context) {
    private val dir = File(context.applicationContext.filesDir, "attachment_cache")
    private val http = OkHttpClient()

    /**
     * Hex SHA-256 of the trimmed URL, always 64 characters. Any URL therefore gives a fixed-length
     * name part that is safe to use in a file name.
     */
    private fun urlKey(url: String): String =
        MessageDigest.getInstance("SHA-256").digest(url.trim().toByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun fileFor(entity: String, recordId: String, field: String, url: String): File {
        // Any character other than a letter, a digit, _, . or - becomes _, so an id cannot add a
        // path separator.
        val safe = "$entity-$recordId-$field".replace(Regex("[^A-Za-z0-9_.-]"), "_")
        return File(dir, "$safe-${urlKey(url)}")
    }

    /**
     * An empty file counts as missing and is downloaded again.
     */
    private fun File.usable(): String? = if (isFile && length() > 0L) absolutePath else null

    /** Local copy of [remoteUrl], downloaded on first use; null when the download fails. */
    suspend fun resolveLocalPath(entity: String, recordId: String, field: String, remoteUrl: String): String? =
        withContext(Dispatchers.IO) {
            val target = fileFor(entity, recordId, field, remoteUrl)
            target.usable()?.let { return@withContext it }
            try {
                dir.mkdirs()
                // The download goes to a .part file, which is renamed only when it is non-empty.
                // An interrupted download therefore never leaves a usable target.
                val tmp = File(dir, target.name + ".part")
                http.newCall(Request.Builder().url(remoteUrl.trim()).get().build()).execute().use { resp ->
                    val body = resp.body
                    if (!resp.isSuccessful || body == null) return@withContext null
                    tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
                }
                if (tmp.length() == 0L || !tmp.renameTo(target)) {
                    tmp.delete()
                    return@withContext null
                }
                target.absolutePath
            } catch (e: Exception) {
                null
            }
        }

    /** Cached copy of [remoteUrl] under any record, without network. */
    suspend fun getCachedLocalPathOrNull(remoteUrl: String): String? = withContext(Dispatchers.IO) {
        if (remoteUrl.isBlank()) return@withContext null
        // Matched by the URL hash alone, so the first file for the same URL is returned whatever
        // its entity, record or field.
        val suffix = "-" + urlKey(remoteUrl)
        dir.listFiles()?.firstOrNull { it.name.endsWith(suffix) }?.usable()
    }

    /** Cached copy of [remoteUrl] for this record and field, without network. */
    suspend fun getCachedLocalPathForRecordField(
        entity: String,
        recordId: String,
        field: String,
        remoteUrl: String,
    ): String? = withContext(Dispatchers.IO) {
        if (remoteUrl.isBlank()) null else fileFor(entity, recordId, field, remoteUrl).usable()
    }
}
