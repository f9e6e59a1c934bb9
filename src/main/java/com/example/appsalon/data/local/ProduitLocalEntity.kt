package com.example.appsalon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

// ----------------------------------------------------------------
// ENTITÉ LOCALE — un Produit stocké en base locale
// ----------------------------------------------------------------

@Entity(tableName = "produits_local")
data class ProduitLocalEntity(

    // ----------------------------------------------------------------
    // IDENTIFIANT
    // ----------------------------------------------------------------
    @PrimaryKey var id: String,              // "local_" OU recordId Airtable
    var airtableRecordId: String?,           // ID Airtable si déjà poussé

    // ----------------------------------------------------------------
    // DONNÉES PRODUIT
    // ----------------------------------------------------------------

    var nom:                    String,                  // Nom du produit
    var fournisseur:            String    = "",          // Fournisseur en texte (affichage)
    var fournisseurRecordId:    String    = "",          // recordId Airtable du Fournisseur lié
    var fournisseurLocalId:     String    = "",          // id de l'Entity Fournisseur lié (peut être "")
    var reference:              String    = "",          // Référence interne
    var prixBrut:               String    = "",          // Prix brut tel que saisi par l'utilisateur (chaîne avec virgule, ex: "6,25")
                                                    // Stocké sans traitement : la valeur brute exacte saisie.
    var devise:                 String    = "",                    // Code devise saisi tel quel (ex: "USD", "EUR") — vide si non saisi
    var prixUsdValue:           String    = "",          // Valeur envoyée au champ Airtable "Prix USD"
                                                    // Vide si rien à pousser
    var prixUsd:                String    = "",          // Prix en USD affiché à l'utilisateur
    var prixEur:                String    = "",          // Prix en Euros
    var prixSocadis:            String    = "",          // Prix Socadis
    var prixPublic:             String    = "",          // Prix Public
    var moq:                    String    = "",          // Quantité minimum de commande (Minimum Order Quantity)
                                                    // Distinct de qteParCarton (conditionnement transport)
    var matiere:                String    = "",          // Matière du produit
    var couleur:                String    = "",                    // Couleur du produit
    var dimension:              String    = "",                    // Dimensions du produit
    var qteParCarton:           String    = "",                    // Quantité par carton
    var note:                   Int       = 0,                     // Note visuelle (0 = aucune)
    var notes:                  String    = "",                    // Notes complémentaires
    var coupDeCoeur:            Boolean   = false,                 // Produit marqué coup de cœur

    // ----------------------------------------------------------------
    // CHAMPS D'APPROCHE
    // ----------------------------------------------------------------

    var tauxDouane:             String    = "",    // Taux de douane
    var coefApproche:           String    = "",    // Coefficient d'approche

    // ----------------------------------------------------------------
    // LIENS
    // ----------------------------------------------------------------

    var typeProduitLinkIds:     String    = "",    // recordIds du type produit — séparés par des virgules
    var salonLinkIds:           String    = "",    // recordIds des salons — séparés par des virgules
    var idProduit:              Int       = 0,     // ID numérique du produit

    // ----------------------------------------------------------------
    // PHOTO
    // ----------------------------------------------------------------

    var photoUrl:               String    = "",           // URL Airtable de la photo
    var pendingPhotoLocalPath:  String    = "",           // Chemin local du fichier photo en attente de synchro
                                                    // Vide si aucune photo en attente

    // ----------------------------------------------------------------
    // GESTION OFFLINE
    // ----------------------------------------------------------------

    var estLocal:               Boolean   = false, // true → jamais poussé sur Airtable
    var synchro:                Boolean   = false, // état de synchronisation
    var dirty:                  Boolean   = false, // true → modifié localement (à re-pusher)
    var airtableDateModification: String  = "",    // Timestamp Airtable du record (ISO 8601 UTC)
    var updatedAtMs:            Long       = System.currentTimeMillis() // Epoch millis de la dernière modification locale
)
