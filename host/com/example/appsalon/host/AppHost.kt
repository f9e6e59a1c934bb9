// The README's start command: runs the app in its host, Robolectric. It starts the Airtable stand-in on loopback and
// points the app at it, launches the activity of the launcher intent, then plays the steps given in -Dsteps
// (";" between them: "type <view id> <text>", "click <view id>", "menu <item id>", "back") and prints each screen.
// It is run by name (-Dtest=AppHost); `mvn test` alone doesn't run it.
package com.example.appsalon.host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.appsalon.data.AirtableConfig
import com.example.appsalon.stubs.AirtableStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun run() {
        val token = System.getProperty("airtableToken", "demo-token")
        AirtableStandIn(token).start().use { airtable ->
            System.setProperty(AirtableConfig.BASE_URL_PROPERTY, airtable.baseUrl)
            println("Airtable stand-in on ${airtable.baseUrl}, token: $token")
            val app = RuntimeEnvironment.getApplication()
            // The activity under test is the one named by the manifest's launcher intent, so a new
            // entry activity needs no change here.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            show(activity)
            // Steps are split on ";" and trimmed, and blank steps are skipped. An absent -Dsteps
            // only opens the first screen.
            for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
                println("> $step")
                // Padding with two empty strings lets "back" and "click <id>" unpack into three
                // parts. The limit of 3 keeps spaces in the typed text: "type edit_nom Le Petit"
                // gives ("type", "edit_nom", "Le Petit").
                val (verb, id, text) = (step.split(' ', limit = 3) + listOf("", "")).take(3)
                when (verb) {
                    "type" -> (view(activity, id) as TextView).text = text
                    "click" -> view(activity, id).performClick()
                    "menu" -> shadowOf(activity).clickMenuItem(idOf(activity, id))
                    "back" -> (activity as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
                    else -> error("unknown step: $step")
                }
                settle()
                show(activity)
            }
        }
    }

    /** Lets the main looper and the app's background work run until the screen is still. */
    private fun settle() {
        // 30 rounds of 50 ms give background threads about 1.5 s. Each idle then runs what they
        // posted to the main looper.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and the run stops with that name.
     */
    private fun idOf(activity: Activity, name: String) =
        activity.resources.getIdentifier(name, "id", activity.packageName).also { require(it != 0) { "no id $name" } }

    private fun view(activity: Activity, name: String): View =
        activity.findViewById(idOf(activity, name)) ?: error("$name is not on this screen")

    private fun show(activity: Activity) {
        println("=== ${(activity as AppCompatActivity).supportActionBar?.title ?: activity.title}")
        print(activity.window.decorView, activity, "")
    }

    private fun print(v: View, activity: Activity, indent: String) {
        // Invisible and gone views are left out together with their children.
        if (v.visibility != View.VISIBLE) return
        // Ids of 0 or below are skipped, and so are ids without a resource name.
        val name = if (v.id > 0) runCatching { activity.resources.getResourceEntryName(v.id) }.getOrNull() else null
        // Blank text falls back to the hint, shown in parentheses.
        val text = (v as? TextView)?.let { it.text?.toString()?.ifBlank { null } ?: it.hint?.let { h -> "($h)" } }
        var inner = indent
        // A view with neither a name nor text is not printed and does not indent its children.
        if (name != null || text != null) {
            println("$indent${v.javaClass.simpleName}${name?.let { " #$it" } ?: ""}${text?.let { ": $it" } ?: ""}")
            inner = "$indent  "
        }
        if (v is RecyclerView) println("$inner${v.adapter?.itemCount ?: 0} items")
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i), activity, inner)
    }
}
