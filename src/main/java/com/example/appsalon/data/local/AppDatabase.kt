/*
 * Room database over eight local tables at schema version 1, with no schema file exported. Every
 * DAO is obtained from one instance of it, and FournisseurLocalDao reaches syncMetaDao() through
 * it.
 */
package com.example.appsalon.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The app's offline store. The product and sync-meta DAOs are the committed implementations;
 * Room generates the others.
 */
@Database(
    entities = [
        FournisseurLocalEntity::class,
        ProduitLocalEntity::class,
        InfoPaysLocalEntity::class,
        SalonLocalEntity::class,
        TypeProduitLocalEntity::class,
        EquipeLocalEntity::class,
        ParametreLocalEntity::class,
        SyncMetaEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Kotlin's lazy is synchronized by default, so each of these two DAOs is built on the first
     * accessor call and shared afterwards, even across threads.
     */
    private val produitDao: ProduitLocalDao by lazy { ProduitLocalDao_Impl(this) }
    private val syncMetaDaoImpl: SyncMetaDao by lazy { SyncMetaDao_Impl(this) }

    abstract fun fournisseurLocalDao(): FournisseurLocalDao
    fun produitLocalDao(): ProduitLocalDao = produitDao
    abstract fun infoPaysLocalDao(): InfoPaysLocalDao
    abstract fun salonLocalDao(): SalonLocalDao
    abstract fun typeProduitLocalDao(): TypeProduitLocalDao
    abstract fun equipeLocalDao(): EquipeLocalDao
    abstract fun parametreLocalDao(): ParametreLocalDao
    fun syncMetaDao(): SyncMetaDao = syncMetaDaoImpl
}
