/*
 * Robolectric tests of the product photo grid, its per-supplier variant and the bulk flow that
 * creates one product per picked image. seed writes two suppliers and four products; three of them
 * carry a small JPEG written with ImageIO into app.filesDir as their pending photo. The grid is
 * checked through its adapter's item count, so no layout pass is needed. The bulk test feeds a
 * fake multi-image picker result, steps through the thumbnails and the reference prefix, then
 * checks the created rows, their own photo copies and the emptied session folder.
 */
package com.example.appsalon.photos

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.example.appsalon.AppSalonApplication
import com.example.appsalon.BulkProduitImagesFragment
import com.example.appsalon.FournisseurDetailFragment
import com.example.appsalon.MainActivity
import com.example.appsalon.R
import com.example.appsalon.data.local.FournisseurLocalEntity
import com.example.appsalon.data.local.ProduitLocalEntity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhotosBulkTest {

    /**
     * Used to reach app.database and app.localDataRepository, and to resolve string resources for
     * the expected texts.
     */
    private val app = ApplicationProvider.getApplicationContext<AppSalonApplication>()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // A new activity is built before each test, so navigation always starts from the graph's
        // start destination.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private val host get() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment

    private fun current(): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    private fun open(destination: Int, args: Bundle? = null) {
        host.navController.navigate(destination, args)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Room and the image copies run off the main thread, so the screens settle over a few turns. */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        // 300 tries, 20 ms apart. Exceptions in cond count as not yet, so the conditions can look
        // up views before their screen exists.
        repeat(300) {
            idle()
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The supplier's detail, once loaded (leaving it sooner ends its load on a destroyed view). */
    private fun openSupplier(id: String, nom: String) {
        // The detail screen reads the supplier id from the "fournisseurId" argument.
        open(R.id.FournisseurDetailFragment, Bundle().apply { putString("fournisseurId", id) })
        // The wait ends only once the loaded name is shown, so the test never navigates away while
        // the supplier is still loading.
        waitUntil("the supplier") { current().requireView().requireViewById<TextView>(R.id.text_nom).text == nom }
    }

    /**
     * Writes a blank width by height RGB JPEG under app.filesDir, 8 by 6 by default; tests give
     * images different sizes so they can tell the files apart later.
     */
    private fun jpeg(name: String, width: Int = 8, height: Int = 6): File = File(app.filesDir, name).also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }

    private fun seed() = runBlocking {
        // Both suppliers use the same string for their first two constructor values, and the
        // products point at them by that string as fournisseurRecordId.
        app.database.fournisseurLocalDao().upsert(FournisseurLocalEntity("recSUPA", "recSUPA", "Atelier A"))
        app.database.fournisseurLocalDao().upsert(FournisseurLocalEntity("recSUPB", "recSUPB", "Atelier B"))
        // p1 and p2 go to supplier A and p3 to supplier B. Each gets its own JPEG as
        // pendingPhotoLocalPath and is written through the repository rather than the DAO.
        listOf(
            Triple("p1", "Vase bleu", "recSUPA"),
            Triple("p2", "Lampe rouge", "recSUPA"),
            Triple("p3", "Tapis vert", "recSUPB"),
        ).forEach { (id, nom, fid) ->
            app.localDataRepository.upsertProduitLocal(
                ProduitLocalEntity(id, id, nom, fournisseurRecordId = fid, pendingPhotoLocalPath = jpeg("$id.jpg").absolutePath)
            )
        }
        // A product without a photo never reaches the grid.
        app.localDataRepository.upsertProduitLocal(ProduitLocalEntity("p4", "p4", "Sans photo", fournisseurRecordId = "recSUPA"))
    }

    /**
     * Reads the adapter's item count, so every entry counts even if no row has been laid out.
     */
    private fun gridCount(): Int =
        current().requireView().requireViewById<RecyclerView>(R.id.recycler_product_photos).adapter!!.itemCount

    @Test
    fun gridShowsProductsWithPhotosAndSearchNarrowsIt() {
        seed()
        open(R.id.ProductPhotosFragment)
        // Three, not four: p4 has no photo.
        waitUntil("three photos") { gridCount() == 3 }

        // The lower-case "lampe" still matches "Lampe rouge", so the grid's search ignores case.
        current().requireView().requireViewById<EditText>(R.id.edit_search_product_photos).setText("lampe")
        waitUntil("one photo") { gridCount() == 1 }
    }

    @Test
    fun supplierGridShowsOnlyItsProducts() {
        seed()
        // Supplier B owns only p3, so its grid must hold one photo and its title must name it.
        openSupplier("recSUPB", "Atelier B")
        current().requireView().requireViewById<TextView>(R.id.button_linked_photos).performClick()
        waitUntil("the supplier's photo") { gridCount() == 1 }
        waitUntil("the supplier's title") {
            activity.supportActionBar!!.title == app.getString(R.string.product_photos_title_fournisseur, "Atelier B")
        }
    }

    @Test
    fun bulkCreatesOneNumberedProductPerPickedImage() {
        // Only supplier A is written. The products this test later reads all come from the bulk
        // creation.
        runBlocking { app.database.fournisseurLocalDao().upsert(FournisseurLocalEntity("recSUPA", "recSUPA", "Atelier A")) }
        openSupplier("recSUPA", "Atelier A")
        current().requireView().requireViewById<TextView>(R.id.button_bulk_create_products).performClick()
        idle()
        assertTrue(current() is BulkProduitImagesFragment)

        current().requireView().requireViewById<TextView>(R.id.button_pick_images).performClick()
        // Captures the image picker intent that the fragment launched, so the same intent can be
        // answered with a result below.
        val picker = shadowOf(activity).nextStartedActivityForResult
        val picked = listOf(jpeg("first.jpg", 8, 6), jpeg("second.jpg", 5, 9)).map { Uri.fromFile(it) }
        val result = Intent().apply {
            // A multi-image pick comes back as ClipData: the first item is the 8 by 6 image and
            // the second the 5 by 9 one.
            clipData = ClipData.newRawUri("", picked[0]).apply { addItem(ClipData.Item(picked[1])) }
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result)
        waitUntil("two thumbnails") {
            current().requireView().requireViewById<RecyclerView>(R.id.recycler_selected_images).adapter!!.itemCount == 2
        }
        assertEquals(
            app.getString(R.string.bulk_produit_image_count, 2),
            current().requireView().requireViewById<TextView>(R.id.text_image_count).text.toString()
        )

        // Moving on needs at least one image. With the prefix "VX", the two products are expected
        // to get the references VX-1 and VX-2.
        current().requireView().requireViewById<TextView>(R.id.button_next_step).performClick()
        idle()
        current().requireView().requireViewById<EditText>(R.id.edit_reference_prefix).setText("VX")
        current().requireView().requireViewById<TextView>(R.id.button_create_all).performClick()
        waitUntil("back on the supplier") { current() is FournisseurDetailFragment }

        // Sorting by reference lines the rows up with pick order: VX-1 goes with the first image
        // and VX-2 with the second.
        val created = runBlocking { app.database.produitLocalDao().getAll() }.sortedBy { it.reference }
        assertEquals(listOf("VX-1", "VX-2"), created.map { it.reference })
        created.forEach { assertEquals("recSUPA", it.fournisseurRecordId) }
        assertEquals(2, runBlocking { app.database.produitLocalDao().getPendingExport() }.size)
        // Each product holds its own copy of the photo picked in its place (the sizes tell them apart).
        assertEquals(listOf(8, 5), created.map { ImageIO.read(File(it.pendingPhotoLocalPath)).width })
        // The session folder is gone once the products hold their own copies.
        assertTrue(File(app.filesDir, "bulk_produit_sessions").listFiles().orEmpty().isEmpty())
    }

    @Test
    fun nextWithoutImageIsRefused() {
        // Opens the bulk screen directly with a supplier id but picks no image, so pressing next
        // must leave the screen in place and show a toast.
        open(R.id.BulkProduitImagesFragment, Bundle().apply { putString("fournisseurId", "recSUPA") })
        current().requireView().requireViewById<TextView>(R.id.button_next_step).performClick()
        idle()
        assertTrue(current() is BulkProduitImagesFragment)
        assertEquals(app.getString(R.string.bulk_produit_select_at_least_one), ShadowToast.getTextOfLatestToast())
    }
}
