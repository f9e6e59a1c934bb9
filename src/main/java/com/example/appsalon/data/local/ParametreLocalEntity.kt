/*
 * Room row for settings keyed by a string id, holding a target season, a dollar rate kept as text,
 * and a last-update time in milliseconds.
 */
package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "parametres")
data class ParametreLocalEntity(
    @PrimaryKey var id: String,
    var saisonCible: String = "",
    var tauxDollar: String = "",
    var updatedAtMs: Long = System.currentTimeMillis()
)
