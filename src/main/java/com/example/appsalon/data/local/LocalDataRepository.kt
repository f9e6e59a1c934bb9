/*
 * Serves suppliers, products and reference tables from a Room database, plus product photos and
 * supplier business-card files from an attachment cache. Product reads load the product rows
 * together with every product-type and salon row. Each product then goes through
 * enrichProduitPrixDevise, which recomputes the euro, USD export, Socadis and public prices from
 * the currency price, the first linked salon and the first linked product type. Supplier edits are
 * written straight to Room: the merge and post-upload methods mark the row as synced, while the
 * offline save marks it dirty and unsynced.
 */
package com.example.appsalon.data.local

import com.example.appsalon.ProductThumbnailLoader
import com.example.appsalon.data.EquipeMember
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.FournisseurDraft
import com.example.appsalon.data.InfoPays
import com.example.appsalon.data.ParametreRow
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.ProduitPrixDeviseCalculator
import com.example.appsalon.data.ProduitPrixSocadisPublicCalculator
import com.example.appsalon.data.SalonRow
import com.example.appsalon.data.TypeProduitRow
import com.example.appsalon.data.parseAirtableRecordIds
import java.io.File

/**
 * Holds no state of its own besides the database and the cache; every read and write goes through
 * the DAOs below.
 */
