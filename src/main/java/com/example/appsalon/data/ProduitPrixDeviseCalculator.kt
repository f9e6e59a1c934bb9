/*
 * Classifies a free-text currency label into a DeviseKind and uses that kind to choose a price
 * label, a save-blocking message and two conversions. computePrixEurFormatted turns the typed
 * price into a formatted euro amount. Euros are only parsed and reformatted, while USD and
 * unrecognized labels go through ProduitPrixEurCalculator's dollar, customs and approach formula.
 * RMB is first divided by the salon's tauxRmb to get USD. computePrixUsdExportString goes the
 * other way, producing a plain USD amount before customs and coefficient. Rates are read from
 * salon and type on every call, and nothing is stored between calls.
 */
package com.example.appsalon.data

import com.example.appsalon.data.local.SalonLocalEntity
import com.example.appsalon.data.local.TypeProduitLocalEntity

import java.util.Locale

/** Normalise une devise : "EUR", "USD", "CNY" / "RMB" → euros, dollars, yuans. */
object ProduitPrixDeviseCalculator {

    enum class DeviseKind {
        EUR,
        USD,
        RMB,
        /** Autre libellé : conversion USD (salon + douane + approche) si taux encore renseignés. */
        UNKNOWN,
    }

    /**
     * Matching is by substring after trimming and upper-casing, in the order EUR, USD, RMB, so
     * "euros" is EUR and a label containing both "EUR" and "USD" is EUR.
     */
    fun deviseKind(devise: String): DeviseKind {
        val d = devise.trim().uppercase(Locale.ROOT)
        if (d.isEmpty()) return DeviseKind.UNKNOWN
        if (d.contains("EUR")) return DeviseKind.EUR
        // A bare "$" counts as USD, but "US$" contains neither "USD" nor equals "$", so it falls
        // through to UNKNOWN.
        if (d.contains("USD") || d == "$") return DeviseKind.USD
        if (d.contains("RMB") || d.contains("CNY") || d.contains("¥")) return DeviseKind.RMB
        return when (d) {
            "EUR" -> DeviseKind.EUR
            "USD" -> DeviseKind.USD
            "CNY", "RMB" -> DeviseKind.RMB
            else -> DeviseKind.UNKNOWN
        }
    }

    /** Message d’erreur pour empêcher l’enregistrement si devise RMB sans salon / taux RMB. */
    fun blockingReasonForSave(devise: String, salon: SalonLocalEntity?): String? {
        // Only RMB is blocked, because only its conversion divides by the salon's tauxRmb; a
        // missing salon and a blank rate give the same message.
        if (deviseKind(devise) != DeviseKind.RMB) return null
        val s = salon ?: return "Choisir un salon"
        if (s.tauxRmb.isBlank()) return "Choisir un salon"
        return null
    }

    fun labelPrixDevise(devise: String): String =
        when (deviseKind(devise)) {
            DeviseKind.EUR -> "Prix €"
            DeviseKind.USD -> "Prix $"
            DeviseKind.RMB -> "Prix ¥"
            // An unrecognized label is shown trimmed, e.g. " CHF " gives "Prix (CHF)".
            DeviseKind.UNKNOWN -> if (devise.isBlank()) "Prix" else "Prix (${devise.trim()})"
        }

