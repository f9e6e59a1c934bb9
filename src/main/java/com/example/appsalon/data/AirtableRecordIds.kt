package com.example.appsalon.data

import org.json.JSONArray

/** Ids d'un champ lien stocké en texte ("recA,recB") : ordre conservé, blancs retirés. */
fun parseAirtableRecordIds(ids: String): List<String> =
    ids.split(',').map { it.trim() }.filter { it.isNotEmpty() }

/** Ajoute chaque id en chaîne au tableau JSON d'un champ lien, et rend ce tableau. */
fun putRecordIds(arr: JSONArray, ids: List<String>): JSONArray {
    // Appends to the array it is given, so any entries already there stay ahead of the new ids. An
    // empty list returns the array unchanged.
    ids.forEach { arr.put(it) }
    return arr
}
