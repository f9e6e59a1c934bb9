/*
 * Shows one product's photo full screen, using the product id passed in the fragment arguments. It
 * finds the product in the local repository, falling back to the session cache, then loads its
 * bitmap into photoView. If the id, the product or the image is missing, it shows a toast and pops
 * the back stack. The binding exists only between onCreateView and onDestroyView, and the
 * coroutine uses that to tell whether the view still exists.
 */
package com.example.appsalon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.SessionManager
import com.example.appsalon.databinding.FragmentProductPhotoFullscreenBinding
import kotlinx.coroutines.launch

class ProductPhotoFullscreenFragment : Fragment() {

    private var _binding: FragmentProductPhotoFullscreenBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that runs late checks
     * _binding directly instead.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProductPhotoFullscreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or bundle becomes an empty string, so one blank check covers both
        // cases.
        val produitId = arguments?.getString("produitId").orEmpty()
        if (produitId.isBlank()) {
            showPhotoUnavailableAndPop(R.string.product_photo_fullscreen_missing)
            return
        }
        lifecycleScope.launch {
            val app = requireContext().applicationContext as AppSalonApplication
            val session = SessionManager(requireContext())
            // The session cache is consulted only when the repository returns null for this id.
            val p = app.localDataRepository.getProduitById(produitId)
                ?: session.findProduitByIdInCache(produitId)
            // Each suspension may outlive the view, so the binding is checked after each one,
            // before leaving or showing anything: without a view this screen is already gone.
            if (_binding == null) return@launch
            if (p == null) {
                showPhotoUnavailableAndPop(R.string.product_photo_fullscreen_missing)
                return@launch
            }
            val bmp = ProduitPhotoBitmapLoader.loadBitmap(app, p, produitId)
            if (_binding == null) return@launch
            if (bmp == null) {
                showPhotoUnavailableAndPop(R.string.product_photo_fullscreen_no_image)
                return@launch
            }
            binding.photoView.setImageBitmap(bmp)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this drops the view references and is what makes the coroutine's null checks
        // stop work for a destroyed view.
        _binding = null
    }

    private fun showPhotoUnavailableAndPop(messageResId: Int) {
        // Needs an attached fragment for the context and nav controller, which is why callers
        // inside the coroutine check the binding first.
        Toast.makeText(requireContext(), messageResId, Toast.LENGTH_SHORT).show()
        findNavController().popBackStack()
    }
}
