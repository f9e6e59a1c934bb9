/*
 * Wraps the Airtable REST and Meta APIs for one base, reading, creating, updating and deleting
 * supplier, product, country and reference records through blocking OkHttp calls. Most public
 * suspend functions move that work onto Dispatchers.IO. List calls page through results: each
 * response's "offset" is sent with the next request until a response has none. Product calls share
 * one table id, which is resolved from the Meta table list the first time it is needed and then
 * memoized under a lock. Requests ask for returnFieldsByFieldId so that AirtableFieldParser and
 * the *Io helpers, which receive this client, can read fields by id.
 */
package com.example.appsalon.data

import com.example.appsalon.data.AirtableConfig.EquipeFields
import com.example.appsalon.data.AirtableConfig.FournisseurFields
import com.example.appsalon.data.AirtableConfig.InfoPaysFields
import com.example.appsalon.data.AirtableConfig.ParametreFields
import com.example.appsalon.data.AirtableConfig.ProduitFields
import com.example.appsalon.data.AirtableConfig.SalonTableFields
import com.example.appsalon.data.AirtableConfig.TypeProduitTableFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each request built in this class sends the token as a Bearer Authorization header. All calls,
 * including the *Io helpers given this instance, can share the HTTP client and JSON media type
 * declared below.
 */
class AirtableClient(internal val token: String) {
    companion object {
        /**
         * Appended by hand to the single-record GET URL so the returned fields are keyed by field
         * id, as they are in the paged listings.
         */
        private const val QUERY_RETURN_IDS = "returnFieldsByFieldId=true"
        private const val BASE_ID = AirtableConfig.BASE_ID
        /**
         * Fallback pattern for create responses. It captures the value of an "id" key when that
         * value is "rec" followed by at least 14 letters or digits.
         */
        private val CREATE_RESPONSE_ID_REGEX = Regex("\"id\"\\s*:\\s*\"(rec[a-zA-Z0-9]{14,})\"")
    }

    /**
     * Reads records[0].id first. A single-record create returns {"id":"rec…","fields":{…}} with no
     * "records" array, so firstId comes out as "" and the regex supplies the first matching id
     * instead. A blank body, or no match at all, gives null.
     */
    private fun parseCreatedRecordId(body: String): String? {
        if (body.isBlank()) return null
        return try {
            val records = JSONObject(body).optJSONArray("records")
            val firstId = records?.optJSONObject(0)?.optString("id")?.trim().orEmpty()
            // ifBlank returns the lambda's result, which is null when the regex finds nothing.
            firstId.ifBlank { CREATE_RESPONSE_ID_REGEX.find(body)?.groupValues?.get(1) }
        } catch (_: Exception) {
            CREATE_RESPONSE_ID_REGEX.find(body)?.groupValues?.get(1)
        }
    }

    /** Message d’erreur renvoyé par l’API Airtable, sinon début du corps de réponse. */
    private fun parseAirtableApiError(body: String): String =
        try {
            // A present but empty error message counts as missing, so the first 300 characters of
            // the trimmed body are used instead. A body that is not JSON takes the same path
            // through the catch.
            JSONObject(body).optJSONObject("error")?.optString("message")?.trim()?.takeIf { it.isNotEmpty() }
                ?: body.trim().take(300)
        } catch (_: Exception) {
            body.trim().take(300)
        }

