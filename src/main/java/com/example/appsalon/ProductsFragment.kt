/*
 * Lists products narrowed by the activity-wide ProductListFiltersViewModel. onViewCreated wires
 * the adapter, search box, favourite chip and buttons to the view model. onResume loads label
 * maps, picker pairs and products in a coroutine, then builds the type dropdown and calls
 * applyFilters. Every filter change writes to the view model and calls applyFilters, which
 * rebuilds the shown list and records its ids for the detail screen. The more-filters dialog edits
 * the price bounds and salon, or resets all filters.
 */
package com.example.appsalon

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.SessionManager
import com.example.appsalon.databinding.DialogProductsMoreFiltersBinding
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/** Every local product (session cache when the database is empty), narrowed by the shared filters. */
class ProductsFragment : Fragment(R.layout.fragment_products) {

    /**
     * Scoped to the activity, so filter choices outlive this fragment's view and are shared with
     * other screens that use activityViewModels.
     */
    private val filterVm: ProductListFiltersViewModel by activityViewModels()
    private lateinit var adapter: ProductAdapter
    /**
     * Stays empty until the onResume load finishes, so filters applied before then show no rows.
     */
    private var produits: List<ProduitLite> = emptyList()
    /** Ids in the order shown, handed to the detail screen for swiping. */
    private var shownIds: List<String> = emptyList()
    private var typeLabelMap: Map<String, String> = emptyMap()
    private var salonLabelMap: Map<String, String> = emptyMap()
    private var typeFilterPairs: List<Pair<String, String>> = emptyList()
    private var salonFilterPairs: List<Pair<String, String>> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = requireContext().applicationContext as AppSalonApplication
        adapter = ProductAdapter(viewLifecycleOwner.lifecycleScope, app)
        // The detail screen gets the clicked id plus shownIds as read at click time, which is the
        // current filtered order.
        adapter.setOnItemClickListener { p ->
            findNavController().navigate(
                R.id.action_ProductsFragment_to_ProductDetailFragment,
                bundleOf("produitId" to p.id, "orderedProduitIds" to shownIds.toTypedArray())
            )
        }
        find<RecyclerView>(R.id.recycler_products).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ProductsFragment.adapter
        }
        val search = find<EditText>(R.id.edit_search_product)
        // The saved query is set before the watcher is attached, so restoring it does not trigger
        // a filter pass.
        search.setText(filterVm.searchQuery)
        search.doAfterTextChanged {
            filterVm.searchQuery = it?.toString().orEmpty()
            applyFilters()
        }
        syncChip()
        find<Chip>(R.id.chip_coup_coeur).setOnClickListener {
            filterVm.coupDeCoeurOnly = !filterVm.coupDeCoeurOnly
            syncChip()
            applyFilters()
        }
        find<View>(R.id.button_products_more_filters).setOnClickListener { showMoreFiltersDialog() }
        find<View>(R.id.button_products_back_dashboard).setOnClickListener {
            findNavController().popBackStack()
        }
    }

    /** Reloaded on every resume, so products added or edited elsewhere show on return. */
    override fun onResume() {
        super.onResume()
        val app = requireContext().applicationContext as AppSalonApplication
        viewLifecycleOwner.lifecycleScope.launch {
            val session = SessionManager(requireContext())
            val repo = app.localDataRepository
            val (types, salons) = FournisseurReferenceResolver.loadMergedReferenceData(session.getTokenForApi(), repo)
            typeLabelMap = types
            salonLabelMap = salons
            // The empty id is the "all" entry; it is stored in the view model as null.
            typeFilterPairs = listOf("" to getString(R.string.filter_all)) + repo.getTypeProduitPickerPairsLocal()
            salonFilterPairs = listOf("" to getString(R.string.filter_all)) + repo.getSalonPickerPairsLocal()
            // The local database wins whenever it holds any product; otherwise the session cache
            // is used.
            produits = if (repo.countProduits() > 0) repo.getAllProduits() else session.getAllProduitsFromCache()
            // Runs after the picker pairs are built, since the dropdown reads typeFilterPairs.
            setupTypeDropdown()
            applyFilters()
        }
    }

    private fun setupTypeDropdown() {
        // Skips when the pairs are not loaded yet; after onResume the list holds at least the
        // "all" entry.
        if (typeFilterPairs.isEmpty()) return
        val dd = find<AutoCompleteTextView>(R.id.dropdown_filter_product_type)
        // A null key listener makes the field pick-only, and threshold 0 lets the list open
        // without typing.
        dd.keyListener = null
        dd.threshold = 0
        dd.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, typeFilterPairs.map { it.second }))
        // An id not found in the pairs gives -1, which is coerced to 0, the "all" entry.
        val idx = typeFilterPairs.indexOfFirst { it.first == (filterVm.typeFilterRecordId ?: "") }.coerceAtLeast(0)
        // Passing false stops this text change from filtering the dropdown list.
        dd.setText(typeFilterPairs[idx].second, false)
        dd.setOnItemClickListener { _, _, position, _ ->
            filterVm.typeFilterRecordId = typeFilterPairs[position].first.ifEmpty { null }
            applyFilters()
        }
    }

    private fun syncChip() {
        find<Chip>(R.id.chip_coup_coeur).setText(
            if (filterVm.coupDeCoeurOnly) R.string.products_filter_coup_coeur_active else R.string.products_filter_coup_coeur
        )
    }

    private fun applyFilters() {
        // Returns when there is no view, since find requires one.
        if (view == null) return
        val shown = produits.filter { ProductListFilterMatcher.matches(it, filterVm, typeLabelMap, salonLabelMap) }
        shownIds = shown.map { it.id }
        // Each row carries its type/salon line, computed here once per filter pass.
        adapter.submitList(shown.map { ProductListItem(it, ProductLinkLabels.formatTypeSalonLine(it, typeLabelMap, salonLabelMap)) })
        find<View>(R.id.text_products_empty).visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        // The button is dimmed while no filter is active, as on the photo grid.
        find<View>(R.id.button_products_more_filters).alpha = if (filterVm.hasAnyFilter()) 1f else 0.55f
    }

    /**
     * Throws if the view or the id is missing, so callers need a live view.
     */
    private fun <T : View> find(id: Int): T = ViewCompat.requireViewById(requireView(), id)

    /**
     * Whole values drop the decimal part: 12.0 gives "12", while 12.5 stays "12.5".
     */
    private fun formatPrice(v: Double): String = if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()

    private fun showMoreFiltersDialog() {
        val dialogBinding = DialogProductsMoreFiltersBinding.inflate(layoutInflater)
        dialogBinding.editFilterPrixUsdMin.setText(filterVm.prixUsdMin?.let { formatPrice(it) } ?: "")
        dialogBinding.editFilterPrixUsdMax.setText(filterVm.prixUsdMax?.let { formatPrice(it) } ?: "")
        dialogBinding.dropdownDialogSalon.keyListener = null
        dialogBinding.dropdownDialogSalon.threshold = 0
        dialogBinding.dropdownDialogSalon.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, salonFilterPairs.map { it.second })
        )
        val sIdx = salonFilterPairs.indexOfFirst { it.first == (filterVm.salonFilterRecordId ?: "") }.coerceAtLeast(0)
        // getOrNull covers an empty pair list, as when the dialog opens before onResume finished,
        // leaving the field blank.
        salonFilterPairs.getOrNull(sIdx)?.let { dialogBinding.dropdownDialogSalon.setText(it.second, false) }
        val dlg = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.products_more_filters)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.apply_filters) { _, _ ->
                val prixMin = ProductListFilterMatcher.parseUsdAmountForFilter(dialogBinding.editFilterPrixUsdMin.text?.toString().orEmpty())
                val prixMax = ProductListFilterMatcher.parseUsdAmountForFilter(dialogBinding.editFilterPrixUsdMax.text?.toString().orEmpty())
                // Reversed bounds are swapped rather than rejected.
                val swap = prixMin != null && prixMax != null && prixMin > prixMax
                filterVm.prixUsdMin = if (swap) prixMax else prixMin
                filterVm.prixUsdMax = if (swap) prixMin else prixMax
                // The salon is found by its shown label: the first pair with that label wins, an
                // unmatched label clears the filter, and the empty "all" id becomes null.
                val label = dialogBinding.dropdownDialogSalon.text?.toString()?.trim().orEmpty()
                filterVm.salonFilterRecordId = salonFilterPairs.firstOrNull { it.second == label }?.first?.ifEmpty { null }
                applyFilters()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialogBinding.buttonResetAllProductFilters.setOnClickListener {
            filterVm.clearAllFilters()
            // Clearing the search text fires its watcher, which reapplies the filters.
            find<EditText>(R.id.edit_search_product).setText("")
            syncChip()
            // Rebuilds the type dropdown so its text returns to the "all" entry.
            setupTypeDropdown()
            applyFilters()
            dlg.dismiss()
        }
        dlg.show()
    }
}
