/*
 * Produces a new bitmap rotated a quarter turn; the finally block frees the source even when
 * createBitmap throws.
 */
package com.example.appsalon

import android.graphics.Bitmap
import android.graphics.Matrix

/** Rotates 90° clockwise; always recycles [src]. */
internal fun rotatePhotoBitmap(src: Bitmap): Bitmap {
    val m = Matrix().apply { postRotate(90f) }
    return try {
        Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
    } finally {
        src.recycle()
    }
}
