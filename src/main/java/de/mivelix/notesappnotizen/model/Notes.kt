/*
 * Serializable record for one note, holding its text, title, color, date, media references,
 * location strings, widget and category ids and an importance flag. Serializable lets a whole
 * instance be passed or stored as one object, and unset fields stay null or zero.
 */
package de.mivelix.notesappnotizen.model

import java.io.Serializable

class Notes : Serializable {
    var id: Int = 0

    var dateAdded: Int = 0
    var color: Int = 0
    var text: String? = null
    var picture: String? = null
    var voice: String? = null
    var video: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var widgetId: Int = 0
    var longlattext: String? = null
    var crypted: String? = null
    var thetitle: String? = null
    var catid: Int = 0
    var isNoteimportant: Int = 0

    var newdate: Long = 0

    /**
     * Sets every field except id, video, catid and newdate, which keep their defaults; the
     * parameters take longitude before latitude.
     */
    constructor( text: String?, dateadded: Int, color: Int, picture: String?, voice: String?, longitude: String?, latitude: String?,
                 longlattext: String?, crypted: String?, isnoteimportant: Int, widgetid: Int, thetitle: String) {
        this.text = text
        this.dateAdded = dateadded
        this.color = color
        this.picture = picture
        this.voice = voice
        this.longitude = longitude
        this.latitude = latitude
        this.longlattext = longlattext
        this.crypted = crypted
        this.isNoteimportant = isnoteimportant
        this.widgetId = widgetid
        this.thetitle = thetitle
    }

    /**
     * Fills only id, dateAdded and color, so every string field stays null.
     */
    constructor(id: Int, dateadded: Int, color: Int) {
        this.id = id
        this.dateAdded = dateadded
        this.color = color

    }

    constructor()


}
