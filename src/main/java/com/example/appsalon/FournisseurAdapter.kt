/*
 * Shows supplier entries as RecyclerView rows with name, city and priority, a precomputed links
 * line, and a five-star rating with status. Callers replace the whole list through submitList and
 * may register one click callback, which receives the tapped row's supplier.
 */
package com.example.appsalon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.appsalon.data.Fournisseur
import com.example.appsalon.databinding.ItemFournisseurBinding

class FournisseurAdapter : RecyclerView.Adapter<FournisseurAdapter.FournisseurViewHolder>() {

    private val items = mutableListOf<FournisseurListItem>()
    private var onItemClick: ((Fournisseur) -> Unit)? = null

    fun submitList(newItems: List<FournisseurListItem>) {
        items.clear()
        items.addAll(newItems)
        // Every row is redrawn because no diffing is done.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Fournisseur) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FournisseurViewHolder {
        val binding = ItemFournisseurBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FournisseurViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FournisseurViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The callback is read at tap time, so one set after binding still applies, and
            // without one the tap does nothing.
            onItemClick?.invoke(item.fournisseur)
        }
    }

    override fun getItemCount(): Int = items.size

    class FournisseurViewHolder(
        private val binding: ItemFournisseurBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FournisseurListItem) {
            val fournisseur = item.fournisseur
            binding.textName.text = fournisseur.nom.ifBlank { "-" }
            binding.textMeta.text = "${fournisseur.ville.ifBlank { "Ville n/a" }} · ${fournisseur.priorite.ifBlank { "Priorite n/a" }}"
            binding.textLinks.text = item.linksLine
            binding.textStatus.text = "${stars(fournisseur.note)}  ${fournisseur.statut.ifBlank { "Statut n/a" }}"
        }

        private fun stars(value: Int): String {
            // Clamping keeps both repeat counts nonnegative: 3 gives ★★★☆☆, 7 gives five filled
            // stars, and -2 gives five empty ones.
            val safe = value.coerceIn(0, 5)
            return buildString {
                repeat(safe) { append("★") }
                repeat(5 - safe) { append("☆") }
            }
        }
    }
}
