package com.example.appsalon

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Encode JPEG après rotation ; libère [rotated] dans tous les cas.
 */
internal fun compressRotatedJpeg(rotated: Bitmap): ByteArray? {
    // The finally block recycles the bitmap even when compress throws or fails, so callers must
    // not reuse it afterwards.
    return try {
        val baos = ByteArrayOutputStream()
        if (!rotated.compress(Bitmap.CompressFormat.JPEG, 92, baos)) null else baos.toByteArray()
    } finally {
        rotated.recycle()
    }
}
