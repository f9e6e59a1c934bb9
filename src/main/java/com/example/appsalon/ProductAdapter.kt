/*
 * Shows products in a RecyclerView: the caller replaces the whole list with submitList, and each
 * bind fills the name and meta text, shows the precomputed type/salon line and starts a thumbnail
 * load on the given scope. The load's Job is kept in the view holder, so rebinding a recycled row
 * cancels the previous load. Row clicks hand the bound ProduitLite to the listener set with
 * setOnItemClickListener.
 */
package com.example.appsalon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.databinding.ItemProductBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Product rows: name, reference/price line, type/salon line and a thumbnail loaded on [scope]. */
class ProductAdapter(
    private val scope: CoroutineScope,
    private val app: AppSalonApplication,
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    private val items = mutableListOf<ProductListItem>()
    private var onItemClick: ((ProduitLite) -> Unit)? = null

    /**
     * No diff is computed, so every visible row is rebound.
     */
    fun submitList(newItems: List<ProductListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (ProduitLite) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(ItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = items[position]
        val p = item.produit
        val b = holder.binding
        b.textProductName.text = p.nom.ifBlank { "-" }
        // A blank reference or price gets a placeholder, while a blank supplier is dropped:
        // reference "", price "12" and supplier "" give "Réf. n/a · 12".
        b.textProductMeta.text = listOf(
            p.reference.ifBlank { "Réf. n/a" },
            p.prixUsd.ifBlank { "Prix n/a" },
            p.fournisseur
        ).filter { it.isNotBlank() }.joinToString(" · ")
        b.textProductLinks.text = item.typeSalonLine
        // The listener is read at click time, so one set after binding still applies; with none
        // set the click does nothing.
        holder.itemView.setOnClickListener { onItemClick?.invoke(p) }
        // A recycled row drops the previous product's pending load and image; the view's plain
        // background stands in until a thumbnail is loaded.
        holder.thumbJob?.cancel()
        b.imageProductThumb.setImageDrawable(null)
        holder.thumbJob = scope.launch {
            ProductThumbnailLoader.loadThumbnail(app, p)?.let { b.imageProductThumb.setImageBitmap(it) }
        }
    }

    override fun getItemCount(): Int = items.size

    class ProductViewHolder(val binding: ItemProductBinding) : RecyclerView.ViewHolder(binding.root) {
        var thumbJob: Job? = null
    }
}
