/*
 * Decides whether one product passes the product list filters held by the view model. The
 * favourite flag, type link, salon link and USD price range are checked first, and any mismatch
 * rejects at once. A non-blank search query must then appear, ignoring case, in the name, the
 * supplier or the formatted type/salon line. Prices are read from free text by stripping
 * everything except digits, dots and minus signs.
 */
package com.example.appsalon

import com.example.appsalon.data.ProduitLite
import com.example.appsalon.data.parseAirtableRecordIds

object ProductListFilterMatcher {

    fun parseUsdAmountForFilter(raw: String): Double? {
        // Commas become dots before stripping, so "12,5 USD" becomes "12.5" and parses to 12.5.
        val s = raw.trim().replace(",", ".")
        val cleaned = s.replace(Regex("[^0-9.-]"), "")
        if (cleaned.isBlank() || cleaned == "-" || cleaned == ".") return null
        return cleaned.toDoubleOrNull()
    }

    fun parseProduitPrixUsd(p: ProduitLite): Double? {
        // The prixUsdValue field is used first, and prixUsd only when prixUsdValue is blank.
        val raw = p.prixUsdValue.ifBlank { p.prixUsd }
        return parseUsdAmountForFilter(raw)
    }

    fun matches(
        p: ProduitLite,
        vm: ProductListFiltersViewModel,
        typeLabelMap: Map<String, String>,
        salonLabelMap: Map<String, String>
    ): Boolean {
        val q = vm.searchQuery.trim()
        val typeId = vm.typeFilterRecordId
        val salonId = vm.salonFilterRecordId
        if (vm.coupDeCoeurOnly && !p.coupDeCoeur) return false
        // A null or blank filter id means no type filter; otherwise the product's linked ids must
        // contain it exactly.
        if (!typeId.isNullOrBlank()) {
            if (!parseAirtableRecordIds(p.typeProduitLinkIds).contains(typeId)) return false
        }
        if (!salonId.isNullOrBlank()) {
            if (!parseAirtableRecordIds(p.salonLinkIds).contains(salonId)) return false
        }
        val minP = vm.prixUsdMin
        val maxP = vm.prixUsdMax
        if (minP != null || maxP != null) {
            // Once either bound is set, a product whose price cannot be parsed is excluded rather
            // than let through.
            val prix = parseProduitPrixUsd(p) ?: return false
            if (minP != null && prix < minP) return false
            if (maxP != null && prix > maxP) return false
        }
        val line = ProductLinkLabels.formatTypeSalonLine(p, typeLabelMap, salonLabelMap)
        // With an empty query, any product that got this far matches.
        if (q.isEmpty()) return true
        return p.nom.contains(q, ignoreCase = true) ||
            p.fournisseur.contains(q, ignoreCase = true) ||
            line.contains(q, ignoreCase = true)
    }
}
