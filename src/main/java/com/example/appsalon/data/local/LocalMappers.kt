/*
 * Converts between the remote record models and the Room entities, in both directions, for
 * suppliers, products, countries, salons, product types, team members and parameters. Rows built
 * from remote data take the remote id as both their primary key and airtableRecordId, and are
 * marked not local, synced and clean. Duplicated products are marked the opposite way and have no
 * airtableRecordId. The entity-to-model functions turn that missing record id into a fallback to
 * the local id. Every FromRemote function stamps updatedAtMs with the current clock, and the row
 * or model converters for the simpler tables drop it again.
 */
package com.example.appsalon.data.local

import com.example.appsalon.data.EquipeMember
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.FournisseurDraft
import com.example.appsalon.data.InfoPays
import com.example.appsalon.data.ParametreRow
import com.example.appsalon.data.ProduitDraft
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.ProduitUpdate
import com.example.appsalon.data.SalonRow
import com.example.appsalon.data.TypeProduitRow

/**
 * Holds no state: each function builds a new value from its argument, and only the current clock
 * is read.
 */
object LocalMappers {
    /**
     * Because id and airtableRecordId both take f.id, a row imported here reads back through
     * fournisseurEntityToModel with the same id. pendingCarteVisiteLocalPath is reset to "", so an
     * imported copy carries no pending local card path. updatedAtMs records the import time, while
     * the remote timestamp stays in airtableDateModification.
     */
    fun fournisseurFromRemote(f: Fournisseur) = FournisseurLocalEntity(
        id = f.id,
        airtableRecordId = f.id,
        nom = f.nom,
        contact = f.contact,
        email = f.email,
        telephone = f.telephone,
        wechat = f.wechat,
        siteWeb = f.siteWeb,
        ville = f.ville,
        adresse = f.adresse,
        style = f.style,
        commentaire = f.commentaire,
        leadTime = f.leadTime,
        priorite = f.priorite,
        statut = f.statut,
        note = f.note,
        paysLinkIds = f.paysLinkIds,
        typeProduitLinkIds = f.typeProduitLinkIds,
        salonLinkIds = f.salonLinkIds,
        produitLinkIds = f.produitLinkIds,
        carteVisiteUrl = f.carteVisiteUrl,
        pendingCarteVisiteLocalPath = "",
        fournisseurLocalId = f.fournisseurLocalId,
        estLocal = false,
        synchro = true,
        dirty = false,
        airtableDateModification = f.airtableDateModification,
        updatedAtMs = System.currentTimeMillis()
    )

    /**
     * The model id prefers airtableRecordId and falls back to the local id only while the row has
     * no remote record. The pending local card path is exposed as localCarteVisitePath.
     */
    fun fournisseurEntityToModel(e: FournisseurLocalEntity) = Fournisseur(
        id = e.airtableRecordId ?: e.id,
        nom = e.nom,
        contact = e.contact,
        email = e.email,
        telephone = e.telephone,
        wechat = e.wechat,
        siteWeb = e.siteWeb,
        ville = e.ville,
        adresse = e.adresse,
        style = e.style,
        commentaire = e.commentaire,
        leadTime = e.leadTime,
        priorite = e.priorite,
        statut = e.statut,
        note = e.note,
        paysLinkIds = e.paysLinkIds,
        typeProduitLinkIds = e.typeProduitLinkIds,
        salonLinkIds = e.salonLinkIds,
        produitLinkIds = e.produitLinkIds,
        carteVisiteUrl = e.carteVisiteUrl,
        localCarteVisitePath = e.pendingCarteVisiteLocalPath,
        fournisseurLocalId = e.fournisseurLocalId,
        airtableDateModification = e.airtableDateModification,
        updatedAtMs = e.updatedAtMs
    )

