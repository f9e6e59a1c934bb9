/*
 * Shows products that have a photo in a staggered grid, optionally limited to one supplier given
 * by the "fournisseurId" argument, and pages through them in memory. On view creation and on each
 * resume, loadPickerLabelsAndGrid fetches reference labels and picker pairs. It then loads the
 * base list from the local repository, or from the session cache when the repository holds no
 * products, and applyFiltersReloadGrid filters that list through the activity-scoped filter view
 * model. The first PAGE_SIZE items go to the adapter, and scrolling down near the end calls
 * loadMore to append the next slice of the same filtered list. Search text, the coup-de-coeur
 * chip, the type dropdown and the more-filters dialog all write to the view model and then re-run
 * the filtering.
 */
package com.example.appsalon

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.SessionManager
import com.example.appsalon.databinding.DialogProductsMoreFiltersBinding
import com.example.appsalon.databinding.FragmentProductPhotosBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class ProductPhotosFragment : Fragment() {

    private var _binding: FragmentProductPhotosBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so every coroutine checks _binding before
     * touching views.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so filter values outlive this fragment's view and are written back
     * into the search field and chip when the view is recreated.
     */
    private val filterVm: ProductListFiltersViewModel by activityViewModels()

    private lateinit var adapter: ProductPhotoGridAdapter
    /**
     * Null means no supplier restriction.
     */
    private var filterFournisseurId: String? = null
    /**
     * Unfiltered source list, replaced on every load and never mutated; filtering always starts
     * again from it.
     */
    private var baseWithPhoto: List<ProduitLite> = emptyList()
    private var filteredWithPhoto: List<ProduitLite> = emptyList()
    /** Ordre des ids après filtres, transmis à la fiche produit. */
    private var orderedFilteredProductIds: List<String> = emptyList()
    private var typeLabelMap: Map<String, String> = emptyMap()
    private var salonLabelMap: Map<String, String> = emptyMap()
    private var typeFilterPairs: List<Pair<String, String>> = emptyList()
    private var salonFilterPairs: List<Pair<String, String>> = emptyList()
    /**
     * Number of filtered items already handed to the adapter; the next page starts here.
     */
    private var offset = 0
    /**
     * Guards against starting a second page load while one is in progress.
     */
    private var loading = false
    private var hasMore = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProductPhotosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing, empty or whitespace-only argument leaves the filter null.
        filterFournisseurId = arguments?.getString("fournisseurId")?.trim()?.takeIf { it.isNotEmpty() }
        if (filterFournisseurId != null) {
            binding.textProductPhotosEmpty.setText(R.string.product_photos_empty_fournisseur)
        }

        val app = requireContext().applicationContext as AppSalonApplication
        // Keeps the span count at one or more even if the resource holds zero or a negative value.
        val spanCount = resources.getInteger(R.integer.product_photo_grid_span).coerceAtLeast(1)
        // 8 dp converted to pixels and truncated, e.g. 16 px at a density of 2.0.
        val gapPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt()
        val layoutManager = StaggeredGridLayoutManager(
            spanCount,
            StaggeredGridLayoutManager.VERTICAL
        )

        // The click passes the whole filtered id order, including items not yet paged in, so the
        // detail screen can step through products in grid order.
        adapter = ProductPhotoGridAdapter(
            viewLifecycleOwner.lifecycleScope,
            app,
            spanCount
        ) { produit ->
            findNavController().navigate(
                R.id.action_ProductPhotosFragment_to_ProductDetailFragment,
                Bundle().apply {
                    putString("produitId", produit.id)
                    putStringArray(
                        "orderedProduitIds",
                        orderedFilteredProductIds.toTypedArray()
                    )
                }
            )
        }

        binding.recyclerProductPhotos.layoutManager = layoutManager
        binding.recyclerProductPhotos.adapter = adapter
        binding.recyclerProductPhotos.setHasFixedSize(true)
        // No item animations run when pages are replaced or appended.
        binding.recyclerProductPhotos.itemAnimator = null
        binding.recyclerProductPhotos.addItemDecoration(
            StaggeredGridSpacingDecoration(spanCount, gapPx)
        )
        binding.recyclerProductPhotos.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can trigger paging.
                    if (dy <= 0) return
                    val last = findLastVisiblePosition(layoutManager)
                    if (last == RecyclerView.NO_POSITION) return
                    // The loading footer is an extra row, so it is left out of the count. With 30
                    // items plus footer, itemCount is 31 and total is 30.
                    val total = adapter.itemCount - if (adapter.showLoadingFooter) 1 else 0
                    if (total <= 0) return
                    // Paging starts when one of the last six items is visible: with total 30, at
                    // position 24 or later.
                    if (last >= total - 6) {
                        loadMore(app)
                    }
                }
            }
        )

        // The text is restored before the TextWatcher is attached, so the restore itself starts no
        // filter pass.
        binding.editSearchProductPhotos.setText(filterVm.searchQuery)
        syncChipCoupCoeurFromViewModel()

        binding.chipCoupCoeurPhotos.setOnClickListener {
            filterVm.coupDeCoeurOnly = !filterVm.coupDeCoeurOnly
            syncChipCoupCoeurFromViewModel()
            updateMoreFiltersIconState()
            applyFiltersReloadGrid(app)
        }

        binding.buttonProductPhotosMoreFilters.setOnClickListener {
            showMoreFiltersDialog(app)
        }

        binding.editSearchProductPhotos.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit re-filters the whole base list and resets paging to the first page.
                filterVm.searchQuery = s?.toString() ?: ""
                updateMoreFiltersIconState()
                applyFiltersReloadGrid(app)
            }
        })

        loadPickerLabelsAndGrid(app)
    }

    /**
     * Updates the title and reloads labels and products on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        if (_binding == null) return
        val fid = filterFournisseurId
        if (fid != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                val app = requireContext().applicationContext as AppSalonApplication
                // Looks in the local repository first, then the session cache; if neither has the
                // supplier, the title is left as it is.
                val f = app.localDataRepository.getFournisseurById(fid)
                    ?: SessionManager(requireContext()).findFournisseurByIdInCache(fid)
                if (f != null) {
                    (activity as? AppCompatActivity)?.supportActionBar?.title =
                        getString(R.string.product_photos_title_fournisseur, f.nom)
                }
            }
        }
        val app = requireContext().applicationContext as AppSalonApplication
        loadPickerLabelsAndGrid(app)
    }

    /**
     * A staggered grid reports one last position per span, so the largest is taken. For spans
     * reporting 10 and 12, the result is 12.
     */
    private fun findLastVisiblePosition(layoutManager: StaggeredGridLayoutManager): Int {
        val lastVisible = IntArray(layoutManager.spanCount)
        layoutManager.findLastVisibleItemPositions(lastVisible)
        return lastVisible.maxOrNull() ?: RecyclerView.NO_POSITION
    }

    private fun loadPickerLabelsAndGrid(app: AppSalonApplication) {
        if (_binding == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            val sessionManager = SessionManager(requireContext())
            val (typeLabels, salonLabels) =
                FournisseurReferenceResolver.loadMergedReferenceData(
                    sessionManager.getTokenForApi(),
                    app.localDataRepository
                )
            // The view may have been destroyed while loading suspended, so nothing is written
            // after that.
            if (_binding == null) return@launch
            typeLabelMap = typeLabels
            salonLabelMap = salonLabels
            // The empty id in the first entry stands for "all" and is stored as null in the view
            // model.
            typeFilterPairs = buildList {
                add("" to getString(R.string.filter_all))
                addAll(app.localDataRepository.getTypeProduitPickerPairsLocal())
            }
            salonFilterPairs = buildList {
                add("" to getString(R.string.filter_all))
                addAll(app.localDataRepository.getSalonPickerPairsLocal())
            }
            setupTypeDropdown(app)
            updateMoreFiltersIconState()

            // A failing product load shows its message and leaves an empty grid instead of ending
            // the coroutine; a cancellation (the view is gone) still ends it.
            baseWithPhoto = try {
                loadBaseProductsWithPhoto(app, sessionManager)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(
                    requireContext(),
                    e.message ?: e.javaClass.simpleName,
                    Toast.LENGTH_SHORT
                ).show()
                emptyList()
            }
            applyFiltersReloadGrid(app)
        }
    }

    /**
     * As soon as the repository holds any product, its result is returned as is, even when it is
     * empty. Only a repository with no products falls back to the session cache.
     */
    private suspend fun loadBaseProductsWithPhoto(
        app: AppSalonApplication,
        sessionManager: SessionManager
    ): List<ProduitLite> {
        val fid = filterFournisseurId
        if (app.localDataRepository.countProduits() > 0) {
            return if (fid == null) {
                app.localDataRepository.getAllProduitsWithPhoto()
            } else {
                app.localDataRepository.getAllProduitsWithPhotoForFournisseur(fid)
            }
        }
        // Cached products are kept only when the thumbnail loader finds a photo source for them.
        val fromSession = sessionManager.getAllProduitsFromCache()
            .filter { ProductThumbnailLoader.hasPhotoSource(it) }
        if (fid == null) return fromSession
        // The supplier is searched in the session cache first and then in the database; if both
        // return null, filterProductsForFournisseur yields an empty list.
        val f = sessionManager.findFournisseurByIdInCache(fid)
        if (f != null) return filterProductsForFournisseur(fromSession, f)
        val fromDb = app.localDataRepository.getFournisseurById(fid)
        return filterProductsForFournisseur(fromSession, fromDb)
    }

    /**
     * A product matches on the supplier's record id, or on its local id when the trimmed local id
     * is not blank. The product side is compared without trimming.
     */
    private fun filterProductsForFournisseur(
        products: List<ProduitLite>,
        f: Fournisseur?
    ): List<ProduitLite> {
        if (f == null) return emptyList()
        val flocal = f.fournisseurLocalId.trim()
        return products.filter { p ->
            p.fournisseurRecordId == f.id ||
                (flocal.isNotBlank() && p.fournisseurLocalId == flocal)
        }
    }

    private fun setupTypeDropdown(app: AppSalonApplication) {
        // Before labels have loaded the pair list is empty, so the dropdown is left untouched.
        if (_binding == null || typeFilterPairs.isEmpty()) return
        val dd = binding.dropdownFilterProductTypePhotos
        // Without a key listener the field cannot be typed into. Threshold 0 lets the list open
        // without any typed characters.
        dd.keyListener = null
        dd.threshold = 0
        dd.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                typeFilterPairs.map { it.second }
            )
        )
        val currentTid = filterVm.typeFilterRecordId ?: ""
        // An id missing from the list only changes what is displayed, falling back to the first
        // entry; the view model value stays as it was.
        val idx = typeFilterPairs.indexOfFirst { it.first == currentTid }.takeIf { it >= 0 } ?: 0
        // Passing false sets the text without filtering the dropdown's suggestions.
        dd.setText(typeFilterPairs[idx].second, false)
        dd.setOnItemClickListener { _, _, position, _ ->
            val id = typeFilterPairs[position].first
            filterVm.typeFilterRecordId = id.ifEmpty { null }
            updateMoreFiltersIconState()
            applyFiltersReloadGrid(app)
        }
    }

    private fun syncChipCoupCoeurFromViewModel() {
        binding.chipCoupCoeurPhotos.text =
            if (filterVm.coupDeCoeurOnly) {
                getString(R.string.products_filter_coup_coeur_active)
            } else {
                getString(R.string.products_filter_coup_coeur)
            }
    }

    /** Icône atténuée lorsqu'aucun filtre n'est actif. */
    private fun updateMoreFiltersIconState() {
        binding.buttonProductPhotosMoreFilters.alpha =
            if (filterVm.hasAnyFilter()) 1f else 0.55f
    }

    /**
     * Whole amounts drop the decimal part, so 12.0 becomes "12" while 12.5 stays "12.5".
     */
    private fun formatPriceFilterField(v: Double): String =
        if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()

    private fun showMoreFiltersDialog(app: AppSalonApplication) {
        val dialogBinding = DialogProductsMoreFiltersBinding.inflate(layoutInflater)
        dialogBinding.editFilterPrixUsdMin.setText(
            filterVm.prixUsdMin?.let { formatPriceFilterField(it) } ?: ""
        )
        dialogBinding.editFilterPrixUsdMax.setText(
            filterVm.prixUsdMax?.let { formatPriceFilterField(it) } ?: ""
        )

        val ddSalon = dialogBinding.dropdownDialogSalon
        ddSalon.keyListener = null
        ddSalon.threshold = 0
        ddSalon.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                salonFilterPairs.map { it.second }
            )
        )
        // The salon selection is looked up the same way as the type: an unknown or null id falls
        // back to the first entry.
        val sidIdx = salonFilterPairs.indexOfFirst { it.first == (filterVm.salonFilterRecordId ?: "") }
            .takeIf { it >= 0 } ?: 0
        ddSalon.setText(salonFilterPairs[sidIdx].second, false)

        val dlg = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.products_more_filters)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.apply_filters) { _, _ ->
                var pMin = ProductListFilterMatcher.parseUsdAmountForFilter(
                    dialogBinding.editFilterPrixUsdMin.text?.toString() ?: ""
                )
                var pMax = ProductListFilterMatcher.parseUsdAmountForFilter(
                    dialogBinding.editFilterPrixUsdMax.text?.toString() ?: ""
                )
                // Reversed bounds are swapped rather than rejected: a min of 50 with a max of 20
                // becomes the range 20 to 50.
                if (pMin != null && pMax != null && pMin > pMax) {
                    val t = pMin
                    pMin = pMax
                    pMax = t
                }
                filterVm.prixUsdMin = pMin
                filterVm.prixUsdMax = pMax
                val salonLabel = dialogBinding.dropdownDialogSalon.text?.toString()?.trim() ?: ""
                // The chosen label is mapped back to its id by text. With duplicate labels the
                // first match wins, and an unmatched label selects "all".
                val sIdx = salonFilterPairs.indexOfFirst { it.second == salonLabel }.takeIf { it >= 0 } ?: 0
                filterVm.salonFilterRecordId = salonFilterPairs[sIdx].first.ifEmpty { null }
                updateMoreFiltersIconState()
                applyFiltersReloadGrid(app)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        dialogBinding.buttonResetAllProductFilters.setOnClickListener {
            filterVm.clearAllFilters()
            // Clearing the field fires the TextWatcher, which already runs one filter pass before
            // the explicit call below.
            binding.editSearchProductPhotos.setText("")
            syncChipCoupCoeurFromViewModel()
            // Rebuilding the dropdown makes its displayed text match the cleared type filter.
            setupTypeDropdown(app)
            updateMoreFiltersIconState()
            applyFiltersReloadGrid(app)
            dlg.dismiss()
        }
        dlg.show()
    }

    /**
     * Filtering runs synchronously on the calling thread; only the adapter update is done in the
     * coroutine.
     */
    private fun applyFiltersReloadGrid(app: AppSalonApplication) {
        if (_binding == null) return
        filteredWithPhoto = baseWithPhoto.filter { produit ->
            ProductListFilterMatcher.matches(produit, filterVm, typeLabelMap, salonLabelMap)
        }
        orderedFilteredProductIds = filteredWithPhoto.map { it.id }
        offset = 0
        // Set before the coroutine so that a scroll arriving in between sees the new list's state.
        hasMore = filteredWithPhoto.isNotEmpty()
        binding.textProductPhotosEmpty.visibility = View.GONE
        // The flag stays set until the first page is placed, which blocks loadMore from appending
        // to the old page.
        loading = true
        adapter.setLoadingFooter(true)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // With 75 filtered items, the first page holds 30 items, offset becomes 30 and
                // hasMore stays true.
                val page = filteredWithPhoto.take(PAGE_SIZE)
                adapter.setLoadingFooter(false)
                adapter.setItems(page)
                offset = page.size
                hasMore = offset < filteredWithPhoto.size
                binding.textProductPhotosEmpty.visibility =
                    if (filteredWithPhoto.isEmpty()) View.VISIBLE else View.GONE
            } finally {
                loading = false
            }
        }
    }

    private fun loadMore(app: AppSalonApplication) {
        if (loading || !hasMore || _binding == null) return
        loading = true
        adapter.setLoadingFooter(true)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Continuing with 75 items and offset 60: end is 75, 15 items are appended, offset
                // becomes 75 and hasMore turns false.
                val end = (offset + PAGE_SIZE).coerceAtMost(filteredWithPhoto.size)
                // Reached only when offset already equals the list size; paging stops and the
                // footer is removed.
                if (offset >= end) {
                    hasMore = false
                    adapter.setLoadingFooter(false)
                    return@launch
                }
                val page = filteredWithPhoto.subList(offset, end)
                adapter.setLoadingFooter(false)
                adapter.append(page)
                offset = end
                hasMore = offset < filteredWithPhoto.size
            } finally {
                loading = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is what the _binding checks in the coroutines and callbacks rely on
        // to detect a destroyed view.
        _binding = null
    }

    companion object {
        /**
         * Items per page for both the first page and each appended one.
         */
        private const val PAGE_SIZE = 30
    }
}
