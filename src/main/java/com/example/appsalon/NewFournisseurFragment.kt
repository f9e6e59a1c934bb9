/*
 * Builds the form for a new supplier. The dropdown helpers are created once the view exists, and
 * one coroutine fills them from the merged reference data and, when a token is set, from the
 * Airtable option lists. Saving checks the name and copies a picked business card into app
 * storage. It then writes a local row, keyed by a fresh UUID and flagged local, unsynced and
 * dirty, and opens that supplier's detail screen. The helpers and the binding are cleared with the
 * view, so the coroutines check _binding before using them.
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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.local.FournisseurLocalEntity
import com.example.appsalon.databinding.FragmentNewFournisseurBinding
import java.io.File
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * New supplier form. The supplier is saved as a local row pending export (no Airtable id); the
 * next sync creates it on Airtable and uploads its card.
 */
class NewFournisseurFragment : Fragment() {

    private var _binding: FragmentNewFournisseurBinding? = null
    private val binding get() = _binding!!

    /**
     * These helpers wrap views of the current binding, so they are recreated in each onViewCreated
     * and nulled with the view.
     */
    private var paysDropdowns: FournisseurInfoPaysDropdowns? = null
    private var typeProduitDropdown: FournisseurLinkedRecordDropdown? = null
    private var salonDropdown: FournisseurLinkedRecordDropdown? = null
    private var prioriteDropdown: FournisseurOptionDropdown? = null
    private var statutDropdown: FournisseurOptionDropdown? = null
    /**
     * Holds the card picked last. Nothing is read from it until save.
     */
    private var pendingCarteUri: Uri? = null

