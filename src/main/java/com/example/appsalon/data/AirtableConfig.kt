/*
 * Holds the constants that address an Airtable base: the base id, the two API hosts, table ids and
 * per-table field ids grouped in nested objects. apiBaseUrl and contentBaseUrl are computed on
 * each access, so a system property set at runtime affects later reads. When set, that property
 * gives both hosts the same value. Without it, each host has its own default.
 */
package com.example.appsalon.data

/**
 * Configuration Airtable - à adapter selon votre base et vos champs.
 * Renseignez les IDs des tables/champs (commencent par "tbl" et "fld").
 * Trouvez les IDs dans l'URL de votre base Airtable ou l'API metadata.
 */
object AirtableConfig {

    // Base et tables
    const val BASE_ID = "YOUR_AIRTABLE_BASE_ID"

    /**
     * Hôte de l'API (et des envois de pièces jointes) ; la propriété système
     * « appsalon.airtable.baseUrl » le remplace, par exemple par un serveur local de test.
     */
    const val BASE_URL_PROPERTY = "appsalon.airtable.baseUrl"
    /**
     * The getter reads the system property on every call and strips all trailing slashes, so a
     * value ending in "/" or "//" comes back without them and callers can append a path starting
     * with "/".
     */
    val apiBaseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY)?.trimEnd('/') ?: "https://api.airtable.com"
    /**
     * Without the property this default differs from apiBaseUrl's. With the property set, both
     * getters return the same trimmed value.
     */
    val contentBaseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY)?.trimEnd('/') ?: "https://content.airtable.com"
    /**
     * Tables are referenced by their stable Airtable ids rather than display names, so renaming a
     * table in the base does not invalidate these constants.
     */
    const val TABLE_SALON = "tblsasN86ga239joT"
    const val TABLE_PRODUITS = "tblTIDFbzyJca74zE"
    const val TABLE_EQUIPE = "tblX26z1kJ9B9inOP"
    const val TABLE_PARAMETTRE = "tbl0fAQ5iA7W3l2U6"
    const val TABLE_FOURNISSEURS = "tblKuOkWWo53Owtwk"
    const val TABLE_INFO_PAYS = "tbl2Z3p7yV4R2LJeG"
    const val TABLE_TYPE_PRODUIT = "tblPqp2tPi1HZnXiH"

    // Champs Produits (IDs)
    object ProduitFields {
        const val NOM = "fldrSW0vBe514bO8t"
        const val ID_PRODUIT = "fldnslmNrtUTNfXwE"
        const val DATE_MODIFICATION = "fldGF44DF43mnlqLu"
        /**
         * This is a display name kept beside the id. Unlike the id, it stops matching if the field
         * is renamed in Airtable.
         */
        const val DATE_MODIFICATION_NAME = "DATE MODIFICATION"
        const val PHOTO = "fldmjhzxGNqG0OGJt"
        const val SALON = "fldRhMRFIGPLg0col"
        const val FOURNISSEUR = "fldAYJc2PaB0MHdaL"
        const val TYPE_PRODUIT = "fldhWm7yNMeZrnnUE"
        const val REFERENCE = "fldzTqh5laqG4m7eG"
        const val MOQ = "fldJi2AIVD6kvqoJV"
        const val PRIX_PUBLIC = "fldzJtQTzdgwTCgaj"
        const val PRIX_EUR = "fld9DjXU54YwepgDT"
        const val PRIX_DEVISE = "fld8ZON0ixm1xbugg"
        const val QTE_PAR_CARTON = "fldolbNpVXOyiIbma"
        const val PRIX_BRUT = "fld28YZEixKmqO0Am"
        const val PRIX_SOCADIS = "fld9LUGiUgS8yHFot"
        const val COULEUR = "fldz7UcpljQoWra22"
        const val DEVISE = "fldNpuXXcCbSFsb3G"
        const val MATIERE = "fldpHX8LPm7WN2Pfg"
        const val DIMENSION = "fldlbjwpzQuw3mHZA"
        const val NOTES = "fldxYjGt7ac8nLIaV"
        const val NOM_FOUR = "fld7fH7nIPk06rFjY"
        const val TAUX_DOUANE = "fldnQsgdmFs7OZFI1"
        const val COEF_APPROCH = "fld0crPUa4ogBjuMD"
        const val NOTE = "fldmwr0DJWq9rwJKN"
        const val COUP_COEUR = "fldX7eW9DAThjZm9I"
        // Table Fournisseur (liaison)
        const val FOURNISSEUR_LINK_FIELD_NAME = "Fournisseur"
        const val FOURNISSEUR_LOCAL_ID = ""
    }

    // Champs Table Type Produit (IDs)
    object TypeProduitTableFields {
        const val NAME = "fldyv03m5A8s6gNPR"
        /**
         * These share names with TAUX_DOUANE and COEF_APPROCH in ProduitFields but hold different
         * ids. Use the object that matches the table being read or written.
         */
        const val TAUX_DOUANE = "fld4abE2NUrBXcizw"
        const val COEF_APPROCH = "fld02fqOxn5iVcwmA"
    }

    // Champs Table Salon (IDs)
    object SalonTableFields {
        const val NOM_DU_SALON = "fldaNwdGyq1Ark5Z7"
        const val SESSION = "fldVK1vFPR7W3eDdN"
        const val PRODUITS = "fldaeT1Wo4IvVvPD6"
        const val SALON_LABEL = "fld6LBKTwoYkCnIyF"
        const val DATE_DEBUT = "fldWvOVLx38NoLubJ" // Date de début
        const val DATE_FIN = "flduId3aR2wYZs9vt"
        /**
         * Salon has its own TAUX_DOLLAR field, distinct from the one in ParametreFields. Pick the
         * constant by table, not by name.
         */
        const val TAUX_DOLLAR = "fldbSAu5lnPgro3nW"
        const val TAUX_RMB = "fldVeaby31MCoSxmG"
        const val VILLE = "fldndUJkNC0NZRu0E"
        const val PAYS = "fldEpkkJ1eOKBo32k"
        const val FOURNISSEURS = "fldrRkv2110BDua2M"
        const val MEMBRE_EQUIPE = "fldyGce30xDdEoImQ"
    }

    // Champs Équipe (IDs)
    object EquipeFields {
        const val NOM = "fldZmx6zQXGTslbo5"
        const val EMAIL = "fldaInf7GGjw684Rv"
        const val ROLE = "fldnDjr95Vex0zbNj"
        const val SALON = "fldd4ehAEp4L0t2nL"
    }

    // Champs Fournisseurs (IDs)
    object FournisseurFields {
        const val NOM = "fldJeu0PoZNFRM9FA"
        const val VILLE = "fldh3DfUTqrIz6WaB"
        const val ADRESSE = "fldz6dKrBQ3qw3fjb"
        const val PAYS = "fld9jrC1zYSNIAl83"
        const val TELEPHONE = "fldWp2JGeN5JHZoZV"
        const val EMAIL = "fldtFztub3sug9bU5"
        const val SITE_WEB = "fldtvT7dNBwaRkXVQ"
        const val LEAD_TIME = "fldcdb9I8RprVtHYn"
        const val PRIORITE = "fldwM5QyAI9wyXiTy"
        const val STATUT = "fld7BKQAIAdkZ5o5W"
        const val WECHAT = "fld1wEqUeRw5bBR1K"
        const val CONTACT = "fldF5G1ZPOjSbyEwf"
        const val COMMENTAIRE = "fldBNc70LO3LOaEp1"
        const val SALON = "fld8BztyGD7zRFuPl"
        const val STYLE = "fldbFEktuB3wcuM1R"
        const val CARTE_VISITE = "fldd6Nv5R1jnvbwjt"
        const val TYPE_PRODUIT = "fldeq9ZohPd9nmGbU"
        const val PRODUITS = "fldCVFwHLzw9ESanq"
        const val DATE_MODIFICATION = "fldA4eoNZqR19Ivfg"
        /**
         * This matches ProduitFields.DATE_MODIFICATION_NAME in text but applies to the
         * Fournisseurs table, whose field id DATE_MODIFICATION differs.
         */
        const val DATE_MODIFICATION_NAME = "DATE MODIFICATION"
        const val FOURNISSEUR_LOCAL_ID = ""
        const val NOTE = "fldHkzt3NSMfZVsfN"
    }

    // Champs Info Pays (IDs)
    object InfoPaysFields {
        const val PAYS = "fld3J58vShPxZsXBW"
        const val REGION = "fld1u06JjsMeyGCDM"
        const val FOB = "fldVb1yYdlq3ZGpQB"
    }

    // Champs Parametre (IDs)
    object ParametreFields {
        const val SAISON_CIBLE = "fld9weaPVmpRmm9hB"
        /**
         * Same constant name as SalonTableFields.TAUX_DOLLAR but a different field id, valid only
         * for the Parametre table.
         */
        const val TAUX_DOLLAR = "fld1p3NezvPg00wFT"
    }
}
