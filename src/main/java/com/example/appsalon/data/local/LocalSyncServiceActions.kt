package com.example.appsalon.data.local

import com.example.appsalon.data.AirtableClient

// Actions appelées par LocalSyncService. Les extensions portent le suffixe « Action » : sous le nom
// du membre, un appel depuis la classe reviendrait au membre lui-même.

internal suspend fun runImportFromAirtable(token: String, service: LocalSyncService, importProduits: Boolean): SyncReport =
    ImportFromAirtableAction(token, service, importProduits).run()

internal suspend fun runImportFournisseurScopeFromAirtable(
    token: String,
    service: LocalSyncService,
    localFournisseurKey: String,
    importProduits: Boolean
): SyncReport = service.importFournisseurScopeFromAirtableAction(token, localFournisseurKey, importProduits)

internal suspend fun runExportFournisseursOnly(token: String, service: LocalSyncService): SyncReport =
    service.exportFournisseursOnlyAction(token)

/**
 * Export complet : les fournisseurs en attente d'abord (leurs ids Airtable servent au lien des
 * produits), puis les produits en attente, création ou mise à jour, avec leur photo en attente.
 */
internal suspend fun runExportToAirtable(token: String, service: LocalSyncService): SyncReport = with(service) {
    val client = AirtableClient(token)
    val exp = exportPendingFournisseurs(client)
    val lines = mutableListOf<String>()
    val prodIds = mutableListOf<String>()
    for (e in prodDao.getPendingExport()) {
        // Errors are kept per product: a failure adds one line and the loop goes on with the next
        // product.
        try {
            val fid = resolveProduitFournisseurAirtableId(e)
            // A blank id leaves the product's current supplier link as it is.
            val linked = if (fid.isBlank()) e else e.copy(fournisseurRecordId = fid)
            var rid = e.airtableRecordId
            // With no Airtable id the product is created, otherwise it is updated. A refusal adds
            // an error line and leaves the row pending for the next export.
            if (rid == null) {
                val (newId, err) = client.createProduit(LocalMappers.produitToDraft(linked))
                if (newId.isNullOrBlank()) {
                    lines.add("Produit «${e.nom}» [${e.id}] : création refusée — ${err ?: "erreur inconnue"}")
                    continue
                }
                rid = newId
            } else {
                val (ok, err) = client.updateProduit(rid, LocalMappers.produitToUpdate(linked))
                if (!ok) {
                    lines.add("Produit «${e.nom}» [${e.id}] : mise à jour Airtable refusée — ${err ?: "erreur inconnue"}")
                    continue
                }
            }
            // null : photo refusée, la ligne reste en attente avec son fichier pour un prochain export.
            val photoUrl = if (e.pendingPhotoLocalPath.isBlank()) "" else uploadPendingProduitPhoto(client, rid, e.pendingPhotoLocalPath)
            // NOM est calculé par Airtable : repris s'il est lisible, sinon le nom local reste.
            val nom = client.getProduitById(rid)?.nom?.trim()?.takeIf { it.isNotEmpty() && !isAirtableNomError(it) } ?: e.nom
            val row = linked.copy(id = rid, airtableRecordId = rid, nom = nom, estLocal = false)
            // Until its first export the row is keyed by a local id. It is deleted before the
            // upsert so the product does not appear twice, once under each id.
            if (e.id != rid) prodDao.deleteById(e.id)
            prodDao.upsert(
                if (photoUrl == null) row.copy(dirty = true, synchro = false)
                else row.copy(photoUrl = photoUrl.ifBlank { row.photoUrl }, pendingPhotoLocalPath = "", dirty = false, synchro = true)
            )
            // Counted as exported even when the photo was refused and the row stays pending.
            prodIds.add(rid)
        } catch (ex: Exception) {
            lines.add("Produit «${e.nom}» [${e.id}] : ${ex.message ?: ex.javaClass.simpleName}")
        }
    }
    // The watermarks are refreshed only when at least one supplier or product reached Airtable.
    if (exp.exportedAirtableIds.isNotEmpty() || prodIds.isNotEmpty()) {
        refreshAirtableModificationAfterExport(client, exp.exportedAirtableIds, prodIds)
    }
    // Supplier errors come first, then product errors, each in processing order.
    val errors = exp.errorLines + lines
    SyncReport(
        message = buildString {
            if (errors.isEmpty()) append("Export terminé.") else append("Export terminé avec ${errors.size} erreur(s).")
            if (exp.exportedAirtableIds.isNotEmpty() || prodIds.isNotEmpty()) {
                append(" Repères DATE MODIFICATION (import incrémental) alignés avec Airtable.")
            }
        },
        exportedFournisseurs = exp.exportedCount,
        exportedProduits = prodIds.size,
        exportErrors = exp.errorCount + lines.size,
        exportErrorDetails = errors
    )
}
