/*
 * Packs a file or folder tree into a zip archive, and unpacks an archive into a target path.
 * zipFileAtPath writes a single file as one entry named by getLastPathComponent. For a folder it
 * hands off to zipSubFolder, which recurses and stores regular files under names relative to the
 * folder's parent. unpackZip streams out each entry and resolves every name through entryTarget,
 * which rejects names that canonicalize outside the output location.
 */
package de.mivelix.notesappnotizen.storageutils

import android.content.Context

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class ZipToolsKotlin(private val _context: Context) {

    /**
     * Only regular files become entries, so empty subfolders leave no trace in the archive. Each
     * input stream is closed in finally, even if writing its entry fails.
     */
    private fun zipSubFolder(
        out: ZipOutputStream,
        folder: File, basePathLength: Int
    ) {
        val fileList = folder.listFiles()
        var entry: ZipEntry
        var origin: BufferedInputStream? = null
        for (file in fileList) {
            if (file.isDirectory) {
                zipSubFolder(out, file, basePathLength)
            } else {
                val buffer = ByteArray(2048)
                val unmodifiedFilePath = file.path
                val relativePath =
                    unmodifiedFilePath.substring(basePathLength)
                val fileInputStream =
                    FileInputStream(unmodifiedFilePath)
                origin = BufferedInputStream(fileInputStream, 2048)
                entry = ZipEntry(relativePath)
                try {
                    out.putNextEntry(entry)
                    var lengthRead: Int
                    while ((origin.read(buffer, 0, 2048)
                            .also { lengthRead = it }) != -1
                    ) {
                        out.write(buffer, 0, lengthRead)
                    }
                } finally {
                    origin.close()
                }
            }
        }
    }

    /**
     * Trailing empty pieces are dropped, so a/b/ yields b, while a path made only of slashes
     * yields an empty string.
     */
    fun getLastPathComponent(filePath: String): String {
        val segments: Array<String> =
            filePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (segments.isEmpty()) "" else segments[segments.size - 1]
    }

    fun zipFileAtPath(sourcePath: String, toLocation: String): Boolean {
        val BUFFER = 2048
        val sourceFile = File(sourcePath)
        return try {
            val fos = FileOutputStream(toLocation)
            val out = ZipOutputStream(
                BufferedOutputStream(
                    fos
                )
            )
            // use closes the ZipOutputStream, which finishes the archive, even when an exception
            // escapes; any exception is then caught and reported as false.
            out.use {
                if (sourceFile.isDirectory) {
                    // Passing the parent's length keeps the folder's own name as the first part of
                    // every entry name.
                    zipSubFolder(out, sourceFile, sourceFile.parent.length)
                } else {
                    val buffer = ByteArray(BUFFER)
                    val fileInputStream = FileInputStream(sourcePath)
                    val origin = BufferedInputStream(fileInputStream, BUFFER)
                    val entry = ZipEntry(getLastPathComponent(sourcePath))
                    origin.use {
                        out.putNextEntry(entry)
                        var count: Int
                        while (origin.read(buffer, 0, BUFFER)
                                .also { count = it } != -1
                        ) {
                            out.write(buffer, 0, count)
                        }
                    }
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        /**
         * The archive is opened at path + zipname with no separator added, so path must end with
         * one. It returns true only after every entry is written. Any IOException, including a
         * rejected entry name, aborts and returns false, and the stream is closed in finally.
         */
        fun unpackZip(path: String, zipname: String, outputPath: String): Boolean {

            var input: InputStream
            var zis: ZipInputStream? = null
            try {
                var filename: String
                input = FileInputStream(path + zipname)
                zis = ZipInputStream(
                    BufferedInputStream(input)
                )
                var ze: ZipEntry
                var count: Int
                val buffer = ByteArray(1024)
                while (true) {
                    // nextEntry returns null at the end of the archive, which ends the loop.
                    ze = zis.nextEntry ?: break
                    filename = ze.name
                    if (ze.isDirectory) {
                        val dir = entryTarget(outputPath, filename)
                        dir.mkdirs()
                        continue
                    }
                    val fout = FileOutputStream(entryTarget(outputPath, filename))
                    try {
                        while (zis.read(buffer).also { count = it } != -1) {
                            fout.write(buffer, 0, count)
                        }
                    } finally {
                        fout.close()
                    }
                    zis.closeEntry()
                }
                return true
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                zis?.close()
            }
            return false
        }

        /**
         * The target is outputPath + name made canonical, which resolves .. segments, and it must
         * equal the base or lie beneath it. With outputPath /data/out/ and name ../x.txt, the
         * target is /data/x.txt, which is outside /data/out, so an IOException is thrown.
         */
        private fun entryTarget(outputPath: String, name: String): File {
            val outputFile = File(outputPath).canonicalFile
            // Without a trailing slash, the last segment of outputPath is only a prefix glued onto
            // each entry name, so its parent serves as the base.
            val baseDir = if (outputPath.isEmpty() || outputPath.endsWith("/")) {
                outputFile
            } else {
                outputFile.parentFile ?: outputFile
            }
            val target = File(outputPath + name).canonicalFile
            if (target != baseDir &&
                !target.path.startsWith(baseDir.path + File.separator)
            ) {
                throw IOException("Zip entry outside of target directory: $name")
            }
            return target
        }
    }
}
