/*
 * Shows one product's details, lets the user fling sideways through an ordered list of product
 * ids, and offers delete, duplicate and edit from the toolbar menu. The product id and the
 * optional ordered list come from the fragment arguments. onResume and each fling call loadDetail,
 * which cancels the previous load, reads the product from the local repository or the session
 * cache, resolves type and salon labels, fills the text views and then loads the photo. Because
 * onDestroyView nulls the binding, code that runs after a suspension checks _binding before it
 * touches views.
 */
package com.example.appsalon

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.ProduitPrixDeviseCalculator
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.formatAirtableDateModificationForDisplay
import com.example.appsalon.data.local.LocalMappers
import com.example.appsalon.databinding.FragmentProductDetailBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Edit, duplicate and delete all act on produitId, which a fling can change, so they target
 * whichever product is currently shown.
 */
class ProductDetailFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentProductDetailBinding? = null
    /**
     * Throws if read outside that window, so coroutine code must test _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Id of the product on screen; the DAO lookups below try it first as a local id, then as an
     * Airtable id.
     */
    private var produitId: String = ""
    /** Ordre des produits pour la navigation par balayage. */
    private var orderedProduitIds: List<String> = emptyList()
    /**
     * Built once on the first successful photo load and reused by later loads; cleared in
     * onDestroyView.
     */
    private var photoDoubleTapDetector: GestureDetectorCompat? = null
    /** The running detail load; a newer load (swipe, resume) cancels it. */
    private var loadJob: Job? = null

    /**
     * The layout is inflated without attaching it to the container, as the fragment manager adds
     * the returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProductDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Builds the secondary details block, one line per field, with "-" for blank values. For
     * example, an empty matiere gives "Matière: -". The ID line appears only when idProduit is
     * positive, the salon rate only for local products, and the sync section only in debug mode.
     * trimEnd drops the newline left by the last appendLine.
     */
    private fun formatProductMore(
        p: ProduitLite,
        typeMap: Map<String, String>,
        salonMap: Map<String, String>,
        showDebug: Boolean
    ): String = buildString {
        if (p.idProduit > 0) appendLine("ID produit: ${p.idProduit}")
        appendLine("Matière: ${p.matiere.takeIf { it.isNotBlank() } ?: "-"}")
        appendLine("Couleur: ${p.couleur.takeIf { it.isNotBlank() } ?: "-"}")
        appendLine("Dimension: ${p.dimension.takeIf { it.isNotBlank() } ?: "-"}")
        if (p.estLocal) {
            appendLine("Taux $ (salon): ${p.salonTauxDollar.takeIf { it.isNotBlank() } ?: "-"}")
        }
        appendLine("PRIX SOCADIS: ${p.prixSocadis.takeIf { it.isNotBlank() } ?: "-"}")
        appendLine("PRIX PUBLIC: ${p.prixPublic.takeIf { it.isNotBlank() } ?: "-"}")
        appendLine("Notes: ${p.notes.takeIf { it.isNotBlank() } ?: "-"}")
        appendLine("Coup de cœur: ${if (p.coupDeCoeur) "Oui" else "Non"}")
        appendLine("% taux douane : ${p.tauxDouane.takeIf { it.isNotBlank() } ?: "-"}")
        appendLine("% coef. approche : ${p.coefApproche.takeIf { it.isNotBlank() } ?: "-"}")
        appendLine("Type(s) produit: ${FournisseurLinkLabels.formatLinkedLabels(p.typeProduitLinkIds, typeMap)}")
        appendLine("Salon(s): ${FournisseurLinkLabels.formatLinkedLabels(p.salonLinkIds, salonMap)}")
        if (showDebug) {
            appendLine()
            appendLine("— Debug synchro —")
            appendLine("Id enregistrement: ${p.id}")
            val d = formatAirtableDateModificationForDisplay(p.airtableDateModification)
            appendLine("DATE MODIF. (copie locale): $d")
        }
    }.trimEnd()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a missing or blank id the method stops before setting up swipes or the menu, and
        // loadDetail's blank check then makes onResume do nothing.
        produitId = arguments?.getString("produitId") ?: ""
        if (produitId.isBlank()) {
            Toast.makeText(requireContext(), "Produit introuvable", Toast.LENGTH_SHORT).show()
            return
        }
        // Optional argument; an empty list turns swiping off.
        orderedProduitIds = arguments?.getStringArray("orderedProduitIds")?.toList() ?: emptyList()

        setupSwipeBetweenProducts()

        val menuHost: MenuHost = requireActivity()
        // Bound to the view lifecycle at RESUMED, so the items appear only while the view is
        // resumed and are removed when the view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_product_detail, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_delete_product -> {
                        showDeleteConfirmationDialog()
                        return true
                    }
                    R.id.action_duplicate_product -> {
                        duplicateProduit()
                        return true
                    }
                    R.id.action_edit_product -> {
                        openEditProduit()
                        return true
                    }
                }
                // Returning false for any other item leaves it to the activity's other handlers.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Reloading on every resume shows changes made on the edit screen after navigating back.
     */
    override fun onResume() {
        super.onResume()
        loadDetail()
    }

    private fun setupSwipeBetweenProducts() {
        val scroll = binding.productDetailScroll
        // With fewer than two ids there is nowhere to go, so any fling listener is removed.
        if (orderedProduitIds.size < 2) {
            scroll.setOnHorizontalFlingListener(null)
            return
        }
        // A fling with the pointer moving left moves forward (+1) in the list, as in a pager.
        scroll.setOnHorizontalFlingListener { pointerMovedLeft ->
            goToAdjacentProduit(if (pointerMovedLeft) 1 else -1)
        }
    }

    /**
     * Moves by delta in orderedProduitIds and reloads. If the current id is not in the list,
     * nothing happens. With [a, b, c], showing c and delta +1 gives j = 3, which is outside the
     * indices, so the end-of-list toast shows and produitId stays c.
     */
    private fun goToAdjacentProduit(delta: Int) {
        if (orderedProduitIds.isEmpty()) return
        val i = orderedProduitIds.indexOf(produitId)
        if (i < 0) return
        val j = i + delta
        if (j !in orderedProduitIds.indices) {
            Toast.makeText(
                requireContext(),
                if (delta > 0) R.string.product_swipe_end else R.string.product_swipe_start,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Updated before loading so that the menu actions also follow the new product.
        produitId = orderedProduitIds[j]
        loadDetail()
    }

    /**
     * Fills every view for produitId. Ignored before the view exists or when there is no id.
     */
    private fun loadDetail() {
        if (_binding == null) return
        if (produitId.isBlank()) return
        // Cancelling the older job keeps a slower earlier load from overwriting the product
        // reached by a later swipe.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val apiToken = session.getTokenForApi()
            val localRepo = app.localDataRepository
            // Base locale d'abord, puis le cache de session.
            val p = localRepo.getProduitById(produitId) ?: session.findProduitByIdInCache(produitId)
            if (p == null) {
                Toast.makeText(requireContext(), "Impossible de charger le produit", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The lookups above can suspend, so the view may already be gone.
            if (_binding == null) return@launch
            // Only the type and salon maps are used; the third element of the Triple is dropped.
            // If loading fails, the code falls back to empty maps and the detail still renders.
            val (typeMap, salonMap) = try {
                FournisseurReferenceResolver.loadMergedReferenceData(apiToken, localRepo)
            } catch (_: Throwable) {
                Triple(emptyMap(), emptyMap(), emptyList())
            }
            // The load above suspends: the view may be gone, or a newer load may have cancelled
            // this one (the catch also takes the cancellation).
            if (_binding == null || !isActive) return@launch

            binding.textProductName.text = p.nom
            binding.textProductSupplier.text = p.fournisseur
            binding.textProductReference.text = "Référence: ${p.reference.takeIf { it.isNotBlank() } ?: "-"}"
            // Blank prices and codes are shown as "-" throughout.
            val montantAffiche = p.prixUsdValue.takeIf { it.isNotBlank() } ?: "-"
            binding.textProductPrixDevise.text =
                "${getString(R.string.product_detail_prix_devise)}: $montantAffiche"
            binding.textProductPrixDollar.text =
                "${getString(R.string.product_detail_prix_usd)}: ${p.prixUsd.takeIf { it.isNotBlank() } ?: "-"}"
            binding.textProductDevise.text =
                "${getString(R.string.field_devise)}: ${p.devise.takeIf { it.isNotBlank() } ?: "-"}"
            // An RMB product with no EUR price shows a prompt to choose a salon instead of "-",
            // since the rest of the code cannot produce a EUR value yet.
            binding.textProductPrixEur.text =
                if (
                    ProduitPrixDeviseCalculator.deviseKind(p.devise) == ProduitPrixDeviseCalculator.DeviseKind.RMB &&
                    p.prixEur.isBlank()
                ) {
                    "${getString(R.string.product_detail_prix_eur)}: ${getString(R.string.prix_eur_choose_salon)}"
                } else {
                    "${getString(R.string.product_detail_prix_eur)}: ${p.prixEur.takeIf { it.isNotBlank() } ?: "-"}"
                }
            binding.textProductQpc.text = "QPC: ${p.qteParCarton.takeIf { it.isNotBlank() } ?: "-"}"
            binding.textProductMoq.text = "MOQ: ${p.moq.takeIf { it.isNotBlank() } ?: "-"}"
            // The note is shown as stored, over 5, with no blank check.
            binding.textProductNote.text = "Note: ${p.note}/5"
            binding.textProductMore.text =
                formatProductMore(p, typeMap, salonMap, session.isDebugSyncDatesEnabled())

            // With neither a remote URL nor a local file, the photo view is hidden and its
            // double-tap handler removed.
            val hasRemote = !p.photoUrl.isBlank()
            val hasLocal = !p.localPhotoPath.isBlank()
            if (!hasRemote && !hasLocal) {
                binding.imageProductPhoto.setOnTouchListener(null)
                binding.imageProductPhoto.visibility = View.GONE
                return@launch
            }
            binding.imageProductPhoto.visibility = View.VISIBLE
            // Clearing the old drawable stops the previous product's photo from showing while the
            // new one loads after a swipe.
            binding.imageProductPhoto.setImageDrawable(null)
            val bmp = ProduitPhotoBitmapLoader.loadBitmap(app, p, produitId)
            // The view may have been destroyed while the bitmap was loading.
            if (_binding == null) return@launch
            if (bmp != null) {
                binding.imageProductPhoto.setImageBitmap(bmp)
                binding.imageProductPhoto.visibility = View.VISIBLE
                setupPhotoDoubleTapToFullscreen()
            } else {
                binding.imageProductPhoto.setOnTouchListener(null)
                binding.imageProductPhoto.visibility = View.GONE
            }
        }
    }

    /**
     * The touch listener returns true only for events the detector consumes, such as the double
     * tap that opens fullscreen.
     */
    private fun setupPhotoDoubleTapToFullscreen() {
        if (photoDoubleTapDetector == null) {
            photoDoubleTapDetector = GestureDetectorCompat(
                requireContext(),
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        openPhotoFullscreen()
                        return true
                    }
                }
            )
        }
        binding.imageProductPhoto.setOnTouchListener { _, event ->
            photoDoubleTapDetector?.onTouchEvent(event) == true
        }
    }

    private fun openPhotoFullscreen() {
        // Reads produitId once, so the navigation argument is the product shown at the time of the
        // tap.
        val id = produitId
        if (id.isBlank()) return
        findNavController().navigate(
            R.id.action_ProductDetailFragment_to_ProductPhotoFullscreenFragment,
            Bundle().apply { putString("produitId", id) }
        )
    }

    /**
     * Passes the ordered list on when there is one, so the edit screen gets the same product
     * order.
     */
    private fun openEditProduit() {
        findNavController().navigate(
            R.id.action_ProductDetailFragment_to_EditProduitFragment,
            Bundle().apply {
                putString("produitId", produitId)
                if (orderedProduitIds.isNotEmpty()) {
                    putStringArray("orderedProduitIds", orderedProduitIds.toTypedArray())
                }
            }
        )
    }

    /**
     * Copies the product under a new random UUID, saves it locally and opens it for editing. A
     * stored local row is copied with duplicateProduitLocal. Otherwise the lighter model from the
     * repository or session cache is copied with duplicateProduitFromLite. If neither exists, only
     * a toast is shown.
     */
    private fun duplicateProduit() {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val prodDao = app.database.produitLocalDao()
            val src = prodDao.getById(produitId) ?: prodDao.getByAirtableId(produitId)
            if (src == null) {
                val fromLite = app.localDataRepository.getProduitById(produitId)
                    ?: SessionManager(requireContext()).findProduitByIdInCache(produitId)
                if (fromLite == null) {
                    Toast.makeText(requireContext(), R.string.duplicate_product_no_local, Toast.LENGTH_LONG).show()
                    return@launch
                }
                val newId = UUID.randomUUID().toString()
                val dupFromLite = LocalMappers.duplicateProduitFromLite(fromLite, newId)
                app.localDataRepository.upsertProduitLocal(dupFromLite)
                Toast.makeText(requireContext(), R.string.duplicate_product_toast, Toast.LENGTH_LONG).show()
                // popUpTo with inclusive true removes this detail screen, so going back from
                // editing the copy skips the original.
                findNavController().navigate(
                    R.id.action_ProductDetailFragment_to_EditProduitFragment,
                    Bundle().apply {
                        putString("produitId", newId)
                        if (orderedProduitIds.isNotEmpty()) {
                            putStringArray("orderedProduitIds", orderedProduitIds.toTypedArray())
                        }
                    },
                    NavOptions.Builder()
                        .setPopUpTo(R.id.ProductDetailFragment, true)
                        .build()
                )
                return@launch
            }
            val newId = UUID.randomUUID().toString()
            val dup = LocalMappers.duplicateProduitLocal(src, newId)
            app.localDataRepository.upsertProduitLocal(dup)
            Toast.makeText(requireContext(), R.string.duplicate_product_toast, Toast.LENGTH_LONG).show()
            findNavController().navigate(
                R.id.action_ProductDetailFragment_to_EditProduitFragment,
                Bundle().apply {
                    putString("produitId", newId)
                    if (orderedProduitIds.isNotEmpty()) {
                        putStringArray("orderedProduitIds", orderedProduitIds.toTypedArray())
                    }
                },
                NavOptions.Builder()
                    .setPopUpTo(R.id.ProductDetailFragment, true)
                    .build()
            )
        }
    }

    /**
     * The negative button has no listener and only closes the dialog.
     */
    private fun showDeleteConfirmationDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_product_confirm_title)
            .setMessage(R.string.delete_product_confirm_message)
            .setPositiveButton(R.string.button_oui) { _, _ -> performDeleteProduit() }
            .setNegativeButton(R.string.button_non, null)
            .show()
    }

    /**
     * The token is read before the coroutine starts. A local row with no Airtable record id is
     * deleted locally with no network call and no token. Every other case needs a token and a
     * successful Airtable delete before any local row is removed.
     */
    private fun performDeleteProduit() {
        val token = SessionManager(requireContext()).getTokenForApi()
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val prodDao = app.database.produitLocalDao()
            val local = prodDao.getById(produitId) ?: prodDao.getByAirtableId(produitId)
            // A row that was never synced exists only on the device, so a local delete is enough.
            if (local != null && local.airtableRecordId == null) {
                prodDao.deleteById(local.id)
                Toast.makeText(requireContext(), "Produit supprimé", Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
                return@launch
            }
            if (token.isBlank()) {
                val session = SessionManager(requireContext())
                // The message tells the user whether connected mode is off or whether only the
                // login is missing.
                val msg = if (!session.isConnectedModeEnabled()) {
                    "Activez « Mode connecté » dans Administration pour supprimer sur Airtable."
                } else {
                    "Connexion requise pour supprimer sur Airtable."
                }
                Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
                return@launch
            }
            val client = AirtableClient(token)
            val ok = client.deleteProduit(produitId)
            // On failure the local row is kept, so the product stays listed.
            if (!ok) {
                Toast.makeText(requireContext(), "Suppression impossible", Toast.LENGTH_SHORT).show()
                return@launch
            }
            if (local != null) {
                prodDao.deleteById(local.id)
            }
            Toast.makeText(requireContext(), "Produit supprime", Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
        }
    }

    /**
     * Listeners are cleared while the binding is still readable; it is nulled last so pending
     * coroutines see the view as gone.
     */
    override fun onDestroyView() {
        binding.productDetailScroll.setOnHorizontalFlingListener(null)
        binding.imageProductPhoto.setOnTouchListener(null)
        photoDoubleTapDetector = null
        super.onDestroyView()
        _binding = null
    }
}
