/*
 * Robolectric UI tests that drive MainActivity's navigation host through the supplier and product
 * screens in connected mode. They check what reaches the HTTP server run by AirtableStandIn and
 * what lands in the Room tables. setUp points the Airtable base URL at that server and saves a
 * token. It then creates one supplier and one product linked to it, imports both and builds the
 * activity, so every test starts from that imported pair. Helpers find views in the fragment
 * currently shown, click while idling the main looper, and poll with waitUntil. Gallery picks are
 * answered with a small JPEG written under filesDir.
 */
package com.example.appsalon.fournisseur

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.appsalon.AppSalonApplication
import com.example.appsalon.MainActivity
import com.example.appsalon.R
import com.example.appsalon.data.AirtableClient
import com.example.appsalon.data.AirtableConfig
import com.example.appsalon.data.AirtableConfig.FournisseurFields as F
import com.example.appsalon.data.AirtableConfig.ProduitFields as P
import com.example.appsalon.data.AirtableConfig.TABLE_FOURNISSEURS
import com.example.appsalon.data.AirtableConfig.TABLE_PRODUITS
import com.example.appsalon.data.SessionManager
import com.example.appsalon.data.local.FournisseurLocalEntity
import com.example.appsalon.stubs.AirtableStandIn
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** The supplier and product screens in connected mode, against the Airtable stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectedEditTest {

    private val app = ApplicationProvider.getApplicationContext<AppSalonApplication>()
    /**
     * The server starts when the test instance is built, before setUp runs, and is closed in
     * tearDown.
     */
    private val airtable = AirtableStandIn(TOKEN).start()
    private lateinit var activity: MainActivity
    private lateinit var sid: String
    private lateinit var pid: String
    /**
     * These are getters rather than stored values, so each access fetches the DAO from the
     * application's database.
     */
    private val fournisseurs get() = app.database.fournisseurLocalDao()
    private val produits get() = app.database.produitLocalDao()

    /** A supplier and its product on Airtable, both imported, with connected mode on. */
    @Before
    fun setUp() {
        System.setProperty(AirtableConfig.BASE_URL_PROPERTY, airtable.baseUrl)
        // The token and connected mode are saved before the import and before the activity is
        // built.
        SessionManager(app).apply { saveToken(TOKEN); setConnectedModeEnabled(true) }
        sid = airtable.create(TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin"))
        // The product's supplier field holds a list with the supplier's record id, which is the
        // form Airtable uses for linked records.
        pid = airtable.create(TABLE_PRODUITS, mapOf(P.FOURNISSEUR to listOf(sid), P.REFERENCE to "V-1"))
        // runBlocking makes the import finish before the activity is created.
        runBlocking { app.localSyncService.importFromAirtable(TOKEN, true) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        System.clearProperty(AirtableConfig.BASE_URL_PROPERTY)
        airtable.close()
    }

    private val host get() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
    /**
     * Looks the view up in the host's primary navigation fragment, which is the screen currently
     * shown. Both !! fail at once when there is no such fragment or no such view.
     */
    private fun <T : View> view(id: Int): T =
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<T>(id)!!
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun here() = host.navController.currentDestination?.id
    /**
     * Runs the tasks queued on the main looper, so clicks and posted UI updates take effect before
     * the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(destination: Int, key: String, id: String, shown: Int, value: String) {
        // Navigates by destination id with the record id under the argument key. It then waits for
        // a known text, which shows the screen has loaded its data.
        host.navController.navigate(destination, Bundle().apply { putString(key, id) })
        waitUntil("$value shown") { text(shown) == value }
    }

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** Room, the stand-in and the images work off the main thread. */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        // Polls up to 300 times with 20 ms sleeps, a little over six seconds in all. A condition
        // that throws, for instance because its view is not there yet, counts as false instead of
        // failing the test.
        repeat(300) {
            idle()
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * The JPEG is 8 wide and 5 high. The unequal sides let the rotation tests tell a turned image
     * from the original.
     */
    private fun jpeg(name: String) = File(app.filesDir, name).also { ImageIO.write(BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "jpg", it) }

    /**
     * Reads the image at an http or file URL and returns its width paired with its height.
     */
    private fun size(url: String) = ImageIO.read(URL(url)).let { it.width to it.height }

    /** Answers the gallery picker that [button] opens with an 8×5 image, then waits for its preview. */
    private fun pick(button: Int, rotate: Int) {
        click(button)
        // The button starts an activity for result. The shadow hands back that intent, and
        // receiveResult answers it with RESULT_OK and the JPEG's file Uri as data.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpeg("picked.jpg"))))
        waitUntil("the preview") { view<View>(rotate).visibility == View.VISIBLE }
    }

    private fun saveAndClose(button: Int) {
        // The form's destination is noted before saving, so the wait ends as soon as navigation
        // leaves it.
        val form = here()
        click(button)
        waitUntil("the form to close") { here() != form }
    }

    private fun openSupplier() = open(R.id.FournisseurDetailFragment, "fournisseurId", sid, R.id.text_nom, "Atelier Lin")

    private fun editProduct() = open(R.id.EditProduitFragment, "produitId", pid, R.id.edit_reference, "V-1")

    @Test
    fun linkedProductOpensOnTap() {
        openSupplier()
        val list = view<RecyclerView>(R.id.recycler_linked_products)
        waitUntil("the linked product") { list.adapter!!.itemCount == 1 }
        // Measuring the list and laying it out at 480 by 800 creates its item views, so
        // getChildAt(0) returns the row to tap.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        list.getChildAt(0).performClick()
        waitUntil("the product") { text(R.id.text_product_reference) == "Référence: V-1" }
    }

    @Test
    fun addProductOpensTheFormForTheSupplier() {
        openSupplier()
        click(R.id.button_add_product)
        // The add button opens the product form with the supplier's id already filled in.
        assertEquals(sid, text(R.id.edit_fournisseur_id))
    }

    @Test
    fun importCompletBringsTheCardAndNewProducts() {
        // A second product and a business card are added directly on Airtable after the import, so
        // only the full import menu action can bring them onto the open sheet.
        airtable.create(TABLE_PRODUITS, mapOf(P.FOURNISSEUR to listOf(sid), P.REFERENCE to "V-2"))
        runBlocking { AirtableClient(TOKEN).uploadFournisseurCarteVisiteBinary(sid, jpeg("c.jpg").readBytes(), "c.jpg", "image/jpeg") }
        openSupplier()
        shadowOf(activity).clickMenuItem(R.id.action_import_fournisseur_complet)
        waitUntil("both products") { view<RecyclerView>(R.id.recycler_linked_products).adapter!!.itemCount == 2 }
        waitUntil("the card") { view<ImageView>(R.id.image_carte_visite).drawable != null }
    }

    @Test
    fun deleteFromTheSheetOpenedByItsLocalIdRemovesTheAirtableRecord() {
        runBlocking {
            fournisseurs.deleteById(sid)
            // The imported row is replaced by one keyed by a local id that still holds the
            // Airtable record id as its second field. Deleting from the sheet opened by that local
            // id must therefore still reach the remote record.
            fournisseurs.upsert(FournisseurLocalEntity("f-local", sid, "Atelier Lin", fournisseurLocalId = "f-local", synchro = true))
        }
        open(R.id.FournisseurDetailFragment, "fournisseurId", "f-local", R.id.text_nom, "Atelier Lin")
        shadowOf(activity).clickMenuItem(R.id.action_delete_fournisseur)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the sheet to close") { here() != R.id.FournisseurDetailFragment }
        // Both the Airtable record and the local row must be gone.
        assertEquals(emptyList<String>(), airtable.recordIds(TABLE_FOURNISSEURS))
        assertNull(runBlocking { fournisseurs.getById("f-local") })
    }

    @Test
    fun supplierEditIsSentWithTheCardPickedAndRotated() {
        open(R.id.EditFournisseurFragment, "fournisseurId", sid, R.id.edit_nom, "Atelier Lin")
        pick(R.id.button_pick_carte_visite, R.id.button_rotate_carte_right)
        click(R.id.button_rotate_carte_right)
        // After one right rotation the 8 by 5 image shows with an intrinsic width of 5, which was
        // its height.
        waitUntil("the rotated card") { view<ImageView>(R.id.image_edit_fournisseur_carte).drawable.intrinsicWidth == 5 }
        view<EditText>(R.id.edit_ville).setText("Ningbo")
        saveAndClose(R.id.button_save_fournisseur)

        val remote = airtable.fields(TABLE_FOURNISSEURS, sid)!!
        assertEquals("Ningbo", remote.getString(F.VILLE))
        val url = remote.getJSONArray(F.CARTE_VISITE).getJSONObject(0).getString("url")
        // The uploaded card is 5 wide and 8 high, so the rotation is applied to the file that is
        // sent. The local row then keeps the URL that Airtable returned.
        assertEquals(5 to 8, size(url))
        assertEquals(url, runBlocking { fournisseurs.getById(sid)!! }.carteVisiteUrl)
    }

    @Test
    fun productEditIsSentWithThePickedPhoto() {
        editProduct()
        pick(R.id.button_pick_photo, R.id.button_rotate_photo_right)
        view<EditText>(R.id.edit_reference).setText("V-2")
        saveAndClose(R.id.button_save_produit)

        val remote = airtable.fields(TABLE_PRODUITS, pid)!!
        assertEquals("V-2", remote.getString(P.REFERENCE))
        // Without rotation the photo arrives as 8 by 5, and after a successful save no product row
        // is left pending.
        assertEquals(8 to 5, size(remote.getJSONArray(P.PHOTO).getJSONObject(0).getString("url")))
        assertEquals(emptyList<Any>(), runBlocking { produits.getPendingExport() })
    }

    @Test
    fun productPhotoRotatedRightWaitsForTheExport() {
        editProduct()
        pick(R.id.button_pick_photo, R.id.button_rotate_photo_right)
        click(R.id.button_rotate_photo_right)
        // The rotated photo is written to the single pending row's local path, which is read
        // through a file URL, instead of being sent straight away.
        waitUntil("the rotated photo") { size("file:" + runBlocking { produits.getPendingExport() }.single().pendingPhotoLocalPath) == 5 to 8 }
        waitUntil("its preview") { view<ImageView>(R.id.image_edit_produit_photo).drawable.intrinsicWidth == 5 }
    }

    @Test
    fun saveAndDuplicateOpensALocalCopy() {
        editProduct()
        view<EditText>(R.id.edit_reference).setText("V-3")
        click(R.id.button_save_and_duplicate_produit)
        // Save and duplicate sends the edit for the original record and adds a second local row
        // with no Airtable record id. It then opens the form on that copy, which shows the new
        // reference.
        waitUntil("the copy") { runBlocking { produits.getAll() }.size == 2 }
        assertEquals("V-3", airtable.fields(TABLE_PRODUITS, pid)!!.getString(P.REFERENCE))
        assertEquals(null, runBlocking { produits.getAll() }.single { it.id != pid }.airtableRecordId)
        waitUntil("the copy's form") { here() == R.id.EditProduitFragment && text(R.id.edit_reference) == "V-3" }
    }

    @Test
    fun doubleTapOpensThePhotoFullScreen() {
        // Gives the product a local photo path, so the detail screen has an image to display.
        runBlocking { produits.upsert(produits.getById(pid)!!.copy(pendingPhotoLocalPath = jpeg("photo.jpg").absolutePath)) }
        open(R.id.ProductDetailFragment, "produitId", pid, R.id.text_product_reference, "Référence: V-1")
        val photo = view<ImageView>(R.id.image_product_photo)
        waitUntil("the photo") { photo.drawable != null }
        // Two taps 100 ms apart, each a down followed by an up 30 ms later at the same point, are
        // sent with explicit event times so that they read as a double tap.
        val t = SystemClock.uptimeMillis()
        for (dt in listOf(0L, 100L)) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t + dt, t + dt, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            photo.dispatchTouchEvent(MotionEvent.obtain(t + dt, t + dt + 30, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
        waitUntil("the full screen photo") { here() == R.id.ProductPhotoFullscreenFragment && view<ImageView>(R.id.photo_view).drawable != null }
    }

    private companion object {
        const val TOKEN = "patStandInToken"
    }
}
