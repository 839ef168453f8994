/*
 * Callbacks for a cart row's minus, plus and delete buttons; empty default bodies let implementers
 * override only some.
 */
package de.mivelix.notesappnotizen.adapter

import de.mivelix.notesappnotizen.model.Cart

interface CartInterface {
    fun onminusButtonClicked(
        model: Cart,
        position: Int
    ) {
    }
    fun onplusButtonClicked(
        model: Cart,
        position: Int
    ) {
    }
    fun ondeleteButtonClicked(
        model: Cart,
        position: Int
    ) {
    }

}
