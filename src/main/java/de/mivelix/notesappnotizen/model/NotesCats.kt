/*
 * Mutable note-category record with an id, a title, a picture string and a color string, each
 * defaulting to 0 or empty.
 */
package de.mivelix.notesappnotizen.model

class NotesCats {
    var categoryTitle: String = ""
    var categoryPicture: String = ""
    var catcolor: String = ""
    var id: Int = 0

    constructor( id: Int, categoryTitle: String, catcolor :String){
        this.id = id
        this.categoryTitle = categoryTitle
        this.catcolor = catcolor

    }

    /**
     * Only categoryTitle is assigned, so catcolor and categoryPicture stay empty and id stays 0.
     */
    constructor(categoryTitle: String, categoryPicture: String) {

        this.categoryTitle = categoryTitle

    }

    constructor()
}
