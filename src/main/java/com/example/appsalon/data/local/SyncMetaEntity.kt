/*
 * Room table whose int id defaults to 1, so every row built with the default shares one record
 * holding the fournisseur and produit modified-since ISO strings.
 */
package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_meta")
data class SyncMetaEntity(
    @PrimaryKey var id: Int = 1,
    var fournisseurModifiedSinceIso: String = "",
    var produitModifiedSinceIso: String = ""
)
