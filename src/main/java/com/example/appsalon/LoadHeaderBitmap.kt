package com.example.appsalon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.example.appsalon.data.ProduitLite

/**
 * Loads the header [Bitmap]: the pending picked image (EXIF orientation applied) when present,
 * otherwise the cached thumbnail of [produitLite], falling back to [ProduitPhotoBitmapLoader].
 */
internal suspend fun loadHeaderBitmap(
    fragment: EditProduitFragment,
    ctx: Context,
    produitLite: ProduitLite?,
    app: AppSalonApplication,
): Bitmap? {
    val pending = fragment.pendingPhotoUri
    return if (pending != null) {
        // An unreadable picked image returns null at once rather than falling back to the stored
        // thumbnail.
        val picked = readPickedImage(ctx, pending) ?: return null
        // Orientation is read from the same bytes that were decoded, so rotation matches the
        // picked file.
        BitmapFactory.decodeByteArray(picked.bytes, 0, picked.bytes.size)?.let { bmp ->
            BitmapOrientation.applyFromByteArray(bmp, picked.bytes)
        }
    } else if (produitLite != null && ProductThumbnailLoader.hasPhotoSource(produitLite)) {
        // The cached thumbnail is tried first; the full loader runs only when it returns null.
        ProductThumbnailLoader.loadThumbnail(app, produitLite)
            ?: ProduitPhotoBitmapLoader.loadBitmap(app, produitLite, fragment.produitId)
    } else {
        null
    }
}
