/*
 * Shows one supplier's detail sheet and the actions on it. onViewCreated reads the supplier id and
 * an optional ordered id list from the arguments, then wires the linked-products adapter, the
 * options menu and the buttons. loadDetail fills the whole view from local data, with the session
 * cache as a fallback. It runs on every onResume, after each swipe and after an import.
 * fournisseurId is shared state: swiping changes it, and the buttons, menu actions, delete and
 * import all read its current value when they fire. loadDetail sets orderedLinkedProduitIds, and
 * the product click handler reads it.
 */
package com.example.appsalon

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.InfoPays
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.formatAirtableDateModificationForDisplay
import com.example.appsalon.data.parseAirtableRecordIds
import com.example.appsalon.databinding.FragmentFournisseurDetailBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FournisseurDetailFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Code that may run outside that window
     * checks this field, because binding throws once it is null.
     */
    private var _binding: FragmentFournisseurDetailBinding? = null
    private val binding get() = _binding!!
    /**
     * Reassigned by goToAdjacentFournisseur. The click handlers read it at click time, so they act
     * on the supplier currently on screen, not the one first opened.
     */
    var fournisseurId: String = ""
    /**
     * Order used for swiping between suppliers. It is empty when the caller passed no list, which
     * turns swiping off.
     */
    private var orderedFournisseurIds: List<String> = emptyList()
    private lateinit var linkedProductAdapter: ProductAdapter
    /**
     * Ids of the linked products in displayed order. They are handed to the product detail screen
     * together with the clicked id.
     */
    private var orderedLinkedProduitIds: List<String> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFournisseurDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or blank id leaves nothing to show, so the screen closes at once and the rest
        // of the wiring is skipped.
        fournisseurId = arguments?.getString("fournisseurId").orEmpty()
        if (fournisseurId.isBlank()) {
            Toast.makeText(requireContext(), "Fournisseur introuvable", Toast.LENGTH_SHORT).show()
            findNavController().popBackStack()
            return
        }

        orderedFournisseurIds = arguments?.getStringArray("orderedFournisseurIds")?.toList().orEmpty()
        setupSwipeBetweenFournisseurs()

        val menuHost: MenuHost = requireActivity()
        val app = requireContext().applicationContext as AppSalonApplication
        // The adapter gets the view's lifecycle scope, so its work is tied to this view rather
        // than to the fragment.
        linkedProductAdapter = ProductAdapter(viewLifecycleOwner.lifecycleScope, app)
        binding.recyclerLinkedProducts.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerLinkedProducts.adapter = linkedProductAdapter
        // Keeps the list from scrolling on its own inside the detail layout.
        binding.recyclerLinkedProducts.isNestedScrollingEnabled = false
        // orderedLinkedProduitIds is read when the item is clicked, so the list passed along is
        // the one from the latest loadDetail.
        linkedProductAdapter.setOnItemClickListener { item ->
            findNavController().navigate(
                R.id.action_FournisseurDetailFragment_to_ProductDetailFragment,
                bundleOf(
                    "produitId" to item.id,
                    "orderedProduitIds" to orderedLinkedProduitIds.toTypedArray()
                )
            )
        }
        // Registered against viewLifecycleOwner with RESUMED, so the menu is shown only while the
        // view is resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_fournisseur_detail, menu)
                }

                // Returns true only for the four items handled here. Any other id returns false so
                // other handlers can take it.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
                    R.id.action_delete_fournisseur -> {
                        showDeleteConfirmationDialog()
                        true
                    }
                    R.id.action_edit_fournisseur -> {
                        openEditFournisseur()
                        true
                    }
                    R.id.action_import_fournisseur_complet -> {
                        runFournisseurScopedImport(importProduits = true)
                        true
                    }
                    R.id.action_import_fournisseur_fiche -> {
                        runFournisseurScopedImport(importProduits = false)
                        true
                    }
                    else -> false
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        // All three buttons pass the current fournisseurId, which may differ from the one in the
        // arguments after a swipe.
        binding.buttonLinkedPhotos.setOnClickListener {
            findNavController().navigate(
                R.id.action_FournisseurDetailFragment_to_ProductPhotosFragment,
                bundleOf("fournisseurId" to fournisseurId)
            )
        }
        binding.buttonAddProduct.setOnClickListener {
            findNavController().navigate(
                R.id.action_FournisseurDetailFragment_to_NewProduitFragment,
                bundleOf("fournisseurId" to fournisseurId)
            )
        }
        binding.buttonBulkCreateProducts.setOnClickListener {
            findNavController().navigate(
                R.id.action_FournisseurDetailFragment_to_BulkProduitImagesFragment,
                bundleOf("fournisseurId" to fournisseurId)
            )
        }
    }

    /**
     * With fewer than two ids there is nothing to swipe to, so any earlier listener is cleared
     * instead of left in place.
     */
    private fun setupSwipeBetweenFournisseurs() {
        val scroll = binding.fournisseurDetailScroll
        if (orderedFournisseurIds.size < 2) {
            scroll.setOnHorizontalFlingListener(null)
            return
        }
        // A fling toward the next item moves forward one position, and the opposite fling moves
        // back one.
        scroll.setOnHorizontalFlingListener { toNext ->
            goToAdjacentFournisseur(delta = if (toNext) 1 else -1)
        }
    }

    /**
     * Example: with ids [a, b, c] and b shown, delta +1 gives index 2 and loads c. With c shown,
     * delta +1 gives 3, which is out of range, so only the end-of-list toast appears. If the
     * current id is not in the list at all, nothing happens.
     */
    private fun goToAdjacentFournisseur(delta: Int) {
        if (orderedFournisseurIds.isEmpty()) return
        val idx = orderedFournisseurIds.indexOf(fournisseurId)
        if (idx < 0) return
        val newIdx = idx + delta
        if (newIdx !in orderedFournisseurIds.indices) {
            Toast.makeText(
                requireContext(),
                if (delta > 0) R.string.fournisseur_swipe_end else R.string.fournisseur_swipe_start,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        fournisseurId = orderedFournisseurIds[newIdx]
        loadDetail()
    }

    /**
     * Reloading here means returning from the edit, new product or photo screens shows fresh data
     * without extra callbacks.
     */
    override fun onResume() {
        super.onResume()
        loadDetail()
    }

    private fun openEditFournisseur() {
        findNavController().navigate(
            R.id.action_FournisseurDetailFragment_to_EditFournisseurFragment,
            bundleOf("fournisseurId" to fournisseurId)
        )
    }

    /**
     * Importe depuis Airtable la fiche de ce fournisseur (et ses produits si [importProduits]),
     * puis affiche le rapport de synchro.
     */
    private fun runFournisseurScopedImport(importProduits: Boolean) {
        // This uses getToken(), trimmed, while the delete path uses getTokenForApi(). A blank
        // token stops the import before any coroutine starts.
        val token = SessionManager(requireContext()).getToken().trim()
        if (token.isBlank()) {
            Toast.makeText(
                requireContext(),
                "Token Airtable manquant — connectez-vous depuis l’écran de connexion.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val app = requireContext().applicationContext as AppSalonApplication
        // Launched in the fragment's scope, not the view's. After the IO work the code checks
        // isAdded before calling requireContext, which would throw once the fragment is detached.
        lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) {
                    app.localSyncService.importFournisseurScopeFromAirtable(
                        token,
                        fournisseurId,
                        importProduits
                    )
                }
                if (!isAdded) return@launch
                val title = if (importProduits) {
                    R.string.fournisseur_import_result_title_complet
                } else {
                    R.string.fournisseur_import_result_title_fiche
                }
                // A report line per counter. The products detail line is added only when the
                // result carries one.
                val body = buildString {
                    append(r.message).append('\n')
                    append("Fournisseurs importés: ${r.importedFournisseurs} (ignorés dirty: ${r.skippedFournisseursDirty})").append('\n')
                    append("Produits importés: ${r.importedProduits} (ignorés dirty: ${r.skippedProduitsDirty})").append('\n')
                    r.produitsImportDetail?.let { d -> append(d).append('\n') }
                    append("Réf. — INFO PAYS: ${r.importedInfoPays}, SALON: ${r.importedSalons}, TYPE PRODUIT: ${r.importedTypeProduit}").append('\n')
                    append("Réf. — EQUIPE: ${r.importedEquipe}, PARAMETRE: ${r.importedParametre}").append('\n')
                    append("Images cache: ${r.imagesCached} OK, ${r.imageCacheErrors} erreurs").append('\n')
                }
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
                // Refreshes the sheet with the imported data. loadDetail itself returns early if
                // the view is already gone.
                loadDetail()
            } catch (e: Exception) {
                if (!isAdded) return@launch
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(e.message ?: e.toString())
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    private fun showDeleteConfirmationDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_fournisseur_confirm_title)
            .setMessage(R.string.delete_fournisseur_confirm_message)
            .setPositiveButton(R.string.button_oui) { _, _ -> performDeleteFournisseur() }
            .setNegativeButton(R.string.button_non, null)
            .show()
    }

    /**
     * Looks the row up by local id first, then by record id, because the sheet may have been
     * opened with either.
     */
    private fun performDeleteFournisseur() {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val fourDao = app.database.fournisseurLocalDao()
            val row = fourDao.getById(fournisseurId) ?: fourDao.getByAirtableId(fournisseurId)
            // Fiche jamais envoyée sur Airtable : suppression locale uniquement.
            if (row != null && row.airtableRecordId == null) {
                fourDao.deleteById(row.id)
                Toast.makeText(requireContext(), "Fournisseur supprimé", Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
                return@launch
            }
            val session = SessionManager(requireContext())
            // A blank token stops the remote delete. The hint depends on whether connected mode is
            // enabled in the session.
            val token = session.getTokenForApi()
            if (token.isBlank()) {
                val hint = if (!session.isConnectedModeEnabled()) {
                    "Activez « Mode connecté » dans Administration pour supprimer sur Airtable."
                } else {
                    "Connexion requise pour supprimer sur Airtable."
                }
                Toast.makeText(requireContext(), hint, Toast.LENGTH_LONG).show()
                return@launch
            }
            val client = AirtableClient(token)
            // The local row is removed only after the remote delete reports success. On failure
            // both copies are kept. The sheet may have been opened by its local id, so the row's
            // record id is sent when there is one.
            val ok = client.deleteFournisseur(row?.airtableRecordId ?: fournisseurId)
            // When no local row was found, only the remote record is deleted and there is no local
            // copy to remove.
            if (ok) {
                row?.let { local ->
                    fourDao.deleteById(local.id)
                }
                Toast.makeText(requireContext(), "Fournisseur supprime", Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
            } else {
                Toast.makeText(requireContext(), "Suppression impossible", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds the multi-line "more" text. Blank text fields print as "-". Each linked country id is
     * looked up in infoPaysList, and an id with no match is printed raw with a hint to sync the
     * reference tables. trimEnd drops the final newline.
     */
    private fun formatFournisseurMore(
        f: Fournisseur,
        infoPaysList: List<InfoPays>,
        typesProduitLabels: String,
        salonLabels: String,
        showDebug: Boolean
    ): String = buildString {
        val pays = parseAirtableRecordIds(f.paysLinkIds)
        if (pays.isEmpty()) {
            append("Pays: —").append('\n')
        } else {
            append("Pays (INFO PAYS):").append('\n')
            for (id in pays) {
                val row = infoPaysList.find { it.id == id }
                if (row != null) {
                    append("  • ").append(row.pays.ifBlank { "-" }).append('\n')
                    append("    Région: ").append(row.region.ifBlank { "-" }).append('\n')
                    append("    FOB: ").append(row.fob.ifBlank { "-" }).append('\n')
                } else {
                    append("  • ").append(id).append(" (libellé non disponible — synchronisez les tables de référence)").append('\n')
                }
            }
        }
        append('\n')
        append("WeChat: ").append(f.wechat.ifBlank { "-" }).append('\n')
        append("Site: ").append(f.siteWeb.ifBlank { "-" }).append('\n')
        append("Adresse: ").append(f.adresse.ifBlank { "-" }).append('\n')
        append("Style: ").append(f.style.ifBlank { "-" }).append('\n')
        append("Commentaire: ").append(f.commentaire.ifBlank { "-" }).append('\n')
        append("Lead time: ").append(f.leadTime.ifBlank { "-" }).append('\n')
        append("Priorité: ").append(f.priorite.ifBlank { "-" }).append('\n')
        append("Statut: ").append(f.statut.ifBlank { "-" }).append('\n')
        // A note of 0 or less is left out entirely. A note of 4 prints "Note fournisseur: 4/5".
        if (f.note > 0) {
            append("Note fournisseur: ").append(f.note).append("/5").append('\n')
        }
        append("Types produit: ").append(typesProduitLabels).append('\n')
        append("Salon: ").append(salonLabels).append('\n')
        // The sync-debug block appears only when the session enables debug sync dates.
        if (showDebug) {
            append('\n')
            append("— Debug synchro —").append('\n')
            append("Id enregistrement: ").append(f.id).append('\n')
            append("DATE MODIF. (copie locale): ")
                .append(formatAirtableDateModificationForDisplay(f.airtableDateModification))
        }
    }.trimEnd()

    /**
     * Does nothing without a view or an id, so it is safe to call from onResume, from swipes and
     * after imports.
     */
    private fun loadDetail() {
        if (_binding == null) return
        if (fournisseurId.isBlank()) return
        // Tied to the view: leaving before the load ends must not fill a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            // The local repository is tried first, then the session cache. If both miss, a toast
            // is shown and the current view content is left as it was.
            val fournisseur = app.localDataRepository.getFournisseurById(fournisseurId)
                ?: session.findFournisseurByIdInCache(fournisseurId) ?: run {
                Toast.makeText(requireContext(), "Impossible de charger la fiche", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Returns the type and salon label maps plus the country rows, which the text and each
            // product line use below.
            val (typeMap, salonMap, infoPays) = FournisseurReferenceResolver.loadMergedReferenceData(
                SessionManager(requireContext()).getTokenForApi(),
                app.localDataRepository
            )
            val typesLabels = FournisseurLinkLabels.formatLinkedLabels(fournisseur.typeProduitLinkIds, typeMap)
            val salonsLabels = FournisseurLinkLabels.formatLinkedLabels(fournisseur.salonLinkIds, salonMap)
            val fournisseurRecordId = fournisseur.id
            val fournisseurLocalId = fournisseur.fournisseurLocalId
            // Produits liés triés par date de modification locale décroissante (sans date : en dernier),
            // puis par idProduit décroissant.
            val updatedAtByProduitLiteId = app.database.produitLocalDao().getAll()
                .associate { e ->
                    (e.airtableRecordId?.takeIf { it.isNotBlank() } ?: e.id) to e.updatedAtMs
                }
            // The isNotBlank guard stops a supplier with a blank local id from matching every
            // product whose local id is also blank. Sort example: update times 200, none and 100
            // give the order 200, 100, none, because a missing time counts as 0. Equal times fall
            // back to idProduit, descending.
            val products = app.localDataRepository.getAllProduits()
                .filter { pro ->
                    pro.fournisseurRecordId == fournisseurRecordId ||
                        (fournisseurLocalId.isNotBlank() && pro.fournisseurLocalId == fournisseurLocalId)
                }
                .sortedWith(
                    compareByDescending<ProduitLite> { updatedAtByProduitLiteId[it.id] ?: 0L }
                        .thenByDescending { it.idProduit }
                )

            binding.textNom.text = fournisseur.nom
            binding.textMeta.text =
                "${fournisseur.ville} · ${fournisseur.priorite} · ${fournisseur.statut}"
            binding.textContact.text = "Contact: ${fournisseur.contact.ifBlank { "-" }}"
            binding.textEmail.text = "Email: ${fournisseur.email.ifBlank { "-" }}"
            binding.textTel.text = "Telephone: ${fournisseur.telephone.ifBlank { "-" }}"
            binding.textFournisseurMore.text = formatFournisseurMore(
                fournisseur,
                infoPays,
                typesLabels,
                salonsLabels,
                session.isDebugSyncDatesEnabled()
            )

            val carteUrl = fournisseur.carteVisiteUrl
            val localCartePath = fournisseur.localCarteVisitePath
            // With neither a URL nor a local path the card section is hidden. Otherwise the old
            // image is cleared first, so a previous supplier's card does not stay visible after a
            // swipe while the new one decodes.
            if (carteUrl.isBlank() && localCartePath.isBlank()) {
                binding.labelCarteVisite.visibility = View.GONE
                binding.imageCarteVisite.visibility = View.GONE
                binding.imageCarteVisite.setImageDrawable(null)
            } else {
                binding.labelCarteVisite.visibility = View.VISIBLE
                binding.imageCarteVisite.visibility = View.VISIBLE
                binding.imageCarteVisite.setImageDrawable(null)
                // The local file wins over the cached attachment, and nothing is downloaded here.
                // If the local file exists but fails to decode, the result is null and the cached
                // URL copy is not tried.
                val bmp = withContext(Dispatchers.IO) {
                    if (localCartePath.isNotBlank()) {
                        val f = File(localCartePath)
                        if (f.exists()) {
                            val raw = BitmapFactory.decodeFile(f.absolutePath) ?: return@withContext null
                            return@withContext BitmapOrientation.applyFromFile(raw, f.absolutePath)
                        }
                    }
                    if (carteUrl.isNotBlank()) {
                        val path = app.localDataRepository.getCachedAttachmentPathOrNull(carteUrl)
                        if (path != null && File(path).exists()) {
                            val raw = BitmapFactory.decodeFile(path) ?: return@withContext null
                            return@withContext BitmapOrientation.applyFromFile(raw, path)
                        }
                    }
                    null
                }
                // The view may have been destroyed during the IO work. When bmp is null, the image
                // view stays visible but empty.
                if (_binding == null) return@launch
                if (bmp != null) {
                    binding.imageCarteVisite.setImageBitmap(bmp)
                }
            }

            // The title shows the number of linked products after filtering.
            binding.textProduitsLiesTitle.text =
                getString(R.string.fournisseur_produits_lies_title, products.size)
            val productItems = products.map { product ->
                ProductListItem(
                    product,
                    ProductLinkLabels.formatTypeSalonLine(product, typeMap, salonMap)
                )
            }
            // Set before the list is submitted, so a click on a new row passes the matching order.
            orderedLinkedProduitIds = products.map { it.id }
            if (productItems.isEmpty()) {
                binding.textProductsEmpty.visibility = View.VISIBLE
                binding.recyclerLinkedProducts.visibility = View.GONE
                // An empty list is still submitted, which clears rows left over from the
                // previously shown supplier.
                linkedProductAdapter.submitList(emptyList())
            } else {
                binding.textProductsEmpty.visibility = View.GONE
                binding.recyclerLinkedProducts.visibility = View.VISIBLE
                linkedProductAdapter.submitList(productItems)
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super while binding is still non-null. Afterwards _binding is nulled so
        // later async callbacks see the view as gone.
        binding.fournisseurDetailScroll.setOnHorizontalFlingListener(null)
        super.onDestroyView()
        _binding = null
    }
}
