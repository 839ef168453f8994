package de.mivelix.notesappnotizen.printing

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import de.mivelix.notesappnotizen.R

object PrintTools {

    // Held until the page has loaded and gone to the print service, so it is not collected before.
    private var htmlPrintWebView: WebView? = null

    /** Lays the HTML out in a WebView and hands it to the system's print service. */
    fun doWebViewPrint(html: String, ctx: Context) {
        val webView = WebView(ctx)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                val jobName = ctx.getString(R.string.app_name)
                val printManager = ctx.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
                htmlPrintWebView = null
            }
        }
        // A file base URL lets the page load its logo from file:///android_res/.
        webView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "UTF-8", null)
        htmlPrintWebView = webView
    }
}
