package com.example.appsalon.data

/**
 * Données de mise à jour d'un produit.
 */
data class ProduitUpdate(
    val fournisseurId: String,
    val reference: String = "",
    val prixUsd: String = "",
    val devise: String = "",
    val moq: String = "",
    val matiere: String = "",
    val couleur: String = "",
    val dimension: String = "",
    val qteParCarton: String = "",
    val notes: String = "",
    val note: Int = 0,
    val typeProduitLinkIds: String = "",
    val salonLinkIds: String = "",
    val coupDeCoeur: Boolean = false,
    val photoUrl: String? = null,
    val fournisseurLocalId: String = "",
)
