/*
 * Robolectric tests that drive the supplier screens through the app's navigation graph: the
 * creation form, the searchable list, the detail sheet, editing, confirmed deletion and the swipe
 * to the next sheet. Before each test, setUp builds a new MainActivity. Every helper acts on the
 * fragment that is currently primary in the nav host. Suppliers are seeded, and results checked,
 * directly through the DAO on app.database. Room work ends off the main thread, so each step that
 * waits on data polls with waitUntil rather than asserting right after an idle.
 */
package com.example.appsalon.fournisseur

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.appsalon.AppSalonApplication
import com.example.appsalon.MainActivity
import com.example.appsalon.R
import com.example.appsalon.data.local.FournisseurLocalEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FournisseurScreensTest {

    /**
     * Gives direct access to app.database, used both to seed suppliers before a screen opens and
     * to check what a screen wrote.
     */
    private val app = ApplicationProvider.getApplicationContext<AppSalonApplication>()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so the nav host fragment
        // exists before any test navigates.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * A getter rather than a stored value, so every access looks the nav host up again on the
     * current activity.
     */
    private val host get() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
    private val nav get() = host.navController

    /**
     * The primary navigation fragment is the one shown for the current destination; the non-null
     * assertion fails the test if none is shown.
     */
    private fun current(): Fragment = host.childFragmentManager.primaryNavigationFragment!!
    /**
     * Lookups always go through the currently shown fragment, so after a navigation the same id
     * resolves to a view on the new screen.
     */
    private fun <T : View> view(id: Int): T = current().requireView().findViewById<T>(id)!!
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Runs every task pending on the main looper, including the fragment transactions that
     * navigate and clicks post.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(destination: Int, args: Bundle? = null) {
        nav.navigate(destination, args)
        idle()
    }

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** Room runs off the main thread, so the screens settle over a few turns. */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        // Up to 300 tries with 20 ms sleeps, so roughly six seconds plus idle time, before
        // failing. An exception thrown by cond, such as a missing view before the screen exists,
        // counts as false and leads to another try.
        repeat(300) {
            idle()
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Each name gets the id "f" plus its index and the city "Ville" plus its index, so seed("A",
     * "B") writes f0 in Ville 0 and f1 in Ville 1; tests later read rows back by these ids.
     */
    private fun seed(vararg noms: String) = runBlocking {
        noms.forEachIndexed { i, nom ->
            app.database.fournisseurLocalDao().upsert(
                FournisseurLocalEntity("f$i", null, nom, ville = "Ville $i", fournisseurLocalId = "f$i", estLocal = true)
            )
        }
    }

    private fun listNames(): List<String> {
        val recycler = view<RecyclerView>(R.id.recycler_fournisseurs)
        // Rows are only attached during a layout pass, so the list is measured and laid out at 480
        // by 2000 px first; only rows that fit in that height are counted.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 2000)
        return (0 until recycler.childCount).map {
            recycler.getChildAt(it).findViewById<TextView>(R.id.text_name)!!.text.toString()
        }
    }

    /**
     * The wait expects the alphabetically first name, so it only succeeds if the first row of the
     * list is that name, whatever order the names were seeded in.
     */
    private fun openDetailFromList(vararg noms: String) {
        seed(*noms)
        open(R.id.FirstFragment)
        waitUntil("the list") { listNames().size == noms.size }
        view<RecyclerView>(R.id.recycler_fournisseurs).getChildAt(0).performClick()
        waitUntil("the detail") { text(R.id.text_nom) == noms.sorted().first() }
    }

    @Test
    fun createdSupplierAppearsInDetailAndList() {
        open(R.id.NewFournisseurFragment)
        // Waits until the form shows its default priority before typing; the saved row must later
        // carry that same value.
        waitUntil("the form's defaults") { text(R.id.dropdown_priorite) == "A travailler" }
        view<EditText>(R.id.edit_nom).setText("Atelier Lumière")
        view<EditText>(R.id.edit_ville).setText("Canton")
        click(R.id.button_save_fournisseur)
        waitUntil("the new sheet") { text(R.id.text_nom) == "Atelier Lumière" }
        assertEquals(R.id.FournisseurDetailFragment, nav.currentDestination?.id)
        // single() also fails the test unless exactly one supplier row was written.
        val row = runBlocking { app.database.fournisseurLocalDao().getAll().single() }
        // A supplier created on the device has no remote record id yet, and it must be the one row
        // waiting for export.
        assertNull(row.airtableRecordId)
        assertEquals("A travailler", row.priorite)
        assertEquals(1, runBlocking { app.database.fournisseurLocalDao().getPendingExport().size })
        open(R.id.FirstFragment)
        waitUntil("the list") { listNames() == listOf("Atelier Lumière") }
    }

    @Test
    fun oneLetterNameIsRefused() {
        open(R.id.NewFournisseurFragment)
        // The surrounding spaces do not turn one letter into a valid name. The save is refused
        // with a toast, the form stays open and no row is written.
        view<EditText>(R.id.edit_nom).setText(" A ")
        click(R.id.button_save_fournisseur)
        assertEquals("Nom invalide", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.NewFournisseurFragment, nav.currentDestination?.id)
        assertEquals(0, runBlocking { app.database.fournisseurLocalDao().count() })
    }

    @Test
    fun searchNarrowsTheList() {
        seed("Bambou Shop", "Céramiques Li", "Verrerie Chen")
        open(R.id.FirstFragment)
        waitUntil("the list") { listNames().size == 3 }
        // "ville 1" matches only the second supplier, seeded in "Ville 1", so the search covers
        // the city and ignores case. The filter applies without a wait.
        view<EditText>(R.id.edit_search_fournisseur).setText("ville 1")
        assertEquals(listOf("Céramiques Li"), listNames())
        view<EditText>(R.id.edit_search_fournisseur).setText("")
        assertEquals(3, listNames().size)
    }

    @Test
    fun editIsSavedAndShown() {
        openDetailFromList("Atelier Soie")
        // Selects the edit item from the activity's options menu while the detail sheet is shown.
        shadowOf(activity).clickMenuItem(R.id.action_edit_fournisseur)
        waitUntil("the form") { text(R.id.edit_nom) == "Atelier Soie" }
        view<EditText>(R.id.edit_ville).setText("Hangzhou")
        click(R.id.button_save_fournisseur)
        waitUntil("the updated sheet") { text(R.id.text_meta).startsWith("Hangzhou") }
        val row = runBlocking { app.database.fournisseurLocalDao().getById("f0")!! }
        assertEquals("Hangzhou", row.ville)
        // Besides the new city, the edit must mark the local row as dirty.
        assertEquals(true, row.dirty)
    }

    @Test
    fun confirmedDeleteRemovesTheSupplier() {
        openDetailFromList("Atelier Jade")
        shadowOf(activity).clickMenuItem(R.id.action_delete_fournisseur)
        // Lets the confirmation dialog appear before its positive button is fetched and clicked.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the list again") { nav.currentDestination?.id == R.id.FirstFragment }
        assertNull(runBlocking { app.database.fournisseurLocalDao().getById("f0") })
        waitUntil("an empty list") { listNames().isEmpty() }
    }

    @Test
    fun swipeOnDetailOpensNextSupplier() {
        openDetailFromList("Atelier A", "Atelier B")
        val scroll = view<View>(R.id.fournisseur_detail_scroll)
        // All three events share the down time t and are stamped 0, 40 and 80 ms after it. The
        // pointer moves from x 400 to 60 at a fixed y of 300, which is 340 px left in 80 ms.
        val t = SystemClock.uptimeMillis()
        // A quick fling with the pointer moving left goes to the next supplier of the list.
        for ((dt, action, x) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 400f), Triple(40L, MotionEvent.ACTION_MOVE, 250f), Triple(80L, MotionEvent.ACTION_UP, 60f))) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, 300f, 0))
        }
        waitUntil("the next sheet") { text(R.id.text_nom) == "Atelier B" }
    }
}
