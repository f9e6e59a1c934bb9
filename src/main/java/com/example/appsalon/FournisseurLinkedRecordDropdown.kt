package com.example.appsalon

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.example.appsalon.data.parseAirtableRecordIds

/** Choose-only dropdown over linked records given as (record id, label) pairs. */
class FournisseurLinkedRecordDropdown(
    private val context: Context,
    private val view: AutoCompleteTextView,
) {
    private var records: List<Pair<String, String>> = emptyList()
    private var selectedId: String? = null

    init {
        view.keyListener = null
        view.threshold = 0
        // The click gives a label, and the id is looked up by label. Two records with the same
        // label resolve to the first one's id.
        view.setOnItemClickListener { parent, _, position, _ ->
            val label = parent.getItemAtPosition(position)?.toString()
            selectedId = records.firstOrNull { it.second == label }?.first
        }
    }

    /** Replaces the choices; a selection whose id is still listed stays shown. */
    fun bindRecords(records: List<Pair<String, String>>) {
        this.records = records
        view.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, records.map { it.second }))
        // An id no longer in the new list clears both the selection and the text.
        select(selectedId)
    }

    /** Selects the first id of [csv]; the dropdown shows a single choice. */
    fun applyFromLinkIds(csv: String) {
        select(parseAirtableRecordIds(csv).firstOrNull())
    }

    fun getSelectedLinkId(): String? = selectedId

    private fun select(id: String?) {
        val record = records.firstOrNull { it.first == id }
        selectedId = record?.first
        // Passing false sets the text without filtering the list or opening the dropdown.
        view.setText(record?.second.orEmpty(), false)
    }
}
