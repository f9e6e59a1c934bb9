/*
 * Pairs a product with its formatted type and salon text for list rows.
 */
package com.example.appsalon

import com.example.appsalon.data.ProduitLite

data class ProductListItem(
    val produit: ProduitLite,
    val typeSalonLine: String
)
