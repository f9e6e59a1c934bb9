package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Room table "types_produit": a product type with its customs rate and approach coefficient. */
@Entity(tableName = "types_produit")
data class TypeProduitLocalEntity(
    @PrimaryKey var id: String,
    var name: String = "",
    var tauxDouane: String = "",
    var coefApproche: String = "",
    var updatedAtMs: Long = System.currentTimeMillis()
)
