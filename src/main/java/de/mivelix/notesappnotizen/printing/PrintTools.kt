package de.mivelix.notesappnotizen.printing

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import de.mivelix.notesappnotizen.R

/** Printing through the system print dialog. */
object PrintTools {

    /** Prints the page the web view shows. */
    fun createWebPrintJob(webView: WebView, context: Context) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = context.getString(R.string.app_name)
        printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
    }
}
