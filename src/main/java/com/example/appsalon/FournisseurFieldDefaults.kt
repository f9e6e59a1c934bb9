package com.example.appsalon

/**
 * Libellés par défaut de la table Fournisseurs, utilisés quand le schéma Airtable
 * n'expose pas les choix (liste vide).
 */
object FournisseurFieldDefaults {

    /** Priorité préférée pour une nouvelle fiche. */
    const val DEFAULT_PRIORITE_NOUVEAU_FOURNISSEUR = "A travailler"

    /** Libellés de priorité par défaut. */
    val PRIORITE_OPTIONS: List<String> = listOf(
        "\uD83D\uDD34 Haute",     // rouge
        "\uD83D\uDFE0 Moyenne",   // orange
        "\uD83D\uDFE2 Basse",     // vert
        "A travailler",
        "A visiter",
        "Pour référence",
        "Futur"
    )

    /** Libellés de statut par défaut. */
    val STATUT_OPTIONS: List<String> = listOf(
        "En veille",
        "Contact pris",
        "En discussion",
        "Devis reçu",
        "Commande passée",
        "Abandonné",
        "A relancer"
    )

    /** Schéma Airtable en priorité ; à défaut liste par défaut. */
    fun prioriteOptionsForUi(fromAirtableMeta: List<String>): List<String> =
        fromAirtableMeta.ifEmpty { PRIORITE_OPTIONS }

    /**
     * An empty schema list falls back to the default statuses, and any non-empty list is used as
     * it stands.
     */
    fun statutOptionsForUi(fromAirtableMeta: List<String>): List<String> =
        fromAirtableMeta.ifEmpty { STATUT_OPTIONS }

    /**
     * Valeur de priorité pour une **nouvelle** fiche : match strict puis sans casse
     * sur [DEFAULT_PRIORITE_NOUVEAU_FOURNISSEUR], puis un libellé contenant « travailler », sinon 1er libellé.
     */
    fun defaultPrioriteForNewFournisseur(options: List<String>): String {
        // Trimming and dropping blank labels means whitespace-only choices from the schema can
        // never be picked as the default.
        val cleaned = options.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        // With no usable label, the preferred default is returned even though it is not one of the
        // options.
        if (cleaned.isEmpty()) return DEFAULT_PRIORITE_NOUVEAU_FOURNISSEUR
        cleaned.firstOrNull { it == DEFAULT_PRIORITE_NOUVEAU_FOURNISSEUR }?.let { return it }
        cleaned.firstOrNull { it.equals(DEFAULT_PRIORITE_NOUVEAU_FOURNISSEUR, ignoreCase = true) }?.let { return it }
        cleaned.firstOrNull {
            it.contains("travailler", ignoreCase = true)
        }?.let { return it }
        // This is reached only when no label matches, and cleaned is known to be non-empty here.
        return cleaned.first()
    }
}
