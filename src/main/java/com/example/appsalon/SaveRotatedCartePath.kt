/*
 * Stores a supplier's pending card JPEG after deleting the previously recorded pending file, and
 * returns the new absolute path.
 */
package com.example.appsalon

import android.content.Context
import com.example.appsalon.data.local.FournisseurLocalEntity
import java.io.File

internal fun saveRotatedCartePath(
    existing: FournisseurLocalEntity,
    ctx: Context,
    jpegBytes: ByteArray,
): String {
    val old = existing.pendingCarteVisiteLocalPath
    if (old.isNotBlank()) {
        runCatching { File(old).delete() }
    }
    val dir = File(ctx.filesDir, "pending_fournisseur_cartes")
    dir.mkdirs()
    // Named by id, so a later save for the same supplier overwrites this file.
    val out = File(dir, "${existing.id}.jpg")
    out.writeBytes(jpegBytes)
    return out.absolutePath
}
