/*
 * Robolectric tests of the admin screen, driven through its views. Each test saves a token, builds
 * MainActivity, navigates straight to AdminFragment and presses switches or job buttons. Jobs run
 * in the background, so runJob waits until the pressed button is enabled again and then reads the
 * log TextView. The Airtable base URL property points at this test's AirtableStandIn from @Before
 * until @After, which also stops it. Results are checked in the log text, the Room tables of the
 * app's database, the attachment cache folder and the toasts.
 */
package com.example.appsalon.sync

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.example.appsalon.AppSalonApplication
import com.example.appsalon.MainActivity
import com.example.appsalon.R
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.AirtableConfig
import com.example.appsalon.data.AirtableConfig.FournisseurFields as F
import com.example.appsalon.data.AirtableConfig.ProduitFields as P
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.local.FournisseurLocalEntity
import com.example.appsalon.stubs.AirtableStandIn
import com.google.android.material.switchmaterial.SwitchMaterial
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The admin screen's jobs as a user runs them: its switches and buttons, against the Airtable stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdminScreenTest {
    private val app = ApplicationProvider.getApplicationContext<AppSalonApplication>()
    private val db = app.database
    private val airtable = AirtableStandIn(TOKEN).start()
    private lateinit var screen: ActivityController<MainActivity>

    @Before
    fun pointClientAtStandIn() {
        System.setProperty(AirtableConfig.BASE_URL_PROPERTY, airtable.baseUrl)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(AirtableConfig.BASE_URL_PROPERTY)
        airtable.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The token is saved before the activity is built. Navigating directly to AdminFragment skips
     * the login and dashboard screens.
     */
    private fun openAdmin(token: String) {
        SessionManager(app).saveToken(token)
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        host.navController.navigate(R.id.AdminFragment)
        idle()
    }

    private fun <T : View> view(id: Int): T = screen.get().findViewById(id)!!

    /**
     * A getter, because openAdmin replaces screen and each call must reach the current activity's
     * nav host.
     */
    private val host get() =
        screen.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** Taps a job's button, waits for the background work (the buttons come back), returns the log. */
    private fun runJob(button: Int): String {
        click(button)
        // Waits at most 2000 rounds of 10 ms, about 20 s, while the button stays disabled. The
        // next assertion fails if the job never enables it again.
        repeat(2000) { if (!view<View>(button).isEnabled) { Thread.sleep(10); idle() } }
        assertTrue(view<View>(button).isEnabled)
        return view<TextView>(R.id.text_admin_log).text.toString()
    }

    @Test
    fun switchesAndTheDebugPanelAreKeptAcrossARestart() {
        val switches = listOf(R.id.switch_connected_mode, R.id.switch_debug_sync_dates, R.id.switch_import_produits)
        openAdmin(TOKEN)
        // Each switch is expected to start off, so one click turns all three on.
        switches.forEach { click(it) }
        screen.pause().stop().destroy()

        openAdmin(TOKEN) // a new activity, with no saved view state
        // All three must come back on, read from what the clicks stored rather than from view
        // state.
        assertEquals(listOf(true, true, true), switches.map { view<SwitchMaterial>(it).isChecked })
        val panel = view<TextView>(R.id.text_debug_sync_info)
        // The debug panel is filled in the background, so this polls up to 500 rounds of 10 ms
        // before reading it.
        repeat(500) { if (panel.text.isEmpty()) { Thread.sleep(10); idle() } }
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(panel.text.toString(), panel.text.startsWith("Repère import fournisseurs : —"))

        click(R.id.switch_debug_sync_dates)
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun importButtonShowsItsReportAndFillsTheLocalTables() = runBlocking {
        val lin = airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin"))
        airtable.create(AirtableConfig.TABLE_PRODUITS, mapOf(P.FOURNISSEUR to listOf(lin), P.REFERENCE to "V-12"))
        // No country or product type records exist, so the log is expected to report 0 for INFO
        // PAYS and TYPE PRODUIT and 1 for SALON.
        airtable.create(AirtableConfig.TABLE_SALON, mapOf(AirtableConfig.SalonTableFields.NOM_DU_SALON to "Canton Fair"))
        openAdmin(TOKEN)
        // Turns on the product import switch, which starts off; the log then reports a complete
        // product import as well.
        click(R.id.switch_import_produits)

        val log = runJob(R.id.button_import_airtable)

        assertTrue(log, log.startsWith("Import terminé. Fournisseurs : import complet. Produits : import complet."))
        assertTrue(log, "Fournisseurs importés: 1 (ignorés dirty: 0)\nProduits importés: 1 (ignorés dirty: 0)" in log)
        assertTrue(log, "INFO PAYS: 0, SALON: 1, TYPE PRODUIT: 0" in log)
        assertEquals(listOf("Atelier Lin"), db.fournisseurLocalDao().getAll().map { it.nom })
        assertEquals(listOf("V-12" to lin), db.produitLocalDao().getAll().map { it.reference to it.fournisseurRecordId })
        assertEquals(listOf("Canton Fair"), db.salonLocalDao().getAll().map { it.nomDuSalon })
    }

    @Test
    fun leavingWhileAJobRunsDoesNotCrash() {
        val crashes = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // Exceptions thrown on the main thread are collected here instead of ending the run. The
        // old handler is put back in finally, before the assertions.
        main.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            openAdmin(TOKEN)
            // performClick without idle: the job starts, and the screen is left before any of the
            // job's main-thread work runs.
            view<View>(R.id.button_import_airtable).performClick()
            screen.get().onBackPressedDispatcher.onBackPressed()
            host.childFragmentManager.executePendingTransactions() // the screen is gone before the job ends
            // About 1 s of idling lets the job finish and post its results against a screen that
            // is gone.
            repeat(100) { Thread.sleep(10); idle() }
        } finally {
            main.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(host.navController.currentDestination?.id != R.id.AdminFragment)
    }

    @Test
    fun imagesCachesTheSuppliersCardAndTheProductsPhoto() = runBlocking {
        val lin = airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin"))
        val vase = airtable.create(AirtableConfig.TABLE_PRODUITS, mapOf(P.FOURNISSEUR to listOf(lin)))
        val client = AirtableClient(TOKEN)
        // A card sent again is added after the first one, as Airtable's upload does.
        client.uploadFournisseurCarteVisiteBinary(lin, byteArrayOf(1), "old.jpg", "image/jpeg")
        // Two uploads on the same card field leave two attachments, [1] then [2, 2]. Only the
        // later one is expected in the cache below.
        client.uploadFournisseurCarteVisiteBinary(lin, byteArrayOf(2, 2), "carte.jpg", "image/jpeg")
        client.uploadProductPhotoBinary(vase, byteArrayOf(3, 3, 3), "photo.jpg", "image/jpeg")
        openAdmin(TOKEN)
        click(R.id.switch_import_produits)
        runJob(R.id.button_import_airtable) // a first, full import caches nothing

        assertEquals("Images: 2 en cache, 0 erreurs.", runJob(R.id.button_sync_images))

        val cached = File(app.filesDir, "attachment_cache").listFiles()!!.map { it.readBytes().toList() }
        // Compared as a set because listFiles gives no fixed order. The old card's single byte
        // must not be there.
        assertEquals(setOf(listOf<Byte>(2, 2), listOf<Byte>(3, 3, 3)), cached.toSet())
    }

    @Test
    fun blankTokenStopsEachJobWithItsMessage() = runBlocking {
        // A dirty local supplier gives the export buttons something to send, so a stop can only
        // come from the token check.
        app.localDataRepository.upsertFournisseurLocal(
            FournisseurLocalEntity(id = "f-local", airtableRecordId = null, nom = "Jade", fournisseurLocalId = "f-local", estLocal = true, dirty = true),
        )
        openAdmin("   ")
        val buttons = listOf(R.id.button_import_airtable, R.id.button_export_fournisseurs, R.id.button_export_airtable, R.id.button_sync_images)

        buttons.forEachIndexed { i, b ->
            click(b)
            // Exactly one new toast per button: the count climbs 1, 2, 3, 4.
            assertEquals(i + 1, ShadowToast.shownToastCount())
            assertEquals("Token Airtable manquant — connectez-vous depuis l’écran de connexion.", ShadowToast.getTextOfLatestToast())
            assertTrue(view<View>(b).isEnabled)
        }

        assertEquals("", view<TextView>(R.id.text_admin_log).text.toString())
        assertEquals(listOf("f-local"), db.fournisseurLocalDao().getPendingExport().map { it.id })
        assertTrue(airtable.recordIds(AirtableConfig.TABLE_FOURNISSEURS).isEmpty())
    }

    private companion object {
        const val TOKEN = "patStandInToken"
    }
}
