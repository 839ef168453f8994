package de.mivelix.notesappnotizen.printing

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import de.mivelix.notesappnotizen.R

object PrintTools {
    /** The page being laid out; kept until it is handed to the print framework. */
    private var mWebView: WebView? = null

    /**
     * Prints the HTML page through a WebView that may read files, so that the page's file:// pictures
     * show. context must be an Activity for the print dialog.
     */
    fun doWebViewPrintFileAccess(html: String, context: Context) {
        val webView = WebView(context)
        webView.settings.allowFileAccess = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                val jobName = context.getString(R.string.app_name)
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
                mWebView = null
            }
        }
        webView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "UTF-8", null)
        mWebView = webView
    }
}
