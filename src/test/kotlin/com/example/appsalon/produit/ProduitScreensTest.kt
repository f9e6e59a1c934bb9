/*
 * Robolectric tests of the product screens: the new-product form, the list with its search and
 * coup de coeur chip, editing, saving on swipe, duplication, validation, deletion and the
 * full-screen photo. Before each test, launch starts MainActivity and seeds supplier f1, the
 * product type "Sacs" with the values "25" and "10", and the salon Canton at rate "1,1". The first
 * test's euro price is derived from those values. open returns the root view of the screen it
 * navigated to, and the helpers read and type into that view. rows builds and binds one holder per
 * adapter item, so each product is checked without a layout pass.
 */
package com.example.appsalon.produit

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.appsalon.AppSalonApplication
import com.example.appsalon.MainActivity
import com.example.appsalon.R
import com.example.appsalon.data.local.FournisseurLocalEntity
import com.example.appsalon.data.local.ProduitLocalEntity
import com.example.appsalon.data.local.SalonLocalEntity
import com.example.appsalon.data.local.TypeProduitLocalEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProduitScreensTest {

    private lateinit var activity: MainActivity
    private lateinit var navHost: NavHostFragment
    /**
     * A getter, so each access follows the nav host found in launch.
     */
    private val nav: NavController get() = navHost.navController
    /**
     * Taken from the activity, so it can only be used after launch has run.
     */
    private val app get() = activity.application as AppSalonApplication
    private val dao get() = app.database.produitLocalDao()

    @Before
    fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        runBlocking {
            app.database.fournisseurLocalDao().upsert(
                FournisseurLocalEntity("f1", null, "Atelier Lin", fournisseurLocalId = "f1", estLocal = true)
            )
            // The "25" and "10" of this type are the values the first test's euro price depends
            // on.
            app.database.typeProduitLocalDao().upsertAll(listOf(TypeProduitLocalEntity("recTypeSacs0000001", "Sacs", "25", "10")))
            app.database.salonLocalDao().upsertAll(
                listOf(SalonLocalEntity("recSalonCanton0001", salonLabel = "Canton", tauxDollar = "1,1"))
            )
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * 400 tries, 10 ms apart. Unlike the other test classes, an exception in cond is not caught
     * and fails the test at once, so conditions here only read views that already exist.
     */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        repeat(400) {
            idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /**
     * The returned view belongs to the fragment shown right after navigating, and later reads
     * through it keep reading that same screen.
     */
    private fun open(dest: Int, args: Bundle? = null): View {
        nav.navigate(dest, args)
        idle()
        return navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /**
     * ViewCompat.requireViewById throws instead of returning null when the id is missing.
     */
    private fun <T : View> View.v(id: Int): T = ViewCompat.requireViewById(this, id)
    private fun View.type(id: Int, text: String) = v<EditText>(id).setText(text)
    private fun View.label(id: Int) = v<TextView>(id).text.toString()
    private fun here() = nav.currentDestination?.id

    /**
     * A product given a rid stores it as its remote id and is marked synchro. Every seeded product
     * belongs to f1 and is priced 110 USD.
     */
    private fun seed(id: String, nom: String, ref: String, coupDeCoeur: Boolean = false, rid: String? = null) = runBlocking {
        dao.upsert(
            ProduitLocalEntity(
                id, rid, nom, synchro = rid != null, fournisseur = "Atelier Lin", fournisseurLocalId = "f1", reference = ref,
                devise = "USD", prixUsdValue = "110", coupDeCoeur = coupDeCoeur
            )
        )
    }

    private fun count() = runBlocking { dao.count() }

    /** Chooses [label] in a dropdown as a tap on its list entry does. */
    private fun pick(root: View, id: Int, label: String) {
        val dd = root.v<AutoCompleteTextView>(id)
        // A lambda, so the position is computed again on each call, because the dropdown's adapter
        // fills in later. It gives the index of the first entry equal to label, or null.
        val pos = { (0 until (dd.adapter?.count ?: 0)).firstOrNull { dd.adapter.getItem(it) == label } }
        waitUntil("$label listed") { pos() != null }
        // Calls the dropdown's item listener directly, with a throwaway ListView holding the same
        // adapter as the parent, so no popup has to be shown.
        dd.onItemClickListener.onItemClick(ListView(activity).apply { adapter = dd.adapter }, null, pos()!!, 0L)
    }

    /** The list's rows, bound as the RecyclerView binds them. */
    private fun rows(list: View): List<View> {
        val rv = list.v<RecyclerView>(R.id.recycler_products)
        @Suppress("UNCHECKED_CAST")
        val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates and binds a holder for every item without attaching it, so the result covers the
        // whole list whatever the screen size.
        return (0 until a.itemCount).map { i -> a.createViewHolder(rv, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView }
    }

    /**
     * Keeps the meta text before " ·", the reference. If the separator is missing, substringBefore
     * returns the whole text.
     */
    private fun refs(list: View) = rows(list).map { it.label(R.id.text_product_meta).substringBefore(" ·") }

    private fun menu(id: Int) {
        // Selects the option through the activity's menu handling, as a tap on that options item
        // would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(id))
        idle()
    }

    @Test
    fun newProductForSupplierShowsInListAndDetailWithEuroPrice() {
        val form = open(R.id.NewProduitFragment, bundleOf("fournisseurId" to "f1"))
        pick(form, R.id.dropdown_type_produit, "Sacs")
        pick(form, R.id.dropdown_salon, "Canton")
        // The currency shows USD before anything is typed.
        assertEquals("USD", form.label(R.id.dropdown_devise))
        form.type(R.id.edit_reference, "SAC-1")
        form.type(R.id.edit_prix_usd, "110")
        form.v<View>(R.id.button_save_produit).performClick()
        // Any destination other than the form counts, so this only shows that the form closed
        // after the save.
        waitUntil("the form to close") { here() != R.id.NewProduitFragment }

        val list = open(R.id.ProductsFragment)
        waitUntil("the product listed") { refs(list) == listOf("SAC-1") }
        rows(list)[0].performClick()
        idle()
        assertEquals(R.id.ProductDetailFragment, here())
        val detail = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        // 110 USD at 1.1 $/€, 25 % duty and a 10 % approach coefficient.
        waitUntil("the euro price") { detail.label(R.id.text_product_prix_eur).endsWith(": 137,50 €") }
        assertEquals("Atelier Lin", detail.label(R.id.text_product_supplier))
        assertEquals("Référence: SAC-1", detail.label(R.id.text_product_reference))
    }

    @Test
    fun searchAndCoupDeCoeurNarrowTheList() {
        seed("p1", "Sac cuir", "A-1", coupDeCoeur = true)
        seed("p2", "Vase verre", "B-2")
        val list = open(R.id.ProductsFragment)
        waitUntil("both listed") { refs(list).size == 2 }
        list.type(R.id.edit_search_product, "vase")
        assertEquals(listOf("B-2"), refs(list))
        list.type(R.id.edit_search_product, "")
        // The search is cleared first, so only the chip narrows the list, down to p1, the one
        // seeded as coup de coeur.
        list.v<View>(R.id.chip_coup_coeur).performClick()
        assertEquals(listOf("A-1"), refs(list))
        // The empty-list message stays hidden while at least one product matches.
        assertEquals(View.GONE, list.v<View>(R.id.text_products_empty).visibility)
    }

    @Test
    fun editIsSavedAndShown() {
        seed("p1", "Sac cuir", "A-1", rid = "recProduitSac0001")
        // An earlier offline save has already marked it as changed locally.
        runBlocking { dao.upsert(dao.getById("p1")!!.copy(estLocal = true)) }
        val form = open(R.id.EditProduitFragment, bundleOf("produitId" to "p1"))
        // The supplier id field is filled last among the checks, so the test waits for it before
        // reading the other fields.
        waitUntil("the form filled") { form.label(R.id.edit_fournisseur_id) == "f1" }
        assertEquals("110", form.label(R.id.edit_prix_usd))
        form.type(R.id.edit_reference, "A-2")
        form.type(R.id.edit_prix_usd, "220")
        form.v<View>(R.id.button_save_produit).performClick()
        waitUntil("the form to close") { here() != R.id.EditProduitFragment }

        val detail = open(R.id.ProductDetailFragment, bundleOf("produitId" to "p1"))
        waitUntil("the edit shown") { detail.label(R.id.text_product_reference) == "Référence: A-2" }
        // The currency price line is the resource label followed by ": 220".
        assertEquals("${activity.getString(R.string.product_detail_prix_devise)}: 220", detail.label(R.id.text_product_prix_devise))
        assertEquals("Sac cuir", detail.label(R.id.text_product_name))
        // Saved offline, the edit of an imported product waits for the next export.
        assertEquals(listOf("p1"), runBlocking { dao.getPendingExport() }.map { it.id })
    }

    @Test
    fun swipeOnTheEditFormSavesBeforeOpeningTheNextProduct() {
        seed("p1", "Sac cuir", "A-1")
        seed("p2", "Vase verre", "B-2")
        // orderedProduitIds gives the order the swipe follows, so p2 comes next after p1.
        val form = open(R.id.EditProduitFragment, bundleOf("produitId" to "p1", "orderedProduitIds" to arrayOf("p1", "p2")))
        waitUntil("the form filled") { form.label(R.id.edit_reference) == "A-1" }
        form.type(R.id.edit_reference, "A-9")
        val t = SystemClock.uptimeMillis()
        val scroll = form.v<View>(R.id.edit_produit_scroll)
        // The pointer goes down at x 900 and up at x 100, 100 ms later: 800 px to the left with
        // almost no vertical drift.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900f, 300f, 0))
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f, 310f, 0))
        // The wait reads the same form view, so it only passes when that view shows the next
        // product's reference.
        waitUntil("the next product") { form.label(R.id.edit_reference) == "B-2" }
        // The typed reference reached the database, so the pending change to p1 was saved when the
        // swipe happened.
        assertEquals("A-9", runBlocking { dao.getById("p1") }!!.reference)
    }

    @Test
    fun duplicateGivesASecondProduct() {
        seed("p1", "Sac cuir", "A-1")
        val detail = open(R.id.ProductDetailFragment, bundleOf("produitId" to "p1"))
        waitUntil("the detail") { detail.label(R.id.text_product_name) == "Sac cuir" }
        menu(R.id.action_duplicate_product)
        waitUntil("the copy opened for editing") { here() == R.id.EditProduitFragment }
        val all = runBlocking { dao.getAll() }
        // The copy keeps the same reference, A-1.
        assertEquals(listOf("A-1", "A-1"), all.map { it.reference })
        // Exactly one new row has no remote id and is marked estLocal.
        assertEquals(1, all.count { it.id != "p1" && it.airtableRecordId == null && it.estLocal })
    }

    @Test
    fun blankSupplierIdIsRefused() {
        // No supplier id argument is passed, so the supplier field stays blank.
        val form = open(R.id.NewProduitFragment)
        form.type(R.id.edit_reference, "SAC-1")
        form.v<View>(R.id.button_save_produit).performClick()
        idle()
        assertEquals("Fournisseur ID obligatoire", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.NewProduitFragment, here())
        assertEquals(0, count())
    }

    @Test
    fun deleteConfirmedRemovesTheProduct() {
        seed("p1", "Sac cuir", "A-1")
        val detail = open(R.id.ProductDetailFragment, bundleOf("produitId" to "p1"))
        waitUntil("the detail") { detail.label(R.id.text_product_name) == "Sac cuir" }
        menu(R.id.action_delete_product)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both the deleted row and leaving the detail screen must happen before the wait ends.
        waitUntil("the product deleted") { count() == 0 && here() != R.id.ProductDetailFragment }
    }

    @Test
    fun productWithoutPhotoInFullScreenSaysSoAndGoesBack() {
        seed("p1", "Sac cuir", "A-1")
        // p1 has no photo. The test navigates without an idle and lets waitUntil run the looper,
        // so the screen can show its toast and close.
        nav.navigate(R.id.ProductPhotoFullscreenFragment, bundleOf("produitId" to "p1"))
        waitUntil("the screen to close") { here() != R.id.ProductPhotoFullscreenFragment }
        assertEquals(activity.getString(R.string.product_photo_fullscreen_no_image), ShadowToast.getTextOfLatestToast())
    }
}
