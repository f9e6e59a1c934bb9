/*
 * Robolectric tests for the local data layer held by the application: the repository, the Room
 * DAOs, the mappers between remote and local rows, price computation, the sync debug report, the
 * attachment cache and the ISO watermark helpers. Most tests write rows through the repository or
 * a DAO and then read them back. The checks cover which rows count as pending export, how prices
 * and reference labels are derived, and how downloads are cached. Two tests run a JDK HttpServer
 * on a free loopback port to serve attachments or Airtable list responses. Each stops its server
 * in a finally block before asserting, so a failed call cannot leave the server running.
 */
package com.example.appsalon.data

import androidx.test.core.app.ApplicationProvider
import com.example.appsalon.AppSalonApplication
import com.example.appsalon.data.local.FournisseurLocalEntity
import com.example.appsalon.data.local.InfoPaysLocalEntity
import com.example.appsalon.data.local.LocalMappers
import com.example.appsalon.data.local.ProduitLocalEntity
import com.example.appsalon.data.local.SalonLocalEntity
import com.example.appsalon.data.local.SyncMetaEntity
import com.example.appsalon.data.local.TypeProduitLocalEntity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalDataTest {
    /**
     * The repository and the database both come from the application instance that Robolectric
     * builds for the test.
     */
    private val app = ApplicationProvider.getApplicationContext<AppSalonApplication>()
    private val repo = app.localDataRepository
    private val db = app.database

    @Test
    fun supplierSavedOfflineIsReadBackAndPendingExport() = runBlocking {
        val prev = Fournisseur(id = "local-f1", nom = "", fournisseurLocalId = "loc-1")
        repo.saveFournisseurEditOffline(prev, FournisseurDraft(nom = "Atelier Lin", ville = "Yiwu", note = 4), "")

        // The draft's note is an Int, so it is compared through toString to keep the three checks
        // in a single list assertion.
        val back = repo.getFournisseurById("local-f1")!!
        assertEquals(listOf("Atelier Lin", "Yiwu", "4"), listOf(back.nom, back.ville, back.note.toString()))
        // Saving offline must flag the row for export. An exact single-element list also shows
        // that no other row was flagged.
        assertEquals(listOf("local-f1"), db.fournisseurLocalDao().getPendingExport().map { it.id })
    }

    @Test
    fun productPricesComeFromItsCurrencySalonAndType() = runBlocking {
        // The dollar rate uses a decimal comma, so "1,1" must parse as 1.1. The type's duty of 25
        // and coefficient of 10 are read as percentages, which gives the ×1.25 and ×1.10 factors
        // traced below.
        db.salonLocalDao().upsertAll(listOf(SalonLocalEntity(id = "recSalon", tauxDollar = "1,1", tauxRmb = "7")))
        db.typeProduitLocalDao().upsertAll(listOf(TypeProduitLocalEntity(id = "recType", tauxDouane = "25", coefApproche = "10")))
        repo.upsertProduitLocal(
            ProduitLocalEntity(
                id = "p1", airtableRecordId = null, nom = "Vase", devise = "RMB", prixUsdValue = "700",
                typeProduitLinkIds = "recType", salonLinkIds = "recSalon",
            ),
        )

        // getProduitById resolves the salon and the type through the product's link id fields,
        // which is why both reference rows are written before the product is read.
        val p = repo.getProduitById("p1")!!
        // 700 ¥ / 7 = 100 $; 100 / 1.1 × 1.25 × 1.10 = 125 €; Socadis × 2.5; public × 2.5.
        assertEquals(listOf("125,00 €", "312,50", "781,25", "100.00"), listOf(p.prixEur, p.prixSocadis, p.prixPublic, p.prixUsd))
        // A rate with a percent sign is a percentage even below 1: 1 % duty, and a bare 1 (100 %) coefficient.
        assertEquals("202,00 €", ProduitPrixEurCalculator.computeFormatted("100", "1", "1%", "1"))
    }

    @Test
    fun productDuplicatedLocallyIsPendingWithoutAirtableLink() = runBlocking {
        // produitFromRemote keeps the remote record id as the local row id, which is why getById
        // finds the row under that same id just below.
        val remote = ProduitLite(id = "recP0000000000001", nom = "Coussin", photoUrl = "https://x/p.jpg", airtableDateModification = "2024-01-01T00:00:00.000Z")
        repo.upsertProduitLocal(LocalMappers.produitFromRemote(remote))
        val src = db.produitLocalDao().getById("recP0000000000001")!!
        // The copy takes the new id copy-1. The assertions show it loses the Airtable link and the
        // photo URL but keeps the name and is marked local, so it is the only pending row;
        // single() also fails if more than one row is pending.
        repo.upsertProduitLocal(LocalMappers.duplicateProduitLocal(src, "copy-1"))

        val pending = db.produitLocalDao().getPendingExport()
        assertEquals(listOf("copy-1"), pending.map { it.id })
        assertNull(pending.single().airtableRecordId)
        assertEquals(listOf("Coussin", ""), listOf(pending.single().nom, pending.single().photoUrl))
        assertTrue(repo.getProduitById("copy-1")!!.estLocal)
    }

    @Test
    fun remoteRowsImportedThroughMappersAreNotPending() = runBlocking {
        // Rows built by the remote mappers are stored as already in sync, so neither DAO lists
        // them for export. The repository can still read the supplier back by its Airtable id.
        db.fournisseurLocalDao().upsert(LocalMappers.fournisseurFromRemote(Fournisseur(id = "recF0000000000001", nom = "Soie")))
        db.produitLocalDao().upsert(LocalMappers.produitFromRemote(ProduitLite(id = "recP0000000000002", nom = "Foulard")))

        assertTrue(db.fournisseurLocalDao().getPendingExport().isEmpty())
        assertTrue(db.produitLocalDao().getPendingExport().isEmpty())
        assertEquals("recF0000000000001", repo.getFournisseurById("recF0000000000001")!!.id)
    }

    @Test
    fun supplierPendingExportIsLocalEditsAndUnsentCreations() = runBlocking {
        val dao = db.fournisseurLocalDao()
        // Only the three flags differ between the four rows, and each row's name equals its id.
        fun row(id: String, estLocal: Boolean, synchro: Boolean, dirty: Boolean) =
            FournisseurLocalEntity(id = id, airtableRecordId = null, nom = id, estLocal = estLocal, synchro = synchro, dirty = dirty)
        dao.upsert(row("edited", estLocal = false, synchro = true, dirty = true))
        dao.upsert(row("unsent", estLocal = true, synchro = false, dirty = false))
        dao.upsert(row("sent", estLocal = true, synchro = true, dirty = false))
        dao.upsert(row("clean", estLocal = false, synchro = false, dirty = false))

        // edited is pending through its dirty flag alone, and unsent as a local row whose synchro
        // is false. sent and clean show that neither a synced local row nor a non-local row that
        // is not dirty gets exported.
        assertEquals(setOf("edited", "unsent"), dao.getPendingExport().map { it.id }.toSet())
    }

    @Test
    fun editMergedAfterUploadStaysDirtyOnlyWhileACardIsPending() = runBlocking {
        db.fournisseurLocalDao().upsert(LocalMappers.fournisseurFromRemote(Fournisseur(id = "recF0000000000002", nom = "A")))
        // Merging a plain draft into a synced row leaves nothing pending. Only the second merge,
        // which also passes a card path still to be uploaded, makes the row exportable, and it
        // carries the new name C.
        repo.mergeFournisseurFromEditDraft("recF0000000000002", FournisseurDraft(nom = "B"))
        assertTrue(db.fournisseurLocalDao().getPendingExport().isEmpty())

        repo.mergeFournisseurFromEditDraft("recF0000000000002", FournisseurDraft(nom = "C"), pendingCarteNewPath = "/tmp/carte.jpg")
        assertEquals(listOf("C"), db.fournisseurLocalDao().getPendingExport().map { it.nom })
    }

    @Test
    fun syncDebugReportShowsWatermarksAndSupplierDates() = runBlocking {
        // The report writes ISO instants as day/month/year and time to the second with a UTC
        // suffix. That holds both for the supplier watermark kept in the sync meta row and for a
        // supplier's modification date, which follows its name and a colon.
        db.syncMetaDao().upsert(SyncMetaEntity(fournisseurModifiedSinceIso = "2024-03-05T14:07:09.000Z"))
        db.fournisseurLocalDao().upsert(
            LocalMappers.fournisseurFromRemote(Fournisseur(id = "recF0000000000003", nom = "Jade", airtableDateModification = "2024-02-01T08:00:00.000Z")),
        )

        val report = db.fournisseurLocalDao().getSyncDebugReport()
        // The report is passed as the assertion message, so a failure prints the whole text.
        assertTrue(report, report.contains("05/03/2024 14:07:09 UTC"))
        assertTrue(report, report.contains("Jade : 01/02/2024 08:00:00 UTC"))
    }

    @Test
    fun attachmentIsDownloadedOnceAndFoundInCacheByUrl() = runBlocking {
        // Port 0 lets the system choose a free port. The handler serves three bytes at /a.jpg and
        // answers every other path with a 404.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/a.jpg") byteArrayOf(1, 2, 3) else null
            // A length of -1 tells HttpServer that no body follows, which is how the 404 is sent
            // empty.
            ex.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        // Both downloads happen while the server runs, and a 404 must give null rather than a
        // cached file. The server stops before the later checks, so those can only pass from files
        // already on disk.
        val path = try {
            assertNull(repo.resolvePhotoProduitLocalPath("p9", "$base/missing.jpg"))
            repo.resolvePhotoProduitLocalPath("p9", "$base/a.jpg")
        } finally {
            server.stop(0)
        }

        assertEquals(listOf<Byte>(1, 2, 3), File(path!!).readBytes().toList())
        // Asking again with the same product id and URL returns the same path. The URL alone also
        // finds the file, but the same URL under another product id yields no cached product
        // photo.
        assertEquals(path, repo.resolvePhotoProduitLocalPath("p9", "$base/a.jpg"))
        assertEquals(path, repo.getCachedAttachmentPathOrNull("$base/a.jpg"))
        assertNull(repo.getCachedProduitPhotoPath("other", "$base/a.jpg"))
    }

    @Test
    fun referenceLabelsAreToppedUpFromAirtableAndKeptWhenARemoteListFails() = runBlocking {
        // Each of the three reference lists starts with one local row before anything is fetched.
        db.typeProduitLocalDao().upsertAll(listOf(TypeProduitLocalEntity(id = "recT1", name = "Lampe")))
        db.salonLocalDao().upsertAll(listOf(SalonLocalEntity(id = "recS1", nomDuSalon = "Canton")))
        db.infoPaysLocalDao().upsertAll(listOf(InfoPaysLocalEntity(id = "recI1", pays = "Chine")))
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val path = ex.requestURI.path
            // One table path answers a valid list holding a new record, a second answers text that
            // is not JSON, and every other path gets a 500.
            val (code, body) = when {
                path.endsWith("/tblPqp2tPi1HZnXiH") -> 200 to """{"records":[{"id":"recT2","fields":{"fldyv03m5A8s6gNPR":"Bol"}}]}"""
                path.endsWith("/tblsasN86ga239joT") -> 200 to "not json"
                else -> 500 to "{}"
            }
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.write(bytes)
            ex.close()
        }
        server.start()
        // Setting the base URL property sends Airtable calls to the local server. It is cleared in
        // finally so it does not carry over into other tests.
        System.setProperty(AirtableConfig.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        val (types, salons, infoPays) = try {
            FournisseurReferenceResolver.loadMergedReferenceData("tok", repo)
        } finally {
            System.clearProperty(AirtableConfig.BASE_URL_PROPERTY)
            server.stop(0)
        }

        // Types merge the local label with the fetched one. The two lists whose requests failed,
        // one through unparsable JSON and one through a 500, keep their local rows unchanged.
        assertEquals(mapOf("recT1" to "Lampe", "recT2" to "Bol"), types)
        assertEquals(mapOf("recS1" to "Canton"), salons)
        assertEquals(listOf("Chine"), infoPays.map { it.pays })
    }

    @Test
    fun watermarkHelpersCompareInstantsAndSkipBlanks() {
        // Comparison is by instant, not by text: a later instant wins even against a string with
        // larger fractional digits. A blank side yields the other value. maxIsoInList ignores
        // blank entries and gives an empty string when every entry is blank. The buffer helper
        // adds one second, carries it across seconds, minutes, hours, days and years, and keeps
        // the milliseconds. Blank modification dates display as a dash, and record id parsing
        // trims each part and drops empty ones.
        assertEquals("2024-01-02T00:00:00.000Z", maxIso8601Utc("2024-01-02T00:00:00.000Z", "2024-01-01T23:59:59.999Z"))
        assertEquals("2024-01-01T00:00:00Z", maxIso8601Utc("", "2024-01-01T00:00:00Z"))
        assertEquals("2024-05-01T10:00:00.500Z", maxIsoInList(listOf("", "2024-05-01T10:00:00.500Z", "2024-04-30T23:00:00.000Z")))
        assertEquals("", maxIsoInList(listOf("", " ")))
        assertEquals("2025-01-01T00:00:00.500Z", isoUtcPlusBufferForIsAfter("2024-12-31T23:59:59.500Z"))
        assertEquals("—", formatAirtableDateModificationForDisplay(" "))
        assertEquals(listOf("recA", "recB"), parseAirtableRecordIds(" recA, ,recB,"))
    }
}
