/*
 * Room access to the produits table. Most reads keep only products with a non-blank local photo,
 * either across all products or for one supplier matched by its remote id or its local id. Writes
 * replace whole rows when the id already exists. Rows flagged pendingCreate are listed oldest
 * first for export.
 */
package com.example.appsalon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ProduitLocalDao {
    @Query("SELECT * FROM produits ORDER BY fournisseurLocalId ASC, designation ASC")
    suspend fun getAll(): List<ProduitLocalEntity>

    /**
     * TRIM makes a photo URI made only of spaces count as no photo.
     */
    @Query("SELECT * FROM produits WHERE TRIM(photoLocalUri) != ''")
    suspend fun getAllWithPhoto(): List<ProduitLocalEntity>

    @Query(
        "SELECT * FROM produits WHERE TRIM(photoLocalUri) != '' AND (fournisseurId = :fid OR fournisseurLocalId = :flocal) ORDER BY airtableId ASC"
    )
    suspend fun getAllWithPhotoForFournisseur(fid: String, flocal: String): List<ProduitLocalEntity>

    /**
     * Rows with the same updatedAtMs are ordered by id, so the order is fixed and successive pages
     * neither repeat nor skip rows.
     */
    @Query(
        "SELECT * FROM produits WHERE TRIM(photoLocalUri) != '' ORDER BY updatedAtMs DESC, id DESC LIMIT :limit OFFSET :offset"
    )
    suspend fun getWithPhotoPaged(limit: Int, offset: Int): List<ProduitLocalEntity>

    /**
     * The offset is a row count, not a page number: page 3 with a page size of 20 passes an offset
     * of 40.
     */
    @Query(
        "SELECT * FROM produits WHERE TRIM(photoLocalUri) != '' AND (fournisseurId = :fid OR fournisseurLocalId = :flocal) ORDER BY designation ASC LIMIT :limit OFFSET :offset"
    )
    suspend fun getWithPhotoPagedForFournisseur(
        fid: String,
        flocal: String,
        limit: Int,
        offset: Int
    ): List<ProduitLocalEntity>

    @Query("SELECT * FROM produits WHERE id = :id")
    suspend fun getById(id: String): ProduitLocalEntity?

    @Query("SELECT * FROM produits WHERE airtableId = :rid LIMIT 1")
    suspend fun getByAirtableId(rid: String): ProduitLocalEntity?

    @Query("SELECT * FROM produits WHERE pendingCreate = 1 ORDER BY localCreatedAtMs ASC")
    suspend fun getPendingExport(): List<ProduitLocalEntity>

    /**
     * REPLACE deletes the conflicting row and inserts the new one, so every column is overwritten,
     * including columns the caller left at their defaults.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ProduitLocalEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<ProduitLocalEntity>)

    @Query("DELETE FROM produits WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM produits")
    suspend fun clear()

    @Query("SELECT COUNT(*) FROM produits")
    suspend fun count(): Int

    @Query("SELECT COUNT(*) FROM produits WHERE TRIM(photoLocalUri) != ''")
    suspend fun countWithPhoto(): Int
}
