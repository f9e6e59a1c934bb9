/*
 * Edits one supplier record, named by the "fournisseurId" argument, through a form of text fields,
 * dropdown helpers and a business card image. onViewCreated checks the id, builds the dropdown
 * helpers and wires the buttons, then load fills the pickers and the fields. Picking an image
 * stores its URI in pendingCarteUri, and rotating writes a new JPEG as the local row's pending
 * card. save builds a FournisseurDraft and either stores it offline when there is no token, or
 * updates the remote record, merges it locally and uploads any pending card. The binding and the
 * helpers are cleared in onDestroyView, so coroutines check _binding again after each suspension.
 */
package com.example.appsalon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.FournisseurDraft
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.SessionManager
import com.example.appsalon.databinding.FragmentEditFournisseurBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditFournisseurFragment : Fragment() {

    /**
     * Backing field for the view binding. It is set in onCreateView and nulled in onDestroyView,
     * so coroutines that may outlive the view test this field instead of reading binding.
     */
    private var _binding: FragmentEditFournisseurBinding? = null
    /**
     * Throws when read while no view exists, so it is only read where the view is known to be
     * present.
     */
    private val binding get() = _binding!!

    /**
     * Dropdown helpers hold views of the current layout. They are created in onViewCreated and
     * nulled in onDestroyView, which is why every use goes through a safe call.
     */
    internal var paysDropdowns: FournisseurInfoPaysDropdowns? = null
    internal var typeProduitDropdown: FournisseurLinkedRecordDropdown? = null
    internal var salonDropdown: FournisseurLinkedRecordDropdown? = null
    /**
     * Key for the repository, session cache and DAO lookups. The DAO is tried with getById first,
     * then getByAirtableId. A blank value makes the screen close at once.
     */
    internal var fournisseurId: String = ""
    /**
     * Image picked but not yet saved. It takes priority over any stored card in the rotation
     * source and the status text, and it is cleared after a rotation because the rotated file
     * becomes the pending source.
     */
    internal var pendingCarteUri: Uri? = null

    internal var prioriteDropdown: FournisseurOptionDropdown? = null
    internal var statutDropdown: FournisseurOptionDropdown? = null

    /**
     * Registered when the fragment is constructed, as activity result launchers require. A null
     * uri (picker cancelled) also clears any earlier pick, and the status text is updated only if
     * the view still exists.
     */
    private val pickCarteVisite = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        pendingCarteUri = uri
        _binding?.textCarteVisiteStatus?.text = if (uri != null) {
            getString(R.string.photo_selected)
        } else {
            getString(R.string.no_photo_selected)
        }
        // Decodes the header preview again, since the card source may have changed.
        scheduleEditCarteHeaderRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditFournisseurBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes an empty string, which the blank check below rejects.
        fournisseurId = arguments?.getString("fournisseurId").orEmpty()
        if (fournisseurId.isBlank()) {
            Toast.makeText(requireContext(), "Fournisseur introuvable", Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
            return
        }

        // One helper owns the three linked fields for pays, region and FOB, each with its layout
        // and dropdown.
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

        binding.buttonRotateCarteRight.setOnClickListener {
            rotateCarteRightAndSave()
        }

        binding.buttonSaveFournisseur.setOnClickListener {
            save()
        }

        // load runs after every helper exists, because it binds options and values into them.
        load()
    }

    /**
     * The header is decoded again on each resume, but only while a view exists and the id was
     * valid.
     */
    override fun onResume() {
        super.onResume()
        if (_binding != null && fournisseurId.isNotBlank()) {
            scheduleEditCarteHeaderRefresh()
        }
    }

    /**
     * Looks up the supplier in the local repository, falling back to the session cache, and closes
     * the screen with a toast if neither has it. It then binds the pickers, remotely when a token
     * exists and locally otherwise, and fills every field from the record.
     */
    private fun load() {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val token = session.getTokenForApi()
            val repo = app.localDataRepository
            val f = repo.getFournisseurById(fournisseurId) ?: session.findFournisseurByIdInCache(fournisseurId)
            if (f == null) {
                Toast.makeText(requireContext(), "Fournisseur introuvable", Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
                return@launch
            }

            // The lookups above suspend, so the view may already be destroyed.
            if (_binding == null) return@launch

            val defaultPriorite = FournisseurFieldDefaults.PRIORITE_OPTIONS
            // Reference data is loaded whatever the token. Only the third element, the pays pairs,
            // is used, both by the offline branch and as the fallback when the remote refresh
            // throws.
            val paysPairs = FournisseurReferenceResolver.loadMergedReferenceData(token, repo).third
            // A blank token means offline: pickers come from local data and the fixed default
            // options.
            if (token.isBlank()) {
                paysDropdowns?.bindAllRows(paysPairs)
                typeProduitDropdown?.bindRecords(repo.getTypeProduitPickerPairsLocal())
                salonDropdown?.bindRecords(repo.getSalonPickerPairsLocal())
                prioriteDropdown?.bindOptions(defaultPriorite)
                statutDropdown?.bindOptions(FournisseurFieldDefaults.STATUT_OPTIONS)
            } else {
                // Online: refresh pickers remotely, fall back to local data on failure.
                try {
                    // coroutineScope makes failures of child coroutines started in this scope
                    // surface here as an exception, so the catch below can bind local data
                    // instead.
                    coroutineScope {
                        refreshDropdownsFromRemote(token, this@EditFournisseurFragment)
                    }
                } catch (e: Exception) {
                    paysDropdowns?.bindAllRows(paysPairs)
                    typeProduitDropdown?.bindRecords(repo.getTypeProduitPickerPairsLocal())
                    salonDropdown?.bindRecords(repo.getSalonPickerPairsLocal())
                    prioriteDropdown?.bindOptions(defaultPriorite)
                    statutDropdown?.bindOptions(FournisseurFieldDefaults.STATUT_OPTIONS)
                }
            }
            // The reference and picker loads above suspend too, so the view is checked again.
            if (_binding == null) return@launch

            binding.editNom.setText(f.nom)
            binding.editContact.setText(f.contact)
            binding.editEmail.setText(f.email)
            binding.editTel.setText(f.telephone)
            binding.editWechat.setText(f.wechat)
            binding.editSiteWeb.setText(f.siteWeb)
            binding.editVille.setText(f.ville)
            binding.editAdresse.setText(f.adresse)
            binding.editStyle.setText(f.style)
            binding.editCommentaire.setText(f.commentaire)
            binding.editLeadTime.setText(f.leadTime)

            // Values are applied only after options were bound by one of the branches above.
            prioriteDropdown?.applyValue(f.priorite)
            statutDropdown?.applyValue(f.statut)

            // A note of 0 or below shows an empty field, and save turns an empty field back into
            // 0.
            binding.editNote.setText(if (f.note > 0) f.note.toString() else "")

            paysDropdowns?.applyFromPaysLinkIds(f.paysLinkIds)
            typeProduitDropdown?.applyFromLinkIds(f.typeProduitLinkIds)
            salonDropdown?.applyFromLinkIds(f.salonLinkIds)

            binding.editCarteVisiteUrl.setText(f.carteVisiteUrl)
            // A pending pick or a local file counts as a photo. A remote URL alone shows the
            // no-photo text.
            binding.textCarteVisiteStatus.text =
                if (pendingCarteUri != null || f.localCarteVisitePath.isNotBlank()) {
                    getString(R.string.photo_selected)
                } else {
                    getString(R.string.no_photo_selected)
                }
            scheduleEditCarteHeaderRefresh()
        }
    }

    /**
     * Decodes the card off the main thread and shows the image and the rotate button when a bitmap
     * results, or hides both otherwise. Each call launches its own coroutine and none is
     * cancelled, so when calls overlap the last one to finish sets the view.
     */
    private fun scheduleEditCarteHeaderRefresh() {
        lifecycleScope.launch {
            if (_binding == null) return@launch
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val f = app.localDataRepository.getFournisseurById(fournisseurId)
                ?: session.findFournisseurByIdInCache(fournisseurId)
            val ctx = requireContext()
            val bmp = withContext(Dispatchers.IO) {
                decodeCarteBitmap(
                    this@EditFournisseurFragment,
                    ctx,
                    f,
                    app
                )
            }
            // The decode ran on IO and may have outlived the view.
            val b = _binding ?: return@launch
            if (bmp != null) {
                b.imageEditFournisseurCarte.setImageBitmap(bmp)
                b.imageEditFournisseurCarte.visibility = View.VISIBLE
                b.buttonRotateCarteRight.visibility = View.VISIBLE
            } else {
                b.imageEditFournisseurCarte.setImageDrawable(null)
                b.imageEditFournisseurCarte.visibility = View.GONE
                b.buttonRotateCarteRight.visibility = View.GONE
            }
        }
    }

    /**
     * Picks the full image to rotate, in this order: the picked URI, the DAO row's pending file,
     * the record's local path, then a file found for its URL by the repository or the attachment
     * cache. Each decoded bitmap is passed to BitmapOrientation with its source bytes or path. If
     * a source exists but fails to decode, the method returns null and does not try the next
     * source.
     */
    private suspend fun loadFullBitmapForCarteRotation(
        app: AppSalonApplication,
        f: Fournisseur?,
        ctx: Context
    ): Bitmap? = withContext(Dispatchers.IO) {
        val uri = pendingCarteUri
        if (uri != null) {
            val bytes = readPickedImage(ctx, uri)?.bytes ?: return@withContext null
            val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@withContext null
            return@withContext BitmapOrientation.applyFromByteArray(decoded, bytes)
        }
        // The same id string is tried as a local id, then as an Airtable id.
        val entity = app.database.fournisseurLocalDao().getById(fournisseurId)
            ?: app.database.fournisseurLocalDao().getByAirtableId(fournisseurId)
        if (entity != null && entity.pendingCarteVisiteLocalPath.isNotBlank()) {
            val pf = File(entity.pendingCarteVisiteLocalPath)
            if (pf.exists()) {
                val decoded = BitmapFactory.decodeFile(pf.absolutePath) ?: return@withContext null
                return@withContext BitmapOrientation.applyFromFile(decoded, pf.absolutePath)
            }
        }
        // Without a record there are no further sources to try.
        f ?: return@withContext null
        val local = f.localCarteVisitePath
        if (local.isNotBlank()) {
            val lf = File(local)
            if (lf.exists()) {
                val decoded = BitmapFactory.decodeFile(lf.absolutePath) ?: return@withContext null
                return@withContext BitmapOrientation.applyFromFile(decoded, lf.absolutePath)
            }
        }
        val url = f.carteVisiteUrl
        if (url.isBlank()) return@withContext null
        val repo = app.localDataRepository
        // If the URL is not blank but neither lookup yields an existing file, the result is null,
        // and the caller shows the no-image toast.
        val path = repo.resolveCarteVisiteLocalPath(fournisseurId, url)
            ?: repo.getCachedAttachmentPathOrNull(url)
        if (path == null || !File(path).exists()) return@withContext null
        val decoded = BitmapFactory.decodeFile(path) ?: return@withContext null
        BitmapOrientation.applyFromFile(decoded, path)
    }

    /**
     * Disables the rotate button while working. The finally block enables it again after any early
     * return or exception, provided the view still exists.
     */
    private fun rotateCarteRightAndSave() {
        lifecycleScope.launch {
            val b = _binding ?: return@launch
            b.buttonRotateCarteRight.isEnabled = false
            try {
                val app = requireContext().applicationContext as AppSalonApplication
                val session = SessionManager(requireContext())
                val ctx = requireContext()
                val f = app.localDataRepository.getFournisseurById(fournisseurId)
                    ?: session.findFournisseurByIdInCache(fournisseurId)
                val src = loadFullBitmapForCarteRotation(app, f, ctx)
                if (src == null) {
                    Toast.makeText(
                        ctx,
                        R.string.edit_produit_rotate_photo_no_image,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }
                // The rotation runs on Default because it is CPU work, and the JPEG encoding then
                // runs on IO.
                val rotated = withContext(Dispatchers.Default) { rotateBitmapRight(src) }
                val bytes = withContext(Dispatchers.IO) {
                    encodeJpegBytes(rotated)
                }
                // A null or empty encoding stops before the database is touched.
                if (bytes == null || bytes.isEmpty()) {
                    Toast.makeText(ctx, R.string.edit_produit_rotate_photo_failed, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val dao = app.database.fournisseurLocalDao()
                // Saving a rotation needs a local DAO row. A supplier found only in the session
                // cache gets a toast and nothing is stored.
                val existing = dao.getById(fournisseurId) ?: dao.getByAirtableId(fournisseurId)
                if (existing == null) {
                    Toast.makeText(ctx, "Fournisseur introuvable en base locale", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val newPath = withContext(Dispatchers.IO) {
                    saveRotatedCartePath(existing, ctx, bytes)
                }
                // Once the rotated file is saved, clearing the pick makes later saves and
                // rotations use the rotated file as the source.
                pendingCarteUri = null
                // Store the rotated card as pending and mark the row for sync.
                dao.upsert(
                    existing.copy(
                        pendingCarteVisiteLocalPath = newPath,
                        synchro = false,
                        dirty = true,
                        updatedAtMs = System.currentTimeMillis(),
                    )
                )
                b.textCarteVisiteStatus.text = getString(R.string.photo_selected)
                scheduleEditCarteHeaderRefresh()
            } finally {
                _binding?.buttonRotateCarteRight?.isEnabled = true
            }
        }
    }

    /**
     * Validates the name synchronously before launching. For example, "A" is rejected, while " Ab
     * " is trimmed to "Ab" and accepted. The coroutine then builds the draft and sends it offline
     * or online.
     */
    private fun save() {
        val nom = binding.editNom.text?.toString()?.trim().orEmpty()
        if (nom.length < 2) {
            Toast.makeText(requireContext(), "Nom invalide", Toast.LENGTH_SHORT).show()
            return
        }

        // Text that is not an integer, such as "4.5", becomes 0.
        val note = binding.editNote.text?.toString()?.trim()?.toIntOrNull() ?: 0

        binding.dropdownPriorite.clearFocus()
        binding.dropdownStatut.clearFocus()

        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val token = session.getTokenForApi()
            val fPrev = app.localDataRepository.getFournisseurById(fournisseurId)
                ?: session.findFournisseurByIdInCache(fournisseurId)
            if (fPrev == null) {
                Toast.makeText(requireContext(), "Fournisseur introuvable", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The found record's id, not the argument, is used from here on for DAO lookups, file
            // naming and remote calls.
            val recordId = fPrev.id
            // Snapshot of the pick, so the copy below and the later upload read the same URI.
            val pickUri = pendingCarteUri

            val dao = app.database.fournisseurLocalDao()
            val existingPendingCartePath = (dao.getById(recordId) ?: dao.getByAirtableId(recordId))
                ?.pendingCarteVisiteLocalPath
                .orEmpty()

            // Copy the picked image into app storage so it survives until upload.
            val carteMaterialized: String = run {
                val uri = pickUri ?: return@run ""
                val picked = readPickedImage(requireContext(), uri) ?: return@run ""
                val dir = File(requireContext().filesDir, "pending_fournisseur_cartes")
                dir.mkdirs()
                val ext = picked.filename.substringAfterLast('.', "jpg").ifBlank { "jpg" }
                val f = File(dir, "$recordId.$ext")
                f.writeBytes(picked.bytes)
                f.absolutePath
            }

            // A new pick wins. Otherwise an existing pending path, such as one left by a rotation,
            // is kept, and the result is empty if there is neither.
            val pendingCarteNewPath =
                carteMaterialized.ifBlank { existingPendingCartePath }

            // With a pending pick the draft carries a null URL. Otherwise it carries the trimmed
            // field text, or null when that text is empty.
            val urlTxt: String? =
                if (pendingCarteUri != null) {
                    null
                } else {
                    binding.editCarteVisiteUrl.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                }

            // Each link field sends an empty string when nothing is selected. Otherwise the
            // selection is combined with the previous CSV by mergeCsvFirstId.
            val paysSelected = paysDropdowns?.getPaysLinkIdsForSave().orEmpty()
            val paysCsv =
                if (paysSelected.isNotBlank()) {
                    FournisseurLinkLabels.mergeCsvFirstId(fPrev.paysLinkIds, paysSelected)
                } else ""
            val typeSelected = typeProduitDropdown?.getSelectedLinkId().orEmpty()
            val typeCsv =
                if (typeSelected.isNotBlank()) {
                    FournisseurLinkLabels.mergeCsvFirstId(fPrev.typeProduitLinkIds, typeSelected)
                } else ""
            val salonSelected = salonDropdown?.getSelectedLinkId().orEmpty()
            val salonCsv =
                if (salonSelected.isNotBlank()) {
                    FournisseurLinkLabels.mergeCsvFirstId(fPrev.salonLinkIds, salonSelected)
                } else ""
            val draft = FournisseurDraft(
                nom = nom,
                contact = binding.editContact.text?.toString().orEmpty(),
                email = binding.editEmail.text?.toString().orEmpty(),
                telephone = binding.editTel.text?.toString().orEmpty(),
                wechat = binding.editWechat.text?.toString().orEmpty(),
                siteWeb = binding.editSiteWeb.text?.toString().orEmpty(),
                ville = binding.editVille.text?.toString().orEmpty(),
                adresse = binding.editAdresse.text?.toString().orEmpty(),
                style = binding.editStyle.text?.toString().orEmpty(),
                commentaire = binding.editCommentaire.text?.toString().orEmpty(),
                leadTime = binding.editLeadTime.text?.toString().orEmpty(),
                priorite = prioriteDropdown?.getValue().orEmpty(),
                statut = statutDropdown?.getValue().orEmpty(),
                note = note,
                paysLinkIds = paysCsv,
                typeProduitLinkIds = typeCsv,
                salonLinkIds = salonCsv,
                carteVisiteUrl = urlTxt,
                fournisseurLocalId = fPrev.fournisseurLocalId
            )

            // Offline: the edit and the pending card path are stored locally, then the screen
            // closes.
            if (token.isBlank()) {
                app.localDataRepository.saveFournisseurEditOffline(fPrev, draft, pendingCarteNewPath)
                Toast.makeText(
                    requireContext(),
                    "Modifications enregistrées localement. Synchronisez pour les envoyer vers Airtable.",
                    Toast.LENGTH_LONG
                ).show()
                findNavController().popBackStack()
                return@launch
            }

            val client = AirtableClient(token)
            // The remote update comes first. A failure stops before the local merge and the
            // upload, and the screen stays open.
            val ok = client.updateFournisseur(recordId, draft)
            if (!ok) {
                Toast.makeText(requireContext(), "Erreur mise a jour", Toast.LENGTH_SHORT).show()
                return@launch
            }

            // The local merge also receives the pending path, so the card stays pending until its
            // upload succeeds.
            app.localDataRepository.mergeFournisseurFromEditDraft(recordId, draft, pendingCarteNewPath)
            if (_binding == null) return@launch

            // With no card to upload, the save is complete.
            if (pendingCarteNewPath.isBlank()) {
                Toast.makeText(requireContext(), "Fournisseur mis a jour", Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
                return@launch
            }

            // The picked URI is read again when there is one. Otherwise the pending file is read,
            // if it exists and is not empty, and its MIME type is derived from the extension. For
            // example, "x.HEIF" lowercases to "heif", which maps to "image/heic", and the upload
            // name is "carte.HEIF".
            val bytesAndMeta = if (pickUri != null) {
                readPickedImage(requireContext(), pickUri)?.let { Triple(it.bytes, it.filename, it.contentType) }
            } else {
                File(pendingCarteNewPath).takeIf { it.exists() && it.length() > 0 }?.let { pf ->
                    val ext = pf.extension.ifBlank { "jpg" }
                    val mime = when (ext.lowercase()) {
                        "png" -> "image/png"
                        "webp" -> "image/webp"
                        "gif" -> "image/gif"
                        "heic", "heif" -> "image/heic"
                        else -> "image/jpeg"
                    }
                    Triple(pf.readBytes(), "carte.$ext", mime)
                }
            }

            // The draft is already merged at this point, and the pending path stays in place.
            if (bytesAndMeta == null) {
                Toast.makeText(requireContext(), "Lecture image impossible", Toast.LENGTH_SHORT).show()
                return@launch
            }

            val (upOk, upErr) = client.uploadFournisseurCarteVisiteBinary(
                recordId,
                bytesAndMeta.first,
                bytesAndMeta.second,
                bytesAndMeta.third
            )
            // On failure the pending path remains, and the client's error text is shown, or the
            // default message when there is none.
            if (!upOk) {
                Toast.makeText(requireContext(), upErr ?: getString(R.string.photo_upload_failed), Toast.LENGTH_LONG).show()
                return@launch
            }
            // The record is fetched again to read its new card URL. A null result passes an empty
            // string.
            val refreshed = client.getFournisseurById(recordId)
            val airUrl = refreshed?.carteVisiteUrl.orEmpty()
            app.localDataRepository.clearFournisseurPendingCarteAfterUpload(recordId, airUrl)
            Toast.makeText(requireContext(), "Fournisseur mis a jour", Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
        }
    }

    /**
     * The helpers are dropped together with the binding because they hold views of the destroyed
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        paysDropdowns = null
        typeProduitDropdown = null
        salonDropdown = null
        prioriteDropdown = null
        statutDropdown = null
        _binding = null
    }
}
