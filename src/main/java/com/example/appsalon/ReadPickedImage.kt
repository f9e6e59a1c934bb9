package com.example.appsalon

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The content of an image picked from the gallery, ready to be copied or uploaded. */
class PickedImage(val bytes: ByteArray, val filename: String, val contentType: String)

/** Reads a picked image on the IO dispatcher; null when it cannot be read or is empty. */
suspend fun readPickedImage(ctx: Context, uri: Uri): PickedImage? = withContext(Dispatchers.IO) {
    /**
     * Any failure, such as a revoked permission or a read error, gives null instead of throwing.
     */
    runCatching {
        val resolver = ctx.contentResolver
        // The whole image is read into memory.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
        if (bytes == null || bytes.isEmpty()) return@runCatching null
        // The name query fails on its own, so a missing name never loses the bytes already read.
        val displayName = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        }.getOrNull()
        // Name order: display name, then the URI's last path segment, then "image.jpg".
        val filename = displayName?.takeIf { it.isNotBlank() }
            ?: uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
            ?: "image.jpg"
        // Empty when the name has no dot.
        val ext = filename.substringAfterLast('.', "").lowercase()
        // Type order: the resolver's type, then the type for the extension, then "image/jpeg".
        val contentType = resolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: "image/jpeg"
        PickedImage(bytes, filename, contentType)
    }.getOrNull()
}
