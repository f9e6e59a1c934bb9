package com.example.appsalon.data

import com.example.appsalon.data.local.LocalDataRepository

/** Libellés des types produit et des salons, et lignes INFO PAYS, pour les fiches. */
object FournisseurReferenceResolver {
    /**
     * Local tables first, then completed (and refreshed) from Airtable when a token is given; a
     * remote list that fails leaves the local data in place.
     */
    suspend fun loadMergedReferenceData(
        token: String,
        repo: LocalDataRepository,
    ): Triple<Map<String, String>, Map<String, String>, List<InfoPays>> {
        // LinkedHashMap keeps the local order. putAll then replaces a label that has the same id
        // in place and appends ids that are new at the end.
        val types = LinkedHashMap(repo.getTypeProduitPickerPairsLocal().toMap())
        val salons = LinkedHashMap(repo.getSalonPickerPairsLocal().toMap())
        val infoPays = repo.getAllInfoPaysLocal().associateByTo(LinkedHashMap()) { it.id }
        if (token.isNotBlank()) {
            val client = AirtableClient(token)
            // Each remote list is tried on its own, so one failing list does not drop the others.
            runCatching { client.listAllTypeProduitForPicker() }.onSuccess { types.putAll(it) }
            runCatching { client.listAllSalonForPicker() }.onSuccess { salons.putAll(it) }
            runCatching { client.listAllInfoPays() }.onSuccess { rows -> rows.forEach { infoPays[it.id] = it } }
        }
        return Triple(types, salons, infoPays.values.toList())
    }
}
