package com.example.appsalon.data

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Calcul prix EUR à partir d'un montant USD :
 * EUR = USD / tauxDollar × (1 + tauxDouane) × (1 + coefApproche)
 * Les taux douane / coef sont en pourcentage ou en fraction ; tauxDollar = nombre de $ pour 1 EUR.
 */
object ProduitPrixEurCalculator {

    fun computeFormatted(
        prixUsdRaw: String,
        tauxDollarStr: String,
        tauxDouaneStr: String,
        coefApprocheStr: String,
    ): String? {
        val usd = parsePositiveDouble(prixUsdRaw) ?: return null
        val tauxDollar = parsePositiveDouble(tauxDollarStr) ?: return null
        val rDouane = parsePercentAsRate(tauxDouaneStr) ?: return null
        val rCoef = parsePercentAsRate(coefApprocheStr) ?: return null
        // Example: 110 USD at 1.1 $/€, 25% duty, 10% coefficient gives 100 × 1.25 × 1.1 = 137.50
        // €.
        val eur = usd / tauxDollar * (1.0 + rDouane) * (1.0 + rCoef)
        return formatEuro(eur)
    }

    fun formatEuro(value: Double): String {
        val sym = DecimalFormatSymbols(Locale.FRANCE).apply {
            // Separators are forced so output matches parseEuroAmountToDouble, which strips spaces
            // and maps the comma back to a dot.
            decimalSeparator = ','
            groupingSeparator = ' '
        }
        val df = DecimalFormat("#,##0.00", sym)
        return df.format(value) + " €"
    }

    fun parsePositiveDouble(raw: String): Double? {
        // Accepts "1 234,5" with normal or non-breaking spaces and a percent sign; zero and
        // negatives give null.
        val t = raw.trim()
            .replace("\u00A0", " ")
            .replace(" ", "")
            .replace("%", "")
            .replace(',', '.')
        if (t.isBlank()) return null
        val v = t.toDoubleOrNull() ?: return null
        if (v <= 0.0) return null
        return v
    }

    /**
     * Same cleaning as parsePositiveDouble but allows zero, used for a euro price typed directly.
     */
    fun parseNonNegativeDouble(raw: String): Double? {
        val t = raw.trim()
            .replace("\u00A0", " ")
            .replace(" ", "")
            .replace("%", "")
            .replace(',', '.')
        if (t.isBlank()) return null
        val v = t.toDoubleOrNull() ?: return null
        if (v < 0.0) return null
        return v
    }

    /** Retourne le taux en fraction (ex. "25" → 0.25, "0.25" → 0.25, "1%" → 0.01). Vide → 0 (aucune marge). */
    fun parsePercentAsRate(raw: String): Double? {
        val cleaned = raw.trim()
            .replace("\u00A0", " ")
            .replace(" ", "")
            .replace(',', '.')
        val s = cleaned.removeSuffix("%")
        // Blank means no margin, so a missing duty or coefficient does not block the calculation.
        if (s.isBlank()) return 0.0
        val x = s.toDoubleOrNull() ?: return null
        return when {
            // Values up to 1 in magnitude are read as fractions, so "1" means 100%, not 1%, unless
            // a percent sign was typed ("1%" is 1%); values above 100 are rejected.
            kotlin.math.abs(x) <= 1.0 && s == cleaned -> x
            kotlin.math.abs(x) <= 100.0 -> x / 100.0
            else -> null
        }
    }
}
