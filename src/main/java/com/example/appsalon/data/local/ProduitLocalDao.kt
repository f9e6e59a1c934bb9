package com.example.appsalon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ProduitLocalDao {
    /**
     * Rows are sorted by nom, ignoring case.
     */
    @Query("SELECT * FROM produits_local ORDER BY nom COLLATE NOCASE ASC")
    suspend fun getAll(): List<ProduitLocalEntity>

    /**
     * IFNULL and TRIM mean a photoUrl or pendingPhotoLocalPath that is null or only spaces counts
     * as no photo.
     */
    @Query(
        """
        SELECT * FROM produits_local
        WHERE TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != ''
        ORDER BY nom COLLATE NOCASE ASC
        """
    )
    suspend fun getAllWithPhoto(): List<ProduitLocalEntity>

    /**
     * A product matches if either supplier key matches, so callers can pass both ids; a blank
     * flocal never matches.
     */
    @Query(
        """
        SELECT * FROM produits_local
        WHERE (TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != '')
        AND (
          fournisseurRecordId = :fid OR
          (LENGTH(TRIM(:flocal)) > 0 AND fournisseurLocalId = :flocal)
        )
        ORDER BY nom COLLATE NOCASE ASC
        """
    )
    suspend fun getAllWithPhotoForFournisseur(fid: String, flocal: String): List<ProduitLocalEntity>

    @Query(
        """
        SELECT * FROM produits_local
        WHERE TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != ''
        ORDER BY nom COLLATE NOCASE ASC
        LIMIT :limit OFFSET :offset
        """
    )
    suspend fun getWithPhotoPaged(limit: Int, offset: Int): List<ProduitLocalEntity>

    @Query(
        """
        SELECT * FROM produits_local
        WHERE (TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != '')
        AND (
          fournisseurRecordId = :fid OR
          (LENGTH(TRIM(:flocal)) > 0 AND fournisseurLocalId = :flocal)
        )
        ORDER BY nom COLLATE NOCASE ASC
        LIMIT :limit OFFSET :offset
        """
    )
    suspend fun getWithPhotoPagedForFournisseur(
        fid: String,
        flocal: String,
        limit: Int,
        offset: Int
    ): List<ProduitLocalEntity>

    @Query("SELECT * FROM produits_local WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): ProduitLocalEntity?

    @Query("SELECT * FROM produits_local WHERE airtableRecordId = :rid LIMIT 1")
    suspend fun getByAirtableId(rid: String): ProduitLocalEntity?

    @Query("SELECT * FROM produits_local WHERE dirty = 1 OR (estLocal = 1 AND synchro = 0)")
    suspend fun getPendingExport(): List<ProduitLocalEntity>

    /**
     * REPLACE deletes the old row and inserts a new one, so every column is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ProduitLocalEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<ProduitLocalEntity>)

    /**
     * Deleting an id that does not exist is a no-op.
     */
    @Query("DELETE FROM produits_local WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM produits_local")
    suspend fun clear()

    @Query("SELECT COUNT(*) FROM produits_local")
    suspend fun count(): Int

    @Query(
        """
        SELECT COUNT(*) FROM produits_local
        WHERE TRIM(IFNULL(photoUrl,'')) != '' OR TRIM(IFNULL(pendingPhotoLocalPath,'')) != ''
        """
    )
    suspend fun countWithPhoto(): Int
}