    /**
     * Copies only the editable fields: ids, produitLinkIds, the pending card path, sync flags and
     * timestamps are left out. A blank carteVisiteUrl such as "" or "  " becomes null through
     * ifBlank.
     */
    fun fournisseurToDraft(e: FournisseurLocalEntity) = FournisseurDraft(
        nom = e.nom,
        contact = e.contact,
        email = e.email,
        telephone = e.telephone,
        wechat = e.wechat,
        siteWeb = e.siteWeb,
        ville = e.ville,
        adresse = e.adresse,
        style = e.style,
        commentaire = e.commentaire,
        leadTime = e.leadTime,
        priorite = e.priorite,
        statut = e.statut,
        note = e.note,
        paysLinkIds = e.paysLinkIds,
        typeProduitLinkIds = e.typeProduitLinkIds,
        salonLinkIds = e.salonLinkIds,
        carteVisiteUrl = e.carteVisiteUrl.ifBlank { null },
        fournisseurLocalId = e.fournisseurLocalId
    )

    /**
     * Follows the same id and flag rules as fournisseurFromRemote. Both the text prixUsd and the
     * numeric prixUsdValue are stored, and pendingPhotoLocalPath is cleared.
     */
    fun produitFromRemote(p: ProduitLite) = ProduitLocalEntity(
        id = p.id,
        airtableRecordId = p.id,
        nom = p.nom,
        fournisseur = p.fournisseur,
        fournisseurRecordId = p.fournisseurRecordId,
        fournisseurLocalId = p.fournisseurLocalId,
        reference = p.reference,
        prixBrut = p.prixBrut,
        devise = p.devise,
        prixUsdValue = p.prixUsdValue,
        prixUsd = p.prixUsd,
        prixEur = p.prixEur,
        prixSocadis = p.prixSocadis,
        prixPublic = p.prixPublic,
        moq = p.moq,
        matiere = p.matiere,
        couleur = p.couleur,
        dimension = p.dimension,
        qteParCarton = p.qteParCarton,
        note = p.note,
        notes = p.notes,
        coupDeCoeur = p.coupDeCoeur,
        tauxDouane = p.tauxDouane,
        coefApproche = p.coefApproche,
        typeProduitLinkIds = p.typeProduitLinkIds,
        salonLinkIds = p.salonLinkIds,
        idProduit = p.idProduit,
        photoUrl = p.photoUrl,
        pendingPhotoLocalPath = "",
        estLocal = false,
        synchro = true,
        dirty = false,
        airtableDateModification = p.airtableDateModification,
        updatedAtMs = System.currentTimeMillis()
    )

    /**
     * copy keeps every other field of src, including prices, supplier links and idProduit.
     * airtableRecordId is cleared, so produitEntityToModel reports newId as the copy's id. The
     * photo and airtableDateModification are emptied, and the row is flagged as local, unsynced
     * and dirty. newId is the copy's primary key, so passing src.id would address the source row.
     */
    fun duplicateProduitLocal(src: ProduitLocalEntity, newId: String): ProduitLocalEntity = src.copy(
        id = newId,
        airtableRecordId = null,
        photoUrl = "",
        pendingPhotoLocalPath = "",
        estLocal = true,
        synchro = false,
        dirty = true,
        airtableDateModification = "",
        updatedAtMs = System.currentTimeMillis()
    )

    /** Duplique depuis une fiche Airtable (ou locale) : nouvel id local, sans lien Airtable ni photo. */
    fun duplicateProduitFromLite(lite: ProduitLite, newId: String) = ProduitLocalEntity(
        id = newId,
        airtableRecordId = null,
        nom = lite.nom,
        fournisseur = lite.fournisseur,
        fournisseurRecordId = lite.fournisseurRecordId,
        fournisseurLocalId = lite.fournisseurLocalId,
        reference = lite.reference,
        prixBrut = lite.prixBrut,
        devise = lite.devise,
        prixUsdValue = lite.prixUsdValue,
        prixUsd = lite.prixUsd,
        prixEur = lite.prixEur,
        prixSocadis = lite.prixSocadis,
        prixPublic = lite.prixPublic,
        moq = lite.moq,
        matiere = lite.matiere,
        couleur = lite.couleur,
        dimension = lite.dimension,
        qteParCarton = lite.qteParCarton,
        note = lite.note,
        notes = lite.notes,
        coupDeCoeur = lite.coupDeCoeur,
        tauxDouane = lite.tauxDouane,
        coefApproche = lite.coefApproche,
        typeProduitLinkIds = lite.typeProduitLinkIds,
        salonLinkIds = lite.salonLinkIds,
        idProduit = lite.idProduit,
        photoUrl = "",
        pendingPhotoLocalPath = "",
        estLocal = true,
        synchro = false,
        dirty = true,
        airtableDateModification = "",
        updatedAtMs = System.currentTimeMillis()
    )

