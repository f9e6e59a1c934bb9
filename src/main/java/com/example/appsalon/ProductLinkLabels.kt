package com.example.appsalon

import com.example.appsalon.data.ProduitLite

/**
 * Both parts are always present; a product with no links gets whatever formatLinkedLabels returns
 * for an empty list.
 */
object ProductLinkLabels {

    /** One line with the product's type and salon labels, e.g. "Type: Sacs · Salon: Canton". */
    fun formatTypeSalonLine(
        p: ProduitLite,
        typeMap: Map<String, String>,
        salonMap: Map<String, String>,
    ): String =
        "Type: " + FournisseurLinkLabels.formatLinkedLabels(p.typeProduitLinkIds, typeMap) +
            " · Salon: " + FournisseurLinkLabels.formatLinkedLabels(p.salonLinkIds, salonMap)
}
