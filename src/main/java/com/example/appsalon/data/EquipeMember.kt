package com.example.appsalon.data

/** Membre de l'équipe ; salonLinkIds contient les ids des salons séparés par des virgules. */
data class EquipeMember(
    val id: String,
    val nom: String = "",
    val email: String = "",
    val role: String = "",
    val salonLinkIds: String = "",
)
