package com.example.appsalon

import android.content.Context

import com.example.appsalon.data.local.ProduitLocalEntity

import java.io.File

/** Removes previous pending file if any, then writes new JPEG and returns absolute path. */
internal fun savePendingPhotoPath(existing: ProduitLocalEntity, ctx: Context, jpegBytes: ByteArray): String {
    // A failed delete of the old file is ignored; the new write goes ahead either way.
    existing.pendingPhotoLocalPath.takeIf { it.isNotBlank() }?.let { old ->
        runCatching { File(old).delete() }
    }
    val dir = File(ctx.filesDir, "pending_produit_photos").apply { mkdirs() }
    // Named by entity id, so a later photo for the same product overwrites this path.
    val out = File(dir, "${existing.id}.jpg")
    out.writeBytes(jpegBytes)
    return out.absolutePath
}
