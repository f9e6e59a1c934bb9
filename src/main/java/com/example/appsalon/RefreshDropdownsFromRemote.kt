package com.example.appsalon

import com.example.appsalon.data.AirtableClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fetches the INFO PAYS rows, type and salon records and the priorité/statut choices in parallel
 * and binds them to the edit screen's dropdowns. A failed fetch throws, so the caller can fall
 * back to local data.
 */
internal suspend fun CoroutineScope.refreshDropdownsFromRemote(
    token: String,
    fragment: EditFournisseurFragment,
) {
    val client = AirtableClient(token)
    // All five requests start at once in the caller's scope. Results are awaited in the order
    // below, so a failing request throws at its await after the earlier dropdowns are already
    // bound.
    val tPays = async { client.listAllInfoPays() }
    val tTypes = async { client.listAllTypeProduitForPicker() }
    val tSalons = async { client.listAllSalonForPicker() }
    val tPriorite = async { client.listFournisseurPrioriteOptions() }
    val tStatut = async { client.listFournisseurStatutOptions() }
    // A null dropdown is skipped, but its request has still run.
    fragment.paysDropdowns?.bindAllRows(tPays.await())
    fragment.typeProduitDropdown?.bindRecords(tTypes.await())
    fragment.salonDropdown?.bindRecords(tSalons.await())
    fragment.prioriteDropdown?.bindOptions(FournisseurFieldDefaults.prioriteOptionsForUi(tPriorite.await()))
    fragment.statutDropdown?.bindOptions(FournisseurFieldDefaults.statutOptionsForUi(tStatut.await()))
}
