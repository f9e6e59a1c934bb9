/*
 * Holds one immutable supplier record: contact details, notes, a rating, link ID strings, a
 * visiting-card URL and local path, and modification markers, with no behaviour of its own.
 */
package com.example.appsalon.data

/**
 * Only id and nom are required; every other field defaults to empty text or zero, so copy() and
 * equality compare all fields.
 */
data class Fournisseur(
    val id: String,
    val nom: String,
    val contact: String            = "",
    val email: String              = "",
    val telephone: String          = "",
    val wechat: String             = "",
    val siteWeb: String            = "",
    val ville: String              = "",
    val adresse: String            = "",
    val style: String              = "",
    val commentaire: String        = "",
    val leadTime: String           = "",
    val priorite: String           = "",
    val statut: String             = "",
    val note: Int                  = 0,
    val paysLinkIds: String        = "",
    val typeProduitLinkIds: String = "",
    val salonLinkIds: String       = "",
    val produitLinkIds: String     = "",
    val carteVisiteUrl: String     = "",
    val localCarteVisitePath: String      = "",
    val fournisseurLocalId: String        = "",
    val airtableDateModification: String  = "",
    val updatedAtMs: Long                 = 0L
)
