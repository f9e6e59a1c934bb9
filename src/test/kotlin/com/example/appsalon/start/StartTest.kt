/*
 * Robolectric tests of the start flow. Each test launches MainActivity from the package's launcher
 * intent, then drives the login and dashboard screens by filling edit_token and clicking buttons.
 * Assertions read the nav host's NavController, the action bar title, the latest toast and the
 * token kept by SessionManager. Every click is followed by idling the main looper, so navigation
 * and toasts posted there are done before the checks. The connected-mode test points the Airtable
 * base URL at a loopback server that answers 401, and clears the property afterwards.
 */
package com.example.appsalon.start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.example.appsalon.MainActivity
import com.example.appsalon.R
import com.example.appsalon.data.AirtableConfig
import com.example.appsalon.data.SessionManager
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var activity: MainActivity
    private lateinit var nav: NavController

    @Before
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test when the package declares no launcher activity; the next line
        // checks that the launcher entry is MainActivity.
        val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // setup() takes the activity through create, start and resume, so the nav host fragment
        // exists when it is looked up below.
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        nav = (activity.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController
    }

    /**
     * Runs the tasks queued on the main looper; without it, navigation and toasts posted by a
     * click would not have happened yet.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun login(token: String) {
        activity.findViewById<TextView>(R.id.edit_token)!!.text = token
        click(R.id.button_login)
    }

    private fun session() = SessionManager(activity)

    @Test
    fun launcherIntentShowsLogin() {
        assertEquals(R.id.LoginFragment, nav.currentDestination?.id)
        assertEquals(activity.getString(R.string.login_title), activity.supportActionBar?.title)
    }

    @Test
    fun blankTokenIsRefused() {
        login("   ")
        assertEquals(R.id.LoginFragment, nav.currentDestination?.id)
        assertEquals("Saisissez votre token Airtable.", ShadowToast.getTextOfLatestToast())
        assertEquals("", session().getToken())
    }

    @Test
    fun tokenReachesDashboard() {
        // The spaces around the token are expected to be dropped, so the session keeps
        // "patTEST123".
        login(" patTEST123 ")
        assertEquals(R.id.DashboardFragment, nav.currentDestination?.id)
        assertEquals("patTEST123", session().getToken())
        assertEquals(activity.getString(R.string.dashboard_title), activity.supportActionBar?.title)
    }

    @Test
    fun connectedModeReportsATokenRefusedByAirtable() {
        // A loopback server that refuses every token, as Airtable does with a bad one.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { it.sendResponseHeaders(401, -1); it.close() }
        server.start()
        // Port 0 lets the system pick a free port, so the URL is built from the address and port
        // the server actually bound.
        System.setProperty(AirtableConfig.BASE_URL_PROPERTY, "http://${server.address.address.hostAddress}:${server.address.port}")
        try {
            session().setConnectedModeEnabled(true)
            login("patREFUSED")
            // The refusal arrives from a network call, so the test polls: up to 200 rounds of 10
            // ms, about 2 s. Once a toast exists, the remaining rounds do nothing.
            repeat(200) {
                if (ShadowToast.getTextOfLatestToast() == null) { Thread.sleep(10); idle() }
            }
            assertEquals("Token refusé par Airtable.", ShadowToast.getTextOfLatestToast())
            assertEquals(R.id.LoginFragment, nav.currentDestination?.id)
            assertEquals("", session().getToken())
        } finally {
            System.clearProperty(AirtableConfig.BASE_URL_PROPERTY)
            server.stop(0)
        }
    }

    @Test
    fun dashboardButtonsReachTheirScreensAndLogoutReturnsToLogin() {
        login("patTEST123")
        val targets = listOf(
            R.id.button_go_fournisseurs to R.id.FirstFragment,
            R.id.button_new_fournisseur to R.id.NewFournisseurFragment,
            R.id.button_go_products to R.id.ProductsFragment,
            R.id.button_new_produit to R.id.NewProduitFragment,
            R.id.button_product_photos to R.id.ProductPhotosFragment,
            R.id.button_go_admin to R.id.AdminFragment,
        )
        for ((button, destination) in targets) {
            click(button)
            assertEquals(destination, nav.currentDestination?.id)
            // Going back before the next button means every button is pressed from the dashboard,
            // which the next line checks.
            nav.popBackStack()
            idle()
            assertEquals(R.id.DashboardFragment, nav.currentDestination?.id)
        }
        click(R.id.button_logout)
        assertEquals(R.id.LoginFragment, nav.currentDestination?.id)
        assertEquals("", session().getToken())
        // The dashboard is not left under the login.
        assertEquals(null, nav.previousBackStackEntry)
    }
}
