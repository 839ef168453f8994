package de.mivelix.notesappnotizen.billing

import com.android.billingclient.api.SkuDetails

interface PriceInfo {

    fun theSKUList(skulist: List<SkuDetails>)
    fun ThePurchaseInfo(sku : String, price : String )
}
