/*
 * Holds a product's editable fields as one immutable value, mostly as raw text with empty
 * defaults.
 */
package com.example.appsalon.data

/**
 * Only fournisseurId has no default; qteParCarton, prixUsd and moq stay unparsed strings, and
 * photoUrl alone may be null.
 */
data class ProduitDraft(
    val fournisseurId: String,
    val reference: String = "",
    val matiere: String = "",
    val couleur: String = "",
    val dimension: String = "",
    val qteParCarton: String = "",
    val prixUsd: String = "",
    val devise: String = "",
    val moq: String = "",
    val note: Int = 0,
    val notes: String = "",
    val typeProduitLinkIds: String = "",
    val salonLinkIds: String = "",
    val coupDeCoeur: Boolean = false,
    val photoUrl: String? = null,
    val fournisseurLocalId: String = "",
)
