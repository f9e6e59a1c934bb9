package com.example.appsalon

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

/** Choose-only dropdown over plain text options (priorité, statut, devise). */
class FournisseurOptionDropdown(
    private val context: Context,
    private val view: AutoCompleteTextView,
) {
    init {
        // Typing is disabled and threshold 0 opens the list with no text. Only listed options, or
        // a value set by code, can appear.
        view.keyListener = null
        view.threshold = 0
    }

    fun bindOptions(options: List<String>) {
        view.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, options))
    }

    /** Shows [value] even when it is not one of the options, so a stored value is kept. */
    fun applyValue(value: String) {
        view.setText(value, false)
    }

    /**
     * A blank field gives "".
     */
    fun getValue(): String = view.text?.toString()?.trim().orEmpty()
}