    /** The id follows the same rule as fournisseurEntityToModel. */
    fun produitEntityToModel(e: ProduitLocalEntity) = ProduitLite(
        id = e.airtableRecordId ?: e.id,
        nom = e.nom,
        fournisseur = e.fournisseur,
        fournisseurRecordId = e.fournisseurRecordId,
        reference = e.reference,
        prixBrut = e.prixBrut,
        devise = e.devise,
        prixUsdValue = e.prixUsdValue,
        prixUsd = e.prixUsd,
        prixEur = e.prixEur,
        prixSocadis = e.prixSocadis,
        prixPublic = e.prixPublic,
        moq = e.moq,
        matiere = e.matiere,
        couleur = e.couleur,
        dimension = e.dimension,
        qteParCarton = e.qteParCarton,
        note = e.note,
        notes = e.notes,
        coupDeCoeur = e.coupDeCoeur,
        estLocal = e.estLocal,
        tauxDouane = e.tauxDouane,
        coefApproche = e.coefApproche,
        typeProduitLinkIds = e.typeProduitLinkIds,
        salonLinkIds = e.salonLinkIds,
        idProduit = e.idProduit,
        photoUrl = e.photoUrl,
        localPhotoPath = e.pendingPhotoLocalPath,
        fournisseurLocalId = e.fournisseurLocalId,
        salonTauxDollar = "",
        airtableDateModification = e.airtableDateModification
    )

    /**
     * fournisseurId is kept only when fournisseurRecordId starts with "rec", otherwise it is empty.
     * For example, "recAbc" is sent while a local id becomes "". prixUsd is taken from the numeric
     * prixUsdValue, and a blank photo URL becomes null.
     */
    fun produitToUpdate(e: ProduitLocalEntity) = ProduitUpdate(
        fournisseurId = if (e.fournisseurRecordId.startsWith("rec")) e.fournisseurRecordId else "",
        reference = e.reference,
        prixUsd = e.prixUsdValue,
        devise = e.devise,
        moq = e.moq,
        matiere = e.matiere,
        couleur = e.couleur,
        dimension = e.dimension,
        qteParCarton = e.qteParCarton,
        notes = e.notes,
        note = e.note,
        typeProduitLinkIds = e.typeProduitLinkIds,
        salonLinkIds = e.salonLinkIds,
        coupDeCoeur = e.coupDeCoeur,
        photoUrl = e.photoUrl.ifBlank { null },
        fournisseurLocalId = e.fournisseurLocalId
    )

    /**
     * Builds the same field set as produitToUpdate under the same fournisseurId and photoUrl
     * rules. Both builders must be kept in step when a field is added. nom, idProduit, tauxDouane,
     * coefApproche and every price other than prixUsdValue are not carried.
     */
    fun produitToDraft(e: ProduitLocalEntity) = ProduitDraft(
        fournisseurId = if (e.fournisseurRecordId.startsWith("rec")) e.fournisseurRecordId else "",
        reference = e.reference,
        matiere = e.matiere,
        couleur = e.couleur,
        dimension = e.dimension,
        qteParCarton = e.qteParCarton,
        prixUsd = e.prixUsdValue,
        devise = e.devise,
        moq = e.moq,
        note = e.note,
        notes = e.notes,
        typeProduitLinkIds = e.typeProduitLinkIds,
        salonLinkIds = e.salonLinkIds,
        coupDeCoeur = e.coupDeCoeur,
        photoUrl = e.photoUrl.ifBlank { null },
        fournisseurLocalId = e.fournisseurLocalId
    )

