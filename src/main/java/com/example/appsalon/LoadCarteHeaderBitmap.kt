/*
 * Chooses the card bitmap from three sources in priority order: the fragment's pending picked URI,
 * the supplier's local file, then a locally cached copy of its remote URL. Each decoded bitmap
 * goes through BitmapOrientation, and a decode failure returns null rather than trying the next
 * source.
 */
package com.example.appsalon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.example.appsalon.data.Fournisseur
import java.io.File

internal suspend fun decodeCarteBitmap(
    fragment: EditFournisseurFragment,
    ctx: Context,
    f: Fournisseur?,
    app: AppSalonApplication,
): Bitmap? {
    // A pending pick short-circuits: unreadable or undecodable bytes yield null, never the stored
    // card.
    fragment.pendingCarteUri?.let { uri ->
        val picked = readPickedImage(ctx, uri) ?: return null
        val raw = BitmapFactory.decodeByteArray(picked.bytes, 0, picked.bytes.size) ?: return null
        return BitmapOrientation.applyFromByteArray(raw, picked.bytes)
    }
    if (f == null) return null
    if (f.localCarteVisitePath.isNotBlank()) {
        val lf = File(f.localCarteVisitePath)
        // A missing file falls through to the URL cache.
        if (lf.exists()) {
            val raw = BitmapFactory.decodeFile(lf.absolutePath) ?: return null
            return BitmapOrientation.applyFromFile(raw, lf.absolutePath)
        }
    }
    if (f.carteVisiteUrl.isNotBlank()) {
        val cachedPath =
            app.localDataRepository.resolveCarteVisiteLocalPath(fragment.fournisseurId, f.carteVisiteUrl)
                ?: app.localDataRepository.getCachedAttachmentPathOrNull(f.carteVisiteUrl)
        if (cachedPath != null && File(cachedPath).exists()) {
            val raw = BitmapFactory.decodeFile(cachedPath) ?: return null
            return BitmapOrientation.applyFromFile(raw, cachedPath)
        }
    }
    return null
}
