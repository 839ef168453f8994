package de.mivelix.notesappnotizen.printing

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import de.mivelix.notesappnotizen.R

/** Printing through the system print dialog. */
object PrintTools {

    // Held until the page has loaded and gone to the print service, so it is not collected before.
    private var htmlPrintWebView: WebView? = null

    /** Prints the page the web view shows. */
    fun createWebPrintJob(webView: WebView, context: Context) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = context.getString(R.string.app_name)
        printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
    }

    /** Lays the HTML out in a WebView and hands it to the system's print service. */
    fun doWebViewPrint(html: String, ctx: Context) = printHtml(html, ctx, false)

    /**
     * Prints the HTML page through a WebView that may read files, so that the page's file:// pictures
     * show. context must be an Activity for the print dialog.
     */
    fun doWebViewPrintFileAccess(html: String, context: Context) = printHtml(html, context, true)

    private fun printHtml(html: String, context: Context, fileAccess: Boolean) {
        val webView = WebView(context)
        webView.settings.allowFileAccess = fileAccess
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                createWebPrintJob(view, context)
                htmlPrintWebView = null
            }
        }
        // A file base URL lets the page load its logo from file:///android_res/.
        webView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "UTF-8", null)
        htmlPrintWebView = webView
    }
}
