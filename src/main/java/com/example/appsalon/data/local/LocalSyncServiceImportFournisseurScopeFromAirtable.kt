/*
 * Pulls one supplier from Airtable into the local database, and optionally its linked products,
 * then refreshes the reference tables, recomputes product prices and caches images. The local row
 * is found by key or Airtable id, and a record id is chosen for it. The remote supplier is
 * fetched, then it and each linked product are upserted unless the local copy is dirty. Imported
 * and skipped counts, along with the sizes of the reference lists, go into the returned
 * SyncReport. A failure found before any write returns a report carrying only a message.
 */
package com.example.appsalon.data.local

import com.example.appsalon.ProduitFieldDefaults
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.SessionManager

internal suspend fun LocalSyncService.importFournisseurScopeFromAirtableAction(
    token: String,
    localFournisseurKey: String,
    importProduits: Boolean
): SyncReport {
    val client = AirtableClient(token)
    // The key is tried first as a local id, then as an Airtable id, so either form finds the row.
    val local = fourDao.getById(localFournisseurKey) ?: fourDao.getByAirtableId(localFournisseurKey)
        ?: return SyncReport("Fournisseur introuvable en base locale.")
    // A stored non-blank record id wins; otherwise the key itself is used only when it starts with
    // "rec".
    val recordId = local.airtableRecordId?.trim()?.takeIf { it.isNotBlank() }
        ?: localFournisseurKey.takeIf { it.startsWith("rec") }
        ?: return SyncReport(
            "Cette fiche n’a pas d’enregistrement Airtable. Synchronisez la base ou exportez d’abord le fournisseur."
        )

    val fRemote = client.getFournisseurById(recordId)
        ?: return SyncReport("Fournisseur introuvable sur Airtable (id : $recordId).")
    var impF = 0
    var skipF = 0
    // A dirty local supplier keeps its unsent edits: it counts as skipped and is not overwritten,
    // yet products and reference tables are still refreshed.
    if (local.dirty) {
        skipF = 1
    } else {
        fourDao.upsert(LocalMappers.fournisseurFromRemote(fRemote))
        impF = 1
    }

    var impP = 0
    var skipP = 0
    val produitsForCache = mutableListOf<ProduitLite>()
    var produitsDetail: String? = null

    if (!importProduits) {
        produitsDetail = "Produits : non importés (fiche fournisseur uniquement, comme l’import Administration sans table produits)."
    } else {
        val linked = client.listProduitsLinkedToFournisseur(fRemote)
        // With no linked rows the detail message is set and the loop below does nothing, so both
        // product counts stay 0.
        if (linked.isEmpty()) {
            produitsDetail =
                "Produits : aucune ligne liée côté Airtable (lien inverse PRODUITS ou champ Fournisseur)."
        }
        for (p in linked) {
            val ex = prodDao.getByAirtableId(p.id)
            // Products missing locally or clean are overwritten; only dirty ones are skipped, and
            // only written ones are passed on for image caching.
            if (ex != null && ex.dirty) {
                skipP++
            } else {
                prodDao.upsert(LocalMappers.produitFromRemote(p))
                produitsForCache += p
                impP++
            }
        }
    }

    // Any failure while fetching or saving the currency options is swallowed, so the rest of the
    // import still runs.
    runCatching {
        val devises = client.listProduitDeviseOptions()
        SessionManager(appContext).saveProduitDeviseOptionsCache(ProduitFieldDefaults.deviseOptionsForUi(devises))
    }

    // Each reference table is cleared and refilled only if rows come back; an empty or failed
    // fetch keeps the stored rows.
    val infoP = client.listAllInfoPays().map(LocalMappers::infoPaysFromRemote)
    if (infoP.isNotEmpty()) {
        infoPaysDao.clear()
        infoPaysDao.upsertAll(infoP)
    }

    val salons = client.listAllSalonsFull().map(LocalMappers::salonFromRemote)
    if (salons.isNotEmpty()) {
        salonDao.clear()
        salonDao.upsertAll(salons)
    }

    val typeProd = client.listAllTypeProduitRows().map(LocalMappers::typeProduitFromRemote)
    if (typeProd.isNotEmpty()) {
        typeProduitDao.clear()
        typeProduitDao.upsertAll(typeProd)
    }

    val equipe = client.listAllEquipe().map(LocalMappers::equipeFromRemote)
    if (equipe.isNotEmpty()) {
        equipeDao.clear()
        equipeDao.upsertAll(equipe)
    }

    val parametres = client.listAllParametre().map(LocalMappers::parametreFromRemote)
    if (parametres.isNotEmpty()) {
        parametreDao.clear()
        parametreDao.upsertAll(parametres)
    }

    // Runs after the reference tables are refilled, so recomputed prices read the fresh rows.
    recomputeAllProduitPrixFromLocalRefs()

    // Cache images : fournisseur importé + produits liés si importés
    val imgStats = cacheImagesForImportedBatch(
        fournisseurs = listOf(fRemote),
        produits = if (importProduits) produitsForCache else emptyList()
    )

    val modeLine = buildString {
        append("Import ciblé fiche fournisseur. ")
        append("Repère synchro global inchangé (l’import Administration reste cohérent). ")
        if (importProduits) append("Inclut les produits liés sur Airtable. ")
        else append("Sans table produits (équivalent réglage Administration « import produits » décoché). ")
    }
    // Each reference count is the fetched list size, so 0 means that table was left as it was.
    return SyncReport(
        message = modeLine,
        importedFournisseurs = impF,
        skippedFournisseursDirty = skipF,
        importedProduits = impP,
        skippedProduitsDirty = skipP,
        produitsImportDetail = produitsDetail,
        importedInfoPays = infoP.size,
        importedSalons = salons.size,
        importedTypeProduit = typeProd.size,
        importedEquipe = equipe.size,
        importedParametre = parametres.size,
        imagesCached = imgStats.first,
        imageCacheErrors = imgStats.second
    )
}
