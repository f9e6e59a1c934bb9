package com.example.appsalon.data

/** Ligne de la table INFO PAYS : pays, région et FOB. */
data class InfoPays(
    val id: String,
    val pays: String = "",
    val region: String = "",
    val fob: String = "",
)
