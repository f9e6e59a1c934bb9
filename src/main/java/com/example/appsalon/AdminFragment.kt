/*
 * An admin screen that keeps three option switches in step with SessionManager, shows a sync-date
 * debug report, and starts Airtable import, export and image actions. Each action button hands a
 * suspend block to runSync. runSync reads the token, locks the action UI, runs the block in
 * lifecycleScope and shows the text the block returns in the log view. The view binding is the
 * shared state: it exists only between onCreateView and onDestroyView, so code that can outlive
 * the view reads _binding with safe calls.
 */
package com.example.appsalon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.SessionManager
import com.example.appsalon.databinding.FragmentAdminBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Actions admin : mode connecté, options de synchronisation et échanges avec Airtable.
 */
class AdminFragment : Fragment() {

    /**
     * Nullable backing field that is set while a view exists and cleared in onDestroyView.
     */
    private var _binding: FragmentAdminBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView, so late
     * callbacks use _binding instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        _binding = FragmentAdminBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws a ClassCastException unless the application class is
        // AppSalonApplication.
        val app = requireContext().applicationContext as AppSalonApplication
        val session = SessionManager(requireContext())

        // The stored state is applied before the listener is attached, so restoring the switch
        // neither writes the setting back nor shows a toast.
        binding.switchConnectedMode.isChecked = session.isConnectedModeEnabled()
        binding.switchConnectedMode.setOnCheckedChangeListener { _, isChecked ->
            session.setConnectedModeEnabled(isChecked)
            val msg = if (isChecked) {
                "Mode connecté : les appels API Airtable sont autorisés."
            } else {
                "Mode local : uniquement la base SQLite (défaut)."
            }
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }

        // The debug panel follows this switch at once, because the listener below refreshes it
        // right after saving the setting.
        binding.switchDebugSyncDates.isChecked = session.isDebugSyncDatesEnabled()
        binding.switchDebugSyncDates.setOnCheckedChangeListener { _, isChecked ->
            session.setDebugSyncDatesEnabled(isChecked)
            refreshDebugSyncPanel()
            Toast.makeText(
                requireContext(),
                if (isChecked) {
                    "Debug dates : affichage activé sur les fiches."
                } else {
                    "Debug dates : désactivé."
                },
                Toast.LENGTH_SHORT
            ).show()
        }

        // The import handler reads this setting when the import runs, so a change here applies to
        // the next import.
        binding.switchImportProduits.isChecked = session.isImportProduitsEnabled()
        binding.switchImportProduits.setOnCheckedChangeListener { _, isChecked ->
            session.setImportProduitsEnabled(isChecked)
            Toast.makeText(
                requireContext(),
                if (isChecked) {
                    "Import produits activé : les prochains imports incluront la table produits et le cache photo associé."
                } else {
                    "Import produits désactivé : moins d’échanges — uniquement fournisseurs et référence."
                },
                Toast.LENGTH_LONG
            ).show()
        }

        // Shows or hides the panel for the initial switch state.
        refreshDebugSyncPanel()

        binding.buttonAdminBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.buttonImportAirtable.setOnClickListener {
            // The lambda's last expression is the text that runSync puts in the log.
            runSync { token ->
                val r = app.localSyncService.importFromAirtable(
                    token,
                    session.isImportProduitsEnabled()
                )
                // Each count goes on its own line. The produits detail line is added only when
                // produitsImportDetail is non-null.
                buildString {
                    append(r.message); appendLine()
                    append("Fournisseurs importés: ${r.importedFournisseurs} (ignorés dirty: ${r.skippedFournisseursDirty})"); appendLine()
                    append("Produits importés: ${r.importedProduits} (ignorés dirty: ${r.skippedProduitsDirty})"); appendLine()
                    r.produitsImportDetail?.let { append(it); appendLine() }
                    append("Réf. — INFO PAYS: ${r.importedInfoPays}, SALON: ${r.importedSalons}, TYPE PRODUIT: ${r.importedTypeProduit}"); appendLine()
                    append("Réf. — EQUIPE: ${r.importedEquipe}, PARAMETTRE: ${r.importedParametre}"); appendLine()
                    append("Images cache: ${r.imagesCached} OK, ${r.imageCacheErrors} erreurs"); appendLine()
                }
            }
        }

        binding.buttonExportFournisseurs.setOnClickListener {
            runSync { token ->
                val r = app.localSyncService.exportFournisseursOnly(token)
                buildString {
                    append(r.message); appendLine()
                    append("Export fournisseurs: ${r.exportedFournisseurs}"); appendLine()
                    // The error count is written only when it is positive, so a clean export shows
                    // just the message and the count.
                    if (r.exportErrors > 0) {
                        append("Nombre d’erreurs: ${r.exportErrors}"); appendLine()
                    }
                    // For example, two details give a blank line, the "Détail :" header and two
                    // bullet lines.
                    if (r.exportErrorDetails.isNotEmpty()) {
                        appendLine()
                        appendLine("Détail :")
                        for (line in r.exportErrorDetails) {
                            appendLine("• $line")
                        }
                    }
                }
            }
        }

