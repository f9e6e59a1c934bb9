/*
 * Edits one stored product in a form that covers its supplier, linked types and salons, currency,
 * text fields and a header photo, and then saves the changes. load() fills the form from the Room
 * row, or from the session cache when there is no row. scheduleEditPhotoHeaderRefresh() redraws
 * the header image whenever the photo source changes. persistEditFormToStorage() writes the Room
 * row first, then tries the remote update and the photo upload when a token and a remote record id
 * exist. save() and finishSaveNav() chain persistence with going back or opening a duplicate. Two
 * pieces of state are shared: produitId, which swiping replaces, and pendingPhotoUri, which the
 * picker sets and rotation clears; every coroutine re-checks _binding after suspending.
 */
package com.example.appsalon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.ProduitPrixDeviseCalculator
import com.example.appsalon.data.ProduitUpdate
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.local.LocalMappers
import com.example.appsalon.data.parseAirtableRecordIds
import com.example.appsalon.databinding.FragmentEditProduitBinding
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditProduitFragment : Fragment() {

    /** Résultat de [persistEditFormToStorage] — inclut l'id local de la ligne produit persistée. */
    internal data class PersistOutcome(
        val success: Boolean,
        val sourceLocalRowId: String = ""
    )

    /**
     * Null from onDestroyView until the next onCreateView. The binding getter throws in that
     * window, so coroutines test _binding before touching views.
     */
    private var _binding: FragmentEditProduitBinding? = null
    internal val binding get() = _binding!!

    /**
     * May hold either a local row id or a remote record id, because every lookup tries getById
     * first and then getByAirtableId.
     */
    internal var produitId: String = ""
    /**
     * A picked but unsaved image. Null means no new pick, either because the picker was cancelled
     * or because rotation already turned the pick into a pending file.
     */
    internal var pendingPhotoUri: Uri? = null
    /**
     * Created once on first use and reused for each refresh; dropped in onDestroyView.
     */
    private var photoDoubleTapDetector: GestureDetectorCompat? = null
    /**
     * These three dropdowns exist only while the view does; callers use ?. so calls made after
     * destruction do nothing.
     */
    internal var typeProduitDropdown: FournisseurLinkedRecordDropdown? = null
    internal var salonDropdown: FournisseurLinkedRecordDropdown? = null
    internal var deviseDropdown: FournisseurOptionDropdown? = null
    /** Ordre des produits pour le swipe entre fiches. */
    private var orderedProduitIds: List<String> = emptyList()

    /**
     * Registered when the fragment is constructed, since activity-result launchers must be
     * registered before the fragment starts.
     */
    private val pickPhoto = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        pendingPhotoUri = uri
        // The result can arrive while the view is gone, so the binding is read through _binding?.
        _binding?.textPhotoStatus?.text = if (uri != null) {
            getString(R.string.photo_selected)
        } else {
            getString(R.string.no_photo_selected)
        }
        // Redraws the header so the picked image replaces the stored one, and the double-tap to
        // fullscreen is turned off.
        scheduleEditPhotoHeaderRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditProduitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or blank id leaves nothing to edit, so the screen closes at once.
        produitId = arguments?.getString("produitId").orEmpty()
        if (produitId.isBlank()) {
            Toast.makeText(requireContext(), "Produit introuvable", Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
            return
        }
        // An absent array gives an empty list, which turns swiping off.
        orderedProduitIds = arguments?.getStringArray("orderedProduitIds")?.toList() ?: emptyList()
        // Must run after orderedProduitIds is set, because it checks the list size.
        setupSwipeBetweenProduits()
        binding.buttonPickPhoto.setOnClickListener {
            pickPhoto.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
        binding.buttonRotatePhotoRight.setOnClickListener { rotatePhotoRightAndSave() }
        // The dropdowns are built before load(), which binds options into them and then applies
        // the product's selections.
        typeProduitDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownTypeProduit)
        salonDropdown = FournisseurLinkedRecordDropdown(requireContext(), binding.dropdownSalon)
        deviseDropdown = FournisseurOptionDropdown(requireContext(), binding.dropdownDevise)
        load()
        binding.buttonSaveProduit.setOnClickListener { save(duplicateAfter = false) }
        binding.buttonSaveAndDuplicateProduit.setOnClickListener { save(duplicateAfter = true) }
    }

    /**
     * Runs again for each swipe, reusing the same dropdowns and overwriting every field with the
     * product named by produitId.
     */
    private fun load() {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val token = session.getTokenForApi()
            // If the reference data fails to load, empty maps are used, so the multi-link hint
            // below still formats, only without resolved labels.
            val (typeRefs, salonRefs, _) = runCatching {
                FournisseurReferenceResolver.loadMergedReferenceData(token, app.localDataRepository)
            }.getOrElse {
                Triple(
                    emptyMap<String, String>(),
                    emptyMap<String, String>(),
                    emptyList<Pair<String, String?>>()
                )
            }
            // Room comes first; the session cache is the fallback for products not stored locally.
            var p = app.localDataRepository.getProduitById(produitId)
            if (p == null) {
                p = session.findProduitByIdInCache(produitId)
            }
            if (p == null) {
                Toast.makeText(requireContext(), "Produit introuvable", Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
                return@launch
            }
            // The lookups above suspend, and the view may have been destroyed meanwhile.
            if (_binding == null) return@launch
            val fourDao = app.database.fournisseurLocalDao()
            // The supplier name comes from the remote-id row when that id is set, otherwise from
            // the local-id row, and is null when neither id is set.
            val nomFrn = if (p.fournisseurRecordId.isNotBlank()) {
                app.localDataRepository.getFournisseurById(p.fournisseurRecordId)?.nom
            } else if (p.fournisseurLocalId.isNotBlank()) {
                fourDao.getByFournisseurLocalId(p.fournisseurLocalId)?.nom
            } else {
                null
            }
            // For example, a resolved name "" and a stored fournisseur "Acme" display "Acme"; when
            // both are blank, "—" is shown.
            val showFrn = nomFrn?.takeIf { it.isNotBlank() } ?: p.fournisseur.takeIf { it.isNotBlank() } ?: "—"
            // The supplier lookup suspends, and so do the list loads below: the view is checked
            // again after each.
            if (_binding == null) return@launch
            binding.textFournisseurResolved.text = "Fournisseur lié : $showFrn"
            val devisePairs = ProduitFieldDefaults.deviseOptionsForUi(session.getProduitDeviseOptionsCache())
            // Without a token, only the local picker lists are bound, and no remote call is made.
            if (token.isBlank()) {
                typeProduitDropdown?.bindRecords(app.localDataRepository.getTypeProduitPickerPairsLocal())
                salonDropdown?.bindRecords(app.localDataRepository.getSalonPickerPairsLocal())
                deviseDropdown?.bindOptions(devisePairs)
            } else {
                try {
                    // coroutineScope completes only after everything started inside it finishes,
                    // and any failure is rethrown here. The catch can then fall back to local
                    // lists before the link ids are applied below.
                    coroutineScope {
                        loadProduitOptions(token, this@EditProduitFragment, session)
                    }
                } catch (e: Exception) {
                    // Repli sur les listes locales si le chargement distant échoue
                    typeProduitDropdown?.bindRecords(app.localDataRepository.getTypeProduitPickerPairsLocal())
                    salonDropdown?.bindRecords(app.localDataRepository.getSalonPickerPairsLocal())
                    deviseDropdown?.bindOptions(devisePairs)
                }
            }
            if (_binding == null) return@launch
            // Selections are applied only once the option lists are bound, so the ids can be
            // matched against them.
            typeProduitDropdown?.applyFromLinkIds(p.typeProduitLinkIds)
            salonDropdown?.applyFromLinkIds(p.salonLinkIds)
            val typeIds = parseAirtableRecordIds(p.typeProduitLinkIds)
            val salonIds = parseAirtableRecordIds(p.salonLinkIds)
            // The hint appears only when either link list parses to more than one id. For example,
            // two types and one salon show it; one of each hides it.
            if (typeIds.size <= 1 && salonIds.size <= 1) {
                binding.textTypeSalonMultiHint.visibility = View.GONE
            } else {
                binding.textTypeSalonMultiHint.visibility = View.VISIBLE
                binding.textTypeSalonMultiHint.text =
                    ProductLinkLabels.formatTypeSalonLine(p, typeRefs, salonRefs)
            }
            // Shows the remote supplier id when present, otherwise the local row's id.
            // persistEditFormToStorage resolves this field the same two ways.
            val fournisseurAffiche = when {
                p.fournisseurRecordId.isNotBlank() -> p.fournisseurRecordId
                p.fournisseurLocalId.isNotBlank() -> {
                    fourDao.getByFournisseurLocalId(p.fournisseurLocalId)?.id ?: ""
                }
                else -> ""
            }
            if (_binding == null) return@launch
            binding.editFournisseurId.setText(fournisseurAffiche)
            binding.editReference.setText(p.reference)
            binding.editMatiere.setText(p.matiere)
            binding.editCouleur.setText(p.couleur)
            binding.editDimension.setText(p.dimension)
            binding.editPrixUsd.setText(p.prixUsdValue)
            deviseDropdown?.applyValue(p.devise)
            binding.editQpc.setText(p.qteParCarton)
            binding.editMoq.setText(p.moq)
            // A note of 0 is shown as an empty field; saving turns empty or non-numeric text back
            // into 0 through toIntOrNull.
            binding.editNote.setText(if (p.note > 0) p.note.toString() else "")
            binding.editNotes.setText(p.notes)
            binding.checkCoupCoeur.isChecked = p.coupDeCoeur
            scheduleEditPhotoHeaderRefresh()
        }
    }

    /**
     * Re-reads the product on each call, so it reflects rows just written by rotation or saving.
     * The bitmap is decoded off the main thread.
     */
    private fun scheduleEditPhotoHeaderRefresh() {
        lifecycleScope.launch {
            if (_binding == null) return@launch
            val app = requireContext().applicationContext as AppSalonApplication
            val ctx = requireContext()
            val session = SessionManager(ctx)
            val p = app.localDataRepository.getProduitById(produitId)
                ?: session.findProduitByIdInCache(produitId)
            val bmp = withContext(Dispatchers.IO) {
                loadHeaderBitmap(this@EditProduitFragment, ctx, p, app)
            }
            // The view may be gone after the IO step.
            val b = _binding ?: return@launch
            if (bmp != null) {
                b.imageEditProduitPhoto.setImageBitmap(bmp)
                b.imageEditProduitPhoto.visibility = View.VISIBLE
                b.buttonRotatePhotoRight.visibility = View.VISIBLE
                // Double-tap opens the fullscreen screen, which receives only produitId. An
                // unsaved pick could not reach it, so the gesture is turned off while a pick is
                // pending.
                if (pendingPhotoUri == null) {
                    setupPhotoDoubleTapToFullscreen()
                } else {
                    b.imageEditProduitPhoto.setOnTouchListener(null)
                }
            } else {
                b.imageEditProduitPhoto.setOnTouchListener(null)
                b.imageEditProduitPhoto.setImageDrawable(null)
                b.imageEditProduitPhoto.visibility = View.GONE
                b.buttonRotatePhotoRight.visibility = View.GONE
            }
        }
    }

    /**
     * Picks the source in a fixed order: the pending picked URI, then the row's pending photo
     * file, then the locally cached copy of the first remote photo URL. A decode or read failure
     * at a step returns null rather than trying the next source.
     */
    private suspend fun loadFullBitmapForEditRotation(
        app: AppSalonApplication,
        p: ProduitLite?,
        ctx: Context
    ): Bitmap? = withContext(Dispatchers.IO) {
        // When a pick is pending, its EXIF orientation is applied from the raw bytes, so rotation
        // starts from the image as displayed.
        pendingPhotoUri?.let { uri ->
            val picked = readPickedImage(ctx, uri) ?: return@withContext null
            val bmp = BitmapFactory.decodeByteArray(picked.bytes, 0, picked.bytes.size) ?: return@withContext null
            return@withContext BitmapOrientation.applyFromByteArray(bmp, picked.bytes)
        }
        // The row is looked up by local id first, then by remote id, matching the other lookups in
        // this class.
        val entity = app.database.produitLocalDao().getById(produitId)
            ?: app.database.produitLocalDao().getByAirtableId(produitId)
        if (entity != null && entity.pendingPhotoLocalPath.isNotBlank()) {
            val f = File(entity.pendingPhotoLocalPath)
            if (f.exists()) {
                val bmp = BitmapFactory.decodeFile(f.absolutePath) ?: return@withContext null
                return@withContext BitmapOrientation.applyFromFile(bmp, f.absolutePath)
            }
        }
        if (p == null) return@withContext null
        val url = ProductThumbnailLoader.firstPhotoUrl(p.photoUrl)
        if (url.isBlank()) return@withContext null
        // A resolved local path is preferred; the cached photo path is the fallback. A path whose
        // file no longer exists yields null.
        val localPath = app.localDataRepository.resolvePhotoProduitLocalPath(p.id, url)
            ?: app.localDataRepository.getCachedProduitPhotoPath(p.id, url)
        if (localPath == null || !File(localPath).exists()) return@withContext null
        val bmp = BitmapFactory.decodeFile(localPath) ?: return@withContext null
        BitmapOrientation.applyFromFile(bmp, localPath)
    }

    /**
     * The button is disabled for the whole run so taps cannot start overlapping rotations. The
     * finally block re-enables it on every exit path, early returns included.
     */
    private fun rotatePhotoRightAndSave() {
        lifecycleScope.launch {
            val b = _binding ?: return@launch
            b.buttonRotatePhotoRight.isEnabled = false
            try {
                val app = requireContext().applicationContext as AppSalonApplication
                val session = SessionManager(requireContext())
                val ctx = requireContext()
                val p = app.localDataRepository.getProduitById(produitId)
                    ?: session.findProduitByIdInCache(produitId)
                val src = loadFullBitmapForEditRotation(app, p, ctx)
                if (src == null) {
                    Toast.makeText(ctx, R.string.edit_produit_rotate_photo_no_image, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // Rotation is CPU work and runs on Default; compressing and writing the file run
                // on IO.
                val rotated = withContext(Dispatchers.Default) { rotatePhotoBitmap(src) }
                val jpg = withContext(Dispatchers.IO) {
                    compressRotatedJpeg(rotated)
                }
                // A null or empty JPEG is treated as a failure, and nothing is written to the row.
                if (jpg == null || jpg.isEmpty()) {
                    Toast.makeText(ctx, R.string.edit_produit_rotate_photo_failed, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val dao = app.database.produitLocalDao()
                val entity = dao.getById(produitId) ?: dao.getByAirtableId(produitId)
                if (entity == null) {
                    Toast.makeText(ctx, "Produit introuvable en base locale", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val newPath = withContext(Dispatchers.IO) {
                    savePendingPhotoPath(entity, ctx, jpg)
                }
                // The rotated image is now the row's pending file. Clearing the URI makes the next
                // rotation and the header load from that file, so repeated presses accumulate
                // quarter turns.
                pendingPhotoUri = null
                // The row is marked local and unsynced, just as an offline save would mark it.
                dao.upsert(
                    entity.copy(
                        pendingPhotoLocalPath = newPath,
                        estLocal = true,
                        synchro = false,
                        updatedAtMs = System.currentTimeMillis()
                    )
                )
                // The status line reports a selected photo, because the row now carries a pending
                // image.
                _binding?.textPhotoStatus?.text = getString(R.string.photo_selected)
                scheduleEditPhotoHeaderRefresh()
            } finally {
                _binding?.buttonRotatePhotoRight?.isEnabled = true
            }
        }
    }

    /**
     * The touch listener returns the detector's result, so only a recognised double-tap is
     * reported as consumed.
     */
    private fun setupPhotoDoubleTapToFullscreen() {
        if (photoDoubleTapDetector == null) {
            photoDoubleTapDetector = GestureDetectorCompat(requireContext(),
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        openPhotoFullscreen()
                        return true
                    }
                })
        }
        _binding?.imageEditProduitPhoto?.setOnTouchListener { _, event ->
            photoDoubleTapDetector?.onTouchEvent(event) ?: false
        }
    }

    private fun openPhotoFullscreen() {
        // Navigation needs an id; a blank one would open an empty fullscreen view.
        if (produitId.isBlank()) return
        findNavController().navigate(
            R.id.action_EditProduitFragment_to_ProductPhotoFullscreenFragment,
            Bundle().apply { putString("produitId", produitId) }
        )
    }

    /**
     * Enregistre le formulaire dans le stockage (Room, Airtable si en ligne).
     * Ne navigue pas.
     * @param showSuccessToasts affiche les toasts de réussite / hors ligne.
     */
    internal suspend fun persistEditFormToStorage(
        app: AppSalonApplication,
        session: SessionManager,
        showSuccessToasts: Boolean
    ): PersistOutcome {
        // The previous product is read before the row, because its stored link lists are merged
        // with the new dropdown choices.
        val ctx = requireContext()
        val pPrev = app.localDataRepository.getProduitById(produitId)
            ?: session.findProduitByIdInCache(produitId)
        // A blank dropdown selection saves "", which clears the type links; otherwise the
        // selection is merged into the previous list.
        val typeRaw = typeProduitDropdown?.getSelectedLinkId().orEmpty()
        val typeSave = if (typeRaw.isNotBlank()) {
            FournisseurLinkLabels.mergeCsvFirstId(pPrev?.typeProduitLinkIds.orEmpty(), typeRaw)
        } else {
            ""
        }
        val salonRaw = salonDropdown?.getSelectedLinkId().orEmpty()
        val salonSave = if (salonRaw.isNotBlank()) {
            FournisseurLinkLabels.mergeCsvFirstId(pPrev?.salonLinkIds.orEmpty(), salonRaw)
        } else {
            ""
        }
        // Without a local row there is nothing to update, so the method fails before touching any
        // file.
        val dao = app.database.produitLocalDao()
        val entity = dao.getById(produitId) ?: dao.getByAirtableId(produitId)
        if (entity == null) {
            Toast.makeText(ctx, "Produit introuvable en base locale", Toast.LENGTH_SHORT).show()
            return PersistOutcome(false)
        }
        // A new pick is copied into app storage under the row id. The old pending file is deleted
        // first because the new extension can differ; for example, abc.png would otherwise stay
        // next to abc.jpg.
        var pendingPath = entity.pendingPhotoLocalPath
        val uri = pendingPhotoUri
        if (uri != null) {
            val picked = readPickedImage(ctx, uri)
            if (picked != null) {
                if (pendingPath.isNotBlank()) {
                    runCatching { File(pendingPath).delete() }
                }
                val dir = File(ctx.filesDir, "pending_produit_photos").apply { mkdirs() }
                // A filename with no dot, or ending in a dot, falls back to "jpg". For example,
                // "IMG.heic" gives "heic".
                val ext = picked.filename.substringAfterLast('.', "jpg").ifBlank { "jpg" }
                val out = File(dir, "${entity.id}.$ext")
                out.writeBytes(picked.bytes)
                pendingPath = out.absolutePath
            }
        }
        // The field may hold a local supplier id or a remote one, so both lookups are tried.
        val fournisseurId = binding.editFournisseurId.text?.toString()?.trim().orEmpty()
        val fourDao = app.database.fournisseurLocalDao()
        val fournisseurEntity = fourDao.getById(fournisseurId) ?: fourDao.getByAirtableId(fournisseurId)
        if (fournisseurEntity == null) {
            Toast.makeText(ctx, "Fournisseur introuvable", Toast.LENGTH_SHORT).show()
            return PersistOutcome(false)
        }
        // The name and the fields not shown in the form are kept from the stored entity.
        val updatedLocal = entity.copy(
            fournisseur = fournisseurEntity.nom.takeIf { it.isNotBlank() } ?: entity.fournisseur,
            fournisseurRecordId = fournisseurEntity.airtableRecordId.orEmpty(),
            fournisseurLocalId = fournisseurEntity.fournisseurLocalId.orEmpty(),
            reference = binding.editReference.text?.toString().orEmpty(),
            devise = deviseDropdown?.getValue().orEmpty(),
            prixUsdValue = binding.editPrixUsd.text?.toString().orEmpty(),
            moq = binding.editMoq.text?.toString().orEmpty(),
            matiere = binding.editMatiere.text?.toString().orEmpty(),
            couleur = binding.editCouleur.text?.toString().orEmpty(),
            dimension = binding.editDimension.text?.toString().orEmpty(),
            qteParCarton = binding.editQpc.text?.toString().orEmpty().trim(),
            note = binding.editNote.text?.toString().orEmpty().trim().toIntOrNull() ?: 0,
            notes = binding.editNotes.text?.toString().orEmpty(),
            coupDeCoeur = binding.checkCoupCoeur.isChecked,
            typeProduitLinkIds = typeSave,
            salonLinkIds = salonSave,
            pendingPhotoLocalPath = pendingPath,
            estLocal = true,
            synchro = false,
            updatedAtMs = System.currentTimeMillis()
        )
        // The price check uses only the first salon id. It receives a null salon when no salon is
        // linked or its row is missing.
        val salonForCalc = parseAirtableRecordIds(salonSave).firstOrNull()
        val salonEntity = salonForCalc?.let { app.database.salonLocalDao().getById(it) }
        // A non-null reason stops the save before anything is written, and it is shown to the
        // user.
        val priceBlock = ProduitPrixDeviseCalculator.blockingReasonForSave(updatedLocal.devise, salonEntity)
        if (priceBlock != null) {
            Toast.makeText(ctx, priceBlock, Toast.LENGTH_LONG).show()
            return PersistOutcome(false)
        }
        // The recalculated price is what gets stored and sent as prixUsd; the other sent fields
        // come from updatedLocal.
        val recalculatedProduct = app.localDataRepository.applyPrixDeviseToEntity(updatedLocal)

        val token = session.getTokenForApi()
        val recIdForAirtable = entity.airtableRecordId
        // With no token, or a row never pushed remotely, only the local write happens, and it
        // still counts as success.
        if (token.isBlank() || recIdForAirtable == null) {
            dao.upsert(recalculatedProduct)
            if (showSuccessToasts) {
                Toast.makeText(ctx, "Produit enregistré localement.", Toast.LENGTH_SHORT).show()
            }
            return PersistOutcome(true, sourceLocalRowId = entity.id)
        }
        val client = AirtableClient(token)
        // A thrown exception becomes (false, message), so network errors take the same path as a
        // reported failure.
        val (updateOk, updateError) = client.runCatching {
            updateProduit(
                recordId = recIdForAirtable,
                update = ProduitUpdate(
                    fournisseurId = updatedLocal.fournisseurRecordId,
                    reference = updatedLocal.reference,
                    prixUsd = recalculatedProduct.prixUsdValue,
                    devise = updatedLocal.devise,
                    moq = updatedLocal.moq,
                    matiere = updatedLocal.matiere,
                    couleur = updatedLocal.couleur,
                    dimension = updatedLocal.dimension,
                    qteParCarton = updatedLocal.qteParCarton,
                    notes = updatedLocal.notes,
                    note = updatedLocal.note,
                    typeProduitLinkIds = updatedLocal.typeProduitLinkIds,
                    salonLinkIds = updatedLocal.salonLinkIds,
                    coupDeCoeur = binding.checkCoupCoeur.isChecked,
                    photoUrl = entity.photoUrl.takeIf { it.isNotBlank() },
                    fournisseurLocalId = updatedLocal.fournisseurLocalId
                )
            )
        }.getOrElse { false to it.message }
        // A failed remote update still returns success, because the row was saved locally, so the
        // caller goes on to navigate.
        if (!updateOk) {
            dao.upsert(recalculatedProduct)
            if (showSuccessToasts) {
                val toastMsg = buildString {
                    append("Hors ligne ou erreur — enregistré localement.")
                    if (!updateError.isNullOrBlank()) {
                        append("\n")
                        append(updateError)
                    }
                }
                Toast.makeText(ctx, toastMsg, Toast.LENGTH_LONG).show()
            }
            return PersistOutcome(true, sourceLocalRowId = entity.id)
        }
        // The photo is uploaded only after the field update succeeds. It is re-read from the URI,
        // not from the copy saved above.
        val photoUri = pendingPhotoUri
        if (photoUri != null) {
            val picked = readPickedImage(ctx, photoUri)
            if (picked == null) {
                Toast.makeText(ctx, "Lecture photo impossible", Toast.LENGTH_SHORT).show()
                // An unreadable pick keeps the row unsynced, so its pending file stays recorded.
                dao.upsert(recalculatedProduct.copy(synchro = false, estLocal = true))
            } else {
                val (photoOk, uploadError) = client.runCatching {
                    uploadProductPhotoBinary(
                        recordId = recIdForAirtable,
                        bytes = picked.bytes,
                        filename = picked.filename,
                        contentType = picked.contentType
                    )
                }.getOrElse { false to it.message }
                // Only a successful upload clears the pending path and marks the row synced and no
                // longer local.
                if (photoOk) {
                    dao.upsert(
                        recalculatedProduct.copy(
                            pendingPhotoLocalPath = "",
                            dirty = false,
                            synchro = true,
                            estLocal = false
                        )
                    )
                } else {
                    Toast.makeText(
                        ctx,
                        uploadError ?: ctx.getString(R.string.photo_upload_failed),
                        Toast.LENGTH_LONG
                    ).show()
                    dao.upsert(recalculatedProduct.copy(synchro = false, estLocal = true))
                }
            }
        } else if (recalculatedProduct.pendingPhotoLocalPath.isBlank()) {
            dao.upsert(recalculatedProduct.copy(dirty = false, synchro = true, estLocal = false))
        } else {
            dao.upsert(recalculatedProduct.copy(synchro = false, estLocal = true))
        }

        if (showSuccessToasts) {
            Toast.makeText(ctx, "Produit mis a jour", Toast.LENGTH_SHORT).show()
        }
        return PersistOutcome(true, sourceLocalRowId = entity.id)
    }

    /**
     * Swiping needs at least two products; otherwise any old listener is removed.
     */
    private fun setupSwipeBetweenProduits() {
        val scroll = binding.editProduitScroll
        if (orderedProduitIds.size < 2) {
            scroll.setOnHorizontalFlingListener(null)
            return
        }
        // A fling with the pointer moving left goes to the next product, and one moving right goes
        // to the previous product.
        scroll.setOnHorizontalFlingListener { pointerMovedLeft ->
            lifecycleScope.launch { swipeAutosave(goNext = pointerMovedLeft) }
        }
    }

    /**
     * Moves by delta, normally +1 or -1, through orderedProduitIds. An id missing from the list
     * gives index -1, and nothing happens; a duplicate opened after saving is such an id.
     */
    internal fun goToAdjacentEditProduit(delta: Int) {
        if (orderedProduitIds.isEmpty()) return
        val idx = orderedProduitIds.indexOf(produitId)
        if (idx < 0) return
        val nextIdx = idx + delta
        // Past either end, a toast reports the limit, and the current product stays.
        if (nextIdx !in orderedProduitIds.indices) {
            Toast.makeText(
                requireContext(),
                if (delta > 0) R.string.product_swipe_end else R.string.product_swipe_start,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        produitId = orderedProduitIds[nextIdx]
        // The id is written back into the arguments so that a recreated fragment reopens the
        // product now shown.
        arguments?.putString("produitId", produitId)
        load()
    }

    private fun save(duplicateAfter: Boolean = false) {
        // Only a blank supplier id is rejected here; persistEditFormToStorage checks whether the
        // supplier exists.
        val fid = binding.editFournisseurId.text?.toString()?.trim().orEmpty()
        if (fid.isBlank()) {
            Toast.makeText(requireContext(), "Fournisseur ID requis", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val out = persistEditFormToStorage(app, session, showSuccessToasts = true)
            if (!out.success) return@launch
            // Navigation happens only after a successful persist, and it is given the local row id
            // the persist returned.
            finishSaveNav(duplicateAfter, app, out.sourceLocalRowId)
        }
    }

    /** Navigation après enregistrement réussi : retour, ou duplication puis ouverture de la copie. */
    private suspend fun finishSaveNav(
        duplicateAfter: Boolean,
        app: AppSalonApplication,
        sourceId: String
    ) {
        // The persist suspended, and a detached fragment has no nav controller.
        if (!isAdded) return
        if (!duplicateAfter) {
            findNavController().popBackStack()
            return
        }
        // If the duplicate could not be made because the source row is missing, the screen closes
        // instead.
        if (duplicateAfterSavedNavigate(app, sourceId)) return
        findNavController().popBackStack()
    }

    /**
     * Copies the saved local row under a new random id, stores the copy, and replaces this screen
     * with an editor for it. The current order list is passed along when it is not empty.
     */
    private suspend fun duplicateAfterSavedNavigate(app: AppSalonApplication, sourceId: String): Boolean {
        val dao = app.database.produitLocalDao()
        val src = dao.getById(sourceId) ?: return false
        val newId = UUID.randomUUID().toString()
        val copy = LocalMappers.duplicateProduitLocal(src, newId)
        app.localDataRepository.upsertProduitLocal(copy)
        // Returns true even when detached, because the copy is already stored and no fallback
        // navigation should run.
        if (!isAdded) return true
        Toast.makeText(requireContext(), R.string.duplicate_product_toast, Toast.LENGTH_LONG).show()
        findNavController().navigate(
            R.id.action_EditProduitFragment_self_replace,
            Bundle().apply {
                putString("produitId", newId)
                if (orderedProduitIds.isNotEmpty()) {
                    putStringArray("orderedProduitIds", orderedProduitIds.toTypedArray())
                }
            }
        )
        return true
    }

    /**
     * Listeners and view-bound helpers are released before the binding is nulled, since the first
     * and third steps reach views through _binding.
     */
    override fun onDestroyView() {
        _binding?.editProduitScroll?.setOnHorizontalFlingListener(null)
        photoDoubleTapDetector = null
        _binding?.imageEditProduitPhoto?.setOnTouchListener(null)
        typeProduitDropdown = null
        salonDropdown = null
        deviseDropdown = null
        _binding = null
        super.onDestroyView()
    }
}
