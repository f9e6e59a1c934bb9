/*
 * Rotates a bitmap 90 degrees clockwise with filtering and returns the copy, recycling the source
 * even when creation throws.
 */
package com.example.appsalon

import android.graphics.Bitmap
import android.graphics.Matrix

internal fun rotateBitmapRight(src: Bitmap): Bitmap {
    val m =
        Matrix().apply {
            postRotate(90f)
        }
    return try {
        Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
    } finally {
        src.recycle()
    }
}
