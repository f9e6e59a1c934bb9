package com.example.appsalon.data

/** Ligne de la table TYPE PRODUIT, avec le taux de douane et le coefficient d'approche. */
data class TypeProduitRow(
    val id: String,
    val name: String = "",
    val tauxDouane: String = "",
    val coefApproche: String = "",
)
