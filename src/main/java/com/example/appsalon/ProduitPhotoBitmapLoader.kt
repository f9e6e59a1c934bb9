/*
 * Loads a product photo as a Bitmap on the IO dispatcher, trying the product's local file first
 * and then a cached copy of the URL chosen by ProductThumbnailLoader.firstPhotoUrl. Orientation is
 * corrected through BitmapOrientation.applyFromFile.
 */
package com.example.appsalon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.example.appsalon.data.ProduitLite
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Charge la photo d'un [ProduitLite] en bitmap disponible hors ligne (image locale ou photo en cache).
 */
object ProduitPhotoBitmapLoader {

    /**
     * Returns null instead of throwing when no usable file is found or decoding fails.
     */
    suspend fun loadBitmap(
        app: AppSalonApplication,
        p: ProduitLite,
        produitIdForCache: String
    ): Bitmap? = withContext(Dispatchers.IO) {
        val localPath = p.localPhotoPath
        if (localPath.isNotBlank()) {
            val lf = File(localPath)
            if (lf.exists()) {
                // If a local file exists but cannot be decoded, the method returns null without
                // trying the cache.
                val raw = BitmapFactory.decodeFile(lf.absolutePath) ?: return@withContext null
                return@withContext BitmapOrientation.applyFromFile(raw, lf.absolutePath)
            }
        }
        val photoUrl = ProductThumbnailLoader.firstPhotoUrl(p.photoUrl)
        if (photoUrl.isBlank()) return@withContext null
        // The cache is looked up by the product's own id first, then by produitIdForCache only
        // when that id differs, so equal ids cost a single query.
        val path = app.localDataRepository.getCachedProduitPhotoPath(p.id, photoUrl)
            ?: if (produitIdForCache != p.id) {
                app.localDataRepository.getCachedProduitPhotoPath(produitIdForCache, photoUrl)
            } else {
                null
            }
        // A cache entry can point to a file that no longer exists, so the file's presence is
        // checked again before decoding.
        if (path == null || !File(path).exists()) return@withContext null
        val raw = BitmapFactory.decodeFile(path) ?: return@withContext null
        return@withContext BitmapOrientation.applyFromFile(raw, path)
    }
}
