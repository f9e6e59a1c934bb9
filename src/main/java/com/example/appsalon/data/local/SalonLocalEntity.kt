/*
 * Room row for a salon keyed by a string id. Its name, session, dates, place and dollar and RMB
 * rates are all stored as text. Its team, supplier and product link ids are each held in one
 * string, and a last-update time is kept in milliseconds.
 */
package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "salons")
data class SalonLocalEntity(
    @PrimaryKey var id: String,
    var nomDuSalon: String = "",
    var session: String = "",
    var salonLabel: String = "",
    var dateDebut: String = "",
    var dateFin: String = "",
    var ville: String = "",
    var pays: String = "",
    var tauxDollar: String = "",
    var tauxRmb: String = "",
    var equipeLinkIds: String = "",
    var fournisseurLinkIds: String = "",
    var produitLinkIds: String = "",
    var updatedAtMs: Long = System.currentTimeMillis()
)
