/*
 * Creates a new product record locally from a form. onViewCreated prefills the supplier id from
 * the fragment arguments, builds three dropdowns and calls loadPickers, which fills them from
 * Airtable and falls back to local repository data and a cached currency list. save checks the
 * supplier id, copies any picked image into app storage, and resolves the supplier by local or
 * Airtable id. It then builds a ProduitLocalEntity, checks the currency against the first linked
 * salon, upserts the record and pops back. The binding and dropdowns exist only between
 * onCreateView and onDestroyView, so the coroutines check _binding again after their lookups.
 */
package com.example.appsalon

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.ProduitPrixDeviseCalculator
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.local.ProduitLocalEntity
import com.example.appsalon.data.parseAirtableRecordIds
import com.example.appsalon.databinding.FragmentNewProduitBinding
import java.io.File
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class NewProduitFragment : Fragment() {

    private var _binding: FragmentNewProduitBinding? = null
    /**
     * Throws if read outside the onCreateView–onDestroyView window, which is why the coroutines
     * and the picker callback test _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * When set, save writes the image to a file and ignores the typed photo URL, even if the image
     * cannot be read.
     */
    private var pendingPhotoUri: Uri? = null
    private var typeProduitDropdown: FournisseurLinkedRecordDropdown? = null
    private var salonDropdown: FournisseurLinkedRecordDropdown? = null
    private var deviseDropdown: FournisseurOptionDropdown? = null

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the fragment is started. The callback uses _binding? because the result can arrive
     * after the view is destroyed.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        pendingPhotoUri = uri
        _binding?.textPhotoStatus?.text = if (uri != null) getString(R.string.photo_selected) else getString(R.string.no_photo_selected)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewProduitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string, and a blank value leaves the field as the
        // layout defines it.
        val preFournisseur = arguments?.getString("fournisseurId") ?: ""
        if (preFournisseur.isNotBlank()) {
            binding.editFournisseurId.setText(preFournisseur)
        }
        typeProduitDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownTypeProduit)
        salonDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownSalon)
        deviseDropdown = FournisseurOptionDropdown(requireContext(), binding.dropdownDevise)
        // Must run after the three dropdowns above exist, since it binds data into them.
        loadPickers()
        binding.buttonPickPhoto.setOnClickListener {
            pickPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        binding.buttonSaveProduit.setOnClickListener { save() }
    }

    private fun loadPickers() {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val token = session.getTokenForApi()
            // The view may have been destroyed while the token was fetched, so nothing is bound in
            // that case.
            if (_binding == null) return@launch
            // Computed before the remote attempt, from the list saved by an earlier successful
            // load, so the fallback path has it ready.
            val fallbackOptions = ProduitFieldDefaults.deviseOptionsForUi(session.getProduitDeviseOptionsCache())
            if (token.isNotBlank()) {
                try {
                    // The three requests run concurrently. If one fails, the others are cancelled
                    // and the exception reaches the catch. The local path then rebinds all three
                    // dropdowns, replacing any that were already filled here.
                    coroutineScope {
                        val client = AirtableClient(token)
                        val types = async { client.listAllTypeProduitForPicker() }
                        val salons = async { client.listAllSalonForPicker() }
                        val deviseOpts = async { client.listProduitDeviseOptions() }
                        typeProduitDropdown?.bindRecords(types.await())
                        salonDropdown?.bindRecords(salons.await())
                        val opts = ProduitFieldDefaults.deviseOptionsForUi(deviseOpts.await())
                        // Persisted so a later opening of the form without network can offer the
                        // same currency list.
                        session.saveProduitDeviseOptionsCache(opts)
                        deviseDropdown?.bindOptions(opts)
                        deviseDropdown?.applyValue(ProduitFieldDefaults.defaultDeviseSelectionForNew(opts))
                    }
                    // On success, this skips the local fallback below.
                    return@launch
                } catch (e: Exception) {
                    // Remote loading failed: fall back to the local data below.
                }
            }
            // Reached when the token is blank or any remote call threw.
            typeProduitDropdown?.bindRecords(app.localDataRepository.getTypeProduitPickerPairsLocal())
            salonDropdown?.bindRecords(app.localDataRepository.getSalonPickerPairsLocal())
            deviseDropdown?.bindOptions(fallbackOptions)
            deviseDropdown?.applyValue(ProduitFieldDefaults.defaultDeviseSelectionForNew(fallbackOptions))
        }
    }

    private fun save() {
        val fournisseurRef = binding.editFournisseurId.text?.toString()?.trim().orEmpty()
        if (fournisseurRef.isBlank()) {
            Toast.makeText(requireContext(), "Fournisseur ID obligatoire", Toast.LENGTH_SHORT).show()
            return
        }
        // An empty or non-numeric note becomes 0: "4" gives 4, "abc" gives 0.
        val note = binding.editNote.text?.toString()?.trim()?.toIntOrNull() ?: 0
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            // This one id serves both as the local product id and as the stored photo's file name.
            val produitId = UUID.randomUUID().toString()
            var localPhotoPath = ""
            pendingPhotoUri?.let { u ->
                val picked = readPickedImage(requireContext(), u)
                if (picked != null) {
                    val dir = File(requireContext().filesDir, "pending_produit_photos")
                    dir.mkdirs()
                    // "shot.png" gives "png". A name without a dot gives "jpg", and a trailing dot
                    // ("a.") gives an empty extension, which becomes "jpg".
                    val ext = picked.filename.substringAfterLast('.', "jpg").ifBlank { "jpg" }
                    val out = File(dir, "$produitId.$ext")
                    out.writeBytes(picked.bytes)
                    localPhotoPath = out.absolutePath
                }
            }
            // The typed URL is used only when no photo was picked.
            val explicitPhotoUrl = if (pendingPhotoUri == null) {
                binding.editPhotoUrl.text?.toString()?.trim().orEmpty()
            } else {
                ""
            }
            val matiere = binding.editMatiere.text?.toString().orEmpty()
            val couleur = binding.editCouleur.text?.toString().orEmpty()
            // Fixed placeholder name for products created locally.
            val nomLocal = "Produit (local)"
            val fourDao = app.database.fournisseurLocalDao()
            // The entered identifier may be a local id or an Airtable record id.
            val fournisseurEntity = fourDao.getById(fournisseurRef) ?: fourDao.getByAirtableId(fournisseurRef)
            // The form is read below, and the view may have been destroyed during the lookups.
            if (_binding == null) return@launch
            if (fournisseurEntity == null) {
                Toast.makeText(requireContext(), "Fournisseur introuvable (vérifiez l’identifiant).", Toast.LENGTH_LONG).show()
                return@launch
            }
            // Arguments are positional, so their order must match the ProduitLocalEntity
            // constructor exactly; the empty strings and zeros are fixed values for a new record.
            val entity = ProduitLocalEntity(
                produitId,
                null,
                nomLocal,
                fournisseurEntity.nom,
                fournisseurEntity.airtableRecordId.orEmpty(),
                fournisseurEntity.fournisseurLocalId,
                binding.editReference.text?.toString().orEmpty(),
                "",
                deviseDropdown?.getValue().orEmpty(),
                binding.editPrixUsd.text?.toString().orEmpty(),
                "",
                "",
                "",
                "",
                binding.editMoq.text?.toString().orEmpty(),
                matiere,
                couleur,
                binding.editDimension.text?.toString().orEmpty(),
                binding.editQpc.text?.toString()?.trim().orEmpty(),
                note,
                binding.editNotes.text?.toString().orEmpty(),
                binding.checkCoupCoeur.isChecked,
                "",
                "",
                typeProduitDropdown?.getSelectedLinkId().orEmpty(),
                salonDropdown?.getSelectedLinkId().orEmpty(),
                0,
                explicitPhotoUrl,
                localPhotoPath,
                true,
                false,
                true,
                updatedAtMs = System.currentTimeMillis()
            )
            // Only the first linked salon is used for the currency check. With no salon link,
            // salonEntity is null and the calculator decides what that means.
            val salonId = parseAirtableRecordIds(entity.salonLinkIds).firstOrNull()
            val salonEntity = salonId?.let { app.database.salonLocalDao().getById(it) }
            // A non-null result is a message to show, and it stops the save before anything is
            // written.
            val prixError = ProduitPrixDeviseCalculator.blockingReasonForSave(entity.devise, salonEntity)
            if (prixError != null) {
                Toast.makeText(requireContext(), prixError, Toast.LENGTH_LONG).show()
                return@launch
            }
            // The entity returned here, not the one built above, is the one stored.
            val toSave = app.localDataRepository.applyPrixDeviseToEntity(entity)
            app.localDataRepository.upsertProduitLocal(toSave)
            // Saved; with the view gone the screen has already been left, so nothing is popped.
            if (_binding == null) return@launch
            Toast.makeText(requireContext(), "Produit enregistré localement. Synchronisez pour l'envoyer vers Airtable.", Toast.LENGTH_LONG).show()
            findNavController().popBackStack()
        }
    }

    /**
     * The dropdowns are cleared with the binding because they were built around views from this
     * binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        typeProduitDropdown = null
        salonDropdown = null
        deviseDropdown = null
        _binding = null
    }
}
