package com.example.appsalon

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.example.appsalon.data.InfoPays
import com.example.appsalon.data.parseAirtableRecordIds
import com.google.android.material.textfield.TextInputLayout

/**
 * Pays → région → FOB cascade over the INFO PAYS rows. Each level lists the values of the rows
 * that match the levels above it, and is enabled only once the level above is chosen. The row
 * matching the choice gives the link id that is saved.
 */
class FournisseurInfoPaysDropdowns(
    private val context: Context,
    private val tilPays: TextInputLayout,
    private val pays: AutoCompleteTextView,
    private val tilRegion: TextInputLayout,
    private val region: AutoCompleteTextView,
    private val tilFob: TextInputLayout,
    private val fob: AutoCompleteTextView,
) {
    private var rows: List<InfoPays> = emptyList()

    init {
        for (v in listOf(pays, region, fob)) {
            // No key listener means the field cannot be typed into. Threshold 0 opens the list
            // with no text.
            v.keyListener = null
            v.threshold = 0
        }
        // A new pays clears région and FOB, which may not exist under it.
        pays.setOnItemClickListener { _, _, _, _ ->
            region.setText("", false)
            fob.setText("", false)
            refresh()
        }
        region.setOnItemClickListener { _, _, _, _ ->
            fob.setText("", false)
            refresh()
        }
    }

    fun bindAllRows(rows: List<InfoPays>) {
        this.rows = rows
        refresh()
    }

    /** Shows the row of the first INFO PAYS id in [csv]; an unknown id leaves the fields empty. */
    fun applyFromPaysLinkIds(csv: String) {
        val id = parseAirtableRecordIds(csv).firstOrNull()
        val row = rows.firstOrNull { it.id == id }
        pays.setText(row?.pays.orEmpty(), false)
        region.setText(row?.region.orEmpty(), false)
        fob.setText(row?.fob.orEmpty(), false)
        refresh()
    }

    /** The id of the first row matching the chosen pays (and région, FOB when chosen), or "". */
    fun getPaysLinkIdsForSave(): String {
        val p = pays.text.toString()
        if (p.isBlank()) return ""
        val r = region.text.toString()
        val f = fob.text.toString()
        // A blank région or FOB matches any value. The first matching row in list order wins.
        return rows.firstOrNull { row ->
            row.pays == p && (r.isBlank() || row.region == r) && (f.isBlank() || row.fob == f)
        }?.id.orEmpty()
    }

    private fun refresh() {
        val p = pays.text.toString()
        val r = region.text.toString()
        val ofPays = rows.filter { it.pays == p }
        // The pays choices come from every row, with blanks and repeats removed, sorted.
        setOptions(pays, rows.map { it.pays })
        setOptions(region, ofPays.map { it.region })
        // FOB choices match both the pays and the région. With no région chosen, only rows with a
        // blank région are listed.
        setOptions(fob, ofPays.filter { it.region == r }.map { it.fob })
        tilPays.isEnabled = rows.isNotEmpty()
        tilRegion.isEnabled = p.isNotBlank()
        // FOB is enabled together with région as soon as a pays is chosen.
        tilFob.isEnabled = p.isNotBlank()
    }

    private fun setOptions(view: AutoCompleteTextView, values: List<String>) {
        val options = values.filter { it.isNotBlank() }.distinct().sorted()
        view.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, options))
    }
}
