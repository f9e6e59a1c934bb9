/*
 * Collects a token and refuses a blank one. It saves the token at once or, in connected mode,
 * first asks Airtable, with the button disabled and progress shown during the check. An accepted
 * token is stored through SessionManager before the dashboard opens. A refused token and a failed
 * check show different long toasts, and the user stays on the screen.
 */
package com.example.appsalon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.SessionManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

/**
 * Saisie du token Airtable. En mode connecté, le token est d'abord vérifié auprès d'Airtable ;
 * en mode local il est enregistré tel quel.
 */
class LoginFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editToken = ViewCompat.requireViewById<TextInputEditText>(view, R.id.edit_token)
        val buttonLogin = ViewCompat.requireViewById<MaterialButton>(view, R.id.button_login)
        val progress = ViewCompat.requireViewById<View>(view, R.id.progress_login)

        buttonLogin.setOnClickListener {
            // Trimmed, so whitespace pasted around the token is neither refused nor saved.
            val token = editToken.text?.toString().orEmpty().trim()
            if (token.isBlank()) {
                Toast.makeText(requireContext(), "Saisissez votre token Airtable.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val session = SessionManager(requireContext())
            if (!session.isConnectedModeEnabled()) {
                acceptToken(session, token)
                return@setOnClickListener
            }
            // Disabling the button prevents a second check from starting while one is pending.
            buttonLogin.isEnabled = false
            progress.visibility = View.VISIBLE
            // The view's lifecycle scope cancels the check if the view goes away, so the updates
            // below never run against a destroyed view.
            viewLifecycleOwner.lifecycleScope.launch {
                // validateToken runs its request on the IO dispatcher; a network failure is
                // reported apart from a refused token.
                val error = try {
                    if (AirtableClient(token).validateToken()) null else "Token refusé par Airtable."
                } catch (e: Exception) {
                    "Vérification du token impossible : ${e.message ?: e}"
                }
                // These are restored before the outcome is handled, so the button works again
                // after a refusal or an error.
                buttonLogin.isEnabled = true
                progress.visibility = View.GONE
                if (error == null) {
                    acceptToken(session, token)
                } else {
                    Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Both modes end here: the token is stored first, then the dashboard opens.
     */
    private fun acceptToken(session: SessionManager, token: String) {
        session.saveToken(token)
        findNavController().navigate(R.id.action_LoginFragment_to_DashboardFragment)
    }
}
