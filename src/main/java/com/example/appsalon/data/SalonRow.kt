package com.example.appsalon.data

/**
 * Ligne d'un salon, avec les ids liés (équipe, fournisseurs, produits).
 */
data class SalonRow(
    val id: String,
    val nomDuSalon: String = "",
    val session: String = "",
    val salonLabel: String = "",
    val dateDebut: String = "",
    val dateFin: String = "",
    val ville: String = "",
    val pays: String = "",
    val tauxDollar: String = "",
    val tauxRmb: String = "",
    val equipeLinkIds: String = "",
    val fournisseurLinkIds: String = "",
    val produitLinkIds: String = "",
)
