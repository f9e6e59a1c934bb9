package com.example.appsalon

/** Options Devise pour l’UI produit (fusion Airtable + valeurs minimales). */
object ProduitFieldDefaults {
    val DEVISE_OPTIONS = listOf("EUR", "USD", "RMB")

    /**
     * API values come first in their order, duplicates dropped, then any missing defaults are
     * added; comparison is case-sensitive.
     */
    fun deviseOptionsForUi(fromAirtable: List<String>): List<String> {
        val fromApi = fromAirtable
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        // With no usable values from the API the fixed default list is returned as is.
        if (fromApi.isEmpty()) return DEVISE_OPTIONS
        val out = ArrayList<String>()
        val seen = LinkedHashSet<String>()
        fromApi.forEach { if (seen.add(it)) out.add(it) }
        DEVISE_OPTIONS.forEach { if (seen.add(it)) out.add(it) }
        return out
    }

    /** Devise par défaut pour une nouvelle saisie : « USD » si la liste est vide, sinon l’option égale à « USD », sinon la première contenant « USD », sinon la première option. */
    fun defaultDeviseSelectionForNew(available: List<String>): String = when {
        available.isEmpty() -> "USD"
        available.any { it.equals("USD", ignoreCase = true) } ->
            available.first { it.equals("USD", ignoreCase = true) }
        available.any { it.contains("USD", ignoreCase = true) } ->
            available.first { it.contains("USD", ignoreCase = true) }
        else -> available.first()
    }
}
