/*
 * Room entity for the info_pays table, keyed by id, with pays, region, fob and a write timestamp.
 */
package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "info_pays")
data class InfoPaysLocalEntity(
    @PrimaryKey var id: String,
    var pays: String = "", var region: String = "", var fob: String = "",
    var updatedAtMs: Long = System.currentTimeMillis()
)
