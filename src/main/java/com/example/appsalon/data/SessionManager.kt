/*
 * Keeps app settings, an API token and JSON caches of suppliers, products and currency options in
 * one private SharedPreferences file, and turns cached JSON back into Fournisseur and ProduitLite
 * objects. Every setter writes with apply(), so later reads see the new value at once while the
 * disk write happens in the background. Caches are stored as raw JSON array strings, and the find
 * and list methods reparse the whole string on each call. Token reads for API use depend on the
 * connected-mode flag, so that flag must be on before getTokenForApi returns anything.
 */
package com.example.appsalon.data

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

class SessionManager(context: Context) {

    /**
     * All members read and write this one file, so values written through one SessionManager
     * instance are seen by any other instance in the same process.
     */
    private val prefs = context.getSharedPreferences("app_salon_prefs", Context.MODE_PRIVATE)

    /**
     * Defaults to false until setConnectedModeEnabled has been called; the two flags below also
     * default to false.
     */
    fun isConnectedModeEnabled(): Boolean {
        return prefs.getBoolean(KEY_CONNECTED_MODE, false)
    }

    fun setConnectedModeEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_CONNECTED_MODE, enabled).apply()
    }

    fun isDebugSyncDatesEnabled(): Boolean {
        return prefs.getBoolean(KEY_DEBUG_SYNC_DATES, false)
    }

    fun setDebugSyncDatesEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_DEBUG_SYNC_DATES, enabled).apply()
    }

    fun isImportProduitsEnabled(): Boolean {
        return prefs.getBoolean(KEY_IMPORT_PRODUITS_ENABLED, false)
    }

    fun setImportProduitsEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_IMPORT_PRODUITS_ENABLED, enabled).apply()
    }

    /**
     * Returns "" while connected mode is off, whatever token is stored. Otherwise it returns the
     * stored token, trimmed again in case the value was written without going through saveToken.
     */
    fun getTokenForApi(): String {
        if (!isConnectedModeEnabled()) return ""
        return getToken().trim()
    }

    /**
     * Trims before storing, so " abc\n" is saved as "abc".
     */
    fun saveToken(token: String) {
        prefs.edit().putString("airtable_token", token.trim()).apply()
    }

    fun getToken(): String {
        return prefs.getString("airtable_token", "") ?: ""
    }

    fun clearToken() {
        prefs.edit().remove("airtable_token").apply()
    }

    /**
     * Stores the string exactly as given, with no JSON check; the readers below throw when they
     * parse a malformed value.
     */
    fun saveFournisseursCache(json: String) {
        prefs.edit().putString("cache_fournisseurs", json).apply()
    }

    /**
     * The "[]" default lets an empty or never-filled cache parse to an empty array instead of
     * failing.
     */
    fun getFournisseursCache(): String {
        return prefs.getString("cache_fournisseurs", "[]") ?: "[]"
    }

    fun saveProduitsCache(json: String) {
        prefs.edit().putString("cache_produits", json).apply()
    }

    fun getProduitsCache(): String {
        return prefs.getString("cache_produits", "[]") ?: "[]"
    }

    /**
     * Each option becomes one array element, in list order; blank entries are kept here and
     * dropped only on read.
     */
    fun saveProduitDeviseOptionsCache(options: List<String>) {
        val json = JSONArray()
        options.forEach { json.put(it) }
        prefs.edit().putString(KEY_PRODUIT_DEVISE_OPTIONS, json.toString()).apply()
    }

    fun getProduitDeviseOptionsCache(): List<String> {
        // Nothing saved yet gives an empty list.
        val raw = prefs.getString(KEY_PRODUIT_DEVISE_OPTIONS, null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            buildList {
                for (i in 0 until arr.length()) {
                    // optString gives "" for a missing index. Trimming then filtering turns
                    // ["USD", " ", " EUR"] into ["USD", "EUR"].
                    val value = arr.optString(i).trim()
                    if (value.isNotEmpty()) add(value)
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun findFournisseurByIdInCache(id: String): Fournisseur? {
        if (id.isBlank()) return null

        // Linear scan where the first element with a matching id wins. getJSONObject throws if any
        // element before the match is not an object.
        val array = JSONArray(getFournisseursCache())
        for (index in 0 until array.length()) {
            val item = array.getJSONObject(index)
            if (item.optString("id") == id) {
                return fournisseurFromJson(item)
            }
        }
        return null
    }

    /**
     * Returns one ProduitLite per array element, in cache order, with no duplicate filtering.
     */
    fun getAllProduitsFromCache(): List<ProduitLite> {
        val array = JSONArray(getProduitsCache())
        val produits = mutableListOf<ProduitLite>()

        for (index in 0 until array.length()) {
            val item = array.getJSONObject(index)
            produits.add(produitFromJson(item))
        }

        return produits
    }

    /**
     * A blank id returns null without parsing. Otherwise the lookup matches the first element
     * whose id equals the argument, like the supplier lookup.
     */
    fun findProduitByIdInCache(id: String): ProduitLite? {
        if (id.isBlank()) return null

        val array = JSONArray(getProduitsCache())
        for (index in 0 until array.length()) {
            val item = array.getJSONObject(index)
            if (item.optString("id") == id) {
                return produitFromJson(item)
            }
        }
        return null
    }

    private fun fournisseurFromJson(o: JSONObject): Fournisseur {
        // Missing fields become "" for strings, 0 for numbers; localCarteVisitePath is always
        // empty when read from this cache.
        return Fournisseur(
            id = o.optString("id"),
            nom = o.optString("nom"),
            contact = o.optString("contact"),
            email = o.optString("email"),
            telephone = o.optString("telephone"),
            wechat = o.optString("wechat"),
            siteWeb = o.optString("siteWeb"),
            ville = o.optString("ville"),
            adresse = o.optString("adresse"),
            style = o.optString("style"),
            commentaire = o.optString("commentaire"),
            leadTime = o.optString("leadTime"),
            priorite = o.optString("priorite"),
            statut = o.optString("statut"),
            note = o.optInt("note"),
            paysLinkIds = o.optString("paysLinkIds"),
            typeProduitLinkIds = o.optString("typeProduitLinkIds"),
            salonLinkIds = o.optString("salonLinkIds"),
            produitLinkIds = o.optString("produitLinkIds"),
            carteVisiteUrl = o.optString("carteVisiteUrl"),
            localCarteVisitePath = "",
            fournisseurLocalId = o.optString("fournisseurLocalId"),
            airtableDateModification = o.optString("airtableDateModification"),
            updatedAtMs = o.optLong("updatedAtMs", 0L)
        )
    }

    private fun produitFromJson(o: JSONObject): ProduitLite {
        // Price fields fall back to the legacy "prix" value when blank
        val legacyPrix = o.optString("prix")
        return ProduitLite(
            id = o.optString("id"),
            nom = o.optString("nom"),
            fournisseur = o.optString("fournisseur"),
            fournisseurRecordId = o.optString("fournisseurRecordId"),
            reference = o.optString("reference"),
            prixBrut = o.optString("prixBrut").ifBlank { legacyPrix },
            devise = o.optString("devise"),
            prixUsdValue = o.optString("prixUsdValue").ifBlank { legacyPrix },
            prixUsd = o.optString("prixUsd").ifBlank { legacyPrix },
            prixEur = o.optString("prixEur"),
            prixSocadis = o.optString("prixSocadis"),
            prixPublic = o.optString("prixPublic"),
            moq = o.optString("moq"),
            matiere = o.optString("matiere"),
            couleur = o.optString("couleur"),
            dimension = o.optString("dimension"),
            qteParCarton = o.optString("qteParCarton"),
            note = o.optInt("note"),
            notes = o.optString("notes"),
            coupDeCoeur = o.optBoolean("coupDeCoeur"),
            estLocal = o.optBoolean("estLocal", false),
            tauxDouane = o.optString("tauxDouane"),
            coefApproche = o.optString("coefApproche"),
            typeProduitLinkIds = o.optString("typeProduitLinkIds"),
            salonLinkIds = o.optString("salonLinkIds"),
            idProduit = o.optInt("idProduit"),
            photoUrl = o.optString("photoUrl"),
            localPhotoPath = o.optString("localPhotoPath"),
            fournisseurLocalId = o.optString("fournisseurLocalId"),
            salonTauxDollar = o.optString("salonTauxDollar"),
            airtableDateModification = o.optString("airtableDateModification")
        )
    }

    /**
     * These strings are the stored preference keys. Renaming one leaves earlier saved values
     * unreadable, which is why the connected-mode flag is still stored under
     * "debug_connected_mode".
     */
    companion object {
        private const val KEY_CONNECTED_MODE = "debug_connected_mode"
        private const val KEY_DEBUG_SYNC_DATES = "debug_sync_dates"
        private const val KEY_IMPORT_PRODUITS_ENABLED = "import_produits_enabled"
        private const val KEY_PRODUIT_DEVISE_OPTIONS = "cache_produit_devise_options_json"
    }
}
