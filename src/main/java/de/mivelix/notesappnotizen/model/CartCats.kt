/*
 * Mutable category record with an id, a title and a picture string that default to 0 and empty.
 */
package de.mivelix.notesappnotizen.model

class CartCats {
    var categoryTitle: String = ""
    var categoryPicture: String = ""

    var id: Int = 0

    constructor()

    constructor( id: Int, categoryTitle: String){
        this.id = id
        this.categoryTitle = categoryTitle

    }

    /**
     * Only categoryTitle is assigned here, so id stays 0 and categoryPicture stays empty.
     */
    constructor(categoryTitle: String, categoryPicture: String) {

        this.categoryTitle = categoryTitle

    }
}
