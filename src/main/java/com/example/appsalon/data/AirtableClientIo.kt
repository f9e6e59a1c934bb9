/*
 * Performs blocking Airtable REST calls over the OkHttp client held by AirtableClient, and each
 * request sends the client's token as a bearer header. pagedRecords follows the offset token from
 * page to page and hands each record's id and fields object to a mapper, while getRecord fetches
 * one record by id. The list and lookup functions pick a table, field ids and mapper, and choose
 * whether a refused page throws or ends the read. Delete and upload return success flags instead
 * of throwing on an HTTP refusal. The mapper values turn field-id-keyed JSON into picker pairs and
 * row objects.
 */
package com.example.appsalon.data

import android.util.Base64
import com.example.appsalon.data.AirtableConfig.EquipeFields
import com.example.appsalon.data.AirtableConfig.FournisseurFields
import com.example.appsalon.data.AirtableConfig.ParametreFields
import com.example.appsalon.data.AirtableConfig.SalonTableFields
import com.example.appsalon.data.AirtableConfig.TypeProduitTableFields
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

// Appels bloquants d'AirtableClient (exécutés par ses fonctions suspend sur Dispatchers.IO).

/** Formule filterByFormula : fiches dont le champ [fieldName] est postérieur à [sinceIso]. */
fun airtableFormulaModifiedAfter(fieldName: String, sinceIso: String): String =
    "IS_AFTER({$fieldName}, '${sinceIso.trim().replace("'", "\\'")}')"

private fun tableUrl(tableId: String) = "${AirtableConfig.apiBaseUrl}/v0/${AirtableConfig.BASE_ID}/$tableId"

/**
 * Only the URL and bearer header are set; each caller picks the HTTP method.
 */
private fun AirtableClient.request(url: String) = Request.Builder().url(url).header("Authorization", "Bearer $token")

/**
 * Toutes les pages d'une table. Refus HTTP : exception si [strict], sinon les lignes déjà lues
 * (comme fetchPaginatedPairs).
 */
private fun <T> pagedRecords(
    client: AirtableClient,
    tableId: String,
    fieldIds: List<String>,
    formula: String?,
    strict: Boolean,
    map: (String, JSONObject) -> T,
): List<T> {
    val out = mutableListOf<T>()
    var offset: String? = null
    // One request is made per page; the loop ends when a response carries no offset.
    do {
        // Field-id keys in the response match the field-id constants the mappers read; each page
        // holds up to 100 records.
        val url = tableUrl(tableId).toHttpUrl().newBuilder()
            .addQueryParameter("returnFieldsByFieldId", "true")
            .addQueryParameter("pageSize", "100")
        // An empty fieldIds list adds no fields[] parameter, so every field is returned.
        fieldIds.forEach { url.addQueryParameter("fields[]", it) }
        formula?.let { url.addQueryParameter("filterByFormula", it) }
        // The offset token from the previous page selects the next one.
        offset?.let { url.addQueryParameter("offset", it) }
        val json = client.client.newCall(client.request(url.build().toString()).get().build()).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                // Non-strict reads keep the records of pages already fetched; a refusal on the
                // first page gives an empty list.
                if (!strict) return out
                // Uses Airtable's error.message when the body is JSON, and otherwise the first 200
                // characters of the body.
                val msg = runCatching { JSONObject(body).optJSONObject("error")?.optString("message") }.getOrNull()
                throw IOException("Airtable ($tableId) : HTTP ${resp.code} ${msg ?: body.take(200)}".trim())
            }
            JSONObject(body)
        }
        // A missing records array counts as an empty page; a record without an id makes getString
        // throw.
        val records = json.optJSONArray("records") ?: JSONArray()
        for (i in 0 until records.length()) {
            val o = records.getJSONObject(i)
            out.add(map(o.getString("id"), o.optJSONObject("fields") ?: JSONObject()))
        }
        // An absent or empty offset becomes null and ends the loop.
        offset = json.optString("offset", "").ifEmpty { null }
    } while (offset != null)
    return out
}

/**
 * Returns null for any non-success status; network errors from execute are not caught here.
 */
private fun <T> getRecord(client: AirtableClient, tableId: String, recordId: String, map: (String, JSONObject) -> T): T? {
    val req = client.request("${tableUrl(tableId)}/$recordId?returnFieldsByFieldId=true").get().build()
    return client.client.newCall(req).execute().use { resp ->
        if (!resp.isSuccessful) return null
        val json = JSONObject(resp.body?.string().orEmpty())
        // Falls back to the requested id when the response has none.
        map(json.optString("id", recordId), json.optJSONObject("fields") ?: JSONObject())
    }
}

/** Liste complète (ou modifiée après [modifiedAfterIso]) ; lève une exception si Airtable refuse. */
fun listAllFournisseursIo(modifiedAfterIso: String?, client: AirtableClient): List<Fournisseur> {
    // A null or blank timestamp means no formula, so the whole table is listed.
    val since = modifiedAfterIso?.trim().orEmpty()
    val formula = if (since.isEmpty()) null else airtableFormulaModifiedAfter(FournisseurFields.DATE_MODIFICATION_NAME, since)
    // Strict mode: any refused page throws IOException instead of returning a partial list.
    return pagedRecords(client, AirtableConfig.TABLE_FOURNISSEURS, client.listFournisseurFieldIds, formula, true, AirtableFieldParser::toFournisseur)
}

fun getFournisseurByIdIo(recordId: String, client: AirtableClient): Fournisseur? =
    getRecord(client, AirtableConfig.TABLE_FOURNISSEURS, recordId, AirtableFieldParser::toFournisseur)

