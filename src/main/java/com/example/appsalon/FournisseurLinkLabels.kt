package com.example.appsalon

import com.example.appsalon.data.parseAirtableRecordIds

/** Text helpers for the comma-separated Airtable link ids of a supplier or product. */
object FournisseurLinkLabels {

    /** The labels of the linked ids, the raw id where no label is known; "-" when none. */
    fun formatLinkedLabels(linkIdsCsv: String, labels: Map<String, String>): String {
        val ids = parseAirtableRecordIds(linkIdsCsv)
        if (ids.isEmpty()) return "-"
        // A missing or blank label shows the raw id. Ids "a,b" with labels {a: "Meubles"} give
        // "Meubles, b".
        return ids.joinToString(", ") { id -> labels[id]?.takeIf { it.isNotBlank() } ?: id }
    }

    /** [selectedId] first, then the other ids of [previousCsv], without repeats. */
    fun mergeCsvFirstId(previousCsv: String, selectedId: String): String =
        (listOf(selectedId.trim()) + parseAirtableRecordIds(previousCsv))
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(",")
}
