package com.example.appsalon

import com.example.appsalon.data.Fournisseur

/** Pairs a supplier with its precomputed links line, so rows need no label lookup when bound. */
data class FournisseurListItem(
    val fournisseur: Fournisseur,
    val linksLine: String
)
