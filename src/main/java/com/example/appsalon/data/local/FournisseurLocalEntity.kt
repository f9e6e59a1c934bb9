/*
 * Defines the Room table "fournisseurs_local", where each row is one supplier keyed by a string
 * id, alongside a nullable Airtable record id. It stores linked records as plain strings and
 * tracks sync state with three boolean flags and two timestamps.
 */
package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id, airtableRecordId and nom must be passed. Every other field has a default, and
 * updatedAtMs takes the current clock time each time an instance is built without it.
 */
@Entity(tableName = "fournisseurs_local")
data class FournisseurLocalEntity(
    @PrimaryKey var id: String,
    var airtableRecordId: String?,
    var nom: String,
    var contact: String = "",
    var email: String = "",
    var telephone: String = "",
    var wechat: String = "",
    var siteWeb: String = "",
    var ville: String = "",
    var adresse: String = "",
    var style: String = "",
    var commentaire: String = "",
    var leadTime: String = "",
    var priorite: String = "",
    var statut: String = "",
    var note: Int = 0,
    var paysLinkIds: String = "",
    var typeProduitLinkIds: String = "",
    var salonLinkIds: String = "",
    var produitLinkIds: String = "",
    var carteVisiteUrl: String = "",
    var pendingCarteVisiteLocalPath: String = "",
    var fournisseurLocalId: String = "",
    var estLocal: Boolean = false,
    var synchro: Boolean = false,
    var dirty: Boolean = false,
    var airtableDateModification: String = "",
    var updatedAtMs: Long = System.currentTimeMillis()
)
