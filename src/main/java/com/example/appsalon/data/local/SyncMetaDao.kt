package com.example.appsalon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Single-row store of the incremental import watermarks (implemented by SyncMetaDao_Impl). */
@Dao
interface SyncMetaDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(meta: SyncMetaEntity)

    /**
     * Reads only the row with id 1 and returns null until such a row exists.
     */
    @Query("SELECT * FROM sync_meta WHERE id = 1 LIMIT 1")
    suspend fun getOne(): SyncMetaEntity?
}
