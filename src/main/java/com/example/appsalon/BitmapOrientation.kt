/*
 * Reads the EXIF orientation tag from a file path or from the image bytes and turns it into a
 * rotation or mirror matrix. It then returns an upright copy of the bitmap, recycling the input
 * when a new bitmap was made.
 */
package com.example.appsalon

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream

/** Turns a decoded bitmap upright according to the EXIF orientation of its source. */
object BitmapOrientation {

    fun applyFromFile(bmp: Bitmap, path: String): Bitmap =
        apply(bmp, runCatching { ExifInterface(path) }.getOrNull())

    fun applyFromByteArray(bmp: Bitmap, bytes: ByteArray): Bitmap =
        apply(bmp, runCatching { ExifInterface(ByteArrayInputStream(bytes)) }.getOrNull())

    /** Without readable EXIF data, or when upright already, [bmp] is returned as it is. */
    private fun apply(bmp: Bitmap, exif: ExifInterface?): Bitmap {
        // A missing tag and a null exif from a failed parse both become ORIENTATION_NORMAL, which
        // falls into the else branch.
        val orientation = exif?.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        ) ?: ExifInterface.ORIENTATION_NORMAL
        val m = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> m.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> m.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> m.setScale(1f, -1f)
            // Transpose and transverse are a quarter turn followed by a horizontal mirror;
            // postScale applies the mirror after the rotation.
            ExifInterface.ORIENTATION_TRANSPOSE -> { m.setRotate(90f); m.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_90 -> m.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> { m.setRotate(-90f); m.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_270 -> m.setRotate(-90f)
            else -> return bmp
        }
        val out = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, true)
        // createBitmap may return the same object; recycling is skipped then, because that object
        // is what the caller gets back.
        if (out !== bmp) bmp.recycle()
        return out
    }
}