fun getInfoPaysByIdIo(recordId: String, client: AirtableClient): InfoPays? =
    getRecord(client, AirtableConfig.TABLE_INFO_PAYS, recordId) { id, f -> AirtableFieldParser.toInfoPays(id, f) }

/**
 * Makes one request per linked id, in sequence; ids whose fetch returns null are dropped.
 */
fun loadInfoPaysForFournisseurIo(fournisseur: Fournisseur, client: AirtableClient): List<InfoPays> =
    parseAirtableRecordIds(fournisseur.paysLinkIds).mapNotNull { getInfoPaysByIdIo(it, client) }

/** Produits liés : lien inverse PRODUITS de la fiche, puis champ Fournisseur des produits. */
suspend fun listProduitsLinkedToFournisseurIo(fournisseur: Fournisseur, client: AirtableClient): List<ProduitLite> {
    val reverse = parseAirtableRecordIds(fournisseur.produitLinkIds).mapNotNull { client.getProduitById(it) }
    // distinctBy keeps the first copy, so a product found by both links keeps its reverse-link
    // copy.
    return (reverse + client.listProduitsByFournisseurForwardLink(fournisseur.id)).distinctBy { it.id }
}

fun deleteFournisseurIo(recordId: String, client: AirtableClient): Boolean {
    val req = client.request("${tableUrl(AirtableConfig.TABLE_FOURNISSEURS)}/$recordId").delete().build()
    // True only for a 2xx status; use closes the response.
    return client.client.newCall(req).execute().use { it.isSuccessful }
}

/** Envoie les octets dans le champ pièce jointe [fieldId] (endpoint uploadAttachment d'Airtable). */
@Suppress("UNUSED_PARAMETER")
fun uploadAttachmentBinaryIo(
    tableId: String,
    recordId: String,
    fieldId: String,
    bytes: ByteArray,
    filename: String,
    contentType: String,
    client: AirtableClient,
): Pair<Boolean, String?> {
    val endpoint = "${AirtableConfig.contentBaseUrl}/v0/${AirtableConfig.BASE_ID}/$recordId/$fieldId/uploadAttachment"
    // NO_WRAP keeps the Base64 file on one line inside the JSON string.
    val payload = JSONObject()
        .put("contentType", client.normalizeAttachmentContentType(contentType, filename))
        .put("file", Base64.encodeToString(bytes, Base64.NO_WRAP))
        .put("filename", filename)
    val req = client.request(endpoint).post(payload.toString().toRequestBody(client.jsonType)).build()
    // Returns (true, null) on success, and otherwise false with a message formatted from the
    // status, body and endpoint.
    return client.client.newCall(req).execute().use { resp ->
        if (resp.isSuccessful) true to null
        else false to client.formatAirtableUploadFailure(resp.code, resp.body?.string().orEmpty(), endpoint)
    }
}

/**
 * Non-strict: a refused page returns the records read so far instead of throwing.
 */
fun <T> fetchReferencePagesIo(
    tableId: String,
    fieldIds: List<String>,
    client: AirtableClient,
    map: (String, JSONObject) -> T,
): List<T> = pagedRecords(client, tableId, fieldIds, null, false, map)

private fun JSONObject.text(fieldId: String) = AirtableFieldParser.stringField(this, fieldId)

internal val listAllTypeProduitForPickerMapper: (String, JSONObject) -> Pair<String, String> = { id, f ->
    id to f.text(TypeProduitTableFields.NAME).ifBlank { id }
}

/**
 * Falls back from the salon label to the salon name, then to the record id.
 */
internal val listAllSalonForPickerMapper: (String, JSONObject) -> Pair<String, String> = { id, f ->
    id to f.text(SalonTableFields.SALON_LABEL).ifBlank { f.text(SalonTableFields.NOM_DU_SALON) }.ifBlank { id }
}

internal val listAllSalonsFullMapper: (String, JSONObject) -> SalonRow = { id, f ->
    SalonRow(
        id = id,
        nomDuSalon = f.text(SalonTableFields.NOM_DU_SALON),
        session = f.text(SalonTableFields.SESSION),
        salonLabel = f.text(SalonTableFields.SALON_LABEL),
        dateDebut = f.text(SalonTableFields.DATE_DEBUT),
        dateFin = f.text(SalonTableFields.DATE_FIN),
        ville = f.text(SalonTableFields.VILLE),
        pays = f.text(SalonTableFields.PAYS),
        tauxDollar = f.text(SalonTableFields.TAUX_DOLLAR),
        tauxRmb = f.text(SalonTableFields.TAUX_RMB),
        equipeLinkIds = f.text(SalonTableFields.MEMBRE_EQUIPE),
        fournisseurLinkIds = f.text(SalonTableFields.FOURNISSEURS),
        produitLinkIds = f.text(SalonTableFields.PRODUITS),
    )
}

internal val listAllTypeProduitRowsMapper: (String, JSONObject) -> TypeProduitRow = { id, f ->
    TypeProduitRow(
        id = id,
        name = f.text(TypeProduitTableFields.NAME),
        tauxDouane = f.text(TypeProduitTableFields.TAUX_DOUANE),
        coefApproche = f.text(TypeProduitTableFields.COEF_APPROCH),
    )
}

internal val listAllEquipeMapper: (String, JSONObject) -> EquipeMember = { id, f ->
    EquipeMember(
        id = id,
        nom = f.text(EquipeFields.NOM),
        email = f.text(EquipeFields.EMAIL),
        role = f.text(EquipeFields.ROLE),
        salonLinkIds = f.text(EquipeFields.SALON),
    )
}

internal val listAllParametreMapper: (String, JSONObject) -> ParametreRow = { id, f ->
    ParametreRow(id = id, saisonCible = f.text(ParametreFields.SAISON_CIBLE), tauxDollar = f.text(ParametreFields.TAUX_DOLLAR))
}
