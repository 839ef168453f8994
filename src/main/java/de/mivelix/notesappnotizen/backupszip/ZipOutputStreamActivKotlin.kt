package de.mivelix.notesappnotizen.backupszip

import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.io.File
import java.io.OutputStream

/** Writes files into a zip on a stream with zip4j, password-encrypted only when asked. */
class ZipOutputStreamActivKotlin {

    /**
     * Each file becomes an entry under its own name. The stream is closed when the zip is complete.
     */
    fun zipFiles(
        out: OutputStream, filesToAdd: List<File>, password: CharArray,
        compressionMethod: CompressionMethod, encrypt: Boolean,
        encryptionMethod: EncryptionMethod, aesKeyStrength: AesKeyStrength
    ) {
        val zipParameters = ZipParameters()
        zipParameters.compressionMethod = compressionMethod
        zipParameters.isEncryptFiles = encrypt
        zipParameters.encryptionMethod = encryptionMethod
        zipParameters.aesKeyStrength = aesKeyStrength
        ZipOutputStream(out, if (encrypt) password else null).use { zos ->
            for (file in filesToAdd) {
                // A stored (uncompressed) entry has to know its size before it is written.
                if (compressionMethod == CompressionMethod.STORE) zipParameters.entrySize = file.length()
                zipParameters.fileNameInZip = file.name
                zos.putNextEntry(zipParameters)
                file.inputStream().use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }
    }
}
