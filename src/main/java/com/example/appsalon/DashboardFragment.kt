/*
 * Serves as the screen reached after login. Each button follows one navigation-graph action to a
 * section, and logout clears the stored token and returns to the login screen.
 */
package com.example.appsalon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.SessionManager
import com.example.appsalon.databinding.FragmentDashboardBinding

/** Point d'entrée après connexion : un bouton par écran, et la déconnexion. */
class DashboardFragment : Fragment() {

    private var _binding: FragmentDashboardBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is looked up once, and every click listener below captures it.
        val nav = findNavController()
        binding.buttonGoFournisseurs.setOnClickListener { nav.navigate(R.id.action_DashboardFragment_to_FirstFragment) }
        binding.buttonNewFournisseur.setOnClickListener { nav.navigate(R.id.action_DashboardFragment_to_NewFournisseurFragment) }
        binding.buttonGoProducts.setOnClickListener { nav.navigate(R.id.action_DashboardFragment_to_ProductsFragment) }
        binding.buttonNewProduit.setOnClickListener { nav.navigate(R.id.action_DashboardFragment_to_NewProduitFragment) }
        binding.buttonProductPhotos.setOnClickListener { nav.navigate(R.id.action_DashboardFragment_to_ProductPhotosFragment) }
        binding.buttonGoAdmin.setOnClickListener { nav.navigate(R.id.action_DashboardFragment_to_AdminFragment) }
        binding.buttonLogout.setOnClickListener {
            SessionManager(requireContext()).clearToken()
            // popUpTo with inclusive set to true removes the dashboard and everything above it
            // from the back stack. As a result, Back from the login screen cannot return to the
            // dashboard after a logout.
            nav.navigate(
                R.id.LoginFragment,
                null,
                NavOptions.Builder().setPopUpTo(R.id.DashboardFragment, true).build()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so that the destroyed view is not held while the fragment stays on the back
        // stack.
        _binding = null
    }
}
