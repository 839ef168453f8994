/*
 * Builds an HTML page for printing a note under one shared style block. The page contains a
 * centered print icon from app resources, the title in 20pt, an optional centered image taken from
 * a file path, and the note text with each newline turned into <br>. printasHtml builds this page
 * and hands it to PrintTools.doWebViewPrintFileAccess. getPrintHtml returns the same markup as a
 * string. getPrintHtmlHeader returns only the opening part, with icon and title but no closing
 * tags.
 */
package de.mivelix.notesappnotizen.printing

import android.content.Context
import android.util.Log
import java.io.File

object PrintHtml {

    fun printasHtml(mContext: Context, thetitle: String, thecontent : String, selectedImagePath: String?) {

        val printicon = """<p align="center" "><img src=${"file:///android_res/drawable/printicon.png"} width='100' height='100'><br></p>"""

        // The title is inserted verbatim in bold; its newlines are not converted here, unlike in
        // getPrintHtmlHeader.
        val printPageHeader = """<p align="center" style="font-size: 20pt;"><b>""" + thetitle + """</b></p>"""

        var imagePart = ""

        if ((selectedImagePath != null) && selectedImagePath.isNotEmpty()) {

            val imgFile = File(selectedImagePath)
                val imageUrl = "file://$imgFile"

            Log.e("NotePadColor", " Imagepath is $imageUrl" )

            if (imgFile.exists()) {
                Log.e("NotePadColor", " file exists " )
            }
            Log.e("NotePadColor" ," absolute Imagepath is " + imgFile.absolutePath )

             imagePart = """<p align="center" "><img src=$imageUrl width='300' height='300'></p>"""

        }


        // Only the second raw string goes through trimIndent, which strips its indentation. In the
        // content, "a\nb" becomes "a<br>b".
        val htmlString = """<html>
<head>
<style>

table {
    table-layout: auto;
    border-collapse: collapse;

     margin-left:auto;
    margin-right:auto;

  }


  p {
    margin-top: 50px;
    margin-bottom: 50px;
    margin-right: 20px;
    margin-left: 20px;
  }


table td {
    border: 1px solid #ccc;
     white-space:nowrap;
}
table .absorbing-column {
    width: 100%;
}

table th {
    text-align: left;
     white-space:nowrap;
  border: 1px solid #ccc;
}


</style>
</head>

<body>$printicon$printPageHeader$imagePart""" + """
             <p><br><br>${thecontent.replace("\n","<br>")}</p>
             """.trimIndent() + "</body></html>"

        Log.e("NotePadColor"," Printing now" )

        // Printing is handed off here, and the method returns nothing to the caller.
        PrintTools.doWebViewPrintFileAccess(htmlString,mContext)

    }

    /**
     * This builds the same markup as printasHtml without printing it, so any change to the page
     * layout must be made in both places.
     */
    fun getPrintHtml(mContext: Context, thetitle: String, thecontent : String, selectedImagePath: String?): String {

        val printicon = """<p align="center" "><img src=${"file:///android_res/drawable/printicon.png"} width='100' height='100'><br></p>"""

       val printPageHeader = """<p align="center" style="font-size: 20pt;"><b>""" + thetitle + """</b></p>"""

        var imagePart = ""

        if ((selectedImagePath != null) && selectedImagePath.isNotEmpty()) {

            val imgFile = File(selectedImagePath)
            val imageUrl = "file://$imgFile"

            Log.e("NotePadColor", " Imagepath is $imageUrl" )

            if (imgFile.exists()) {
                Log.e("NotePadColor", " file exists " )
            }
            Log.e("NotePadColor" ," absolute Imagepath is " + imgFile.absolutePath )

            imagePart = """<p align="center" "><img src=$imageUrl width='300' height='300'></p>"""

        }


        var htmlPage = """<html>
<head>
<style>

table {
    table-layout: auto;
    border-collapse: collapse;

     margin-left:auto;
    margin-right:auto;

  }


  p {
    margin-top: 50px;
    margin-bottom: 50px;
    margin-right: 20px;
    margin-left: 20px;
  }


table td {
    border: 1px solid #ccc;
     white-space:nowrap;
}
table .absorbing-column {
    width: 100%;
}

table th {
    text-align: left;
     white-space:nowrap;
  border: 1px solid #ccc;
}


</style>
</head>

<body>$printicon$printPageHeader$imagePart""" + """
             <p><br><br>${thecontent.replace("\n","<br>")}</p>
             """.trimIndent() + "</body></html>"

        return htmlPage

    }


    fun getPrintHtmlHeader(thetitle: String): String {

        // Here newlines in the title become <br>, and the title is not bolded, unlike in the other
        // two builders.
        val thetitlereplaced =thetitle.replace("\n","<br>")

        val printicon = """<p align="center" "><img src=${"file:///android_res/drawable/printicon.png"} width='100' height='100'><br></p>"""

        val printPageHeader = """<p align="center" style="font-size: 20pt;">""" + thetitlereplaced + """</p>"""

        // The result ends inside <body>, so the caller must append the content and
        // "</body></html>".
        return """<html>
<head>
<style>

table {
    table-layout: auto;
    border-collapse: collapse;

     margin-left:auto;
    margin-right:auto;

  }


  p {
    margin-top: 50px;
    margin-bottom: 50px;
    margin-right: 20px;
    margin-left: 20px;
  }


table td {
    border: 1px solid #ccc;
     white-space:nowrap;
}
table .absorbing-column {
    width: 100%;
}

table th {
    text-align: left;
     white-space:nowrap;
  border: 1px solid #ccc;
}


</style>
</head>

<body>$printicon$printPageHeader"""

    }

}
