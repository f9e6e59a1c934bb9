/*
 * Room DAOs for five reference tables: info pays, salons, product types, team and parameters. Each
 * offers getAll, upsertAll with REPLACE, and clear. Salons and product types also have getById,
 * which returns null when the id is absent.
 */
package com.example.appsalon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

// Reference tables: each import clears them and writes the remote rows back in one batch.

@Dao
interface InfoPaysLocalDao {
    /**
     * NOCASE folds only ASCII letters: "alpha" and "Beta" sort together as expected, but a name
     * starting with "É" sorts after any name starting with "z". The same holds for every sorted
     * getAll here.
     */
    @Query("SELECT * FROM info_pays ORDER BY pays COLLATE NOCASE ASC")
    suspend fun getAll(): List<InfoPaysLocalEntity>

    /**
     * With REPLACE, a later entity in the list with the same id overwrites an earlier one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<InfoPaysLocalEntity>)

    @Query("DELETE FROM info_pays")
    suspend fun clear()
}

@Dao
interface SalonLocalDao {
    @Query("SELECT * FROM salons ORDER BY nomDuSalon COLLATE NOCASE ASC")
    suspend fun getAll(): List<SalonLocalEntity>

    @Query("SELECT * FROM salons WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): SalonLocalEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<SalonLocalEntity>)

    @Query("DELETE FROM salons")
    suspend fun clear()
}

@Dao
interface TypeProduitLocalDao {
    @Query("SELECT * FROM types_produit ORDER BY name COLLATE NOCASE ASC")
    suspend fun getAll(): List<TypeProduitLocalEntity>

    @Query("SELECT * FROM types_produit WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): TypeProduitLocalEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<TypeProduitLocalEntity>)

    @Query("DELETE FROM types_produit")
    suspend fun clear()
}

@Dao
interface EquipeLocalDao {
    @Query("SELECT * FROM equipe ORDER BY nom COLLATE NOCASE ASC")
    suspend fun getAll(): List<EquipeLocalEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<EquipeLocalEntity>)

    @Query("DELETE FROM equipe")
    suspend fun clear()
}

@Dao
interface ParametreLocalDao {
    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite reads them.
     */
    @Query("SELECT * FROM parametres")
    suspend fun getAll(): List<ParametreLocalEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(entities: List<ParametreLocalEntity>)

    @Query("DELETE FROM parametres")
    suspend fun clear()
}
