/*
 * Picks a product's photo source and decodes small thumbnails from local files. The URL helpers
 * take the first non-blank entry from a list split on commas, semicolons or newlines, and add
 * https to protocol-relative links. loadThumbnail decodes only localPhotoPath, on the IO
 * dispatcher, and returns null in every other case. The decode reads the image bounds first, picks
 * a sample size, then passes the bitmap to BitmapOrientation.applyFromFile.
 */
package com.example.appsalon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.example.appsalon.data.ProduitLite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ProductThumbnailLoader {

    private const val MAX_EDGE_PX = 256

    fun normalizeAttachmentUrl(url: String): String {
        val t = url.trim()
        return when {
            t.startsWith("//") -> "https:$t"
            else -> t
        }
    }

    fun firstPhotoUrl(photoUrlRaw: String): String {
        val raw = photoUrlRaw.trim()
        if (raw.isBlank()) return ""
        // Example: " ;a.jpg, b.jpg" gives "a.jpg".
        val first = raw.split(Regex("[,;\\n]+")).map { it.trim() }.firstOrNull { it.isNotBlank() }.orEmpty()
        return normalizeAttachmentUrl(first)
    }

    fun hasPhotoSource(p: ProduitLite): Boolean =
        p.localPhotoPath.isNotBlank() || firstPhotoUrl(p.photoUrl).isNotBlank()

    suspend fun loadThumbnail(app: AppSalonApplication, p: ProduitLite): Bitmap? = withContext(Dispatchers.IO) {
        val path = p.localPhotoPath
        if (path.isNotBlank()) {
            return@withContext decodeSampledFile(path)
        }
        null
    }

    internal fun decodeSampledFile(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no pixels
        // are loaded.
        BitmapFactory.decodeFile(path, bounds)
        val sample = computeInSampleSize(bounds, MAX_EDGE_PX, MAX_EDGE_PX)
        val opts = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = BitmapFactory.decodeFile(path, opts) ?: return null
        return BitmapOrientation.applyFromFile(decoded, path)
    }

    private fun computeInSampleSize(options: BitmapFactory.Options, reqW: Int, reqH: Int): Int {
        val h = options.outHeight
        val w = options.outWidth
        // A file that cannot be read has no positive dimensions, so it is decoded at full scale.
        if (h <= 0 || w <= 0) return 1
        var inSampleSize = 1
        if (h > reqH || w > reqW) {
            val halfH = h / 2
            val halfW = w / 2
            // The sample is doubled while both halved edges still reach the target. Example: for
            // 4000x3000, the halves are 2000x1500, so the sample goes 1, 2, 4, 8 and stops at 8
            // because 2000/8 is 250. That decodes to 500x375.
            while (halfH / inSampleSize >= reqH && halfW / inSampleSize >= reqW) {
                inSampleSize = inSampleSize shl 1
            }
        }
        return inSampleSize.coerceAtLeast(1)
    }
}
