package com.example.appsalon.data.local

import com.example.appsalon.ProduitFieldDefaults
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.isoUtcPlusBufferForIsAfter
import com.example.appsalon.data.maxIso8601Utc
import com.example.appsalon.data.maxIsoInList

class ImportFromAirtableAction(
    private val token: String,
    private val service: LocalSyncService,
    private val importProduits: Boolean
) {
    suspend fun run(): SyncReport {
        val client = AirtableClient(token)
        var meta = service.syncMetaDao.getOne()
        if (meta == null) {
            meta = SyncMetaEntity()
            service.syncMetaDao.upsert(meta)
        }

        // A non-blank watermark means a previous import finished its fournisseur step, so only
        // rows modified since then are fetched; blank means a full list.
        val fourIncremental = meta.fournisseurModifiedSinceIso.trim().isNotEmpty()
        val fournisseursModifiedAfter = meta.fournisseurModifiedSinceIso.trim().ifEmpty { null }?.let { isoUtcPlusBufferForIsAfter(it) }
        val fourList = client.listAllFournisseurs(fournisseursModifiedAfter)
        val fourImported = mutableListOf<Fournisseur>()
        var impF = 0
        var skipF = 0
        for (f in fourList) {
            val ex = service.fourDao.getByAirtableId(f.id)
            // Local rows with unsent edits are never overwritten by the remote copy; they count as
            // skipped and keep their local values.
            if (ex != null && ex.dirty) {
                skipF++
                continue
            }
            service.fourDao.upsert(LocalMappers.fournisseurFromRemote(f))
            fourImported.add(f)
            impF++
        }
        // The watermark only moves forward: it takes the later of the stored value and the newest
        // modification date in this batch, including skipped dirty rows.
        meta = meta.copy(
            fournisseurModifiedSinceIso = maxIso8601Utc(
                meta.fournisseurModifiedSinceIso,
                maxIsoInList(fourList.map { it.airtableDateModification })
            )
        )
        // Saved before products are fetched so a failure later in the run does not force the
        // fournisseur list to be fetched again.
        service.syncMetaDao.upsert(meta)

        var impP = 0
        var skipP = 0
        var produitsImportDetail: String? = null
        val produitsIncremental = meta.produitModifiedSinceIso.trim().isNotEmpty()
        val produitImported = mutableListOf<ProduitLite>()

        if (!importProduits) {
            produitsImportDetail =
                "Produits : import désactivé dans Administration — aucune liste ni image produit pour cet import."
        } else {
            // Same incremental rule as fournisseurs, with its own watermark, so the two tables
            // advance independently.
            val produitsModifiedAfter = meta.produitModifiedSinceIso.trim().ifEmpty { null }?.let { isoUtcPlusBufferForIsAfter(it) }
            val produitsOutcome = client.listAllProduitsWithOutcome(produitsModifiedAfter)
            // An error or an empty result is reported to the user, but the loop and watermark
            // update still run on whatever items came back.
            produitsImportDetail = when {
                produitsOutcome.error != null ->
                    "Produits: " + produitsOutcome.error
                produitsOutcome.items.isEmpty() ->
                    "Produits: 0 ligne (table " + produitsOutcome.tableId + "). " +
                        "Si la base en contient : vérifier l’id dans AirtableConfig ou ajouter le scope schema.bases:read au token pour le bon id de table."
                else -> null
            }
            for (p in produitsOutcome.items) {
                val ex = service.prodDao.getByAirtableId(p.id)
                if (ex != null && ex.dirty) {
                    skipP++
                    continue
                }
                service.prodDao.upsert(LocalMappers.produitFromRemote(p))
                produitImported.add(p)
                impP++
            }
            meta = meta.copy(
                produitModifiedSinceIso = maxIso8601Utc(
                    meta.produitModifiedSinceIso,
                    maxIsoInList(produitsOutcome.items.map { it.airtableDateModification })
                )
            )
            service.syncMetaDao.upsert(meta)

            // Currency options are a best-effort UI cache; any failure here is swallowed so it
            // cannot abort the import.
            runCatching {
                val opts = client.listProduitDeviseOptions()
                SessionManager(service.appContext).saveProduitDeviseOptionsCache(ProduitFieldDefaults.deviseOptionsForUi(opts))
            }
        }

        // Reference tables are fully reloaded on every run, with no dirty check, so local edits to
        // them are not preserved. Each is cleared only once its remote list came back with rows:
        // a failed fetch (an error, or an empty list from a refused request) keeps the stored rows.
        val ipRows = client.listAllInfoPays().map { LocalMappers.infoPaysFromRemote(it) }
        if (ipRows.isNotEmpty()) {
            service.infoPaysDao.clear()
            service.infoPaysDao.upsertAll(ipRows)
        }

        val salRows = client.listAllSalonsFull().map { LocalMappers.salonFromRemote(it) }
        if (salRows.isNotEmpty()) {
            service.salonDao.clear()
            service.salonDao.upsertAll(salRows)
        }

        val tpRows = client.listAllTypeProduitRows().map { LocalMappers.typeProduitFromRemote(it) }
        if (tpRows.isNotEmpty()) {
            service.typeProduitDao.clear()
            service.typeProduitDao.upsertAll(tpRows)
        }

        val eqRows = client.listAllEquipe().map { LocalMappers.equipeFromRemote(it) }
        if (eqRows.isNotEmpty()) {
            service.equipeDao.clear()
            service.equipeDao.upsertAll(eqRows)
        }

        val parRows = client.listAllParametre().map { LocalMappers.parametreFromRemote(it) }
        if (parRows.isNotEmpty()) {
            service.parametreDao.clear()
            service.parametreDao.upsertAll(parRows)
        }
        // Must run after the reference tables are reloaded, since product prices are derived from
        // them.
        service.recomputeAllProduitPrixFromLocalRefs()

        // Images mises en cache seulement pour les lignes d'un import incrémental.
        val img = if (!fourIncremental && !(importProduits && produitsIncremental)) {
            0 to 0
        } else {
            service.cacheImagesForImportedBatch(
                fournisseurs = if (fourIncremental) fourImported else emptyList(),
                produits = if (importProduits && produitsIncremental) produitImported else emptyList()
            )
        }

        val modeNote = buildString {
            if (fourIncremental) append("Fournisseurs : import incrémental. ") else append("Fournisseurs : import complet. ")
            if (!importProduits) {
                append("Produits : non importés (réglage). ")
            } else if (produitsIncremental) {
                append("Produits : import incrémental. ")
            } else {
                append("Produits : import complet. ")
            }
            // The image note mirrors the caching condition above, so both must change together.
            if (!importProduits && fourIncremental) {
                append("Images : cache uniquement cartes visites (import incrémental fournisseurs).")
            } else if (!importProduits && !fourIncremental) {
                append("Images : aucun cache auto — utiliser « Images » pour les PJ.")
            } else if (fourIncremental || (importProduits && produitsIncremental)) {
                append("Images : cache uniquement pour les fiches importées ci-dessus (pas de téléchargement massif).")
            } else {
                append("Images : aucun téléchargement automatique (import complet) — utiliser « Images » pour tout mettre en cache.")
            }
        }
        // Counts of reference rows are the fetched sizes; imported and skipped counts only cover
        // fournisseurs and produits.
        return SyncReport(
            message = "Import terminé. $modeNote",
            importedFournisseurs = impF,
            skippedFournisseursDirty = skipF,
            importedProduits = impP,
            skippedProduitsDirty = skipP,
            produitsImportDetail = produitsImportDetail,
            importedInfoPays = ipRows.size,
            importedSalons = salRows.size,
            importedTypeProduit = tpRows.size,
            importedEquipe = eqRows.size,
            importedParametre = parRows.size,
            imagesCached = img.first,
            imageCacheErrors = img.second
        )
    }
}
