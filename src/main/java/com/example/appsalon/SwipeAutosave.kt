/*
 * Validates the supplier field, saves the edit form, then moves to a neighbouring product; each
 * step runs only if the previous one succeeded.
 */
package com.example.appsalon

import android.widget.Toast

import com.example.appsalon.data.SessionManager

/**
 * Before leaving by swipe, persist the edit form immediately so edits are not lost.
 */
internal suspend fun EditProduitFragment.swipeAutosave(goNext: Boolean) {
    val fourn = binding.editFournisseurId.text?.toString()?.trim().orEmpty()
    if (fourn.isBlank()) {
        Toast.makeText(requireContext(), "Fournisseur ID requis", Toast.LENGTH_SHORT).show()
        return
    }
    val app = requireContext().applicationContext as AppSalonApplication
    val session = SessionManager(requireContext())
    val outcome = persistEditFormToStorage(app, session, false)
    if (!outcome.success) return
    // Clearing the picked image after a successful save means the header loader no longer uses it,
    // so it shows the product's stored thumbnail instead.
    pendingPhotoUri = null
    Toast.makeText(requireContext(), R.string.edit_produit_swipe_autosave_ok, Toast.LENGTH_SHORT).show()
    goToAdjacentEditProduit(if (goNext) 1 else -1)
}
