/*
 * Step one of bulk product creation lets the user pick several images and re-encodes each one
 * upright as a numbered JPEG in a per-session folder under filesDir. The folder is the selection:
 * the thumbnail grid, the count and the check before step 2 all read it back, so no list is kept
 * in memory. The session id survives recreation through the saved state and goes to step 2 along
 * with the supplier id. When the fragment is removed for good, the folder is deleted.
 */
package com.example.appsalon

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.example.appsalon.databinding.FragmentBulkProduitImagesBinding
import com.example.appsalon.databinding.ItemBulkImageThumbBinding
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The folder of one bulk session's photos. It holds nothing but those photos, since
 * BulkProduitFieldsFragment deletes it once the products exist.
 */
internal fun bulkProduitSessionDir(context: Context, sessionId: String): File =
    File(File(context.filesDir, "bulk_produit_sessions"), sessionId)

/** The session's JPEG paths in the order picked (the files are numbered 1.jpg, 2.jpg, …). */
fun listBulkProduitSessionJpegPaths(context: Context, sessionId: String): List<String> =
    bulkProduitSessionDir(context, sessionId).listFiles { f -> f.isFile && f.name.endsWith(".jpg") }
        .orEmpty()
        .sortedBy { it.nameWithoutExtension.toIntOrNull() ?: Int.MAX_VALUE }
        .map { it.absolutePath }

/** Step 1 of the bulk creation: the photos, one product each, copied upright into the session folder. */
class BulkProduitImagesFragment : Fragment() {

    private var _binding: FragmentBulkProduitImagesBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView, and the getter throws outside
     * that window, so asynchronous code tests _binding instead.
     */
    private val binding get() = _binding!!

    private lateinit var sessionId: String
    /**
     * The adapter is created once per fragment instance, outlives the view and is re-attached in
     * each onViewCreated.
     */
    private val thumbAdapter = BulkImageThumbAdapter()

    /**
     * It is registered at construction, because result callers must exist before the fragment is
     * created. An empty list, as from a cancelled picker, copies nothing.
     */
    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) copyPickedImages(uris)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance keeps its id and reopens the same folder. A new one gets a random
        // UUID, so each new bulk run starts with an empty folder.
        sessionId = savedInstanceState?.getString(KEY_SESSION_ID) ?: UUID.randomUUID().toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBulkProduitImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty supplier id, which is passed unchanged to step 2.
        val fournisseurId = arguments?.getString("fournisseurId").orEmpty()

        binding.recyclerSelectedImages.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerSelectedImages.adapter = thumbAdapter
        binding.buttonPickImages.setOnClickListener { pickImages.launch("image/*") }
        binding.buttonNextStep.setOnClickListener {
            // itemCount reflects the last folder listing, so an empty folder blocks the move to
            // step 2.
            if (thumbAdapter.itemCount == 0) {
                Toast.makeText(requireContext(), R.string.bulk_produit_select_at_least_one, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            findNavController().navigate(
                R.id.action_BulkProduitImagesFragment_to_BulkProduitFieldsFragment,
                Bundle().apply {
                    putString("fournisseurId", fournisseurId)
                    putString("bulkSessionId", sessionId)
                }
            )
        }
        // The folder is the selection, so coming back from step 2 shows what was picked.
        showSelection()
    }

    /**
     * The folder is listed again on each call. For example, after two photos are copied into a
     * folder that held three, the grid and the count both show five.
     */
    private fun showSelection() {
        val paths = listBulkProduitSessionJpegPaths(requireContext(), sessionId)
        thumbAdapter.submit(paths)
        binding.textImageCount.text = getString(R.string.bulk_produit_image_count, paths.size)
    }

    private fun copyPickedImages(uris: List<Uri>) {
        val ctx = requireContext().applicationContext
        lifecycleScope.launch {
            // Decoding and writing run on the IO dispatcher. The value returned is the number of
            // URIs that produced no JPEG.
            val failed = withContext(Dispatchers.IO) {
                val dir = bulkProduitSessionDir(ctx, sessionId).apply { mkdirs() }
                // A later pick adds after the photos already chosen.
                var next = listBulkProduitSessionJpegPaths(ctx, sessionId).size + 1
                // count serves both as the loop and as the failure tally: each URI yields true
                // only when it produced no bytes, and only successful ones take a number, so
                // failures leave no gap. With three photos already present and picks A, B
                // (unreadable) and C, the files are 4.jpg and 5.jpg, and failed is 1.
                uris.count { uri ->
                    val jpeg = runCatching { uprightJpeg(ctx, uri) }.getOrNull()
                    if (jpeg != null) File(dir, "${next++}.jpg").writeBytes(jpeg)
                    jpeg == null
                }
            }
            if (failed > 0) {
                // The toast uses the application context because the fragment may be detached by
                // the time the copy ends.
                Toast.makeText(ctx, R.string.bulk_produit_copy_failed, Toast.LENGTH_SHORT).show()
            }
            // The copy can finish after the view is gone. Then only the grid refresh is skipped,
            // and the next onViewCreated lists the folder anyway.
            if (_binding != null) showSelection()
        }
    }

    /**
     * Returns null when the picked content cannot be read or decoded. The orientation is read from
     * the original bytes, since BitmapFactory does not apply EXIF rotation when decoding.
     */
    private suspend fun uprightJpeg(ctx: Context, uri: Uri): ByteArray? {
        val picked = readPickedImage(ctx, uri) ?: return null
        val bmp = BitmapFactory.decodeByteArray(picked.bytes, 0, picked.bytes.size) ?: return null
        return compressRotatedJpeg(BitmapOrientation.applyFromByteArray(bmp, picked.bytes))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Storing the id is what lets onCreate reuse the same folder after recreation.
        outState.putString(KEY_SESSION_ID, sessionId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view while the fragment waits on the back stack.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the bulk creation drops the session's copies (step 2 has already removed them
        // when it created the products).
        if (isRemoving) bulkProduitSessionDir(requireContext(), sessionId).deleteRecursively()
    }

    /**
     * Each cell shows one path, and Coil loads the file into the image view off the main thread.
     */
    private class BulkImageThumbAdapter : RecyclerView.Adapter<BulkImageThumbAdapter.Holder>() {
        private var paths: List<String> = emptyList()

        fun submit(newPaths: List<String>) {
            paths = newPaths
            // The whole grid is redrawn on each submit, since every call replaces the full list.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = paths.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemBulkImageThumbBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.imageThumb.load(File(paths[position]))
        }

        class Holder(val binding: ItemBulkImageThumbBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        private const val KEY_SESSION_ID = "bulkSessionId"
    }
}
