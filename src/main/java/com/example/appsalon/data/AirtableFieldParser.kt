/*
 * Maps the fields object of an Airtable record, keyed by field id, to the app's InfoPays,
 * ProduitLite and Fournisseur values. Every text property goes through stringField, which turns
 * each array element into text with scalarText and joins the elements with commas. A link field
 * therefore comes out as "recA,recB", the form parseAirtableRecordIds splits back into ids.
 * Integer and boolean properties use optInt and optBoolean, so a missing field gives 0 or false.
 * Nothing is kept between calls; each mapper reads only the JSONObject and ids it is handed.
 */
package com.example.appsalon.data

import com.example.appsalon.data.AirtableConfig.FournisseurFields
import com.example.appsalon.data.AirtableConfig.InfoPaysFields
import com.example.appsalon.data.AirtableConfig.ProduitFields
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lecture des champs d'un enregistrement Airtable renvoyé avec returnFieldsByFieldId=true
 * (clés = ids de champ).
 */
object AirtableFieldParser {

    /**
     * Valeur texte d'un champ : texte tel quel, nombre en texte, tableau (liens, lookups, pièces
     * jointes par leur url) en valeurs séparées par des virgules ; "" si absent.
     */
    fun stringField(fields: JSONObject, fieldId: String): String = when (val v = fields.opt(fieldId)) {
        is JSONArray -> (0 until v.length()).map { scalarText(v.opt(it)) }.filter { it.isNotBlank() }.joinToString(",")
        else -> scalarText(v)
    }

    /**
     * Turns one JSON value into text. An object, such as an attachment or a named lookup entry,
     * gives its url, or its name when url is blank; anything else gives toString. Example: the
     * array [{"url":"u1"},{"name":"Tissu"},null,12.5] becomes "u1", "Tissu", "" and "12.5", and
     * stringField drops the blank one to return "u1,Tissu,12.5".
     */
    private fun scalarText(v: Any?): String = when (v) {
        // opt returns JSONObject.NULL for an explicit JSON null, and its toString is "null";
        // mapping it to "" keeps that word out of the fields.
        null, JSONObject.NULL -> ""
        is JSONObject -> v.optString("url").ifBlank { v.optString("name") }
        else -> v.toString()
    }

    /**
     * Only pays, region and fob are read; any other field in the record is ignored.
     */
    fun toInfoPays(recordId: String, fields: JSONObject) = InfoPays(
        id = recordId,
        pays = stringField(fields, InfoPaysFields.PAYS),
        region = stringField(fields, InfoPaysFields.REGION),
        fob = stringField(fields, InfoPaysFields.FOB),
    )

    /**
     * fournisseurRecordId keeps the first id of the supplier link, so "recA,recB" gives "recA" and
     * an empty link gives "". prixUsdValue is read from PRIX_DEVISE. note and idProduit fall back
     * to 0, and coupDeCoeur to false, when the field is absent or unreadable.
     */
    fun toProduitLite(id: String, fields: JSONObject) = ProduitLite(
        id = id,
        nom = stringField(fields, ProduitFields.NOM),
        fournisseur = stringField(fields, ProduitFields.NOM_FOUR),
        fournisseurRecordId = parseAirtableRecordIds(stringField(fields, ProduitFields.FOURNISSEUR)).firstOrNull().orEmpty(),
        reference = stringField(fields, ProduitFields.REFERENCE),
        prixBrut = stringField(fields, ProduitFields.PRIX_BRUT),
        devise = stringField(fields, ProduitFields.DEVISE),
        prixUsdValue = stringField(fields, ProduitFields.PRIX_DEVISE),
        prixEur = stringField(fields, ProduitFields.PRIX_EUR),
        prixSocadis = stringField(fields, ProduitFields.PRIX_SOCADIS),
        prixPublic = stringField(fields, ProduitFields.PRIX_PUBLIC),
        moq = stringField(fields, ProduitFields.MOQ),
        matiere = stringField(fields, ProduitFields.MATIERE),
        couleur = stringField(fields, ProduitFields.COULEUR),
        dimension = stringField(fields, ProduitFields.DIMENSION),
        qteParCarton = stringField(fields, ProduitFields.QTE_PAR_CARTON),
        note = fields.optInt(ProduitFields.NOTE, 0),
        notes = stringField(fields, ProduitFields.NOTES),
        coupDeCoeur = fields.optBoolean(ProduitFields.COUP_COEUR, false),
        tauxDouane = stringField(fields, ProduitFields.TAUX_DOUANE),
        coefApproche = stringField(fields, ProduitFields.COEF_APPROCH),
        typeProduitLinkIds = stringField(fields, ProduitFields.TYPE_PRODUIT),
        salonLinkIds = stringField(fields, ProduitFields.SALON),
        idProduit = fields.optInt(ProduitFields.ID_PRODUIT, 0),
        photoUrl = stringField(fields, ProduitFields.PHOTO),
        airtableDateModification = stringField(fields, ProduitFields.DATE_MODIFICATION),
    )

    /** Mêmes champs que ceux demandés par listFournisseurFieldIds et écrits par fournisseurFieldsJson. */
    fun toFournisseur(id: String, fields: JSONObject) = Fournisseur(
        id = id,
        nom = stringField(fields, FournisseurFields.NOM),
        contact = stringField(fields, FournisseurFields.CONTACT),
        email = stringField(fields, FournisseurFields.EMAIL),
        telephone = stringField(fields, FournisseurFields.TELEPHONE),
        wechat = stringField(fields, FournisseurFields.WECHAT),
        siteWeb = stringField(fields, FournisseurFields.SITE_WEB),
        ville = stringField(fields, FournisseurFields.VILLE),
        adresse = stringField(fields, FournisseurFields.ADRESSE),
        style = stringField(fields, FournisseurFields.STYLE),
        commentaire = stringField(fields, FournisseurFields.COMMENTAIRE),
        leadTime = stringField(fields, FournisseurFields.LEAD_TIME),
        priorite = stringField(fields, FournisseurFields.PRIORITE),
        statut = stringField(fields, FournisseurFields.STATUT),
        note = fields.optInt(FournisseurFields.NOTE, 0),
        paysLinkIds = stringField(fields, FournisseurFields.PAYS),
        typeProduitLinkIds = stringField(fields, FournisseurFields.TYPE_PRODUIT),
        salonLinkIds = stringField(fields, FournisseurFields.SALON),
        produitLinkIds = stringField(fields, FournisseurFields.PRODUITS),
        // Une seule carte (une URL) : la dernière pièce jointe, celle qu'un envoi vient d'ajouter.
        carteVisiteUrl = stringField(fields, FournisseurFields.CARTE_VISITE).substringAfterLast(','),
        airtableDateModification = stringField(fields, FournisseurFields.DATE_MODIFICATION),
    )
}
