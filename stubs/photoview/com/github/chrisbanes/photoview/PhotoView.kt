// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which no registry here
// serves: a plain image view under its name, with only what the full-screen product photo uses
// (the XML constructor and the ImageView setters). It does not zoom.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Scale type is applied directly here, whereas PhotoView always draws through its own matrix.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