    /**
     * Plain field copy; updatedAtMs is the local time of the import, not a remote value.
     */
    fun infoPaysFromRemote(p: InfoPays) = InfoPaysLocalEntity(
        id = p.id, pays = p.pays, region = p.region, fob = p.fob,
        updatedAtMs = System.currentTimeMillis()
    )

    /**
     * Drops updatedAtMs. This table has no separate remote record id, so the entity id passes
     * through unchanged.
     */
    fun infoPaysEntityToModel(e: InfoPaysLocalEntity) = InfoPays(
        id = e.id, pays = e.pays, region = e.region, fob = e.fob
    )

    /**
     * Copies every column, including the three link-id lists and both exchange rates, with no
     * conversion or parsing.
     */
    fun salonFromRemote(s: SalonRow) = SalonLocalEntity(
        id = s.id,
        nomDuSalon = s.nomDuSalon,
        session = s.session,
        salonLabel = s.salonLabel,
        dateDebut = s.dateDebut,
        dateFin = s.dateFin,
        ville = s.ville,
        pays = s.pays,
        tauxDollar = s.tauxDollar,
        tauxRmb = s.tauxRmb,
        equipeLinkIds = s.equipeLinkIds,
        fournisseurLinkIds = s.fournisseurLinkIds,
        produitLinkIds = s.produitLinkIds,
        updatedAtMs = System.currentTimeMillis()
    )

    /**
     * Inverse of salonFromRemote: every column except updatedAtMs is copied back.
     */
    fun salonEntityToRow(e: SalonLocalEntity) = SalonRow(
        id = e.id,
        nomDuSalon = e.nomDuSalon,
        session = e.session,
        salonLabel = e.salonLabel,
        dateDebut = e.dateDebut,
        dateFin = e.dateFin,
        ville = e.ville,
        pays = e.pays,
        tauxDollar = e.tauxDollar,
        tauxRmb = e.tauxRmb,
        equipeLinkIds = e.equipeLinkIds,
        fournisseurLinkIds = e.fournisseurLinkIds,
        produitLinkIds = e.produitLinkIds
    )

    /**
     * Copies tauxDouane and coefApproche as-is, and stamps updatedAtMs with the import time.
     */
    fun typeProduitFromRemote(t: TypeProduitRow) = TypeProduitLocalEntity(
        id = t.id, name = t.name, tauxDouane = t.tauxDouane, coefApproche = t.coefApproche,
        updatedAtMs = System.currentTimeMillis()
    )

    /**
     * Drops updatedAtMs; every other column is copied back unchanged.
     */
    fun typeProduitEntityToRow(e: TypeProduitLocalEntity) = TypeProduitRow(
        id = e.id, name = e.name, tauxDouane = e.tauxDouane, coefApproche = e.coefApproche
    )

    /**
     * Copies the member fields and salonLinkIds, and stamps updatedAtMs with the import time.
     */
    fun equipeFromRemote(m: EquipeMember) = EquipeLocalEntity(
        id = m.id, nom = m.nom, email = m.email, role = m.role, salonLinkIds = m.salonLinkIds,
        updatedAtMs = System.currentTimeMillis()
    )

    /**
     * Drops updatedAtMs; the id and salonLinkIds pass through unchanged.
     */
    fun equipeEntityToModel(e: EquipeLocalEntity) = EquipeMember(
        id = e.id, nom = e.nom, email = e.email, role = e.role, salonLinkIds = e.salonLinkIds
    )

    /**
     * Copies saisonCible and tauxDollar unchanged, and stamps updatedAtMs with the import time.
     */
    fun parametreFromRemote(p: ParametreRow) = ParametreLocalEntity(
        id = p.id, saisonCible = p.saisonCible, tauxDollar = p.tauxDollar,
        updatedAtMs = System.currentTimeMillis()
    )

    /**
     * Drops updatedAtMs; the id, saisonCible and tauxDollar are copied back.
     */
    fun parametreEntityToRow(e: ParametreLocalEntity) = ParametreRow(
        id = e.id, saisonCible = e.saisonCible, tauxDollar = e.tauxDollar
    )
}
