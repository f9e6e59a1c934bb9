/*
 * Fills a staggered grid with product photos from an in-memory list, and can show one full-width
 * loading row after the last product. Callers replace or append products and switch the footer on
 * or off. The view type of each row depends only on whether the footer is shown and whether the
 * position equals items.size. Each product holder finds its photo source on the IO dispatcher
 * inside the given scope, then queues a Coil request sized to the column width. recycle cancels
 * both steps, so a reused holder does not receive an earlier load.
 */
package com.example.appsalon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import coil.Coil
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Precision
import coil.util.CoilUtils
import com.example.appsalon.data.ProduitLite
import com.example.appsalon.databinding.ItemProductPhotoGridBinding
import com.example.appsalon.databinding.ItemProductPhotoGridLoadingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductPhotoGridAdapter(
    private val scope: CoroutineScope,
    private val app: AppSalonApplication,
    private val spanCount: Int,
    private val onProductClick: (ProduitLite) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The footer, when shown, always sits at position items.size, just after the last product.
     */
    private val items = mutableListOf<ProduitLite>()
    var showLoadingFooter: Boolean = false
        private set

    fun setItems(newItems: List<ProduitLite>) {
        items.clear()
        items.addAll(newItems)
        // Resets the whole list with no diff, so every visible row binds again.
        notifyDataSetChanged()
    }

    fun append(more: List<ProduitLite>) {
        val start = items.size
        items.addAll(more)
        // Example: with 20 items and 10 appended, start is 20 and positions 20 to 29 are inserted.
        // A footer that was at 20 moves to 30, which matches the new items.size.
        notifyItemRangeInserted(start, more.size)
    }

    fun setLoadingFooter(visible: Boolean) {
        // Returning on an unchanged value stops a second insert or remove from putting the
        // notifications out of step with getItemCount.
        if (showLoadingFooter == visible) return
        if (visible) {
            showLoadingFooter = true
            notifyItemInserted(items.size)
        } else {
            // The position is read before the flag is cleared, because that is where the footer
            // was.
            val pos = items.size
            showLoadingFooter = false
            notifyItemRemoved(pos)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 5 items and the footer on, positions 0 to 4 are products and position 5 is
        // the loading row.
        return if (showLoadingFooter && position == items.size) TYPE_LOADING else TYPE_PRODUCT
    }

    override fun getItemCount(): Int = items.size + if (showLoadingFooter) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_LOADING) {
            val b = ItemProductPhotoGridLoadingBinding.inflate(inflater, parent, false)
            // isFullSpan makes the footer cover every column instead of a single cell.
            val lp = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isFullSpan = true
            }
            b.root.layoutParams = lp
            LoadingViewHolder(b)
        } else {
            val b = ItemProductPhotoGridBinding.inflate(inflater, parent, false)
            ProductViewHolder(b)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProductViewHolder -> holder.bind(items[position])
            is LoadingViewHolder -> Unit
        }
    }

    /**
     * Stops the image work before the holder goes back to the pool.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ProductViewHolder) {
            holder.recycle()
        }
        super.onViewRecycled(holder)
    }

    inner class ProductViewHolder(private val binding: ItemProductPhotoGridBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var loadJob: Job? = null
        private var disposable: Disposable? = null

        fun bind(p: ProduitLite) {
            // Cancels any load from an earlier bind, so a late result cannot land on this reused
            // view.
            recycle()
            binding.root.setOnClickListener { onProductClick(p) }

            // Placeholder shown until the photo source is resolved.
            binding.imagePhoto.setImageResource(R.drawable.photo_grid_placeholder)

            val dm = binding.imagePhoto.context.resources.displayMetrics
            // Example: 1080 px across 3 spans gives a column of 360. A spanCount of 0 counts as 1,
            // and a single span at 3000 px is clamped to 2048.
            val column = (dm.widthPixels / spanCount.coerceAtLeast(1)).coerceIn(128, 2048)

            loadJob = scope.launch {
                val data = withContext(Dispatchers.IO) {
                    app.localDataRepository.resolveProduitPhotoSource(p)
                }
                // When there is no source, the error drawable is shown and no request is made.
                if (data == null) {
                    binding.imagePhoto.setImageResource(R.drawable.photo_grid_error)
                    return@launch
                }
                val imgLoader = Coil.imageLoader(binding.imagePhoto.context)
                // The request is limited to the column width and up to 12 times that in height.
                // INEXACT lets Coil return an image that is not exactly this size, and
                // allowHardware(false) asks for software bitmaps.
                val req = ImageRequest.Builder(binding.imagePhoto.context)
                    .data(data)
                    .target(binding.imagePhoto)
                    .placeholder(R.drawable.photo_grid_placeholder)
                    .error(R.drawable.photo_grid_error)
                    .fallback(R.drawable.photo_grid_error)
                    .crossfade(true)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .allowHardware(false)
                    .precision(Precision.INEXACT)
                    .size(column, column * 12)
                    .build()
                // Kept so that recycle can dispose of it.
                disposable = imgLoader.enqueue(req)
            }
        }

        /**
         * Called both from bind and from onViewRecycled, and it can be called more than once.
         */
        fun recycle() {
            loadJob?.cancel()
            loadJob = null
            disposable?.dispose()
            disposable = null
            CoilUtils.dispose(binding.imagePhoto)
            binding.imagePhoto.setImageDrawable(null)
        }
    }

    class LoadingViewHolder(binding: ItemProductPhotoGridLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_PRODUCT = 0
        private const val TYPE_LOADING = 1
    }
}