    /** Liste (id, nom) des tables de la base via l’API Meta ; vide en cas d’échec. */
    private fun fetchMetaTablesList(): List<Pair<String, String>> {
        // Meta endpoint that lists every table of the base, with its id and name.
        val url = "${AirtableConfig.apiBaseUrl}/v0/meta/bases/$BASE_ID/tables"
        val req =
            Request.Builder()
                .url(url)
                .header("Authorization", "Bearer $token")
                .get()
                .build()
        // `use` closes the response on every return@use path. An IOException from execute() is not
        // caught here and reaches the caller.
        return client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use emptyList()
            val body = resp.body?.string().orEmpty()
            val tables = try {
                // A missing "tables" array and an unparsable body both end in an empty list.
                JSONObject(body).optJSONArray("tables") ?: return@use emptyList()
            } catch (_: Exception) {
                return@use emptyList()
            }
            buildList {
                for (ti in 0 until tables.length()) {
                    val t = tables.optJSONObject(ti) ?: continue
                    val id = t.optString("id").trim()
                    val name = t.optString("name").trim()
                    // Entries with a blank id are skipped, while a blank name is kept as "".
                    if (id.isNotEmpty()) add(id to name)
                }
            }
        }
    }

    /**
     * Id de la table Produits : l’id configuré s’il existe dans la base, sinon une table
     * nommée « Produits » / « Products » / « Product », sinon la première commençant par « Produit ».
     */
    private fun resolveProduitsTableId(): String {
        // Checks run in order and the first hit wins: the configured id, then the exact names
        // "Produits", "Products" and "Product" ignoring case, then a "Produit" prefix.
        val configured = AirtableConfig.TABLE_PRODUITS
        val tables = fetchMetaTablesList()
        // When no table list is available, because of an HTTP failure, bad JSON or a base with no
        // tables, the configured id is used unchecked.
        if (tables.isEmpty()) return configured
        // The configured id wins whenever it exists in the base, even if another table is named
        // "Produits".
        if (tables.any { it.first == configured }) return configured
        tables.firstOrNull { it.second.equals("Produits", ignoreCase = true) }?.first?.let { return it }
        tables.firstOrNull { it.second.equals("Products", ignoreCase = true) }?.first?.let { return it }
        tables.firstOrNull { it.second.equals("Product", ignoreCase = true) }?.first?.let { return it }
        // Last resort. A table named "Produit catalogue" is picked here, while a table named
        // exactly "Produits" would already have been taken by the exact-name check above.
        tables.firstOrNull {
            val n = it.second.trim()
            n.startsWith("Produit", ignoreCase = true) && !n.startsWith("Type", ignoreCase = true)
        }?.first?.let { return it }
        // Returned even though no table with this id was found, so later calls target it and
        // surface Airtable's error.
        return configured
    }

    /** Résolu une seule fois puis mémorisé. */
    private fun produitsTableId(): String {
        // Fast path without a lock. The field is @Volatile, so a value written inside the
        // synchronized block is visible here.
        produitsTableIdMemo?.let { return it }
        // Locks on the client instance and checks again inside, so two threads that both miss the
        // memo cause only one Meta request. Callers that arrive while resolution is running wait
        // for it to finish.
        synchronized(this) {
            return produitsTableIdMemo ?: resolveProduitsTableId().also { produitsTableIdMemo = it }
        }
    }

    /**
     * Blank input leaves the price field out. A comma decimal becomes a number: "12,5" is sent as
     * 12.5, and "12 USD" does not parse, so it is sent as the trimmed text.
     */
    private fun putPrixDevise(fields: JSONObject, raw: String) {
        val t = raw.trim()
        if (t.isBlank()) return
        val n = t.replace(",", ".").toDoubleOrNull()
        if (n != null) fields.put(ProduitFields.PRIX_DEVISE, n) else fields.put(ProduitFields.PRIX_DEVISE, t)
    }

    /**
     * Null until the first product call resolves the table id. After that it holds the id for the
     * lifetime of this client.
     */
    @Volatile
    private var produitsTableIdMemo: String? = null
    /**
     * One OkHttpClient per AirtableClient. It is internal so the *Io helpers can run their
     * requests on it.
     */
    internal val client = OkHttpClient()
    internal val jsonType = "application/json; charset=utf-8".toMediaType()
    /**
     * Field-id list for supplier records. The local-id field is added only when its configured id
     * is non-blank, so an unset id never appears in the list.
     */
    internal val listFournisseurFieldIds: List<String> =
        buildList {
            add(FournisseurFields.NOM)
            add(FournisseurFields.PAYS)
            add(FournisseurFields.CONTACT)
            add(FournisseurFields.EMAIL)
            add(FournisseurFields.TELEPHONE)
            add(FournisseurFields.WECHAT)
            add(FournisseurFields.SITE_WEB)
            add(FournisseurFields.VILLE)
            add(FournisseurFields.ADRESSE)
            add(FournisseurFields.STYLE)
            add(FournisseurFields.COMMENTAIRE)
            add(FournisseurFields.LEAD_TIME)
            add(FournisseurFields.PRIORITE)
            add(FournisseurFields.STATUT)
            add(FournisseurFields.NOTE)
            add(FournisseurFields.TYPE_PRODUIT)
            add(FournisseurFields.SALON)
            add(FournisseurFields.PRODUITS)
            add(FournisseurFields.CARTE_VISITE)
            val localIdFieldId = FournisseurFields.FOURNISSEUR_LOCAL_ID
            if (localIdFieldId.isNotBlank()) add(localIdFieldId)
            add(FournisseurFields.DATE_MODIFICATION)
        }
    /**
     * Writes nothing when either the field id or the value is blank. A numeric value is sent as a
     * Long: " 42 " becomes 42, while "A-42" is sent as text.
     */
    private fun putFournisseurLocalIdField(
        fields: JSONObject,
        fieldId: String,
        value: String,
    ) {
        if (fieldId.isBlank()) return
        if (value.isBlank()) return
        val trimmed = value.trim()
        val asLong = trimmed.toLongOrNull()
        if (asLong != null) fields.put(fieldId, asLong) else fields.put(fieldId, trimmed)
    }

    /**
     * The only transformation applied to product notes before they are sent is trimming.
     */
    private fun produitNotesForAirtableExport(notes: String): String = notes.trim()

    /**
     * A value that is empty after trimming is left out, so Airtable keeps whatever that field
     * already holds.
     */
    private fun putOptionalProduitText(
        fields: JSONObject,
        fieldId: String,
        value: String,
    ) {
        val v = value.trim()
        if (v.isNotEmpty()) fields.put(fieldId, v)
    }

    /**
     * Checks the token by listing the bases through the Meta API. Any 2xx answer gives true, any
     * other status gives false, and a network exception propagates.
     */
    suspend fun validateToken(): Boolean = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url("${AirtableConfig.apiBaseUrl}/v0/meta/bases")
            .header("Authorization", "Bearer $token")
            .get()
            .build()
        client.newCall(req).execute().use { resp -> resp.isSuccessful }
    }

    /** Priorité fournisseur : liste des options du champ single select. */
    suspend fun listFournisseurPrioriteOptions(): List<String> = withContext(Dispatchers.IO) {
        // The choices come from the field's schema and not from record values, so an option that
        // no supplier uses yet is still listed.
        fetchSingleSelectChoicesFromBaseMetadata(
            AirtableConfig.TABLE_FOURNISSEURS,
            FournisseurFields.PRIORITE,
        )
    }

    /** Statut fournisseur : liste des options du champ single select. */
    suspend fun listFournisseurStatutOptions(): List<String> = withContext(Dispatchers.IO) {
        fetchSingleSelectChoicesFromBaseMetadata(
            AirtableConfig.TABLE_FOURNISSEURS,
            FournisseurFields.STATUT,
        )
    }

    /** Devise : options réelles du champ sur la table Produits — Meta, puis repli valeurs existantes. */
    suspend fun listProduitDeviseOptions(): List<String> = withContext(Dispatchers.IO) {
        // The product table id is resolved first because the Meta lookup matches tables by exact
        // id.
        val tid = produitsTableId()
        val fid = ProduitFields.DEVISE
        val fromMeta = fetchSingleSelectChoicesFromBaseMetadata(tid, fid)
        // If Meta gives no choices (request failure, unknown field, or a field with no choices),
        // the method falls back to the distinct values already stored in products.
        if (fromMeta.isNotEmpty()) fromMeta else fetchDistinctProduitFieldValues(tid, fid)
    }

    /**
     * Accepts choices written as plain strings or as objects. An object contributes its "name", or
     * its "id" if the name is blank. Any other value is added through toString, and empty results
     * are skipped.
     */
    private fun parseSelectChoicesFromFieldMeta(field: JSONObject): List<String> {
        val choices = field.optJSONObject("options")?.optJSONArray("choices") ?: return emptyList()
        return buildList {
            for (i in 0 until choices.length()) {
                when (val ch = choices.get(i)) {
                    is String -> ch.trim().takeIf { it.isNotEmpty() }?.let { add(it) }
                    is JSONObject -> {
                        val name =
                            ch.optString("name").trim().ifEmpty { ch.optString("id").trim() }
                        if (name.isNotEmpty()) add(name)
                    }
                    else -> ch?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { add(it) }
                }
            }
        }
    }

    private fun fetchSingleSelectChoicesFromBaseMetadata(
        tableId: String,
        fieldId: String,
    ): List<String> {
        // A blank table or field id returns an empty list without sending a request.
        if (fieldId.isBlank() || tableId.isBlank()) return emptyList()
        val url = "${AirtableConfig.apiBaseUrl}/v0/meta/bases/$BASE_ID/tables"
        val req =
            Request.Builder()
                .url(url)
                .header("Authorization", "Bearer $token")
                .get()
                .build()
        // The whole schema is downloaded on every call. The search stops at the first table whose
        // id matches and the first field in it whose id matches. Returning from inside `use` still
        // closes the response.
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return emptyList()
            val body = resp.body?.string().orEmpty()
            val tables = try {
                JSONObject(body).optJSONArray("tables") ?: return emptyList()
            } catch (_: Exception) {
                return emptyList()
            }
            for (i in 0 until tables.length()) {
                val t = tables.optJSONObject(i) ?: continue
                if (t.optString("id") != tableId) continue
                // A matching table without a "fields" array ends the search at once.
                val fields = t.optJSONArray("fields") ?: return emptyList()
                for (j in 0 until fields.length()) {
                    val f = fields.optJSONObject(j) ?: continue
                    if (f.optString("id") == fieldId) {
                        // distinct() keeps the first occurrence of each name, so the order of the
                        // schema is preserved.
                        return parseSelectChoicesFromFieldMeta(f).distinct()
                    }
                }
            }
        }
        return emptyList()
    }

    /**
     * Walks up to maxPages pages of 100 records each, so 1500 records with the default, and
     * collects each non-blank trimmed value of one field. The result is deduplicated and sorted.
     */
    private fun fetchDistinctProduitFieldValues(tableId: String, fieldId: String, maxPages: Int = 15): List<String> {
        if (fieldId.isBlank() || tableId.isBlank()) return emptyList()
        // linkedSetOf removes duplicates: "EUR" seen in 40 records is kept once.
        val values = linkedSetOf<String>()
        var offset: String? = null
        repeat(maxPages) {
            // Only the one field is requested, which keeps each page small.
            val urlBuilder = "${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/$tableId".toHttpUrl().newBuilder()
                .addQueryParameter("returnFieldsByFieldId", "true")
                .addQueryParameter("pageSize", "100")
                .addQueryParameter("fields[]", fieldId)
            if (offset != null) urlBuilder.addQueryParameter("offset", offset)
            val req = Request.Builder()
                .url(urlBuilder.build())
                .header("Authorization", "Bearer $token")
                .get()
                .build()
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return values.toList().sorted()
                val json = try {
                    JSONObject(resp.body?.string().orEmpty())
                } catch (_: Exception) {
                    return values.toList().sorted()
                }
                val records = json.optJSONArray("records") ?: JSONArray()
                for (i in 0 until records.length()) {
                    val record = records.optJSONObject(i) ?: continue
                    val fields = record.optJSONObject("fields") ?: JSONObject()
                    val v = AirtableFieldParser.stringField(fields, fieldId).trim()
                    if (v.isNotEmpty()) values.add(v)
                }
                // A missing or empty "offset" becomes null, which stops the loop just below.
                offset = json.optString("offset", "").ifEmpty { null }
            }
            if (offset == null) return values.toList().sorted()
        }
        // Reached only when every one of the maxPages pages still returned an offset. Records
        // beyond that point are not read.
        return values.toList().sorted()
    }

    /**
     * Same as listAllFournisseurs with no modification-date filter.
     */
    suspend fun listFournisseurs(): List<Fournisseur> = listAllFournisseurs()

    /** @param modifiedAfterIso si non null : ne récupère que les fiches modifiées après cette date. */
    suspend fun listAllFournisseurs(modifiedAfterIso: String? = null): List<Fournisseur> =
        withContext(Dispatchers.IO) {
            // Hands the blocking work to a helper along with this client instance.
            listAllFournisseursIo(modifiedAfterIso, this@AirtableClient)
        }

    /**
     * Lookup by record id, run on the IO dispatcher.
     */
    suspend fun getFournisseurById(recordId: String): Fournisseur? = withContext(Dispatchers.IO) {
        getFournisseurByIdIo(recordId, this@AirtableClient)
    }

    suspend fun getInfoPaysById(recordId: String): InfoPays? = withContext(Dispatchers.IO) {
        getInfoPaysByIdIo(recordId, this@AirtableClient)
    }

    /**
     * The country records related to the given supplier are gathered by a helper on the IO
     * dispatcher.
     */
    suspend fun loadInfoPaysForFournisseur(fournisseur: Fournisseur): List<InfoPays> = withContext(Dispatchers.IO) {
        loadInfoPaysForFournisseurIo(fournisseur, this@AirtableClient)
    }

    /**
     * Requests only the country, region and FOB fields of every country record, page by page.
     */
    suspend fun listAllInfoPays(): List<InfoPays> = withContext(Dispatchers.IO) {
        val list = mutableListOf<InfoPays>()
        var offset: String? = null
        do {
            val urlBuilder = "${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/${AirtableConfig.TABLE_INFO_PAYS}".toHttpUrl().newBuilder()
                .addQueryParameter("returnFieldsByFieldId", "true")
                .addQueryParameter("pageSize", "100")
            if (offset != null) urlBuilder.addQueryParameter("offset", offset)
            listOf(InfoPaysFields.PAYS, InfoPaysFields.REGION, InfoPaysFields.FOB).forEach { f ->
                urlBuilder.addQueryParameter("fields[]", f)
            }
            val req = Request.Builder()
                .url(urlBuilder.build())
                .header("Authorization", "Bearer $token")
                .get()
                .build()
            client.newCall(req).execute().use { resp ->
                val body = resp.body?.string().orEmpty()
                // The body is read before the status check. On a non-2xx page the countries
                // gathered so far are returned, and no error is reported.
                if (!resp.isSuccessful) return@withContext list
                // This parse is not wrapped in a try, so a successful but non-JSON body throws out
                // of this method.
                val json = JSONObject(body)
                val records = json.optJSONArray("records") ?: JSONArray()
                for (i in 0 until records.length()) {
                    // getJSONObject and getString throw when a record is not an object or has no
                    // id.
                    val o = records.getJSONObject(i)
                    val fields = o.optJSONObject("fields") ?: JSONObject()
                    list.add(
                        AirtableFieldParser.toInfoPays(
                            recordId = o.getString("id"),
                            fields = fields,
                        ),
                    )
                }
                offset = json.optString("offset", "").ifEmpty { null }
            }
        } while (offset != null)
        list
    }

    /**
     * Produces pairs of record id and label for a picker. The type-produit mapper builds each pair
     * from the name field.
     */
    suspend fun listAllTypeProduitForPicker(): List<Pair<String, String>> = withContext(Dispatchers.IO) {
        fetchPaginatedPairs(
            AirtableConfig.TABLE_TYPE_PRODUIT,
            listOf(TypeProduitTableFields.NAME),
            listAllTypeProduitForPickerMapper,
        )
    }

    /**
     * Both salon label fields are fetched, and the salon mapper chooses between them.
     */
    suspend fun listAllSalonForPicker(): List<Pair<String, String>> = withContext(Dispatchers.IO) {
        fetchPaginatedPairs(
            AirtableConfig.TABLE_SALON,
            listOf(SalonTableFields.SALON_LABEL, SalonTableFields.NOM_DU_SALON),
            listAllSalonForPickerMapper,
        )
    }

    /**
     * Generic pager. Each record's id and its fields object go to `map`, and a non-2xx page ends
     * the loop, returning the pairs collected so far.
     */
    private fun fetchPaginatedPairs(
        tableId: String,
        fieldIds: List<String>,
        map: (String, JSONObject) -> Pair<String, String>,
    ): List<Pair<String, String>> {
        val out = mutableListOf<Pair<String, String>>()
        var offset: String? = null
        do {
            val urlBuilder = "${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/$tableId".toHttpUrl().newBuilder()
                .addQueryParameter("returnFieldsByFieldId", "true")
                .addQueryParameter("pageSize", "100")
            if (offset != null) urlBuilder.addQueryParameter("offset", offset)
            fieldIds.forEach { f -> urlBuilder.addQueryParameter("fields[]", f) }
            val req = Request.Builder()
                .url(urlBuilder.build())
                .header("Authorization", "Bearer $token")
                .get()
                .build()
            client.newCall(req).execute().use { resp ->
                val body = resp.body?.string().orEmpty()
                if (!resp.isSuccessful) return out
                val json = JSONObject(body)
                val records = json.optJSONArray("records") ?: JSONArray()
                for (i in 0 until records.length()) {
                    val o = records.getJSONObject(i)
                    val fields = o.optJSONObject("fields") ?: JSONObject()
                    out.add(map(o.getString("id"), fields))
                }
                offset = json.optString("offset", "").ifEmpty { null }
            }
        } while (offset != null)
        return out
    }

    suspend fun listProduitsLinkedToFournisseur(fournisseur: Fournisseur): List<ProduitLite> =
        withContext(Dispatchers.IO) {
            listProduitsLinkedToFournisseurIo(fournisseur, this@AirtableClient)
        }

    /**
     * The filter keeps products whose Fournisseur field, joined into one string by ARRAYJOIN,
     * contains the id as a substring. Single quotes are doubled for the formula string literal, so
     * O'Brien becomes O''Brien. There is no dispatcher switch here, so the blocking calls run on
     * the caller's dispatcher.
     */
    internal suspend fun listProduitsByFournisseurForwardLink(fournisseurId: String): List<ProduitLite> {
        val safeId = fournisseurId.replace("'", "''")
        val formula = "FIND('$safeId', ARRAYJOIN({Fournisseur}))"
        val tid = produitsTableId()
        val out = mutableListOf<ProduitLite>()
        var offset: String? = null
        do {
            val urlBuilder = "${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/$tid".toHttpUrl().newBuilder()
                .addQueryParameter("filterByFormula", formula)
                .addQueryParameter("returnFieldsByFieldId", "true")
                .addQueryParameter("pageSize", "100")
            if (offset != null) urlBuilder.addQueryParameter("offset", offset)
            val req = Request.Builder()
                .url(urlBuilder.build())
                .header("Authorization", "Bearer $token")
                .get()
                .build()
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return if (out.isEmpty()) emptyList() else out
                val body = resp.body?.string().orEmpty()
                val json = JSONObject(body)
                val records = json.optJSONArray("records") ?: JSONArray()
                for (i in 0 until records.length()) {
                    val o = records.getJSONObject(i)
                    val fields = o.optJSONObject("fields") ?: JSONObject()
                    out.add(AirtableFieldParser.toProduitLite(o.getString("id"), fields))
                }
                offset = json.optString("offset", "").ifEmpty { null }
            }
        } while (offset != null)
        return out
    }

    /**
     * Keeps only the items, so a listing error and a partial result cannot be told apart here.
     */
    suspend fun listProduits(): List<ProduitLite> = listAllProduitsWithOutcome().items

    /**
     * Result of a product listing. error is null only when every page succeeded. On failure, items
     * holds whatever was read before the failing page.
     */
    data class ProduitsListOutcome(
        val items: List<ProduitLite>,
        val error: String?,
        /** Id de table réellement utilisée (souvent résolu via Meta : nom « Produits » / « Products »). */
        val tableId: String
    )
    /**
     * A blank or null modifiedAfterIso means no filter. Otherwise the formula compares the
     * modification field by its name, not its id, against the given timestamp.
     */
    suspend fun listAllProduitsWithOutcome(modifiedAfterIso: String? = null): ProduitsListOutcome =
        withContext(Dispatchers.IO) {
            val tid = produitsTableId()
            val out = mutableListOf<ProduitLite>()
            var offset: String? = null
            do {
                val urlBuilder = "${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/$tid".toHttpUrl().newBuilder()
                    .addQueryParameter("returnFieldsByFieldId", "true")
                    .addQueryParameter("pageSize", "100")
                // Built identically on every page, so every paged request carries the same filter
                // as the first one.
                val since = modifiedAfterIso?.trim().orEmpty()
                if (since.isNotEmpty()) {
                    urlBuilder.addQueryParameter(
                        "filterByFormula",
                        airtableFormulaModifiedAfter(ProduitFields.DATE_MODIFICATION_NAME, since)
                    )
                }
                if (offset != null) urlBuilder.addQueryParameter("offset", offset)
                val req = Request.Builder()
                    .url(urlBuilder.build())
                    .header("Authorization", "Bearer $token")
                    .get()
                    .build()
                client.newCall(req).execute().use { resp ->
                    val body = resp.body?.string().orEmpty()
                    if (!resp.isSuccessful) {
                        // Keeps the partial items and names the table in use. A 403 with message
                        // "X" reads "403: X (table=<id>)".
                        return@withContext ProduitsListOutcome(
                            out,
                            "${resp.code}: ${parseAirtableApiError(body)} (table=$tid)",
                            tid,
                        )
                    }
                    val json = try {
                        JSONObject(body)
                    } catch (_: Exception) {
                        return@withContext ProduitsListOutcome(
                            out,
                            "Réponse produits non JSON (table=$tid)",
                            tid,
                        )
                    }
                    val records = json.optJSONArray("records") ?: JSONArray()
                    for (i in 0 until records.length()) {
                        val o = records.getJSONObject(i)
                        val fields = o.optJSONObject("fields") ?: JSONObject()
                        // optString gives "" for a record without an id, where the other listings
                        // would throw.
                        out.add(AirtableFieldParser.toProduitLite(o.optString("id"), fields))
                    }
                    offset = json.optString("offset", "").ifEmpty { null }
                }
            } while (offset != null)
            ProduitsListOutcome(out, null, tid)
        }

    suspend fun listAllProduits(): List<ProduitLite> = listAllProduitsWithOutcome().items

    /**
     * Fetches one product from the resolved table. Any non-2xx status, such as 404, gives null.
     */
    suspend fun getProduitById(recordId: String): ProduitLite? = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url("${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/${produitsTableId()}/$recordId?$QUERY_RETURN_IDS")
            .header("Authorization", "Bearer $token")
            .get()
            .build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@withContext null
            // The parse is not caught, so a successful non-JSON body throws. If the response has
            // no "id", the requested recordId is used instead.
            val json = JSONObject(resp.body?.string().orEmpty())
            val fields = json.optJSONObject("fields") ?: JSONObject()
            AirtableFieldParser.toProduitLite(json.optString("id", recordId), fields)
        }
    }

    /**
     * Downloads the whole supplier record in order to read one date. A missing record and a blank
     * date both give null.
     */
    suspend fun getFournisseurDateModificationIso(recordId: String): String? =
        getFournisseurById(recordId)?.airtableDateModification?.takeIf { it.isNotBlank() }

    suspend fun getProduitDateModificationIso(recordId: String): String? =
        getProduitById(recordId)?.airtableDateModification?.takeIf { it.isNotBlank() }

    /**
     * With includeEmptyStrings=true, used for updates, blank text and empty link lists are sent so
     * that a PATCH clears them. With false, used for creation, they are left out. The name is
     * written unconditionally.
     */
    private fun fournisseurFieldsJson(d: FournisseurDraft, includeEmptyStrings: Boolean): JSONObject {
        val fields = JSONObject().apply {
            put(FournisseurFields.NOM, d.nom)
            fun putText(field: String, value: String) {
                if (value.isNotBlank() || includeEmptyStrings) put(field, value)
            }
            putText(FournisseurFields.CONTACT, d.contact)
            putText(FournisseurFields.EMAIL, d.email)
            putText(FournisseurFields.TELEPHONE, d.telephone)
            putText(FournisseurFields.WECHAT, d.wechat)
            putText(FournisseurFields.SITE_WEB, d.siteWeb)
            putText(FournisseurFields.VILLE, d.ville)
            putText(FournisseurFields.ADRESSE, d.adresse)
            putText(FournisseurFields.STYLE, d.style)
            putText(FournisseurFields.COMMENTAIRE, d.commentaire)
            putText(FournisseurFields.LEAD_TIME, d.leadTime)
            putText(FournisseurFields.PRIORITE, d.priorite)
            putText(FournisseurFields.STATUT, d.statut)
            // Only positive ratings are sent, so this payload cannot set the rating back to zero.
            if (d.note > 0) put(FournisseurFields.NOTE, d.note)
            val paysIds = parseAirtableRecordIds(d.paysLinkIds)
            val typeIds = parseAirtableRecordIds(d.typeProduitLinkIds)
            val salonIds = parseAirtableRecordIds(d.salonLinkIds)
            if (paysIds.isNotEmpty() || includeEmptyStrings) {
                put(FournisseurFields.PAYS, JSONArray().let { arr -> putRecordIds(arr, paysIds) })
            }
            if (typeIds.isNotEmpty() || includeEmptyStrings) {
                put(FournisseurFields.TYPE_PRODUIT, JSONArray().let { arr -> putRecordIds(arr, typeIds) })
            }
            if (salonIds.isNotEmpty() || includeEmptyStrings) {
                put(FournisseurFields.SALON, JSONArray().let { arr -> putRecordIds(arr, salonIds) })
            }
            // The attachment is given as a URL object for Airtable to fetch. It is only added when
            // the URL is non-blank, so an update never clears the card here.
            d.carteVisiteUrl?.takeIf { it.isNotBlank() }?.let { url ->
                put(
                    FournisseurFields.CARTE_VISITE,
                    JSONArray().put(JSONObject().put("url", url.trim())),
                )
            }
            putFournisseurLocalIdField(this, "", d.fournisseurLocalId)
        }
        return fields
    }

    /**
     * @return Pair de l’id enregistrement créé (ou null) et un message d’erreur si échec.
     */
    suspend fun createFournisseur(draft: FournisseurDraft): Pair<String?, String?> = withContext(Dispatchers.IO) {
        // typecast=true asks Airtable to convert text values to the field types, such as matching
        // a single-select option by name.
        val payload = JSONObject().put("fields", fournisseurFieldsJson(draft, includeEmptyStrings = false))
        val req = Request.Builder()
            .url("${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/${AirtableConfig.TABLE_FOURNISSEURS}?typecast=true")
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .post(payload.toString().toRequestBody(jsonType))
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                // Error text comes from Airtable's error.message if present, otherwise the first
                // 200 characters of the body, otherwise the status: a 500 with an empty body gives
                // "HTTP 500".
                var msg = try {
                    JSONObject(body).optJSONObject("error")?.optString("message")
                } catch (_: Exception) {
                    null
                }
                if (msg.isNullOrBlank()) msg = body.trim().take(200)
                if (msg.isNullOrBlank()) msg = "HTTP ${resp.code}"
                return@withContext null to msg
            }
            // A 2xx answer whose body yields no record id is still reported as a failure, with a
            // message and a null id.
            val createdId = parseCreatedRecordId(body)
            if (createdId.isNullOrBlank()) {
                null to "Reponse OK mais id enregistrement introuvable"
            } else {
                createdId to null
            }
        }
    }

    /**
     * Sends every field, including blanks and empty links, with PATCH, so cleared form values
     * clear the record. Only the success flag is kept, and the response body is not read.
     */
    suspend fun updateFournisseur(recordId: String, draft: FournisseurDraft): Boolean = withContext(Dispatchers.IO) {
        val payload = JSONObject().put("fields", fournisseurFieldsJson(draft, includeEmptyStrings = true))
        val req = Request.Builder()
            .url("${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/${AirtableConfig.TABLE_FOURNISSEURS}/$recordId?typecast=true")
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .patch(payload.toString().toRequestBody(jsonType))
            .build()
        client.newCall(req).execute().use { resp ->
            resp.isSuccessful
        }
    }

    /**
     * Deletion is delegated to a helper on the IO dispatcher, and the result is a success flag.
     */
    suspend fun deleteFournisseur(recordId: String): Boolean = withContext(Dispatchers.IO) {
        deleteFournisseurIo(recordId, this@AirtableClient)
    }

    /** @return id enregistrement créé (ou null) + message d’erreur si échec. */
    suspend fun createProduit(draft: ProduitDraft): Pair<String?, String?> = withContext(Dispatchers.IO) {
        // Only non-blank values are sent, so an omitted field keeps Airtable's default. The
        // supplier link carries a single record id.
        val fields = JSONObject().apply {
            if (draft.fournisseurId.isNotBlank()) {
                put(ProduitFields.FOURNISSEUR, JSONArray().put(draft.fournisseurId))
            }
            putFournisseurLocalIdField(this, "", draft.fournisseurLocalId)
            putOptionalProduitText(this, ProduitFields.REFERENCE, draft.reference)
            if (draft.matiere.isNotBlank()) put(ProduitFields.MATIERE, draft.matiere)
            if (draft.couleur.isNotBlank()) put(ProduitFields.COULEUR, draft.couleur)
            putOptionalProduitText(this, ProduitFields.DIMENSION, draft.dimension)
            putPrixDevise(this, draft.prixUsd)
            if (draft.devise.isNotBlank()) put(ProduitFields.DEVISE, draft.devise)
            putOptionalProduitText(this, ProduitFields.QTE_PAR_CARTON, draft.qteParCarton)
            if (draft.moq.isNotBlank()) put(ProduitFields.MOQ, draft.moq)
            if (draft.note > 0) put(ProduitFields.NOTE, draft.note)
            produitNotesForAirtableExport(draft.notes).takeIf { it.isNotBlank() }?.let { put(ProduitFields.NOTES, it) }
            // The coup-de-coeur flag is sent unconditionally, so false is written explicitly.
            put(ProduitFields.COUP_COEUR, draft.coupDeCoeur)
            val typeIds = parseAirtableRecordIds(draft.typeProduitLinkIds)
            if (typeIds.isNotEmpty()) {
                put(ProduitFields.TYPE_PRODUIT, JSONArray().let { a -> putRecordIds(a, typeIds) })
            }
            val salonIds = parseAirtableRecordIds(draft.salonLinkIds)
            if (salonIds.isNotEmpty()) {
                put(ProduitFields.SALON, JSONArray().let { a -> putRecordIds(a, salonIds) })
            }
            draft.photoUrl?.takeIf { it.isNotBlank() }?.let { url ->
                put(
                    ProduitFields.PHOTO,
                    JSONArray().put(JSONObject().put("url", url.trim())),
                )
            }
        }
        val payload = JSONObject().put("fields", fields)
        // produitsTableId() may query the Meta API, and here it runs inside the IO context.
        val req = Request.Builder()
            .url("${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/${produitsTableId()}?typecast=true")
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .post(payload.toString().toRequestBody(jsonType))
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                var msg = try {
                    JSONObject(body).optJSONObject("error")?.optString("message")
                } catch (_: Exception) {
                    null
                }
                if (msg.isNullOrBlank()) msg = body.trim().take(200)
                if (msg.isNullOrBlank()) msg = "HTTP ${resp.code}"
                return@withContext null to msg
            }
            val createdId = parseCreatedRecordId(body)
            if (createdId.isNullOrBlank()) {
                null to "Reponse OK mais id enregistrement introuvable"
            } else {
                createdId to null
            }
        }
    }

    internal fun normalizeAttachmentContentType(contentType: String, filename: String): String {
        val c = contentType.trim().lowercase()
        if (c.isNotEmpty() && c != "image/*") {
            when {
                c.startsWith("image/jpeg") || c == "image/jpg" -> return "image/jpeg"
                c.startsWith("image/png") -> return "image/png"
                c.startsWith("image/webp") -> return "image/webp"
                c.startsWith("image/gif") -> return "image/gif"
                // HEIF input is reported as image/heic.
                c.startsWith("image/heic") || c.startsWith("image/heif") -> return "image/heic"
                c.startsWith("image/") -> return c
            }
        }
        val ext = filename.substringAfterLast('.').lowercase()
        return when (ext) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "webp" -> "image/webp"
            "gif" -> "image/gif"
            "heic", "heif" -> "image/heic"
            "bmp" -> "image/bmp"
            else -> "image/jpeg"
        }
    }

    /**
     * A parsed error message gives "msg (HTTP 422)". Without one it gives "HTTP 500 — <first 350
     * chars of the body>". Both end with a new line naming the endpoint. runCatching absorbs a
     * body that is not JSON.
     */
    internal fun formatAirtableUploadFailure(
        code: Int,
        body: String,
        endpoint: String,
    ): String {
        val msg =
            runCatching {
                JSONObject(body).optJSONObject("error")?.optString("message")?.trim()
            }.getOrNull()?.takeIf { it.isNotEmpty() }
        val snippet = body.trim().take(350)
        return buildString {
            if (msg != null) append(msg) else append("HTTP ").append(code)
            if (msg != null) append(" (HTTP ").append(code).append(")")
            if (snippet.isNotEmpty() && msg == null) append(" — ").append(snippet)
            append("\n→ ").append(endpoint)
        }
    }

    /** Upload binaire de la photo d’un produit (pièce jointe). */
    suspend fun uploadProductPhotoBinary(
        recordId: String,
        bytes: ByteArray,
        filename: String,
        contentType: String,
    ): Pair<Boolean, String?> = withContext(Dispatchers.IO) {
        // produitsTableId() may ask the Meta API, so it is resolved on the IO dispatcher as well.
        uploadAttachmentBinary(
            tableId = produitsTableId(),
            recordId = recordId,
            fieldId = ProduitFields.PHOTO,
            bytes = bytes,
            filename = filename,
            contentType = contentType,
        )
    }

    /**
     * No dispatcher switch is needed here: uploadAttachmentBinary moves to IO itself, and the
     * supplier table id is a configured constant with no Meta lookup.
     */
    suspend fun uploadFournisseurCarteVisiteBinary(
        recordId: String,
        bytes: ByteArray,
        filename: String,
        contentType: String,
    ): Pair<Boolean, String?> =
        uploadAttachmentBinary(
            tableId = AirtableConfig.TABLE_FOURNISSEURS,
            recordId = recordId,
            fieldId = FournisseurFields.CARTE_VISITE,
            bytes = bytes,
            filename = filename,
            contentType = contentType,
        )

    /**
     * Generic attachment upload to one field of one record. It returns a success flag plus a
     * message, and a helper does the blocking requests using this client.
     */
    suspend fun uploadAttachmentBinary(
        tableId: String,
        recordId: String,
        fieldId: String,
        bytes: ByteArray,
        filename: String,
        contentType: String,
    ): Pair<Boolean, String?> =
        withContext(Dispatchers.IO) {
            uploadAttachmentBinaryIo(
                tableId = tableId,
                recordId = recordId,
                fieldId = fieldId,
                bytes = bytes,
                filename = filename,
                contentType = contentType,
                client = this@AirtableClient,
            )
        }

    /** Parcourt les objets JSON Airtable pour trouver une URL d’upload signée. */
    internal fun extractAirtableUploadUrl(json: JSONObject): String? {
        for (k in listOf("uploadUrl", "uploadURL", "signedUploadUrl", "signedUrl")) {
            val v = json.optString(k).trim()
            if (v.startsWith("http", ignoreCase = true)) return v
        }
        // Returns only when the nested search succeeds; otherwise the scan of this object's own
        // keys continues.
        json.optJSONObject("data")?.let { data -> extractAirtableUploadUrl(data)?.let { return it } }
        val keys = json.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            when (val v = json.opt(k)) {
                is String -> {
                    if ((k.contains("url", true) || k.contains("Url")) && v.startsWith("http", true)) return v
                }
                is JSONObject -> extractAirtableUploadUrl(v)?.let { return it }
                else -> {}
            }
        }
        return null
    }

    /**
     * Only non-blank values are sent, so a blank form field leaves the stored value unchanged.
     * This differs from updateFournisseur, which clears it.
     */
    suspend fun updateProduit(recordId: String, update: ProduitUpdate): Pair<Boolean, String?> = withContext(Dispatchers.IO) {
        val fields = JSONObject().apply {
            if (update.fournisseurId.isNotBlank()) {
                put(ProduitFields.FOURNISSEUR, JSONArray().put(update.fournisseurId))
            }
            putFournisseurLocalIdField(this, "", update.fournisseurLocalId)
            putOptionalProduitText(this, ProduitFields.REFERENCE, update.reference)
            if (update.matiere.isNotBlank()) put(ProduitFields.MATIERE, update.matiere)
            if (update.couleur.isNotBlank()) put(ProduitFields.COULEUR, update.couleur)
            putOptionalProduitText(this, ProduitFields.DIMENSION, update.dimension)
            putPrixDevise(this, update.prixUsd)
            if (update.devise.isNotBlank()) put(ProduitFields.DEVISE, update.devise)
            putOptionalProduitText(this, ProduitFields.QTE_PAR_CARTON, update.qteParCarton)
            if (update.moq.isNotBlank()) put(ProduitFields.MOQ, update.moq)
            if (update.note > 0) put(ProduitFields.NOTE, update.note)
            produitNotesForAirtableExport(update.notes).takeIf { it.isNotBlank() }?.let { put(ProduitFields.NOTES, it) }
            put(ProduitFields.COUP_COEUR, update.coupDeCoeur)
            val typeIds = parseAirtableRecordIds(update.typeProduitLinkIds)
            if (typeIds.isNotEmpty()) {
                put(ProduitFields.TYPE_PRODUIT, JSONArray().let { a -> putRecordIds(a, typeIds) })
            }
            val salonIds = parseAirtableRecordIds(update.salonLinkIds)
            if (salonIds.isNotEmpty()) {
                put(ProduitFields.SALON, JSONArray().let { a -> putRecordIds(a, salonIds) })
            }
            update.photoUrl?.takeIf { it.isNotBlank() }?.let { url ->
                put(
                    ProduitFields.PHOTO,
                    JSONArray().put(JSONObject().put("url", url.trim())),
                )
            }
        }
        val payload = JSONObject().put("fields", fields)
        val req = Request.Builder()
            .url("${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/${produitsTableId()}/$recordId?typecast=true")
            .header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .patch(payload.toString().toRequestBody(jsonType))
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (resp.isSuccessful) {
                true to null
            } else {
                val msg = try {
                    JSONObject(body).optJSONObject("error")?.optString("message")?.trim()?.takeIf { it.isNotEmpty() }
                } catch (_: Exception) {
                    null
                }
                // Uses the trimmed error.message, then the first 220 characters of the body, then
                // the status: a 502 with an empty body gives "HTTP 502".
                val full = msg ?: body.trim().take(220).ifBlank { "HTTP ${resp.code}" }
                false to full
            }
        }
    }

    /**
     * Deletes from the resolved product table. Any 2xx answer counts as success.
     */
    suspend fun deleteProduit(recordId: String): Boolean = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url("${AirtableConfig.apiBaseUrl}/v0/$BASE_ID/${produitsTableId()}/$recordId")
            .header("Authorization", "Bearer $token")
            .delete()
            .build()
        client.newCall(req).execute().use { resp ->
            resp.isSuccessful
        }
    }

    /**
     * Full salon rows with dates, exchange rates, team and links, mapped by
     * listAllSalonsFullMapper and read through the shared reference pager.
     */
    suspend fun listAllSalonsFull(): List<SalonRow> =
        fetchReferencePages(
            tableId = AirtableConfig.TABLE_SALON,
            fieldIds =
                listOf(
                    SalonTableFields.NOM_DU_SALON, SalonTableFields.SESSION, SalonTableFields.SALON_LABEL,
                    SalonTableFields.DATE_DEBUT, SalonTableFields.DATE_FIN, SalonTableFields.VILLE,
                    SalonTableFields.PAYS, SalonTableFields.TAUX_DOLLAR, SalonTableFields.TAUX_RMB,
                    SalonTableFields.MEMBRE_EQUIPE, SalonTableFields.FOURNISSEURS, SalonTableFields.PRODUITS,
                ),
            map = listAllSalonsFullMapper,
        )

    /**
     * Product types with their customs rate and coefficient.
     */
    suspend fun listAllTypeProduitRows(): List<TypeProduitRow> =
        fetchReferencePages(
            tableId = AirtableConfig.TABLE_TYPE_PRODUIT,
            fieldIds =
                listOf(
                    TypeProduitTableFields.NAME, TypeProduitTableFields.TAUX_DOUANE,
                    TypeProduitTableFields.COEF_APPROCH,
                ),
            map = listAllTypeProduitRowsMapper,
        )

    /**
     * Team members with their email, role and linked salon.
     */
    suspend fun listAllEquipe(): List<EquipeMember> =
        fetchReferencePages(
            tableId = AirtableConfig.TABLE_EQUIPE,
            fieldIds =
                listOf(
                    EquipeFields.NOM, EquipeFields.EMAIL, EquipeFields.ROLE,
                    EquipeFields.SALON,
                ),
            map = listAllEquipeMapper,
        )

    /**
     * Reads only the target season and dollar rate from the settings table.
     */
    suspend fun listAllParametre(): List<ParametreRow> =
        fetchReferencePages(
            tableId = AirtableConfig.TABLE_PARAMETTRE,
            fieldIds = listOf(ParametreFields.SAISON_CIBLE, ParametreFields.TAUX_DOLLAR),
            map = listAllParametreMapper,
        )

    /**
     * Moves to the IO dispatcher and hands the paging to a helper, which receives this client and
     * the mapper for each record.
     */
    private suspend fun <T> fetchReferencePages(
        tableId: String,
        fieldIds: List<String>,
        map: (String, JSONObject) -> T,
    ): List<T> =
        withContext(Dispatchers.IO) {
            fetchReferencePagesIo(tableId, fieldIds, this@AirtableClient, map)
        }
}