class LocalDataRepository(
    private val db: AppDatabase,
    private val attachmentCache: AttachmentCacheManager,
) {
    /**
     * These are getters, not stored fields, so each use calls the matching DAO accessor on db
     * again.
     */
    private val fourDao get() = db.fournisseurLocalDao()
    private val prodDao get() = db.produitLocalDao()
    private val infoPaysDao get() = db.infoPaysLocalDao()
    private val salonDao get() = db.salonLocalDao()
    private val typeProduitDao get() = db.typeProduitLocalDao()
    private val equipeDao get() = db.equipeLocalDao()
    private val parametreDao get() = db.parametreLocalDao()

    suspend fun countFournisseurs(): Int = fourDao.count()

    suspend fun countProduits(): Int = prodDao.count()

    suspend fun getAllFournisseurs(): List<Fournisseur> =
        fourDao.getAll().map { LocalMappers.fournisseurEntityToModel(it) }

    /**
     * Types and salons are loaded once and keyed by id, so each product's links are resolved by a
     * map lookup rather than a query per product.
     */
    suspend fun getAllProduits(): List<ProduitLite> {
        val entities = prodDao.getAll()
        val types = typeProduitDao.getAll().associateBy { it.id }
        val salons = salonDao.getAll().associateBy { it.id }
        return entities.map { e ->
            enrichProduitPrixDevise(e, LocalMappers.produitEntityToModel(e), types, salons)
        }
    }

    /**
     * Tries the local id first, then the Airtable id, so callers may pass either; null when
     * neither matches.
     */
    suspend fun getFournisseurById(id: String): Fournisseur? =
        fourDao.getById(id)?.let { LocalMappers.fournisseurEntityToModel(it) }
            ?: fourDao.getByAirtableId(id)?.let { LocalMappers.fournisseurEntityToModel(it) }

    suspend fun getProduitById(id: String): ProduitLite? {
        // Same id fallback as getFournisseurById; returns null before any type or salon table is
        // read.
        val e = prodDao.getById(id) ?: prodDao.getByAirtableId(id) ?: return null
        val base = LocalMappers.produitEntityToModel(e)
        val types = typeProduitDao.getAll().associateBy { it.id }
        val salons = salonDao.getAll().associateBy { it.id }
        return enrichProduitPrixDevise(e, base, types, salons)
    }

    /**
     * Only the first parsed link id is used for both type and salon. For example, links [recA,
     * recB] resolve recA only; if recA is not in the map, tp is null and the calculators receive
     * null.
     */
    private fun enrichProduitPrixDevise(
        e: ProduitLocalEntity,
        base: ProduitLite,
        types: Map<String, TypeProduitLocalEntity>,
        salons: Map<String, SalonLocalEntity>,
    ): ProduitLite {
        val tpId = parseAirtableRecordIds(e.typeProduitLinkIds).firstOrNull()
        val salId = parseAirtableRecordIds(e.salonLinkIds).firstOrNull()
        val tp = tpId?.let { types[it] }
        val sal = salId?.let { salons[it] }
        // A null euro result keeps the stored prixEur, so the Socadis and public prices are
        // derived from whichever euro value survives.
        val eur = ProduitPrixDeviseCalculator.computePrixEurFormatted(e.prixUsdValue, e.devise, sal, tp) ?: base.prixEur
        val usdCalc = ProduitPrixDeviseCalculator.computePrixUsdExportString(e.prixUsdValue, e.devise, sal, tp)
        // Blank results fall back to the stored Socadis and public prices.
        val (socContinuous, pubRounded) = ProduitPrixSocadisPublicCalculator.computeFromPrixEurFormatted(eur)
        // Rate fields take the trimmed value from the linked type or salon. When there is no link
        // or the value is blank, the base model's value is kept.
        return base.copy(
            prixEur = eur,
            prixUsd = usdCalc.ifBlank { base.prixUsd },
            prixSocadis = socContinuous.ifBlank { base.prixSocadis },
            prixPublic = pubRounded.ifBlank { base.prixPublic },
            estLocal = e.estLocal,
            tauxDouane = tp?.tauxDouane?.trim().orEmpty().ifBlank { base.tauxDouane },
            coefApproche = tp?.coefApproche?.trim().orEmpty().ifBlank { base.coefApproche },
            salonTauxDollar = sal?.tauxDollar?.trim().orEmpty().ifBlank { base.salonTauxDollar },
        )
    }

    /** Recalcule Prix €, Socadis et Prix public depuis prix devise, salon et type. */
    suspend fun applyPrixDeviseToEntity(e: ProduitLocalEntity): ProduitLocalEntity {
        // Unlike enrichProduitPrixDevise, this queries only the two linked rows by id and keeps no
        // stored fallback. A null euro result is written as an empty string, and the Socadis and
        // public prices computed from it replace the stored ones.
        val tpId = parseAirtableRecordIds(e.typeProduitLinkIds).firstOrNull()
        val salId = parseAirtableRecordIds(e.salonLinkIds).firstOrNull()
        val tp = tpId?.let { typeProduitDao.getById(it) }
        val sal = salId?.let { salonDao.getById(it) }
        val eur = ProduitPrixDeviseCalculator.computePrixEurFormatted(e.prixUsdValue, e.devise, sal, tp)
        val usdExp = ProduitPrixDeviseCalculator.computePrixUsdExportString(e.prixUsdValue, e.devise, sal, tp)
        val (soc, pub) = ProduitPrixSocadisPublicCalculator.computeFromPrixEurFormatted(eur.orEmpty())
        return e.copy(
            prixEur = eur.orEmpty(),
            prixUsd = usdExp,
            prixSocadis = soc,
            prixPublic = pub,
        )
    }

    /**
     * Writes the entity exactly as given; callers run applyPrixDeviseToEntity first if the prices
     * must be recomputed.
     */
    suspend fun upsertProduitLocal(entity: ProduitLocalEntity) {
        prodDao.upsert(entity)
    }

    suspend fun upsertFournisseurLocal(entity: FournisseurLocalEntity) {
        fourDao.upsert(entity)
    }

    /** Lecture du cache uniquement. */
    suspend fun getCachedAttachmentPathOrNull(remoteUrl: String): String? =
        attachmentCache.getCachedLocalPathOrNull(remoteUrl)

    /**
     * Looks up the cache under the kind "produit", the record id, the field "photo" and the URL;
     * returns null when nothing is cached.
     */
    suspend fun getCachedProduitPhotoPath(recordId: String, photoUrl: String): String? =
        attachmentCache.getCachedLocalPathForRecordField("produit", recordId, "photo", photoUrl)

    suspend fun resolveCarteVisiteLocalPath(recordId: String, remoteUrl: String): String? {
        // A blank URL returns null without calling the cache. Files are keyed under "fournisseur"
        // and "carte_visite".
        if (remoteUrl.isBlank()) return null
        return attachmentCache.resolveLocalPath(
            "fournisseur",
            recordId,
            "carte_visite",
            remoteUrl,
        )
    }

    suspend fun resolvePhotoProduitLocalPath(recordId: String, remoteUrl: String): String? {
        // Same blank guard as for business cards, keyed under "produit" and "photo".
        if (remoteUrl.isBlank()) return null
        return attachmentCache.resolveLocalPath(
            "produit",
            recordId,
            "photo",
            remoteUrl,
        )
    }

    /** Fusionne le brouillon d'édition fournisseur dans le cache local. */
    suspend fun mergeFournisseurFromEditDraft(
        airtableRecordId: String,
        draft: FournisseurDraft,
        pendingCarteNewPath: String = "",
    ) {
        // Looks up the Airtable id first, then the local id, which is the reverse of
        // getFournisseurById. Returns without writing when no row exists.
        val e = fourDao.getByAirtableId(airtableRecordId) ?: fourDao.getById(airtableRecordId) ?: return
        // A new path replaces the pending one; a blank argument keeps the existing pending file.
        // For example, "" with an existing "/c.jpg" keeps "/c.jpg" and dirty stays true, while
        // both blank gives dirty false.
        val pendingMerged = pendingCarteNewPath.ifBlank { e.pendingCarteVisiteLocalPath }
        val dirtyAfter = pendingMerged.isNotBlank()
        // The row is marked as mirroring the remote record (estLocal false, synchro true). A null
        // or blank draft card URL keeps the stored URL.
        fourDao.upsert(
            e.copy(
                nom = draft.nom,
                contact = draft.contact,
                email = draft.email,
                telephone = draft.telephone,
                wechat = draft.wechat,
                siteWeb = draft.siteWeb,
                ville = draft.ville,
                adresse = draft.adresse,
                style = draft.style,
                commentaire = draft.commentaire,
                leadTime = draft.leadTime,
                priorite = draft.priorite,
                statut = draft.statut,
                note = draft.note,
                paysLinkIds = draft.paysLinkIds,
                typeProduitLinkIds = draft.typeProduitLinkIds,
                salonLinkIds = draft.salonLinkIds,
                carteVisiteUrl = draft.carteVisiteUrl?.takeIf { it.isNotBlank() } ?: e.carteVisiteUrl,
                pendingCarteVisiteLocalPath = pendingMerged,
                estLocal = false,
                synchro = true,
                dirty = dirtyAfter,
                updatedAtMs = System.currentTimeMillis(),
            ),
        )
    }

    /** Après envoi de la carte : supprime le fichier en attente et garde l'URL actuelle si la nouvelle est vide. */
    suspend fun clearFournisseurPendingCarteAfterUpload(airtableRecordId: String, newCarteUrl: String) {
        // runCatching swallows any exception from the delete, and the Boolean result is ignored,
        // so the row is updated even if the file is still present.
        val e = fourDao.getByAirtableId(airtableRecordId) ?: fourDao.getById(airtableRecordId) ?: return
        e.pendingCarteVisiteLocalPath.takeIf { it.isNotBlank() }?.let { path ->
            runCatching { File(path).delete() }
        }
        // Clearing the pending path and dirty makes the row count as synced. A blank new URL keeps
        // the previous one.
        fourDao.upsert(
            e.copy(
                carteVisiteUrl = newCarteUrl.ifBlank { e.carteVisiteUrl },
                pendingCarteVisiteLocalPath = "",
                estLocal = false,
                synchro = true,
                dirty = false,
                updatedAtMs = System.currentTimeMillis(),
            ),
        )
    }

    /** Édition fournisseur hors-ligne (ou avant sync) : écrit en Room sans appel réseau. */
    suspend fun saveFournisseurEditOffline(
        fPrev: Fournisseur,
        draft: FournisseurDraft,
        pendingCarteNewPath: String,
    ) {
        // Either id may have been stored as airtableRecordId or id, so both lookups are tried;
        // local is null for a supplier not yet cached.
        val local = fourDao.getByAirtableId(fPrev.id) ?: fourDao.getById(fPrev.id)
        // A newly picked card file empties the stored URL, so the pending local file is the only
        // card reference until it is uploaded.
        val carteUrl =
            if (pendingCarteNewPath.isNotBlank()) {
                ""
            } else {
                // URL precedence is the draft's non-blank URL, then the cached row's URL, then the
                // URL from fPrev.
                draft.carteVisiteUrl?.takeIf { it.isNotBlank() }
                    ?: local?.carteVisiteUrl
                    ?: fPrev.carteVisiteUrl
            }
        // When a row exists, its pending path is used even if blank. fPrev.localCarteVisitePath is
        // used only when there is no local row.
        val localPath =
            if (pendingCarteNewPath.isNotBlank()) pendingCarteNewPath else local?.pendingCarteVisiteLocalPath ?: fPrev.localCarteVisitePath
        // An existing row keeps its other columns, such as estLocal and produitLinkIds. Otherwise
        // a new row is built with fPrev.id as both airtableRecordId and id, copying the product
        // links and local supplier id from fPrev.
        val nextEntity =
            local?.copy(
                nom = draft.nom,
                contact = draft.contact,
                email = draft.email,
                telephone = draft.telephone,
                wechat = draft.wechat,
                siteWeb = draft.siteWeb,
                ville = draft.ville,
                adresse = draft.adresse,
                style = draft.style,
                commentaire = draft.commentaire,
                leadTime = draft.leadTime,
                priorite = draft.priorite,
                statut = draft.statut,
                note = draft.note,
                paysLinkIds = draft.paysLinkIds,
                typeProduitLinkIds = draft.typeProduitLinkIds,
                salonLinkIds = draft.salonLinkIds,
                carteVisiteUrl = carteUrl,
                pendingCarteVisiteLocalPath = localPath,
                synchro = false,
                dirty = true,
                updatedAtMs = System.currentTimeMillis(),
            ) ?: FournisseurLocalEntity(
                airtableRecordId = fPrev.id,
                id = fPrev.id,
                nom = draft.nom,
                contact = draft.contact,
                email = draft.email,
                telephone = draft.telephone,
                wechat = draft.wechat,
                siteWeb = draft.siteWeb,
                ville = draft.ville,
                adresse = draft.adresse,
                style = draft.style,
                commentaire = draft.commentaire,
                leadTime = draft.leadTime,
                priorite = draft.priorite,
                statut = draft.statut,
                note = draft.note,
                paysLinkIds = draft.paysLinkIds,
                typeProduitLinkIds = draft.typeProduitLinkIds,
                salonLinkIds = draft.salonLinkIds,
                produitLinkIds = fPrev.produitLinkIds,
                carteVisiteUrl = carteUrl,
                pendingCarteVisiteLocalPath = localPath,
                fournisseurLocalId = fPrev.fournisseurLocalId,
                estLocal = false,
                synchro = false,
                dirty = true,
                updatedAtMs = System.currentTimeMillis(),
            )
        // synchro false and dirty true mark this row as holding edits that still have to be sent.
        fourDao.upsert(nextEntity)
    }

    // --- Tables métier (cache local Room) ---

    suspend fun getAllInfoPaysLocal(): List<InfoPays> =
        infoPaysDao.getAll().map { LocalMappers.infoPaysEntityToModel(it) }

    suspend fun getAllSalonsLocal(): List<SalonRow> =
        salonDao.getAll().map { LocalMappers.salonEntityToRow(it) }

    suspend fun getAllTypeProduitLocal(): List<TypeProduitRow> =
        typeProduitDao.getAll().map { LocalMappers.typeProduitEntityToRow(it) }

    suspend fun getAllEquipeLocal(): List<EquipeMember> =
        equipeDao.getAll().map { LocalMappers.equipeEntityToModel(it) }

    suspend fun getAllParametreLocal(): List<ParametreRow> =
        parametreDao.getAll().map { LocalMappers.parametreEntityToRow(it) }

    /**
     * Each pair is id to label; a blank name shows the id instead.
     */
    suspend fun getTypeProduitPickerPairsLocal(): List<Pair<String, String>> =
        typeProduitDao.getAll().map { it.id to it.name.ifBlank { it.id } }

    suspend fun getSalonPickerPairsLocal(): List<Pair<String, String>> =
        salonDao.getAll().map { e ->
            val label = e.salonLabel.ifBlank { e.nomDuSalon }.ifBlank { e.id }
            e.id to label
        }

    suspend fun countProduitsWithPhoto(): Int = prodDao.countWithPhoto()

    suspend fun getProduitsWithPhotoPage(offset: Int, limit: Int): List<ProduitLite> {
        // The DAO takes limit before offset, the reverse of this method's parameter order.
        val entities = prodDao.getWithPhotoPaged(limit, offset)
        val types = typeProduitDao.getAll().associateBy { it.id }
        val salons = salonDao.getAll().associateBy { it.id }
        return entities.map { e ->
            enrichProduitPrixDevise(e, LocalMappers.produitEntityToModel(e), types, salons)
        }
    }

    /** Tous les produits avec photo. */
    suspend fun getAllProduitsWithPhoto(): List<ProduitLite> {
        val entities = prodDao.getAllWithPhoto()
        val types = typeProduitDao.getAll().associateBy { it.id }
        val salons = salonDao.getAll().associateBy { it.id }
        return entities.map { e ->
            enrichProduitPrixDevise(e, LocalMappers.produitEntityToModel(e), types, salons)
        }
    }

    /** Pages filtrées par fournisseur local (Airtable id ou `fournisseurLocalId`). */
    suspend fun getProduitsWithPhotoPageForFournisseur(
        fournisseurId: String,
        offset: Int,
        limit: Int,
    ): List<ProduitLite> {
        // Resolves the supplier by local id, then Airtable id, and returns an empty list when it
        // is unknown. Its id and trimmed fournisseurLocalId are both passed so products linked
        // either way can match.
        val f = fourDao.getById(fournisseurId) ?: fourDao.getByAirtableId(fournisseurId) ?: return emptyList()
        val entities = prodDao.getWithPhotoPagedForFournisseur(
            f.id,
            f.fournisseurLocalId.trim(),
            limit,
            offset,
        )
        val types = typeProduitDao.getAll().associateBy { it.id }
        val salons = salonDao.getAll().associateBy { it.id }
        return entities.map { e ->
            enrichProduitPrixDevise(e, LocalMappers.produitEntityToModel(e), types, salons)
        }
    }

    suspend fun getAllProduitsWithPhotoForFournisseur(fournisseurId: String): List<ProduitLite> {
        // Same supplier resolution and DAO arguments as the paged variant, without limit or
        // offset.
        val f = fourDao.getById(fournisseurId) ?: fourDao.getByAirtableId(fournisseurId) ?: return emptyList()
        val entities = prodDao.getAllWithPhotoForFournisseur(
            f.id,
            f.fournisseurLocalId.trim(),
        )
        val types = typeProduitDao.getAll().associateBy { it.id }
        val salons = salonDao.getAll().associateBy { it.id }
        return entities.map { e ->
            enrichProduitPrixDevise(e, LocalMappers.produitEntityToModel(e), types, salons)
        }
    }

    /** Fichier local si présent, sinon URL distante, sinon null. */
    suspend fun resolveProduitPhotoSource(p: ProduitLite): Any? {
        // Resolution order: an existing local photo file, then a cached copy of the first photo
        // URL, then the URL itself. A stale local path that no longer exists falls through.
        if (p.localPhotoPath.isNotBlank()) {
            val f = File(p.localPhotoPath)
            if (f.exists()) return f
        }
        // Only the first URL from photoUrl is considered; a blank result means there is no photo,
        // and null is returned.
        val url = ProductThumbnailLoader.firstPhotoUrl(p.photoUrl)
        if (url.isBlank()) return null
        // The cache is checked under the product's id; a cached path whose file is gone is
        // skipped.
        getCachedProduitPhotoPath(p.id, url)?.let { path ->
            val f = File(path)
            if (f.exists()) return f
        }
        // Only http(s) URLs are returned as a remote source.
        return if (url.startsWith("http", ignoreCase = true)) url else null
    }
}
