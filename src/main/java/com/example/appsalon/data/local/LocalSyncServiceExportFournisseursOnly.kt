package com.example.appsalon.data.local

import com.example.appsalon.data.AirtableClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Exporte uniquement les fournisseurs en attente vers Airtable. */
internal suspend fun LocalSyncService.exportFournisseursOnlyAction(token: String): SyncReport = withContext(Dispatchers.IO) {
    // A single client built from the token is shared by the export step and the refresh step.
    val client = AirtableClient(token)
    // The result lists the exported remote ids and collects error lines rather than stopping at
    // the first failure.
    val exp = exportPendingFournisseurs(client)
    // Refresh runs only when something was exported, so an empty export makes no extra remote
    // call. The empty list stands for no products.
    if (exp.exportedAirtableIds.isNotEmpty()) {
        refreshAirtableModificationAfterExport(client, exp.exportedAirtableIds, emptyList())
    }
    // The message gives the error count only when there are errors, and mentions the realigned
    // modification dates only when a refresh ran.
    val message = buildString {
        if (exp.errorLines.isEmpty()) append("Export fournisseurs terminé.")
        else append("Export fournisseurs terminé avec ${exp.errorLines.size} erreur(s).")
        if (exp.exportedAirtableIds.isNotEmpty()) {
            append(" Repères DATE MODIFICATION (import incrémental) alignés avec Airtable.")
        }
    }
    // The summary goes in message, and every collected error line is returned as a detail.
    SyncReport(
        message = message,
        exportedFournisseurs = exp.exportedCount,
        exportedProduits = 0,
        exportErrors = exp.errorCount,
        exportErrorDetails = exp.errorLines.toList()
    )
}
