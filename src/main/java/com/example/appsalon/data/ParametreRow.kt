package com.example.appsalon.data

/** Ligne de la table PARAMETRE. */
data class ParametreRow(
    val id: String,
    val saisonCible: String = "",
    val tauxDollar: String = "",
)