        // Same layout as the fournisseurs-only export, with the produits count added on the
        // summary line.
        binding.buttonExportAirtable.setOnClickListener {
            runSync { token ->
                val r = app.localSyncService.exportToAirtable(token)
                buildString {
                    append(r.message); appendLine()
                    append("Export fournisseurs: ${r.exportedFournisseurs}, produits: ${r.exportedProduits}"); appendLine()
                    if (r.exportErrors > 0) {
                        append("Nombre d’erreurs: ${r.exportErrors}"); appendLine()
                    }
                    if (r.exportErrorDetails.isNotEmpty()) {
                        appendLine()
                        appendLine("Détail :")
                        for (line in r.exportErrorDetails) {
                            appendLine("• $line")
                        }
                    }
                }
            }
        }

        binding.buttonSyncImages.setOnClickListener {
            runSync { token ->
                val r = app.localSyncService.syncImagesOnly(token)
                "Images: ${r.imagesCached} en cache, ${r.imageCacheErrors} erreurs."
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the report each time the screen returns to the foreground.
        refreshDebugSyncPanel()
    }

    private fun refreshDebugSyncPanel() {
        val ctx = requireContext()
        val session = SessionManager(ctx)
        // When debug is off, the panel is hidden and no database query runs.
        if (!session.isDebugSyncDatesEnabled()) {
            _binding?.textDebugSyncInfo?.visibility = View.GONE
            return
        }
        _binding?.textDebugSyncInfo?.visibility = View.VISIBLE
        val app = requireContext().applicationContext as AppSalonApplication
        // lifecycleScope follows the fragment, not its view, so the coroutine can finish after the
        // view is destroyed; the text is then set through a safe call.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The DAO report is read on the IO dispatcher, and the result is switched back to
                // Main before the view is touched.
                val report = app.database.fournisseurLocalDao().getSyncDebugReport()
                withContext(Dispatchers.Main) {
                    _binding?.textDebugSyncInfo?.text = report
                }
            }
        }
    }

    /**
     * The block gets the trimmed token and returns the log text. It starts on lifecycleScope's
     * main dispatcher.
     */
    private fun runSync(block: suspend (String) -> String) {
        // Trimming makes a whitespace-only token count as missing, so no action starts and the UI
        // stays unlocked.
        val token = SessionManager(requireContext()).getToken().trim()
        if (token.isBlank()) {
            Toast.makeText(
                requireContext(),
                "Token Airtable manquant — connectez-vous depuis l’écran de connexion.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // The UI is locked before launch, so a second tap cannot start a parallel action. The old
        // log is cleared so it is not mistaken for the new result.
        setSyncUiInProgress(true)
        binding.textAdminLog.text = ""
        lifecycleScope.launch {
            try {
                val text = block(token)
                // The view may be gone once the action ends (the user left the screen).
                _binding?.textAdminLog?.text = text
                // The panel is refreshed only after a successful action.
                refreshDebugSyncPanel()
            } catch (e: Exception) {
                // A failure replaces the log with the exception message, or its toString when the
                // message is null, so the log is never left empty after an error. With the view
                // gone (including the cancellation when the screen is left), nothing is shown.
                val b = _binding ?: return@launch
                b.textAdminLog.text = e.message ?: e.toString()
                // A short toast is shown in addition to the full error text in the log.
                Toast.makeText(requireContext(), "Erreur synchro", Toast.LENGTH_LONG).show()
            } finally {
                // The UI is unlocked after success, failure or cancellation; setSyncUiInProgress
                // does nothing once the view is gone.
                setSyncUiInProgress(false)
            }
        }
    }

    private fun setSyncUiInProgress(inProgress: Boolean) {
        // Returns silently when there is no view, because it is also called from the coroutine's
        // finally block.
        val b = _binding ?: return
        b.adminSyncProgressContainer.visibility = when {
            inProgress -> View.VISIBLE
            else -> View.GONE
        }
        // All four action buttons are locked together, while the back button and the switches stay
        // usable during an action.
        b.buttonImportAirtable.isEnabled = !inProgress
        b.buttonExportFournisseurs.isEnabled = !inProgress
        b.buttonExportAirtable.isEnabled = !inProgress
        b.buttonSyncImages.isEnabled = !inProgress
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the fragment does not keep the destroyed view hierarchy; after
        // this only safe-call access is valid.
        _binding = null
    }
}
