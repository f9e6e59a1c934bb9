/*
 * Starts three picker queries as concurrent children of the receiver scope, then awaits them in a
 * fixed order to fill the fragment's dropdowns; a null dropdown just skips its binding.
 */
package com.example.appsalon

import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.SessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Fetches type, salon and currency options in parallel and binds them to the fragment's dropdowns. */
internal suspend fun CoroutineScope.loadProduitOptions(
    token: String,
    fragment: EditProduitFragment,
    session: SessionManager,
) {
    val client = AirtableClient(token)
    val tTypes = async { client.listAllTypeProduitForPicker() }
    val tSalons = async { client.listAllSalonForPicker() }
    val tDevises = async { client.listProduitDeviseOptions() }
    fragment.typeProduitDropdown?.bindRecords(tTypes.await())
    fragment.salonDropdown?.bindRecords(tSalons.await())
    // Currency options are merged once, and that same list is both cached in the session and
    // bound, so the two always match.
    val deviseMerged = ProduitFieldDefaults.deviseOptionsForUi(tDevises.await())
    session.saveProduitDeviseOptionsCache(deviseMerged)
    fragment.deviseDropdown?.bindOptions(deviseMerged)
}
