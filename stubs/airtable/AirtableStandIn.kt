// Stand-in for Airtable's REST API, used by the tests and by the README's start command: an HTTP
// server on loopback that serves the base the app talks to (table and field ids of AirtableConfig)
// with records held in memory. It answers what AirtableClient sends: record list (field ids,
// fields[], paging, the FIND/ARRAYJOIN and IS_AFTER filter formulas), get, create, update, delete,
// the Meta bases and tables, attachment upload, and the attachment files themselves. Point the app
// at it with the system property appsalon.airtable.baseUrl = baseUrl.
package com.example.appsalon.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class AirtableStandIn(private val token: String, port: Int = 0) : AutoCloseable {
    private class Field(val id: String, val name: String, val type: String, val a: String?, val b: String?) {
        val choices = mutableListOf<String>()
        val computed get() = type in setOf("lastModifiedTime", "multipleLookupValues", "autoNumber")
    }

    private class Table(val id: String, val name: String, val fields: List<Field>) {
        val records = LinkedHashMap<String, JSONObject>() // id -> {id, createdTime, fields}
        var autoNumber = 0
        fun field(key: String) = fields.firstOrNull { it.id == key } ?: fields.firstOrNull { it.name == key }
    }

    private class Fault(val status: Int, val type: String, message: String) : Exception(message)

    private class Reply(val status: Int, val bytes: ByteArray, val contentType: String = "application/json")

    private val tables: Map<String, Table> = parseSchema()
    private val files = HashMap<String, Pair<String, ByteArray>>() // attachment id -> (type, bytes)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        .apply { createContext("/") { handle(it) } }

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start() = apply { server.start() }

    override fun close() = server.stop(0)

    /** Creates a record as POST with typecast would; returns its id. */
    @Synchronized
    fun create(table: String, fields: Map<String, Any?>): String =
        newRecord(table(table), JSONObject(fields), true).getString("id")

    @Synchronized
    fun update(table: String, id: String, fields: Map<String, Any?>) {
        write(table(table), record(table(table), id), JSONObject(fields), true)
    }

    /** The record's fields keyed by field id, as a GET returns them; null if there is none. */
    @Synchronized
    fun fields(table: String, id: String): JSONObject? =
        table(table).records[id]?.let { output(table(table), it, true, null).getJSONObject("fields") }

    @Synchronized
    fun recordIds(table: String): List<String> = table(table).records.keys.toList()

    private fun handle(ex: HttpExchange) {
        val reply = try {
            synchronized(this) { route(ex) }
        } catch (f: Fault) {
            json(f.status, JSONObject().put("error", JSONObject().put("type", f.type).put("message", f.message)))
        } catch (e: Exception) {
            json(422, JSONObject().put("error", JSONObject().put("type", "INVALID_REQUEST_UNKNOWN").put("message", e.toString())))
        }
        ex.responseHeaders.add("Content-Type", reply.contentType)
        ex.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        ex.responseBody.use { it.write(reply.bytes) }
    }

    private fun route(ex: HttpExchange): Reply {
        val seg = ex.requestURI.path.split('/').filter { it.isNotEmpty() }
        val method = ex.requestMethod
        if (seg.size == 3 && seg[0] == "attachments" && method == "GET") {
            val (type, bytes) = files[seg[1]] ?: throw Fault(404, "NOT_FOUND", "No such attachment")
            return Reply(200, bytes, type)
        }
        if (ex.requestHeaders.getFirst("Authorization") != "Bearer $token") {
            throw Fault(401, "AUTHENTICATION_REQUIRED", "Authentication required")
        }
        val q = query(ex.requestURI.rawQuery)
        val body = if (method == "POST" || method == "PATCH") JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8)) else null
        val byId = q["returnFieldsByFieldId"]?.first() == "true"
        val typecast = q["typecast"]?.first() == "true" || body?.optBoolean("typecast") == true
        if (seg.getOrNull(0) != "v0" || seg.size < 3) throw Fault(404, "NOT_FOUND", "Not found")
        if (seg[1] == "meta") {
            if (seg.size == 3 && seg[2] == "bases") {
                return json(200, JSONObject().put("bases", JSONArray().put(JSONObject().put("id", BASE).put("name", "AppSalon").put("permissionLevel", "create"))))
            }
            if (seg.size == 5 && seg[2] == "bases" && seg[4] == "tables" && seg[3] == BASE) return json(200, meta())
            throw Fault(404, "NOT_FOUND", "Not found")
        }
        if (seg[1] != BASE) throw Fault(404, "NOT_FOUND", "Could not find base ${seg[1]}")
        if (seg.size == 5 && seg[4] == "uploadAttachment" && method == "POST") return upload(seg[2], seg[3], body!!)
        val t = table(seg[2])
        return when {
            seg.size == 3 && method == "GET" -> json(200, list(t, q, byId))
            // Creates one record from body.fields only. Airtable also takes a records array for a
            // batch of up to 10, which here fails to read and gives 422. PUT, table-level PATCH or
            // DELETE, and POST listRecords fall through to 404 here, though Airtable accepts them.
            seg.size == 3 && method == "POST" -> json(200, output(t, newRecord(t, body!!.getJSONObject("fields"), typecast), byId, null))
            seg.size == 4 && method == "GET" -> json(200, output(t, record(t, seg[3]), byId, null))
            seg.size == 4 && method == "PATCH" -> {
                val r = record(t, seg[3])
                write(t, r, body!!.getJSONObject("fields"), typecast)
                json(200, output(t, r, byId, null))
            }
            seg.size == 4 && method == "DELETE" -> json(200, JSONObject().put("id", delete(t, seg[3])).put("deleted", true))
            else -> throw Fault(404, "NOT_FOUND", "Not found")
        }
    }

    private fun list(t: Table, q: Map<String, List<String>>, byId: Boolean): JSONObject {
        val only = q["fields[]"]?.map { (t.field(it) ?: throw Fault(422, "UNKNOWN_FIELD_NAME", "Unknown field name: \"$it\"")).id }?.toSet()
        val filter = q["filterByFormula"]?.first()?.let { Formula(it) }
        // Only filterByFormula, fields[], pageSize and offset are read. Airtable also honours
        // sort[], view, maxRecords and cellFormat, which are ignored here, and rows always come in
        // creation order.
        val rows = t.records.values.filter { filter == null || truthy(filter.eval(t, it)) }
        val size = (q["pageSize"]?.first()?.toIntOrNull() ?: 100).coerceIn(1, 100)
        val from = q["offset"]?.first()?.let { it.toIntOrNull() ?: throw Fault(422, "INVALID_OFFSET_VALUE", "Invalid offset") } ?: 0
        val out = JSONObject().put("records", JSONArray(rows.drop(from).take(size).map { output(t, it, byId, only) }))
        // The offset is the plain index of the next row, where Airtable returns an opaque offset
        // string. A record created or deleted between two page requests shifts the rows here.
        if (from + size < rows.size) out.put("offset", "${from + size}")
        return out
    }

    private fun upload(recordId: String, fieldKey: String, body: JSONObject): Reply {
        val t = tables.values.firstOrNull { recordId in it.records } ?: throw Fault(404, "NOT_FOUND", "Record not found")
        val f = t.field(fieldKey) ?: throw Fault(422, "UNKNOWN_FIELD_NAME", "Unknown field name: \"$fieldKey\"")
        if (f.type != "multipleAttachments") throw Fault(422, "INVALID_VALUE_FOR_COLUMN", "Field \"${f.name}\" is not an attachment field")
        val bytes = Base64.getDecoder().decode(body.getString("file"))
        val name = body.optString("filename").ifBlank { "file" }
        val type = body.optString("contentType").ifBlank { "application/octet-stream" }
        val attId = newId("att")
        files[attId] = type to bytes
        val att = JSONObject().put("id", attId).put("url", "$baseUrl/attachments/$attId/${URLEncoder.encode(name, "UTF-8")}")
            .put("filename", name).put("size", bytes.size).put("type", type)
        val r = t.records.getValue(recordId)
        val fields = r.getJSONObject("fields")
        fields.put(f.id, (fields.optJSONArray(f.id) ?: JSONArray()).put(att))
        touch(t, r)
        return json(200, JSONObject().put("id", recordId).put("createdTime", r.getString("createdTime"))
            .put("fields", JSONObject().put(f.id, fields.getJSONArray(f.id))))
    }

    private fun newRecord(t: Table, fields: JSONObject, typecast: Boolean): JSONObject {
        val r = JSONObject().put("id", newId("rec")).put("createdTime", now()).put("fields", JSONObject())
        t.fields.filter { it.type == "autoNumber" }.forEach { r.getJSONObject("fields").put(it.id, ++t.autoNumber) }
        t.records[r.getString("id")] = r
        try {
            write(t, r, fields, typecast)
        } catch (f: Fault) {
            t.records.remove(r.getString("id"))
            throw f
        }
        return r
    }

    /** Writes the given fields, keeps the inverse link fields in step, and stamps the record. */
    private fun write(t: Table, r: JSONObject, given: JSONObject, typecast: Boolean) {
        val values = given.keys().asSequence().map { key ->
            val f = t.field(key) ?: throw Fault(422, "UNKNOWN_FIELD_NAME", "Unknown field name: \"$key\"")
            f to coerce(f, given.opt(key), typecast)
        }.toList()
        val fields = r.getJSONObject("fields")
        for ((f, v) in values) {
            if (f.type == "multipleRecordLinks" && f.b != null) {
                val before = ids(fields.optJSONArray(f.id))
                val after = ids(v as JSONArray?)
                val other = tables.getValue(f.a!!)
                (before - after.toSet()).forEach { other.records[it]?.let { o -> setLinks(other, o, f.b, ids(o.getJSONObject("fields").optJSONArray(f.b)) - r.getString("id")) } }
                (after - before.toSet()).forEach { val o = other.records.getValue(it); setLinks(other, o, f.b, ids(o.getJSONObject("fields").optJSONArray(f.b)) + r.getString("id")) }
            }
            if (v == null) fields.remove(f.id) else fields.put(f.id, v)
        }
        touch(t, r)
    }

    private fun setLinks(t: Table, r: JSONObject, fieldId: String, ids: List<String>) {
        val fields = r.getJSONObject("fields")
        if (ids.isEmpty()) fields.remove(fieldId) else fields.put(fieldId, JSONArray(ids.distinct()))
        touch(t, r)
    }

    /**
     * Stamps every lastModifiedTime field on any change, including inverse links set by another
     * record's write. An Airtable last-modified field can be set to watch only chosen fields.
     */
    private fun touch(t: Table, r: JSONObject) =
        t.fields.filter { it.type == "lastModifiedTime" }.forEach { r.getJSONObject("fields").put(it.id, now()) }

    private fun delete(t: Table, id: String): String {
        record(t, id)
        t.records.remove(id)
        for (o in tables.values) for (f in o.fields.filter { it.type == "multipleRecordLinks" && it.a == t.id }) {
            o.records.values.filter { id in ids(it.getJSONObject("fields").optJSONArray(f.id)) }
                .forEach { setLinks(o, it, f.id, ids(it.getJSONObject("fields").optJSONArray(f.id)) - id) }
        }
        return id
    }

    private fun coerce(f: Field, v: Any?, typecast: Boolean): Any? {
        fun bad(): Nothing = throw Fault(422, "INVALID_VALUE_FOR_COLUMN", "Field \"${f.name}\" cannot accept the provided value")
        if (f.computed) throw Fault(422, "INVALID_VALUE_FOR_COLUMN", "Field \"${f.name}\" cannot accept a value because the field is computed")
        if (v == null || v == JSONObject.NULL || v == "" || v == false) return null // Airtable keeps no empty value
        return when (f.type) {
            "text" -> if (v is String) v else if (typecast && (v is Number || v is Boolean)) v.toString() else bad()
            "number" -> if (v is Number) v else if (typecast && v is String) v.trim().let { it.toLongOrNull() ?: it.toDoubleOrNull() } ?: bad() else bad()
            "checkbox" -> v as? Boolean ?: bad()
            "singleSelect" -> (v as? String ?: bad()).also {
                if (it !in f.choices) {
                    if (!typecast) throw Fault(422, "INVALID_MULTIPLE_CHOICE_OPTIONS", "Insufficient permissions to create new select option \"$it\"")
                    f.choices.add(it)
                }
            }
            "multipleRecordLinks" -> ids(v as? JSONArray ?: bad()).onEach {
                if (it !in tables.getValue(f.a!!).records) throw Fault(422, "ROW_DOES_NOT_EXIST", "Record ID $it does not exist")
            }.distinct().takeIf { it.isNotEmpty() }?.let { JSONArray(it) }
            "multipleAttachments" -> (v as? JSONArray ?: bad()).let { a -> JSONArray((0 until a.length()).map { i ->
                val url = a.optJSONObject(i)?.optString("url").orEmpty().ifBlank { bad() }
                // A URL given for an attachment is kept as it is, with the filename cut from its
                // path. Airtable instead copies the file to its own storage and serves it from its
                // own URL.
                JSONObject().put("id", newId("att")).put("url", url).put("filename", url.substringAfterLast('/'))
            }) }.takeIf { it.length() > 0 }
            else -> bad()
        }
    }

    /** A record as the API returns it, with its lookup fields worked out from the linked records. */
    private fun output(t: Table, r: JSONObject, byId: Boolean, only: Set<String>?): JSONObject {
        val stored = r.getJSONObject("fields")
        val fields = JSONObject()
        for (f in t.fields) {
            if (only != null && f.id !in only) continue
            val v = if (f.type == "multipleLookupValues") lookup(t, r, f).takeIf { it.length() > 0 } else stored.opt(f.id)
            if (v != null) fields.put(if (byId) f.id else f.name, v)
        }
        return JSONObject().put("id", r.getString("id")).put("createdTime", r.getString("createdTime")).put("fields", fields)
    }

    private fun lookup(t: Table, r: JSONObject, f: Field): JSONArray {
        val link = t.field(f.a!!)!!
        val out = JSONArray()
        for (id in ids(r.getJSONObject("fields").optJSONArray(link.id))) {
            when (val v = tables.getValue(link.a!!).records[id]?.getJSONObject("fields")?.opt(f.b!!)) {
                null -> {}
                is JSONArray -> for (i in 0 until v.length()) out.put(v.get(i))
                else -> out.put(v)
            }
        }
        return out
    }

    /** Value of {Field} inside a formula: linked records show their primary field, lists stay lists. */
    private fun formulaValue(t: Table, r: JSONObject, name: String): Any {
        val f = t.field(name) ?: throw Fault(422, "INVALID_FILTER_BY_FORMULA", "Unknown field names: ${name.lowercase()}")
        return when (f.type) {
            "multipleRecordLinks" -> tables.getValue(f.a!!).let { o ->
                ids(r.getJSONObject("fields").optJSONArray(f.id)).map { text(o.records[it]?.getJSONObject("fields")?.opt(o.fields[0].id)) }
            }
            "multipleLookupValues" -> lookup(t, r, f).let { a -> (0 until a.length()).map { text(a.get(it)) } }
            "multipleAttachments" -> (r.getJSONObject("fields").optJSONArray(f.id) ?: JSONArray()).let { a -> (0 until a.length()).map { a.getJSONObject(it).optString("filename") } }
            else -> r.getJSONObject("fields").opt(f.id) ?: ""
        }
    }

    /** The formula forms the app builds: FIND, ARRAYJOIN and IS_AFTER over strings, numbers and {fields}. */
    private inner class Formula(private val src: String) {
        private var i = 0
        /**
         * Parses only string and number literals, {field} references and the functions FIND,
         * ARRAYJOIN and IS_AFTER. Operators such as = or &, and functions such as AND or OR that
         * Airtable formulas allow, give 422 INVALID_FILTER_BY_FORMULA here.
         */
        private val root = expr().also { skipSpace(); if (i < src.length) fail() }

        fun eval(t: Table, r: JSONObject): Any = root(t, r)

        private fun fail(): Nothing = throw Fault(422, "INVALID_FILTER_BY_FORMULA", "The formula for filtering records is invalid: $src")

        private fun skipSpace() { while (i < src.length && src[i].isWhitespace()) i++ }

        private fun expr(): (Table, JSONObject) -> Any {
            skipSpace()
            val c = src.getOrNull(i) ?: fail()
            when {
                c == '\'' || c == '"' -> string(c).let { s -> return { _, _ -> s } }
                c == '{' -> {
                    val end = src.indexOf('}', i).takeIf { it > 0 } ?: fail()
                    val name = src.substring(i + 1, end).also { i = end + 1 }
                    return { t, r -> formulaValue(t, r, name) }
                }
                c.isDigit() -> {
                    val start = i
                    while (i < src.length && (src[i].isDigit() || src[i] == '.')) i++
                    val n = src.substring(start, i).toDoubleOrNull() ?: fail()
                    return { _, _ -> n }
                }
                c.isLetter() -> {
                    val start = i
                    while (i < src.length && (src[i].isLetterOrDigit() || src[i] == '_')) i++
                    val fn = function(src.substring(start, i).uppercase())
                    skipSpace()
                    if (src.getOrNull(i++) != '(') fail()
                    val args = mutableListOf<(Table, JSONObject) -> Any>()
                    skipSpace()
                    if (src.getOrNull(i) == ')') i++ else while (true) {
                        args.add(expr())
                        skipSpace()
                        when (src.getOrNull(i++)) { ',' -> continue; ')' -> break; else -> fail() }
                    }
                    return { t, r -> fn(args.map { it(t, r) }) }
                }
                else -> fail()
            }
        }

        private fun string(quote: Char): String {
            val sb = StringBuilder()
            i++
            while (true) {
                val c = src.getOrNull(i++) ?: fail()
                when {
                    c == '\\' -> sb.append(src.getOrNull(i++) ?: fail())
                    c == quote && src.getOrNull(i) == quote -> { sb.append(c); i++ }
                    c == quote -> return sb.toString()
                    else -> sb.append(c)
                }
            }
        }

        private fun function(name: String): (List<Any>) -> Any = when (name) {
            "FIND" -> { a ->
                if (a.size !in 2..3) fail()
                text(a[1]).indexOf(text(a[0]), ((a.getOrNull(2) as? Number)?.toInt() ?: 1) - 1) + 1
            }
            "ARRAYJOIN" -> { a -> (a.getOrNull(0) as? List<*> ?: listOf(a.getOrNull(0) ?: fail())).joinToString(a.getOrNull(1)?.let { text(it) } ?: ", ") { text(it) } }
            "IS_AFTER" -> { a -> if (a.size != 2) fail(); val x = instant(a[0]); val y = instant(a[1]); x != null && y != null && x.isAfter(y) }
            else -> fail()
        }
    }

    private fun table(key: String) = tables[key] ?: tables.values.firstOrNull { it.name == key }
        ?: throw Fault(404, "TABLE_NOT_FOUND", "Could not find table $key in application $BASE")

    private fun record(t: Table, id: String) = t.records[id] ?: throw Fault(404, "NOT_FOUND", "Could not find record $id")

    private fun meta() = JSONObject().put("tables", JSONArray(tables.values.map { t ->
        JSONObject().put("id", t.id).put("name", t.name).put("primaryFieldId", t.fields[0].id).put("fields", JSONArray(t.fields.map { f ->
            val options = when (f.type) {
                "singleSelect" -> JSONObject().put("choices", JSONArray(f.choices.map { JSONObject().put("name", it) }))
                "multipleRecordLinks" -> JSONObject().put("linkedTableId", f.a).put("inverseLinkFieldId", f.b)
                "multipleLookupValues" -> JSONObject().put("recordLinkFieldId", f.a).put("fieldIdInLinkedTable", f.b)
                else -> null
            }
            JSONObject().put("id", f.id).put("name", f.name).put("type", if (f.type == "text") "singleLineText" else f.type).putOpt("options", options)
        }))
    }))

    companion object {
        const val BASE = "YOUR_AIRTABLE_BASE_ID"

        // Tables ("tbl…|name") followed by their fields ("fld…|name|type|…"); the first field is the
        // primary one. Links: linked table, inverse field. Lookups: link field, field in the linked table.
        private val SCHEMA = """
            tblTIDFbzyJca74zE|Produits
            fldrSW0vBe514bO8t|NOM|text
            fldnslmNrtUTNfXwE|ID PRODUIT|autoNumber
            fldGF44DF43mnlqLu|DATE MODIFICATION|lastModifiedTime
            fldmjhzxGNqG0OGJt|PHOTO|multipleAttachments
            fldRhMRFIGPLg0col|SALON|multipleRecordLinks|tblsasN86ga239joT|fldaeT1Wo4IvVvPD6
            fldAYJc2PaB0MHdaL|Fournisseur|multipleRecordLinks|tblKuOkWWo53Owtwk|fldCVFwHLzw9ESanq
            fldhWm7yNMeZrnnUE|TYPE PRODUIT|multipleRecordLinks|tblPqp2tPi1HZnXiH
            fldzTqh5laqG4m7eG|REFERENCE|text
            fldJi2AIVD6kvqoJV|MOQ|text
            fldzJtQTzdgwTCgaj|PRIX PUBLIC|text
            fld9DjXU54YwepgDT|PRIX EUR|text
            fld8ZON0ixm1xbugg|PRIX DEVISE|number
            fldolbNpVXOyiIbma|QTE PAR CARTON|text
            fld28YZEixKmqO0Am|PRIX BRUT|text
            fld9LUGiUgS8yHFot|PRIX SOCADIS|text
            fldz7UcpljQoWra22|COULEUR|text
            fldNpuXXcCbSFsb3G|DEVISE|singleSelect
            fldpHX8LPm7WN2Pfg|MATIERE|text
            fldlbjwpzQuw3mHZA|DIMENSION|text
            fldxYjGt7ac8nLIaV|NOTES|text
            fld7fH7nIPk06rFjY|NOM FOUR|multipleLookupValues|fldAYJc2PaB0MHdaL|fldJeu0PoZNFRM9FA
            fldnQsgdmFs7OZFI1|TAUX DOUANE|multipleLookupValues|fldhWm7yNMeZrnnUE|fld4abE2NUrBXcizw
            fld0crPUa4ogBjuMD|COEF APPROCH|multipleLookupValues|fldhWm7yNMeZrnnUE|fld02fqOxn5iVcwmA
            fldmwr0DJWq9rwJKN|NOTE|number
            fldX7eW9DAThjZm9I|COUP DE COEUR|checkbox
            tblKuOkWWo53Owtwk|Fournisseurs
            fldJeu0PoZNFRM9FA|NOM|text
            fldh3DfUTqrIz6WaB|VILLE|text
            fldz6dKrBQ3qw3fjb|ADRESSE|text
            fld9jrC1zYSNIAl83|PAYS|multipleRecordLinks|tbl2Z3p7yV4R2LJeG
            fldWp2JGeN5JHZoZV|TELEPHONE|text
            fldtFztub3sug9bU5|EMAIL|text
            fldtvT7dNBwaRkXVQ|SITE WEB|text
            fldcdb9I8RprVtHYn|LEAD TIME|text
            fldwM5QyAI9wyXiTy|PRIORITE|singleSelect
            fld7BKQAIAdkZ5o5W|STATUT|singleSelect
            fld1wEqUeRw5bBR1K|WECHAT|text
            fldF5G1ZPOjSbyEwf|CONTACT|text
            fldBNc70LO3LOaEp1|COMMENTAIRE|text
            fld8BztyGD7zRFuPl|SALON|multipleRecordLinks|tblsasN86ga239joT|fldrRkv2110BDua2M
            fldbFEktuB3wcuM1R|STYLE|text
            fldd6Nv5R1jnvbwjt|CARTE DE VISITE|multipleAttachments
            fldeq9ZohPd9nmGbU|TYPE PRODUIT|multipleRecordLinks|tblPqp2tPi1HZnXiH
            fldCVFwHLzw9ESanq|PRODUITS|multipleRecordLinks|tblTIDFbzyJca74zE|fldAYJc2PaB0MHdaL
            fldA4eoNZqR19Ivfg|DATE MODIFICATION|lastModifiedTime
            fldHkzt3NSMfZVsfN|NOTE|number
            tblsasN86ga239joT|SALON
            fldaNwdGyq1Ark5Z7|NOM DU SALON|text
            fldVK1vFPR7W3eDdN|SESSION|text
            fldaeT1Wo4IvVvPD6|PRODUITS|multipleRecordLinks|tblTIDFbzyJca74zE|fldRhMRFIGPLg0col
            fld6LBKTwoYkCnIyF|SALON LABEL|text
            fldWvOVLx38NoLubJ|DATE DE DEBUT|text
            flduId3aR2wYZs9vt|DATE DE FIN|text
            fldbSAu5lnPgro3nW|TAUX DOLLAR|text
            fldVeaby31MCoSxmG|TAUX RMB|text
            fldndUJkNC0NZRu0E|VILLE|text
            fldEpkkJ1eOKBo32k|PAYS|text
            fldrRkv2110BDua2M|FOURNISSEURS|multipleRecordLinks|tblKuOkWWo53Owtwk|fld8BztyGD7zRFuPl
            fldyGce30xDdEoImQ|MEMBRE EQUIPE|multipleRecordLinks|tblX26z1kJ9B9inOP|fldd4ehAEp4L0t2nL
            tblX26z1kJ9B9inOP|EQUIPE
            fldZmx6zQXGTslbo5|NOM|text
            fldaInf7GGjw684Rv|EMAIL|text
            fldnDjr95Vex0zbNj|ROLE|text
            fldd4ehAEp4L0t2nL|SALON|multipleRecordLinks|tblsasN86ga239joT|fldyGce30xDdEoImQ
            tbl0fAQ5iA7W3l2U6|PARAMETTRE
            fld9weaPVmpRmm9hB|SAISON CIBLE|text
            fld1p3NezvPg00wFT|TAUX DOLLAR|text
            tbl2Z3p7yV4R2LJeG|INFO PAYS
            fld3J58vShPxZsXBW|PAYS|text
            fld1u06JjsMeyGCDM|REGION|text
            fldVb1yYdlq3ZGpQB|FOB|text
            tblPqp2tPi1HZnXiH|TYPE PRODUIT
            fldyv03m5A8s6gNPR|NAME|text
            fld4abE2NUrBXcizw|TAUX DOUANE|text
            fld02fqOxn5iVcwmA|COEF APPROCH|text
        """

        private fun parseSchema(): Map<String, Table> {
            val out = LinkedHashMap<String, Table>()
            var head: List<String>? = null
            val fields = mutableListOf<Field>()
            fun flush() { head?.let { out[it[0]] = Table(it[0], it[1], fields.toList()) }; fields.clear() }
            for (line in SCHEMA.lines().map { it.trim() }.filter { it.isNotEmpty() }) {
                val p = line.split('|')
                if (p[0].startsWith("tbl")) { flush(); head = p } else fields.add(Field(p[0], p[1], p[2], p.getOrNull(3), p.getOrNull(4)))
            }
            flush()
            return out
        }

        private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        private fun now(): String = STAMP.format(Instant.now())

        private fun newId(prefix: String) =
            prefix + (1..14).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"[Random.nextInt(62)] }.joinToString("")

        private fun ids(a: JSONArray?): List<String> = if (a == null) emptyList() else (0 until a.length()).map { a.getString(it) }

        private fun text(v: Any?): String = when (v) {
            null, JSONObject.NULL -> ""
            is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
            is Boolean -> if (v) "1" else "0"
            else -> v.toString()
        }

        private fun truthy(v: Any): Boolean = when (v) {
            is Boolean -> v
            is Number -> v.toDouble() != 0.0
            else -> text(v).isNotEmpty()
        }

        private fun instant(v: Any): Instant? = runCatching { Instant.parse(text(v).trim()) }.getOrNull()

        private fun query(raw: String?): Map<String, List<String>> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }.groupBy({ it.first }, { it.second })

        private fun json(status: Int, o: JSONObject) = Reply(status, o.toString().toByteArray())
    }
}
