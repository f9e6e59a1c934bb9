/*
 * Builds the shared data objects only when a screen first asks for them; screens reach them by
 * casting applicationContext to this class. The repository and the sync service get the same
 * database and attachment cache.
 */
package com.example.appsalon

import android.app.Application
import androidx.room.Room
import com.example.appsalon.data.local.AppDatabase
import com.example.appsalon.data.local.AttachmentCacheManager
import com.example.appsalon.data.local.LocalDataRepository
import com.example.appsalon.data.local.LocalSyncService

/** Holds the one database, attachment cache, repository and sync service that the screens share. */
class AppSalonApplication : Application() {
    /**
     * Room opens the file "appsalon.db", and lazy keeps a single instance for this Application.
     */
    val database: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "appsalon.db").build()
    }
    private val attachmentCache: AttachmentCacheManager by lazy { AttachmentCacheManager(this) }
    val localDataRepository: LocalDataRepository by lazy { LocalDataRepository(database, attachmentCache) }
    val localSyncService: LocalSyncService by lazy { LocalSyncService(database, attachmentCache, this) }
}
