/*
 * Lists suppliers, read from the local database or, while it is empty, from the session's JSON
 * cache. Each row carries a line naming the supplier's linked types and salons. Every resume
 * reloads the list and reapplies the current search text, and every edit of the search field
 * filters the loaded items in memory. The ids left after filtering are kept in display order and
 * handed to the detail screen along with the tapped id.
 */
package com.example.appsalon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.data.FournisseurReferenceResolver
import com.example.appsalon.data.SessionManager
import kotlinx.coroutines.launch
import org.json.JSONArray

/** The supplier list: every local supplier, narrowed by the search field; a tap opens its sheet. */
class FirstFragment : Fragment() {

    /**
     * These view-bound references are cleared in onDestroyView so the old view is not kept alive.
     */
    private var adapter: FournisseurAdapter? = null
    private var search: EditText? = null
    /**
     * allItems holds the full sorted result of the last load, and shownIds mirrors the filtered
     * subset in the adapter's order.
     */
    private var allItems: List<FournisseurListItem> = emptyList()
    private var shownIds: List<String> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_first, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built for each view, and the load started in onResume fills it.
        val fournisseurAdapter = FournisseurAdapter()
        adapter = fournisseurAdapter
        ViewCompat.requireViewById<RecyclerView>(view, R.id.recycler_fournisseurs).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = fournisseurAdapter
        }
        // The detail screen swipes through the suppliers in the order shown here.
        fournisseurAdapter.setOnItemClickListener { f ->
            findNavController().navigate(
                R.id.action_FirstFragment_to_FournisseurDetailFragment,
                bundleOf("fournisseurId" to f.id, "orderedFournisseurIds" to shownIds.toTypedArray())
            )
        }
        // The list is filtered after every edit. Before the first load finishes, the filter runs
        // over an empty list.
        search = ViewCompat.requireViewById<EditText>(view, R.id.edit_search_fournisseur).apply {
            doAfterTextChanged { applySearch() }
        }
        ViewCompat.requireViewById<View>(view, R.id.button_back_dashboard).setOnClickListener {
            findNavController().navigate(R.id.action_FirstFragment_to_DashboardFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so that creations, edits and deletions show on return.
        load()
    }

    private fun load() {
        // The coroutine is tied to the view's lifecycle, so a load still running when the view is
        // destroyed is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            val repo = app.localDataRepository
            // The local database is the source of truth once it holds a supplier; the session
            // cache is read only while it is empty.
            val fournisseurs = if (repo.countFournisseurs() > 0) {
                repo.getAllFournisseurs()
            } else {
                cachedFournisseurs(session)
            }
            // The id-to-label maps turn link ids into names. An id without a label shows as
            // itself, and no links show as "-".
            val (typeMap, salonMap) =
                FournisseurReferenceResolver.loadMergedReferenceData(session.getTokenForApi(), repo)
            // Sorting by the lowercased name makes the order ignore case, so "alpha" comes before
            // "Beta".
            allItems = fournisseurs.sortedBy { it.nom.lowercase() }.map { f ->
                FournisseurListItem(
                    f,
                    "Types: " + FournisseurLinkLabels.formatLinkedLabels(f.typeProduitLinkIds, typeMap) +
                        " · Salons: " + FournisseurLinkLabels.formatLinkedLabels(f.salonLinkIds, salonMap)
                )
            }
            applySearch()
        }
    }

    /**
     * Only the "id" of each cached JSON object is used, and each id is resolved through the cache
     * lookup. Ids not found are dropped, and any parse failure gives an empty list.
     */
    private fun cachedFournisseurs(session: SessionManager): List<Fournisseur> = runCatching {
        val arr = JSONArray(session.getFournisseursCache())
        (0 until arr.length()).mapNotNull { i ->
            session.findFournisseurByIdInCache(arr.getJSONObject(i).optString("id"))
        }
    }.getOrDefault(emptyList())

    /** Keeps the suppliers whose name, town, contact, e-mail, status or links contain the query. */
    private fun applySearch() {
        val q = search?.text?.toString()?.trim().orEmpty()
        // An empty query keeps every item. Otherwise a case-insensitive substring match in any
        // listed field keeps the row, so "lyo" matches the town "Lyon".
        val shown = allItems.filter { item ->
            val f = item.fournisseur
            q.isEmpty() || listOf(f.nom, f.ville, f.contact, f.email, f.statut, item.linksLine)
                .any { it.contains(q, ignoreCase = true) }
        }
        // Updated together with the list, so a tap passes exactly the visible order.
        shownIds = shown.map { it.fournisseur.id }
        adapter?.submitList(shown)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        search = null
    }
}
