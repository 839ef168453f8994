/*
 * Plain mutable holder for one cart line, with a title, three option strings, quantity, unit and
 * total prices, where each field defaults to zero or empty.
 */
package de.mivelix.notesappnotizen.model

class Cart {



    var catid: Int = 0
    var itemid: Int = 0
    var itemtitle: String = ""
    var option1: String = ""
    var option2: String = ""
    var option3: String = ""
    var quantity: Int = 0
    var itemprice: Double = 0.0
    var totalprice: Double = 0.0

    /**
     * Stores totalprice as given, without deriving it from quantity and itemprice; catid, itemid
     * and the options keep their defaults.
     */
    constructor( quantity:Int, itemprice:Double, totalprice:Double,itemtitle:String){


        this.quantity = quantity
        this.itemprice = itemprice
        this.totalprice = totalprice
        this.itemtitle = itemtitle

    }

    constructor()

}
