/*
 * Derives two resale prices from the formatted euro string. The string is parsed back to a number,
 * multiplied by 2.5 for the SOCADIS price, and that result multiplied by 2.5 again for the public
 * price. Both are formatted French-style without the euro sign. The pair is (SOCADIS, public), and
 * unparseable input yields two empty strings.
 */
package com.example.appsalon.data

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * PRIX SOCADIS = PRIX € × 2,5 ; PRIX PUBLIC = PRIX SOCADIS × 2,5.
 */
object ProduitPrixSocadisPublicCalculator {

    const val COEF_PRIX_SOCADIS = 2.5
    const val COEF_PRIX_PUBLIC = 2.5

    fun computeFromPrixEurFormatted(prixEurFormatted: String): Pair<String, String> {
        val d = parseEuroAmountToDouble(prixEurFormatted) ?: return "" to ""
        val socadis = d * COEF_PRIX_SOCADIS
        // Example: "10,00 €" gives 10.0, then 25.0 and 62.5, returned as "25,00" and "62,50";
        // negative amounts are not rejected.
        val prixPublic = socadis * COEF_PRIX_PUBLIC
        return formatFrAmount(socadis) to formatFrAmount(prixPublic)
    }

    private fun parseEuroAmountToDouble(raw: String): Double? {
        // The trailing "€" and both plain and non-breaking spaces are stripped, so formatEuro
        // output such as "1 234,50 €" parses as 1234.5.
        val t = raw.trim()
            .removeSuffix("€")
            .trim()
            .replace("\u00A0", "")
            .replace(" ", "")
            .replace(',', '.')
        if (t.isBlank()) return null
        return t.toDoubleOrNull()
    }

    private fun formatFrAmount(value: Double): String {
        val sym = DecimalFormatSymbols(Locale.FRANCE).apply {
            decimalSeparator = ','
            groupingSeparator = ' '
        }
        val df = DecimalFormat("#,##0.00", sym)
        return df.format(value)
    }
}
