package com.example.appsalon

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

/** Encodes rotated bitmap to JPEG bytes; recycles [rotated] in all cases. */
internal fun encodeJpegBytes(rotated: Bitmap): ByteArray? {
    try {
        val baos = ByteArrayOutputStream()
        // Quality 92 is fixed; a false return from compress yields null, not partial bytes.
        if (!rotated.compress(Bitmap.CompressFormat.JPEG, 92, baos)) return null
        return baos.toByteArray()
    } finally {
        rotated.recycle()
    }
}
