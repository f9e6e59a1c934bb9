/*
 * Builds one local product record per JPEG image in a single pass, sharing the supplier and the
 * form fields among all of them. onViewCreated resolves the image list and the supplier id,
 * leaving the screen if either is missing, then fills the three dropdowns through loadPickers.
 * loadPickers reads the options from Airtable and falls back to local data when that fails. The
 * create button validates the supplier and the currency, copies each image into a pending folder
 * and upserts one entity per image. onDestroyView nulls the binding and the dropdowns, so the
 * coroutines check _binding before reading the form.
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
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.ProduitPrixDeviseCalculator
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.local.ProduitLocalEntity
import com.example.appsalon.data.parseAirtableRecordIds
import com.example.appsalon.databinding.FragmentBulkProduitFieldsBinding
import java.io.File
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class BulkProduitFieldsFragment : Fragment() {

    private var _binding: FragmentBulkProduitFieldsBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    private var typeProduitDropdown: FournisseurLinkedRecordDropdown? = null
    private var salonDropdown: FournisseurLinkedRecordDropdown? = null
    private var deviseDropdown: FournisseurOptionDropdown? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBulkProduitFieldsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-blank bulk session id wins: the images are then listed from that session, and the
        // imagePaths argument is ignored.
        val sessionId = arguments?.getString("bulkSessionId")?.trim().orEmpty()
        val imagePaths = if (sessionId.isNotEmpty()) {
            listBulkProduitSessionJpegPaths(requireContext(), sessionId)
        } else {
            arguments?.getStringArray("imagePaths")?.filter { it.isNotBlank() }.orEmpty()
        }
        val fournisseurId = arguments?.getString("fournisseurId").orEmpty()

        // An empty image list or a blank supplier id shows the copy-failed toast and pops the
        // screen without building pickers.
        if (imagePaths.isEmpty() || fournisseurId.isBlank()) {
            Toast.makeText(requireContext(), R.string.bulk_produit_copy_failed, Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
            return
        }

        binding.textBulkSummary.text = getString(R.string.bulk_produit_summary, imagePaths.size)

        typeProduitDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownTypeProduit)
        salonDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownSalon)
        deviseDropdown = FournisseurOptionDropdown(requireContext(), binding.dropdownDevise)
        loadPickers()

        binding.buttonCreateAll.setOnClickListener {
            createAllProducts(imagePaths, fournisseurId)
        }
    }

    private fun loadPickers() {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val token = session.getTokenForApi()
            // The launched coroutine can start after the view is gone, so it stops here instead of
            // binding dropdowns on a dead view.
            if (_binding == null) return@launch

            // The cached currency list is read before the network call so the local fallback below
            // still has options to show.
            val deviseListCached = ProduitFieldDefaults.deviseOptionsForUi(session.getProduitDeviseOptionsCache())
            if (token.isNotBlank()) {
                try {
                    // coroutineScope runs the three fetches at the same time. A failure in any of
                    // them cancels the others and lands in the catch, even if some dropdowns were
                    // already bound; the fallback then rebinds all three.
                    coroutineScope {
                        val client = AirtableClient(token)
                        val types = async { client.listAllTypeProduitForPicker() }
                        val salons = async { client.listAllSalonForPicker() }
                        val devises = async { client.listProduitDeviseOptions() }
                        typeProduitDropdown?.bindRecords(types.await())
                        salonDropdown?.bindRecords(salons.await())
                        val merged = ProduitFieldDefaults.deviseOptionsForUi(devises.await())
                        // The merged list is cached so a later offline visit shows the same
                        // currency options.
                        session.saveProduitDeviseOptionsCache(merged)
                        deviseDropdown?.bindOptions(merged)
                        val selDevise = ProduitFieldDefaults.defaultDeviseSelectionForNew(merged)
                        deviseDropdown?.applyValue(selDevise)
                    }
                    // Skips the local fallback once the remote path has bound everything.
                    return@launch
                } catch (_: Exception) {
                    // fallback local
                }
            }
            // Reached when there is no token or any remote call threw.
            typeProduitDropdown?.bindRecords(app.localDataRepository.getTypeProduitPickerPairsLocal())
            salonDropdown?.bindRecords(app.localDataRepository.getSalonPickerPairsLocal())
            deviseDropdown?.bindOptions(deviseListCached)
            val selDevise = ProduitFieldDefaults.defaultDeviseSelectionForNew(deviseListCached)
            deviseDropdown?.applyValue(selDevise)
        }
    }

    private fun createAllProducts(imagePaths: List<String>, fournisseurId: String) {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val fourDao = app.database.fournisseurLocalDao()
            // The supplier id may be either a local id or an Airtable record id, so the local id
            // is tried first.
            val fournisseur = fourDao.getById(fournisseurId)
                ?: fourDao.getByAirtableId(fournisseurId)
            // The form is read below, and the view may have been destroyed during the lookups.
            if (_binding == null) return@launch
            if (fournisseur == null) {
                Toast.makeText(requireContext(), "Fournisseur introuvable (vérifiez l’identifiant).", Toast.LENGTH_LONG).show()
                return@launch
            }

            val refPrefix = binding.editReferencePrefix.text?.toString()?.trim().orEmpty()
            val devise = deviseDropdown?.getValue().orEmpty()
            val matiere = binding.editMatiere.text?.toString().orEmpty()
            val couleur = binding.editCouleur.text?.toString().orEmpty()
            val typeProduitId = typeProduitDropdown?.getSelectedLinkId().orEmpty()
            val salonId = salonDropdown?.getSelectedLinkId().orEmpty()

            // The first linked salon decides which currency rules apply
            val salForPrix = parseAirtableRecordIds(salonId).firstOrNull()?.let {
                app.database.salonLocalDao().getById(it)
            }
            // A non-null reason blocks the whole batch before any image is copied or any product
            // is stored.
            val blockingMsg = ProduitPrixDeviseCalculator.blockingReasonForSave(devise, salForPrix)
            if (blockingMsg != null) {
                Toast.makeText(requireContext(), blockingMsg, Toast.LENGTH_LONG).show()
                return@launch
            }

            // mkdirs on an existing folder is harmless, so repeated batches share this folder.
            val pendingRoot = File(requireContext().filesDir, "pending_produit_photos").apply { mkdirs() }
            // Only the first image's parent folder is kept; it is deleted once every product has
            // been created.
            val sessionDir = File(imagePaths.first()).parentFile

            var created = 0
            imagePaths.forEachIndexed { index, path ->
                val localId = UUID.randomUUID().toString()
                // References are numbered from 1 in list order, e.g. prefix "ABC" with three
                // images gives ABC-1, ABC-2, ABC-3, and an empty prefix gives LOT-1, LOT-2, LOT-3.
                val refFinal = if (refPrefix.isNotEmpty()) {
                    "$refPrefix-${index + 1}"
                } else {
                    "LOT-${index + 1}"
                }
                // Naming the copy after the fresh UUID gives each product its own file, even when
                // two source paths share a name.
                val dest = File(pendingRoot, "$localId.jpg")
                // A failed copy ends the batch at once. Products already upserted stay stored, the
                // session folder is not deleted and no count toast is shown.
                if (runCatching { File(path).copyTo(dest, overwrite = true) }.isFailure) {
                    Toast.makeText(requireContext(), R.string.bulk_produit_copy_failed, Toast.LENGTH_LONG).show()
                    return@launch
                }
                // Every product gets the same supplier, currency, material, colour, type and salon
                // values; only the id, the reference and the photo path differ per image.
                val entity = ProduitLocalEntity(
                    localId,
                    null,
                    "Produit (local)",
                    fournisseur.nom,
                    fournisseur.airtableRecordId.orEmpty(),
                    fournisseur.fournisseurLocalId,
                    refFinal,
                    "",
                    devise,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    matiere,
                    couleur,
                    "",
                    "",
                    0,
                    "",
                    false,
                    "",
                    "",
                    typeProduitId,
                    salonId,
                    0,
                    "",
                    dest.absolutePath,
                    true,
                    false,
                    true,
                    updatedAtMs = System.currentTimeMillis()
                )
                // The entity goes through applyPrixDeviseToEntity first, and the returned copy is
                // what gets upserted.
                val enriched = app.localDataRepository.applyPrixDeviseToEntity(entity)
                app.localDataRepository.upsertProduitLocal(enriched)
                created++
            }

            // Deletes everything in the first image's folder, whichever way the list was supplied;
            // a failure here is swallowed.
            runCatching { sessionDir?.deleteRecursively() }
            Toast.makeText(
                requireContext(),
                getString(R.string.bulk_produit_created_toast, created),
                Toast.LENGTH_LONG
            ).show()
            // popBackStack with inclusive false returns to the supplier detail screen and keeps
            // that screen on the stack.
            if (isAdded) {
                findNavController().popBackStack(R.id.FournisseurDetailFragment, false)
            }
        }
    }

    /**
     * Nulling the dropdowns turns the coroutines' ?. calls into no-ops, and the null binding is
     * what the _binding checks in the coroutines test.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        typeProduitDropdown = null
        salonDropdown = null
        deviseDropdown = null
        _binding = null
    }
}
