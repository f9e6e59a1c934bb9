package com.example.appsalon.sync

import androidx.test.core.app.ApplicationProvider
import com.example.appsalon.AppSalonApplication
import com.example.appsalon.ProductThumbnailLoader
import com.example.appsalon.data.AirtableConfig
import com.example.appsalon.data.AirtableConfig.FournisseurFields as F
import com.example.appsalon.data.AirtableConfig.ProduitFields as P
import com.example.appsalon.data.AirtableFieldParser
import com.example.appsalon.data.parseAirtableRecordIds
import com.example.appsalon.data.local.FournisseurLocalEntity
import com.example.appsalon.data.local.ProduitLocalEntity
import com.example.appsalon.data.local.SalonLocalEntity
import com.example.appsalon.data.local.TypeProduitLocalEntity
import com.example.appsalon.stubs.AirtableStandIn
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AirtableSyncTest {
    private val app = ApplicationProvider.getApplicationContext<AppSalonApplication>()
    private val db = app.database
    private val repo = app.localDataRepository
    private val sync = app.localSyncService
    private val airtable = AirtableStandIn(TOKEN).start()

    @Before
    fun pointClientAtStandIn() {
        System.setProperty(AirtableConfig.BASE_URL_PROPERTY, airtable.baseUrl)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(AirtableConfig.BASE_URL_PROPERTY)
        airtable.close()
    }

    @Test
    fun importFillsLocalTablesThenFetchesOnlyChangedRecords() = runBlocking {
        val type = airtable.create(AirtableConfig.TABLE_TYPE_PRODUIT, mapOf(AirtableConfig.TypeProduitTableFields.TAUX_DOUANE to "25"))
        airtable.create(AirtableConfig.TABLE_SALON, mapOf(AirtableConfig.SalonTableFields.NOM_DU_SALON to "Canton Fair"))
        val lin = airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin", F.PRIORITE to "A travailler"))
        val jade = airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Jade"))
        val vase = airtable.create(
            AirtableConfig.TABLE_PRODUITS,
            mapOf(P.FOURNISSEUR to listOf(lin), P.TYPE_PRODUIT to listOf(type), P.PRIX_DEVISE to 12.5, P.NOTE to 4),
        )

        val first = sync.importFromAirtable(TOKEN, true)

        // Counts in order are suppliers, products, salons and product types: Atelier Lin and Jade,
        // the vase, one salon and one type.
        assertEquals(listOf(2, 1, 1, 1), listOf(first.importedFournisseurs, first.importedProduits, first.importedSalons, first.importedTypeProduit))
        val p = db.produitLocalDao().getById(vase)!!
        // Expected values are the linked supplier's name and id, the type id, the price 12.5 as
        // the string "12.5", the type's customs rate "25" through the lookup, and the note 4.
        assertEquals(listOf("Atelier Lin", lin, type, "12.5", "25", 4), listOf(p.fournisseur, p.fournisseurRecordId, p.typeProduitLinkIds, p.prixUsdValue, p.tauxDouane, p.note))
        assertEquals("A travailler", db.fournisseurLocalDao().getById(lin)!!.priorite)

        Thread.sleep(1100) // the next import asks for what changed over a second after the newest date seen
        airtable.update(AirtableConfig.TABLE_FOURNISSEURS, jade, mapOf(F.VILLE to "Yiwu"))
        val second = sync.importFromAirtable(TOKEN, true)

        assertEquals(listOf(1, 0), listOf(second.importedFournisseurs, second.importedProduits))
        assertEquals("Yiwu", db.fournisseurLocalDao().getById(jade)!!.ville)
    }

    @Test
    fun offlineSupplierAndProductAreExportedLinkedWithTheirPhoto() = runBlocking {
        // A photo file waiting on disk for a product that Airtable has never seen.
        val photo = File(app.filesDir, "pending.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        repo.upsertFournisseurLocal(
            FournisseurLocalEntity(id = "f-local", airtableRecordId = null, nom = "Atelier Lin", priorite = "A travailler", fournisseurLocalId = "f-local", estLocal = true, dirty = true),
        )
        // The product points to its supplier only through the local id f-local. The export must
        // turn that into the supplier's new Airtable id.
        repo.upsertProduitLocal(
            ProduitLocalEntity(id = "p-local", airtableRecordId = null, nom = "Produit (local)", fournisseurLocalId = "f-local", reference = "V-12", pendingPhotoLocalPath = photo.path, estLocal = true, dirty = true),
        )

        val r = sync.exportToAirtable(TOKEN)

        assertEquals(listOf(1, 1, 0), listOf(r.exportedFournisseurs, r.exportedProduits, r.exportErrors))
        val sid = airtable.recordIds(AirtableConfig.TABLE_FOURNISSEURS).single()
        val pid = airtable.recordIds(AirtableConfig.TABLE_PRODUITS).single()
        assertEquals(sid, airtable.fields(AirtableConfig.TABLE_PRODUITS, pid)!!.getJSONArray(P.FOURNISSEUR).getString(0))
        assertEquals(pid, airtable.fields(AirtableConfig.TABLE_FOURNISSEURS, sid)!!.getJSONArray(F.PRODUITS).getString(0))
        // The row under the temporary id is gone. The product is stored again under its Airtable
        // id, with the pending photo path cleared and the row no longer dirty.
        assertNull(db.produitLocalDao().getById("p-local"))
        val local = db.produitLocalDao().getById(pid)!!
        assertEquals(listOf(sid, "V-12", "", false), listOf(local.fournisseurRecordId, local.reference, local.pendingPhotoLocalPath, local.dirty))
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), URL(local.photoUrl).readBytes())
        assertTrue(db.produitLocalDao().getPendingExport().isEmpty() && db.fournisseurLocalDao().getPendingExport().isEmpty())
    }

    @Test
    fun supplierEditAndItsPendingCardAreBothExported() = runBlocking {
        val lin = airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin"))
        val card = File(app.filesDir, "carte.jpg").apply { writeBytes(byteArrayOf(5, 6, 7)) }
        // The row already has an Airtable id, so this export is an update plus a card upload, not
        // a creation.
        repo.upsertFournisseurLocal(
            FournisseurLocalEntity(id = lin, airtableRecordId = lin, nom = "Atelier Lin", ville = "Ningbo", pendingCarteVisiteLocalPath = card.path, dirty = true),
        )

        val r = sync.exportFournisseursOnly(TOKEN)

        assertEquals(listOf(1, 0, 0), listOf(r.exportedFournisseurs, r.exportedProduits, r.exportErrors))
        val remote = airtable.fields(AirtableConfig.TABLE_FOURNISSEURS, lin)!!
        assertEquals("Ningbo", remote.getString(F.VILLE))
        // The first attachment of the card field must hold the bytes of the local card file.
        assertArrayEquals(byteArrayOf(5, 6, 7), URL(remote.getJSONArray(F.CARTE_VISITE).getJSONObject(0).getString("url")).readBytes())
        assertTrue(db.fournisseurLocalDao().getPendingExport().isEmpty())
    }

    @Test
    fun referenceTablesAreKeptWhenTheirRemoteListFails() = runBlocking {
        // Reference rows that exist only locally; the imports are expected to keep them when their
        // remote listing fails.
        db.salonLocalDao().upsertAll(listOf(SalonLocalEntity(id = "recS1", nomDuSalon = "Canton")))
        db.typeProduitLocalDao().upsertAll(listOf(TypeProduitLocalEntity(id = "recT1", name = "Lampe")))
        repo.upsertFournisseurLocal(FournisseurLocalEntity(id = "recF1", airtableRecordId = "recF1", nom = "Jade", synchro = true))
        // This Airtable answers for the suppliers and refuses every reference table.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = when {
                // An empty supplier list with no offset, so the list ends after one page.
                ex.requestURI.path.endsWith("/${AirtableConfig.TABLE_FOURNISSEURS}") -> """{"records":[]}"""
                ex.requestURI.path.endsWith("/recF1") -> """{"id":"recF1","fields":{}}"""
                else -> null
            }?.toByteArray()
            // Everything else gets 503 with no body (length -1).
            ex.sendResponseHeaders(if (body != null) 200 else 503, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
        System.setProperty(AirtableConfig.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        suspend fun kept() = db.salonLocalDao().getAll().map { it.id } + db.typeProduitLocalDao().getAll().map { it.id }
        try {
            // Neither import is wrapped, so the test also requires both to finish without throwing
            // despite the 503 answers.
            sync.importFromAirtable(TOKEN, false)
            assertEquals(listOf("recS1", "recT1"), kept())
            // The supplier-scoped import reads recF1 itself, which the server answers with an
            // empty record.
            sync.importFournisseurScopeFromAirtable(TOKEN, "recF1", false)
            assertEquals(listOf("recS1", "recT1"), kept())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun rowEditedLocallySurvivesImport() = runBlocking {
        val lin = airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin"))
        // The local row holds an edit not yet exported (dirty), made on top of the remote record.
        repo.upsertFournisseurLocal(FournisseurLocalEntity(id = lin, airtableRecordId = lin, nom = "Atelier Lin & Co", dirty = true))

        val r = sync.importFromAirtable(TOKEN, false)

        // Nothing is imported and one skip is counted: the remote name did not replace the local
        // one.
        assertEquals(listOf(0, 1), listOf(r.importedFournisseurs, r.skippedFournisseursDirty))
        assertEquals("Atelier Lin & Co", db.fournisseurLocalDao().getById(lin)!!.nom)
    }

    @Test
    fun unknownTokenIsRefused() = runBlocking {
        airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin"))

        val e = runCatching { sync.importFromAirtable("patSomeoneElse", true) }.exceptionOrNull()

        assertTrue(e?.message.orEmpty(), e?.message.orEmpty().contains("HTTP 401"))
        assertEquals(0, db.fournisseurLocalDao().count())
    }

    @Test
    fun supplierImportFromItsDetailBringsItsLinkedProducts() = runBlocking {
        val lin = airtable.create(AirtableConfig.TABLE_FOURNISSEURS, mapOf(F.NOM to "Atelier Lin"))
        val vase = airtable.create(AirtableConfig.TABLE_PRODUITS, mapOf(P.FOURNISSEUR to listOf(lin), P.REFERENCE to "V-12"))
        // A product with no supplier link, which the scoped import must leave out.
        airtable.create(AirtableConfig.TABLE_PRODUITS, mapOf(P.REFERENCE to "other"))
        repo.upsertFournisseurLocal(FournisseurLocalEntity(id = lin, airtableRecordId = lin, nom = "Atelier Lin", synchro = true))

        val r = sync.importFournisseurScopeFromAirtable(TOKEN, lin, true)

        assertEquals(listOf(1, 1), listOf(r.importedFournisseurs, r.importedProduits))
        // Only the vase is stored locally, so products are picked by their link to Atelier Lin.
        assertEquals(listOf(vase), db.produitLocalDao().getAll().map { it.id })
    }

    @Test
    fun refusedProductIsCountedAndStaysPendingWhileOthersGoThrough() = runBlocking {
        repo.upsertProduitLocal(ProduitLocalEntity(id = "bad", airtableRecordId = null, nom = "Vase", fournisseurRecordId = "recNoSuchSupplier1", estLocal = true, dirty = true))
        repo.upsertProduitLocal(ProduitLocalEntity(id = "good", airtableRecordId = null, nom = "Bol", estLocal = true, dirty = true))

        val r = sync.exportToAirtable(TOKEN)

        // One product is exported and one error is counted: a failure on one row does not stop the
        // others.
        assertEquals(listOf(1, 1), listOf(r.exportedProduits, r.exportErrors))
        assertTrue(r.exportErrorDetails.single(), r.exportErrorDetails.single().contains("création refusée"))
        assertEquals(listOf("bad"), db.produitLocalDao().getPendingExport().map { it.id })
    }

    @Test
    fun parserReadsNumbersLinksAttachmentsAndFlags() {
        // Built by hand, with no server: a decimal number, an integer, a checkbox, two salon links
        // and two photo attachments.
        val fields = JSONObject()
            .put(P.PRIX_DEVISE, 6.25).put(P.NOTE, 3).put(P.COUP_COEUR, true)
            .put(P.SALON, JSONArray(listOf("recA", "recB")))
            .put(P.PHOTO, JSONArray().put(JSONObject().put("url", "http://h/1.jpg")).put(JSONObject().put("url", "http://h/2.jpg")))

        val p = AirtableFieldParser.toProduitLite("recP", fields)

        // Missing fields come out as defaults, "" for the reference and 0 for the product number.
        // The price number becomes the string "6.25".
        assertEquals(listOf("6.25", 3, true, "", 0), listOf(p.prixUsdValue, p.note, p.coupDeCoeur, p.reference, p.idProduit))
        assertEquals(listOf("recA", "recB"), parseAirtableRecordIds(p.salonLinkIds))
        // Of the two photos, only the first URL is expected back.
        assertEquals("http://h/1.jpg", ProductThumbnailLoader.firstPhotoUrl(p.photoUrl))
    }

    private companion object {
        const val TOKEN = "patStandInToken"
    }
}