    /**
     * Prix € formaté à partir du prix saisi dans la devise.
     * Barème USD : taux salon, douane et coefficient d'approche du type renseignés.
     */
    fun computePrixEurFormatted(
        prixDeviseStr: String,
        devise: String,
        salon: SalonLocalEntity?,
        type: TypeProduitLocalEntity?,
    ): String? {
        // Without a type, the customs and coefficient strings are empty, which parsePercentAsRate
        // reads as 0 (no markup); without a salon, the empty tauxDollar makes every non-EUR result
        // null.
        val kind = deviseKind(devise)
        val tauxDouaneStr = type?.tauxDouane?.trim().orEmpty()
        val coefApprocheStr = type?.coefApproche?.trim().orEmpty()
        val tauxDollarStr = salon?.tauxDollar?.trim().orEmpty()
        return when (kind) {
            DeviseKind.EUR -> {
                // The euro path accepts zero, while the USD and RMB paths require a strictly
                // positive amount.
                val eur = ProduitPrixEurCalculator.parseNonNegativeDouble(prixDeviseStr) ?: return null
                ProduitPrixEurCalculator.formatEuro(eur)
            }
            DeviseKind.USD -> ProduitPrixEurCalculator.computeFormatted(
                prixUsdRaw = prixDeviseStr.trim(),
                tauxDollarStr = tauxDollarStr,
                tauxDouaneStr = tauxDouaneStr,
                coefApprocheStr = coefApprocheStr,
            )
            DeviseKind.RMB -> {
                val s = salon ?: return null
                if (s.tauxRmb.isBlank()) return null
                val rmb = ProduitPrixEurCalculator.parsePositiveDouble(prixDeviseStr) ?: return null
                val rmbPerUsd = ProduitPrixEurCalculator.parsePositiveDouble(s.tauxRmb) ?: return null
                // Example: 700 RMB with tauxRmb "7" gives 100.0 USD; with tauxDollar "1.1",
                // customs "10" and an empty coefficient, the result is 100 / 1.1 × 1.1 × 1 =
                // "100,00 €".
                val usd = rmb / rmbPerUsd
                ProduitPrixEurCalculator.computeFormatted(
                    prixUsdRaw = usd.toString(),
                    tauxDollarStr = tauxDollarStr,
                    tauxDouaneStr = tauxDouaneStr,
                    coefApprocheStr = coefApprocheStr,
                )
            }
            // An unrecognized label is priced as if the amount were USD.
            DeviseKind.UNKNOWN ->
                ProduitPrixEurCalculator.computeFormatted(
                    prixUsdRaw = prixDeviseStr.trim(),
                    tauxDollarStr = tauxDollarStr,
                    tauxDouaneStr = tauxDouaneStr,
                    coefApprocheStr = coefApprocheStr,
                )
        }
    }

    /**
     * Prix USD avant douane et coefficient d'approche, formaté pour l'export.
     * Chaîne vide si le calcul est impossible.
     */
    fun computePrixUsdExportString(
        prixDeviseStr: String,
        devise: String,
        salon: SalonLocalEntity?,
        type: TypeProduitLocalEntity?,
    ): String {
        val kind = deviseKind(devise)
        val tauxDouaneStr = type?.tauxDouane?.trim().orEmpty()
        val coefApprocheStr = type?.coefApproche?.trim().orEmpty()
        val tauxDollarStr = salon?.tauxDollar?.trim().orEmpty()
        return when (kind) {
            DeviseKind.EUR -> {
                val eur = ProduitPrixEurCalculator.parseNonNegativeDouble(prixDeviseStr) ?: return ""
                val taux = ProduitPrixEurCalculator.parsePositiveDouble(tauxDollarStr) ?: return ""
                val rDouane = ProduitPrixEurCalculator.parsePercentAsRate(tauxDouaneStr) ?: return ""
                val rCoef = ProduitPrixEurCalculator.parsePercentAsRate(coefApprocheStr) ?: return ""
                // This inverts the EUR formula: USD = EUR × tauxDollar / ((1 + douane)(1 + coef)).
                // A rate of -100% makes the denominator 0, which is caught here instead of
                // dividing by it.
                val denom = (1.0 + rDouane) * (1.0 + rCoef)
                if (denom <= 0.0) return ""
                // Example: 100 € with tauxDollar 1.1, customs 10% and coefficient 0 gives 100 ×
                // 1.1 / 1.1 = "100.00".
                val usd = eur * taux / denom
                formatUsdPlain(usd)
            }
            DeviseKind.USD -> {
                var s = prixDeviseStr.trim()
                // A parseable USD entry is normalized, e.g. "1 234,5" becomes "1234.50".
                // Unparseable text is returned as typed, and zero or negative values are not
                // rejected here.
                s.replace("\u00A0", "").replace(" ", "").replace(',', '.').toDoubleOrNull()?.let {
                    s = formatUsdPlain(it)
                }
                s
            }
            DeviseKind.RMB -> {
                val s = salon ?: return ""
                if (s.tauxRmb.isBlank()) return ""
                val rmb = ProduitPrixEurCalculator.parsePositiveDouble(prixDeviseStr) ?: return ""
                val rmbPerUsd = ProduitPrixEurCalculator.parsePositiveDouble(s.tauxRmb) ?: return ""
                formatUsdPlain(rmb / rmbPerUsd)
            }
            // An unrecognized label's amount is exported exactly as typed, with no parsing or
            // formatting.
            DeviseKind.UNKNOWN -> prixDeviseStr.trim()
        }
    }

    /**
     * Locale.US gives a dot separator and no grouping, e.g. 1234.5 becomes "1234.50".
     */
    private fun formatUsdPlain(value: Double): String =
        String.format(Locale.US, "%.2f", value)
}
