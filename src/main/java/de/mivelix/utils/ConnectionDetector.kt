/*
 * Each call asks ConnectivityManager afresh for the active network's capabilities; with no active
 * network there are none, and both checks then answer false.
 */
package de.mivelix.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Tells what network the device is on now. */
class ConnectionDetector(private val context: Context) {

    private fun capabilities(): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /**
     * Tells that the network offers internet, not that access has been validated.
     */
    val isConnectingToInternet: Boolean
        get() = capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun hasWifiConnection(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
