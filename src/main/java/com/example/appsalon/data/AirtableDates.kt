package com.example.appsalon.data

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Airtable dates are ISO 8601 instants in UTC, e.g. "2024-03-05T14:07:09.000Z".

private const val IS_AFTER_BUFFER_MS = 1000L

/**
 * A new formatter per call, because SimpleDateFormat is not thread-safe. Locale.US and UTC keep
 * the digits and the zone independent of the device.
 */
private fun utcFormat(pattern: String) =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

private fun parseIsoUtc(iso: String): Date? {
    val t = iso.trim()
    // Tried with milliseconds first, then without. Strict parsing plus the full-length check
    // reject trailing text, so "2024-03-05T14:07:09Z x" gives null.
    for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")) {
        val pos = ParsePosition(0)
        val d = utcFormat(pattern).apply { isLenient = false }.parse(t, pos)
        if (d != null && pos.index == t.length) return d
    }
    return null
}

/** La plus récente des deux dates ; une valeur vide ou illisible perd face à l'autre. */
fun maxIso8601Utc(a: String, b: String): String {
    val x = a.trim()
    val y = b.trim()
    val dx = parseIsoUtc(x)
    val dy = parseIsoUtc(y)
    // On equal instants a is kept.
    return when {
        // If neither value parses, the first non-empty one wins.
        dx == null && dy == null -> if (x.isEmpty()) y else x
        dx == null -> y
        dy == null -> x
        else -> if (dy.after(dx)) y else x
    }
}

/** La date la plus récente de la liste, ou "" si aucune n'est lisible. */
fun maxIsoInList(list: List<String>): String =
    list.filter { parseIsoUtc(it) != null }.fold("") { acc, s -> maxIso8601Utc(acc, s) }

/**
 * Repère avancé d'une seconde pour un filtre IS_AFTER : la fiche qui porte exactement le repère
 * n'est pas relue. Une valeur illisible est rendue telle quelle.
 */
fun isoUtcPlusBufferForIsAfter(iso: String): String {
    val d = parseIsoUtc(iso) ?: return iso
    // The output always carries milliseconds: "…14:07:09Z" becomes "…14:07:10.000Z".
    return utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(Date(d.time + IS_AFTER_BUFFER_MS))
}

/** DATE MODIFICATION lisible (UTC) pour les blocs de debug ; "—" si vide. */
fun formatAirtableDateModificationForDisplay(iso: String): String {
    val t = iso.trim()
    if (t.isEmpty()) return "—"
    val d = parseIsoUtc(t) ?: return t
    return utcFormat("dd/MM/yyyy HH:mm:ss").format(d) + " UTC"
}
