package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Room table "equipe"; salonLinkIds holds several salon ids in one String column. */
@Entity(tableName = "equipe")
data class EquipeLocalEntity(
    @PrimaryKey var id: String,
    var nom: String = "",
    var email: String = "",
    var role: String = "",
    var salonLinkIds: String = "",
    var updatedAtMs: Long = System.currentTimeMillis()
)
