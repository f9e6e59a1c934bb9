/*
 * Room access to fournisseurs_local: lookups by local key, Airtable record id or
 * fournisseurLocalId, the pending-export query, writes and a count. getSyncDebugReport joins this
 * table with the sync meta row into the admin debug text.
 */
package com.example.appsalon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.appsalon.data.formatAirtableDateModificationForDisplay

/**
 * Room hands the AppDatabase to this abstract class's constructor; db serves only to reach
 * syncMetaDao().
 */
@Dao
abstract class FournisseurLocalDao(private val db: AppDatabase) {
    @Query("SELECT * FROM fournisseurs_local ORDER BY nom COLLATE NOCASE ASC")
    abstract suspend fun getAll(): List<FournisseurLocalEntity>

    @Query("SELECT * FROM fournisseurs_local WHERE id = :id LIMIT 1")
    abstract suspend fun getById(id: String): FournisseurLocalEntity?

    @Query("SELECT * FROM fournisseurs_local WHERE airtableRecordId = :rid LIMIT 1")
    abstract suspend fun getByAirtableId(rid: String): FournisseurLocalEntity?

    @Query("SELECT * FROM fournisseurs_local WHERE fournisseurLocalId = :fournisseurLocalId LIMIT 1")
    abstract suspend fun getByFournisseurLocalId(fournisseurLocalId: String): FournisseurLocalEntity?

    /** Same rule as the products: edited locally, or created locally and never sent. */
    @Query("SELECT * FROM fournisseurs_local WHERE dirty = 1 OR (estLocal = 1 AND synchro = 0)")
    abstract suspend fun getPendingExport(): List<FournisseurLocalEntity>

    /**
     * REPLACE deletes any row with the same id before inserting, so the entity written must carry
     * every column, not just the edited ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entity: FournisseurLocalEntity)

    @Query("DELETE FROM fournisseurs_local WHERE id = :id")
    abstract suspend fun deleteById(id: String)

    @Query("SELECT COUNT(*) FROM fournisseurs_local")
    abstract suspend fun count(): Int

    /** Text of the admin debug panel: the import watermarks, then each supplier's modification date. */
    suspend fun getSyncDebugReport(): String {
        // Before any import has saved watermarks, meta is null and orEmpty makes both watermark
        // lines show "—".
        val meta = db.syncMetaDao().getOne()
        val rows = getAll()
        return buildString {
            append("Repère import fournisseurs : ")
            append(formatAirtableDateModificationForDisplay(meta?.fournisseurModifiedSinceIso.orEmpty()))
            append("\nRepère import produits : ")
            append(formatAirtableDateModificationForDisplay(meta?.produitModifiedSinceIso.orEmpty()))
            append("\nFournisseurs locaux (${rows.size}) — DATE MODIFICATION Airtable :")
            for (f in rows) {
                // A supplier with a blank nom is listed under its local id instead.
                append("\n• ${f.nom.ifBlank { f.id }} : ")
                append(formatAirtableDateModificationForDisplay(f.airtableDateModification))
            }
        }
    }
}
