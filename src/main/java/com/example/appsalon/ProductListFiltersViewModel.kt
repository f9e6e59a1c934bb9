package com.example.appsalon

import androidx.lifecycle.ViewModel

/**
 * Product list filters shared by the activity's product screens (list and photo grid); a null id
 * or bound means no filter on it.
 */
class ProductListFiltersViewModel : ViewModel() {
    var searchQuery: String = ""
    var coupDeCoeurOnly: Boolean = false
    var typeFilterRecordId: String? = null
    var salonFilterRecordId: String? = null
    var prixUsdMin: Double? = null
    var prixUsdMax: Double? = null

    /**
     * A blank query or a blank id counts as no filter, the same as null.
     */
    fun hasAnyFilter(): Boolean =
        searchQuery.isNotBlank() || coupDeCoeurOnly || !typeFilterRecordId.isNullOrBlank() ||
            !salonFilterRecordId.isNullOrBlank() || prixUsdMin != null || prixUsdMax != null

    /**
     * Only the stored values are reset; screens must refresh their own chip, dropdown and search
     * field.
     */
    fun clearAllFilters() {
        searchQuery = ""
        coupDeCoeurOnly = false
        typeFilterRecordId = null
        salonFilterRecordId = null
        prixUsdMin = null
        prixUsdMax = null
    }
}