    /**
     * A cancelled pick stores null, which drops an earlier choice and resets the status text. With
     * no view present, only the text update is skipped.
     */
    private val pickCarteVisite = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        pendingCarteUri = uri
        _binding?.textCarteVisiteStatus?.text =
            getString(if (uri != null) R.string.photo_selected else R.string.no_photo_selected)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewFournisseurBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paysDropdowns = FournisseurInfoPaysDropdowns(
            requireContext(),
            binding.tilDropdownPays,
            binding.dropdownPays,
            binding.tilDropdownRegion,
            binding.dropdownRegion,
            binding.tilDropdownFob,
            binding.dropdownFob
        )
        typeProduitDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownTypeProduit)
        salonDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownSalon)
        prioriteDropdown = FournisseurOptionDropdown(requireContext(), binding.dropdownPriorite)
        statutDropdown = FournisseurOptionDropdown(requireContext(), binding.dropdownStatut)
        binding.buttonPickCarteVisite.setOnClickListener {
            pickCarteVisite.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        binding.buttonSaveFournisseur.setOnClickListener { save() }
        // The fields can be used before loading finishes, and the dropdowns stay empty until then.
        loadPickers()
    }

    private fun loadPickers() {
        // Launched in the fragment's scope rather than the view's, so it can outlive the view. The
        // _binding check below stops it before it binds anything in that case.
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val token = SessionManager(requireContext()).getTokenForApi()
            val (typeMap, salonMap, infoPays) =
                FournisseurReferenceResolver.loadMergedReferenceData(token, app.localDataRepository)
            var priorites = FournisseurFieldDefaults.PRIORITE_OPTIONS
            var statuts = FournisseurFieldDefaults.STATUT_OPTIONS
            // Online, the choices of the Airtable fields are used; any failure keeps the defaults.
            if (token.isNotBlank()) {
                runCatching {
                    // coroutineScope runs both requests at once, and a failure in either cancels
                    // the other and surfaces to runCatching.
                    coroutineScope {
                        val client = AirtableClient(token)
                        val p = async { client.listFournisseurPrioriteOptions() }
                        val s = async { client.listFournisseurStatutOptions() }
                        priorites = FournisseurFieldDefaults.prioriteOptionsForUi(p.await())
                        statuts = FournisseurFieldDefaults.statutOptionsForUi(s.await())
                    }
                }
            }
            if (_binding == null) return@launch
            paysDropdowns?.bindAllRows(infoPays)
            // Sorted by lowercased label, so each list reads alphabetically regardless of case.
            typeProduitDropdown?.bindRecords(typeMap.toList().sortedBy { it.second.lowercase() })
            salonDropdown?.bindRecords(salonMap.toList().sortedBy { it.second.lowercase() })
            prioriteDropdown?.bindOptions(priorites)
            // Only priorité gets a preselected value, while statut starts empty until the user
            // chooses one.
            prioriteDropdown?.applyValue(FournisseurFieldDefaults.defaultPrioriteForNewFournisseur(priorites))
            statutDropdown?.bindOptions(statuts)
        }
    }

    private fun save() {
        val nom = binding.editNom.text?.toString()?.trim().orEmpty()
        // The same rule as the edit screen: fewer than two characters is refused.
        if (nom.length < 2) {
            Toast.makeText(requireContext(), "Nom invalide", Toast.LENGTH_SHORT).show()
            return
        }
        // A blank or non-numeric note becomes 0, so "4/5" is saved as 0.
        val note = binding.editNote.text?.toString()?.trim()?.toIntOrNull() ?: 0
        binding.dropdownPriorite.clearFocus()
        binding.dropdownStatut.clearFocus()

        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            // The same UUID names the card file, keys the row and becomes fournisseurLocalId.
            val id = UUID.randomUUID().toString()
            // Read once, so the file copy and the entity agree on whether a card was picked.
            val pickUri = pendingCarteUri
            // The picked card is copied into app storage, where the export finds and uploads it.
            val cartePath = pickUri?.let { uri ->
                val picked = readPickedImage(requireContext(), uri) ?: return@let null
                val dir = File(requireContext().filesDir, "pending_fournisseur_cartes")
                dir.mkdirs()
                // The extension comes from the picked file's name. "card.png" gives "png", while
                // "card" or "card." falls back to "jpg".
                val ext = picked.filename.substringAfterLast('.', "jpg").ifBlank { "jpg" }
                File(dir, "$id.$ext").apply { writeBytes(picked.bytes) }.absolutePath
            }.orEmpty()
            // The form is read only after the card copy, and only if the view still exists.
            val b = _binding ?: return@launch
            // When a card was picked but could not be read, both the card path and the card URL
            // are saved empty.
            val entity = FournisseurLocalEntity(
                id = id,
                airtableRecordId = null,
                nom = nom,
                contact = b.editContact.text?.toString().orEmpty(),
                email = b.editEmail.text?.toString().orEmpty(),
                telephone = b.editTel.text?.toString().orEmpty(),
                wechat = b.editWechat.text?.toString().orEmpty(),
                siteWeb = b.editSiteWeb.text?.toString().orEmpty(),
                ville = b.editVille.text?.toString().orEmpty(),
                adresse = b.editAdresse.text?.toString().orEmpty(),
                style = b.editStyle.text?.toString().orEmpty(),
                commentaire = b.editCommentaire.text?.toString().orEmpty(),
                leadTime = b.editLeadTime.text?.toString().orEmpty(),
                priorite = prioriteDropdown?.getValue().orEmpty(),
                statut = statutDropdown?.getValue().orEmpty(),
                note = note,
                paysLinkIds = paysDropdowns?.getPaysLinkIdsForSave().orEmpty(),
                typeProduitLinkIds = typeProduitDropdown?.getSelectedLinkId().orEmpty(),
                salonLinkIds = salonDropdown?.getSelectedLinkId().orEmpty(),
                // A picked card wins over a typed URL, as on the edit screen.
                carteVisiteUrl = if (pickUri == null) b.editCarteVisiteUrl.text?.toString()?.trim().orEmpty() else "",
                pendingCarteVisiteLocalPath = cartePath,
                // Products created before the export link to the supplier through this id.
                fournisseurLocalId = id,
                estLocal = true,
                synchro = false,
                dirty = true
            )
            // The row is written before navigating, so the detail screen can load it by this id.
            app.localDataRepository.upsertFournisseurLocal(entity)
            Toast.makeText(
                requireContext(),
                "Fournisseur enregistré localement. Synchronisez pour l'envoyer vers Airtable.",
                Toast.LENGTH_LONG
            ).show()
            findNavController().navigate(
                R.id.action_NewFournisseurFragment_to_FournisseurDetailFragment,
                bundleOf("fournisseurId" to id)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each helper holds views of this layout, so all of them are dropped together with the
        // binding.
        paysDropdowns = null
        typeProduitDropdown = null
        salonDropdown = null
        prioriteDropdown = null
        statutDropdown = null
        _binding = null
    }
}
