package de.mivelix.notesappnotizen.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

// Java, so that its implementers' Kotlin overrides (List or MutableList, nullable or not) match.
public interface PriceInfo {

    void theSKUList(List<SkuDetails> skulist);
    void ThePurchaseInfo(String sku, String price);
}
