package com.example.appsalon

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.MaterialToolbar

/**
 * Hosts the navigation graph under the toolbar. navigation-ui is not available, so the title
 * follows each destination's label and Up goes through the NavController by hand.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))

        // The layout must hold a NavHostFragment under this id, looked up after setContentView.
        val navHost = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        navController = navHost.navController
        // Runs for every destination change, so the title and Up arrow always match the screen
        // shown.
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            supportActionBar?.title = destination.label
            // Up is offered only when there is a screen to go back to (Login and Dashboard are roots).
            supportActionBar?.setDisplayHomeAsUpEnabled(controller.previousBackStackEntry != null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false at a root, and the activity's default handling then applies.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
