/*
 * Keeps the Room copy of suppliers and products in step with Airtable. The public suspend entry
 * points switch to Dispatchers.IO and hand this service to top-level run functions, which reach
 * the DAOs and the internal helpers here. Those helpers do the work: they export pending
 * suppliers, resolve a product's supplier Airtable id, carry Airtable modification dates back into
 * rows and sync cursors, cache attachment images, upload pending files and recompute product
 * prices offline. The service keeps no mutable fields, so all shared state lives in the Room
 * tables and the single sync-meta row.
 */
package com.example.appsalon.data.local

import android.content.Context
import com.example.appsalon.ProductThumbnailLoader
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.ProduitPrixDeviseCalculator
import com.example.appsalon.data.ProduitPrixSocadisPublicCalculator
import com.example.appsalon.data.maxIso8601Utc
import com.example.appsalon.data.maxIsoInList
import com.example.appsalon.data.parseAirtableRecordIds
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalSyncService(
    private val db: AppDatabase,
    private val attachmentCache: AttachmentCacheManager,
    internal val appContext: Context
) {

    /**
     * Each DAO property is a getter, so every access calls the database's DAO factory again rather
     * than reusing a stored reference.
     */
    internal val fourDao get() = db.fournisseurLocalDao()
    internal val prodDao get() = db.produitLocalDao()
    internal val infoPaysDao get() = db.infoPaysLocalDao()
    internal val salonDao get() = db.salonLocalDao()
    internal val typeProduitDao get() = db.typeProduitLocalDao()
    internal val equipeDao get() = db.equipeLocalDao()
    internal val parametreDao get() = db.parametreLocalDao()
    internal val syncMetaDao get() = db.syncMetaDao()

    /**
     * Result of one supplier export pass. The id list has the shape that
     * refreshAirtableModificationAfterExport takes as fourIds.
     */
    internal data class FournisseursExportBatch(
        val exportedCount: Int,
        val errorCount: Int,
        val errorLines: List<String>,
        val exportedAirtableIds: List<String>
    )

    /**
     * Import Airtable → Room (thread IO).
     *
     * [importProduits] : si false, les produits ne sont pas importés.
     */
    suspend fun importFromAirtable(token: String, importProduits: Boolean): SyncReport =
        withContext(Dispatchers.IO) {
            // Passes this service so the runner can use the internal DAOs and helpers.
            runImportFromAirtable(token, this@LocalSyncService, importProduits = importProduits)
        }

    /** Réimport ciblé : uniquement le fournisseur [localFournisseurKey] + ses produits (Airtable). */
    suspend fun importFournisseurScopeFromAirtable(
        token: String,
        localFournisseurKey: String,
        importProduits: Boolean
    ): SyncReport = withContext(Dispatchers.IO) {
        runImportFournisseurScopeFromAirtable(token, this@LocalSyncService, localFournisseurKey, importProduits)
    }

    /**
     * Envoie vers Airtable les fiches **fournisseurs** en attente d'export (création si pas d'identifiant
     * Airtable, sinon PATCH) ; après une création, propage `airtableRecordId` vers les produits locaux
     * associés par `fournisseurLocalId`.
     */
    internal suspend fun exportPendingFournisseurs(client: AirtableClient): FournisseursExportBatch {
        var expF = 0
        var err = 0
        val lines = mutableListOf<String>()
        val fourRecs = mutableListOf<String>()
        // Each pending row is handled on its own; a failure only adds to err and lines, and the
        // loop goes on.
        for (e in fourDao.getPendingExport()) {
            try {
                val rid = e.airtableRecordId
                // A row with no Airtable id is created; one with an id is patched.
                if (rid == null) {
                    val draft = LocalMappers.fournisseurToDraft(e)
                    val (newId, errMsg) = client.createFournisseur(draft)
                    if (!newId.isNullOrBlank()) {
                        // The Airtable id becomes the row's primary key, so the row stored under
                        // the old local id has to be removed before saving the copy.
                        var row = e.copy(id = newId, airtableRecordId = newId, dirty = false)
                        val pending = e.pendingCarteVisiteLocalPath
                        if (pending.isNotBlank()) {
                            // The upload helper returns null if the upload is refused. It returns
                            // "" if the file is missing or empty, or if the refetched URL is
                            // blank, and the URL otherwise. With "", the old carteVisiteUrl is
                            // kept and the pending path is cleared.
                            val finalUrl = uploadPendingCarteVisite(client, newId, pending)
                            if (finalUrl != null) {
                                row = row.copy(
                                    carteVisiteUrl = if (finalUrl.isNotBlank()) finalUrl else row.carteVisiteUrl,
                                    pendingCarteVisiteLocalPath = "",
                                    synchro = true,
                                    estLocal = false
                                )
                            } else {
                                // The record now exists in Airtable and the id is kept, but the
                                // business card stays pending (path not cleared) and the row
                                // unsynced, so a later export retries the upload through the
                                // PATCH branch.
                                row = row.copy(synchro = false, estLocal = true)
                            }
                        } else {
                            row = row.copy(synchro = true, estLocal = false)
                        }
                        // The delete must come before the upsert; otherwise the old-id row and the
                        // new-id row would both stay.
                        fourDao.deleteById(e.id)
                        fourDao.upsert(row)
                        // Done after the save, so products linked by fournisseurLocalId point at
                        // the new Airtable record.
                        propagateFournisseurAirtableIdToProduits(row)
                        expF++
                        fourRecs.add(newId)
                    } else {
                        // A blank id counts as a refusal, and the row is left pending and
                        // unchanged for a later export.
                        err++
                        lines.add("Fournisseur «${e.nom}» [${e.id}] : création refusée — ${errMsg ?: "erreur inconnue"}")
                    }
                } else {
                    var row = e
                    val pending = e.pendingCarteVisiteLocalPath
                    if (pending.isNotBlank()) {
                        val finalUrl = uploadPendingCarteVisite(client, rid, pending)
                        if (finalUrl != null) {
                            // The uploaded card is stored at once (the row stays pending), so the
                            // field update below sends it and not the previous card.
                            row = e.copy(
                                carteVisiteUrl = if (finalUrl.isNotBlank()) finalUrl else e.carteVisiteUrl,
                                pendingCarteVisiteLocalPath = ""
                            )
                            // Saved before the PATCH, so if the PATCH fails or throws, the
                            // uploaded URL and the cleared path stay stored, and a retry does not
                            // upload the file again.
                            fourDao.upsert(row)
                        }
                    }
                    // The field update is sent whether the card was uploaded, failed (null) or
                    // absent.
                    val ok = client.updateFournisseur(rid, LocalMappers.fournisseurToDraft(row))
                    if (ok) {
                        // Only a successful PATCH clears dirty; a refused one leaves the row
                        // pending.
                        fourDao.upsert(row.copy(dirty = false, synchro = true, estLocal = false))
                        expF++
                        fourRecs.add(rid)
                    } else {
                        err++
                        lines.add("Fournisseur «${e.nom}» [${e.id}] : mise à jour Airtable refusée (vérifiez les champs / token).")
                    }
                }
            } catch (ex: Exception) {
                // Also catches failures after a creation or upload already reached Airtable; those
                // are still counted as errors.
                err++
                lines.add("Fournisseur «${e.nom}» [${e.id}] : ${ex.message ?: ex.javaClass.simpleName}")
            }
        }
        return FournisseursExportBatch(expF, err, lines, fourRecs)
    }

    /** Export des seules fiches fournisseurs en attente (thread IO). */
    suspend fun exportFournisseursOnly(token: String): SyncReport = withContext(Dispatchers.IO) {
        runExportFournisseursOnly(token, this@LocalSyncService)
    }

    /** Export complet (fournisseurs + produits en attente). */
    suspend fun exportToAirtable(token: String): SyncReport = withContext(Dispatchers.IO) {
        runExportToAirtable(token, this@LocalSyncService)
    }

    /**
     * Unlike cacheImagesForImportedBatch, this walks every local row and not only a freshly
     * imported batch.
     */
    suspend fun syncImagesOnly(_token: String): SyncReport = withContext(Dispatchers.IO) {
        val img = cacheAllImagesInternal()
        SyncReport(
            message = "Images mises en cache (toutes les fiches locales).",
            imagesCached = img.first,
            imageCacheErrors = img.second
        )
    }

    /**
     * Checks whether a name holds Airtable error text. For example, "#ERROR!" gives true,
     * {"error":"ERROR"} gives true through the second test, and "   " gives false.
     */
    internal fun isAirtableNomError(s: String): Boolean {
        val t = s.trim()
        if (t.isEmpty()) return false
        if (t.contains("#ERROR", ignoreCase = true)) return true
        if (t.contains("\"error\"") && t.contains("ERROR", ignoreCase = true)) return true
        return false
    }

    /**
     * Resolution order: a fournisseurRecordId starting with "rec" is used as it is. Next comes the
     * Airtable id of the parent found by fournisseurLocalId, then the Airtable id of the supplier
     * whose row id equals fournisseurRecordId, and finally "". Example: fournisseurRecordId ""
     * with local id L1 and parent airtableRecordId "recX" gives "recX".
     */
    internal suspend fun resolveProduitFournisseurAirtableId(e: ProduitLocalEntity): String {
        val id = e.fournisseurRecordId.trim()
        if (id.startsWith("rec")) return id
        if (e.fournisseurLocalId.isNotBlank()) {
            val parent = fourDao.getByFournisseurLocalId(e.fournisseurLocalId)
            val ar = parent?.airtableRecordId
            if (!ar.isNullOrBlank()) return ar
        }
        if (id.isBlank()) return ""
        return fourDao.getById(id)?.airtableRecordId?.takeIf { it.isNotBlank() } ?: ""
    }

    /**
     * Après export : relit la date de modification Airtable des fiches envoyées, la reporte sur les lignes
     * locales et avance les curseurs `*_modified_since` jusqu'à la date la plus récente relevée.
     */
    internal suspend fun refreshAirtableModificationAfterExport(
        client: AirtableClient,
        fourIds: List<String>,
        prodIds: List<String>
    ) {
        // Creates and stores a default meta row when none exists, so the copy below has a base.
        val m = syncMetaDao.getOne() ?: SyncMetaEntity().also { syncMetaDao.upsert(it) }
        val fourStamps = mutableListOf<String>()
        // distinct avoids repeated fetches for the same record; ids whose date cannot be read are
        // skipped and add no stamp.
        for (rid in fourIds.distinct()) {
            val iso = client.getFournisseurDateModificationIso(rid) ?: continue
            fourStamps.add(iso)
            // Looks up by Airtable id first, then by primary key, since created suppliers use the
            // Airtable id as their id.
            val local = fourDao.getByAirtableId(rid) ?: fourDao.getById(rid)
            if (local != null) {
                fourDao.upsert(local.copy(airtableDateModification = iso))
            }
        }
        val prodStamps = mutableListOf<String>()
        for (rid in prodIds.distinct()) {
            val iso = client.getProduitDateModificationIso(rid) ?: continue
            prodStamps.add(iso)
            val local = prodDao.getByAirtableId(rid) ?: prodDao.getById(rid)
            if (local != null) {
                prodDao.upsert(local.copy(airtableDateModification = iso))
            }
        }
        var fournisseurSince = m.fournisseurModifiedSinceIso
        var produitSince = m.produitModifiedSinceIso
        // A cursor changes only when at least one stamp was read; it is then set from the current
        // cursor and the latest stamp through maxIso8601Utc.
        if (fourStamps.isNotEmpty()) {
            fournisseurSince = maxIso8601Utc(m.fournisseurModifiedSinceIso, maxIsoInList(fourStamps))
        }
        if (prodStamps.isNotEmpty()) {
            produitSince = maxIso8601Utc(m.produitModifiedSinceIso, maxIsoInList(prodStamps))
        }
        syncMetaDao.upsert(
            m.copy(
                fournisseurModifiedSinceIso = fournisseurSince,
                produitModifiedSinceIso = produitSince
            )
        )
    }

    /**
     * Does nothing if either the Airtable id or the local link key is blank.
     */
    private suspend fun propagateFournisseurAirtableIdToProduits(f: FournisseurLocalEntity) {
        val rid = f.airtableRecordId?.trim().orEmpty()
        if (rid.isBlank() || f.fournisseurLocalId.isBlank()) return
        // Scans every product and writes only those linked to this supplier whose id differs,
        // which avoids needless upserts.
        prodDao.getAll().forEach { p ->
            if (p.fournisseurLocalId == f.fournisseurLocalId && p.fournisseurRecordId != rid) {
                prodDao.upsert(p.copy(fournisseurRecordId = rid))
            }
        }
    }

    /** Après un lot depuis Airtable : télécharger les miniatures attendues en cache. */
    internal suspend fun cacheImagesForImportedBatch(
        fournisseurs: List<Fournisseur>,
        produits: List<ProduitLite>
    ): Pair<Int, Int> {
        // ok and fail count attachments whose cache path resolved or not; skipped blank URLs are
        // in neither count.
        var ok = 0
        var fail = 0
        for (f in fournisseurs) {
            // Suppliers use the normalized card URL, while products use only their first photo
            // URL.
            val u = ProductThumbnailLoader.normalizeAttachmentUrl(f.carteVisiteUrl)
            if (u.isBlank()) continue
            // A null path from the cache manager counts as one failure.
            val path = attachmentCache.resolveLocalPath("fournisseur", f.id, "carte_visite", u)
            if (path != null) ok++ else fail++
        }
        for (p in produits) {
            val u = ProductThumbnailLoader.firstPhotoUrl(p.photoUrl)
            if (u.isBlank()) continue
            val path = attachmentCache.resolveLocalPath("produit", p.id, "photo", u)
            if (path != null) ok++ else fail++
        }
        return ok to fail
    }

    /**
     * Same counting as the batch version, but it reads the Room rows and keys the cache by local
     * row ids.
     */
    private suspend fun cacheAllImagesInternal(): Pair<Int, Int> {
        var ok = 0
        var fail = 0
        fourDao.getAll().forEach { e ->
            val u = ProductThumbnailLoader.normalizeAttachmentUrl(e.carteVisiteUrl)
            if (u.isBlank()) return@forEach
            val path = attachmentCache.resolveLocalPath("fournisseur", e.id, "carte_visite", u)
            if (path != null) ok++ else fail++
        }
        prodDao.getAll().forEach { e ->
            val u = ProductThumbnailLoader.firstPhotoUrl(e.photoUrl)
            if (u.isBlank()) return@forEach
            val path = attachmentCache.resolveLocalPath("produit", e.id, "photo", u)
            if (path != null) ok++ else fail++
        }
        return ok to fail
    }

    /**
     * Return contract: "" for a missing or empty file, null if the upload is refused, and
     * otherwise the freshly fetched photo URL, or "" if that fetch returns nothing.
     */
    internal suspend fun uploadPendingProduitPhoto(
        client: AirtableClient,
        recordId: String,
        pendingPath: String
    ): String? {
        val f = File(pendingPath)
        if (!f.exists() || f.length() == 0L) return ""
        // A file with no extension is sent as "photo.jpg" with image/jpeg. The mime test ignores
        // case but the name keeps it, so IMG.HEIF gives image/heic and "photo.HEIF".
        val ext = f.extension.ifBlank { "jpg" }
        val mime = when (ext.lowercase()) {
            "png" -> "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            "heic", "heif" -> "image/heic"
            else -> "image/jpeg"
        }
        val bytes = f.readBytes()
        val (ok, _) = client.uploadProductPhotoBinary(recordId, bytes, "photo.$ext", mime)
        if (!ok) return null
        // The local file is deleted only after a successful upload, and a failed delete is
        // ignored.
        runCatching { f.delete() }
        val fresh = client.getProduitById(recordId)
        return fresh?.photoUrl?.takeIf { it.isNotBlank() } ?: ""
    }

    /**
     * Same contract as uploadPendingProduitPhoto, but it uploads the supplier business card and
     * rereads carteVisiteUrl.
     */
    private suspend fun uploadPendingCarteVisite(
        client: AirtableClient,
        recordId: String,
        pendingPath: String
    ): String? {
        val f = File(pendingPath)
        if (!f.exists() || f.length() == 0L) return ""
        val ext = f.extension.ifBlank { "jpg" }
        val mime = when (ext.lowercase()) {
            "png" -> "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            "heic", "heif" -> "image/heic"
            else -> "image/jpeg"
        }
        val bytes = f.readBytes()
        val (ok, _) = client.uploadFournisseurCarteVisiteBinary(recordId, bytes, "carte.$ext", mime)
        if (!ok) return null
        runCatching { f.delete() }
        val fresh = client.getFournisseurById(recordId)
        return fresh?.carteVisiteUrl?.takeIf { it.isNotBlank() } ?: ""
    }

    /**
     * Recalcule prixEur / prixUsd / prixSocadis / prixPublic des produits non modifiés localement,
     * depuis le prix, la devise, le salon et le type produit locaux — sans appel réseau.
     */
    internal suspend fun recomputeAllProduitPrixFromLocalRefs() {
        // The lookup maps are built once, so each product needs no further type or salon queries.
        val typeById = typeProduitDao.getAll().associateBy { it.id }
        val salonById = salonDao.getAll().associateBy { it.id }
        prodDao.getAll().forEach { e ->
            if (e.dirty) return@forEach
            // Only the first linked id of each link list is used; if a link is missing or unknown,
            // null is passed to the calculators.
            val typeId = parseAirtableRecordIds(e.typeProduitLinkIds).firstOrNull()
            val salonId = parseAirtableRecordIds(e.salonLinkIds).firstOrNull()
            val salon = salonId?.let { salonById[it] }
            val tp = typeId?.let { typeById[it] }
            val eur = ProduitPrixDeviseCalculator.computePrixEurFormatted(
                e.prixUsdValue,
                e.devise,
                salon,
                tp
            ).orEmpty()
            val usdOut = ProduitPrixDeviseCalculator.computePrixUsdExportString(
                e.prixUsdValue,
                e.devise,
                salon,
                tp
            )
            val (socadis, publicStr) = ProduitPrixSocadisPublicCalculator.computeFromPrixEurFormatted(eur)
            prodDao.upsert(
                e.copy(
                    prixUsd = usdOut,
                    prixEur = eur,
                    prixSocadis = socadis,
                    prixPublic = publicStr
                )
            )
        }
    }
}
