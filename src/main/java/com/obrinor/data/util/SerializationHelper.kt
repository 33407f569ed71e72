/*
 * Saves one Serializable object per file name in the app's external cache directory using Java
 * object serialization, then reads it back or deletes it. Each method builds the same File from
 * the context and the name, so the three calls find the same file only while externalCacheDir does
 * not change. Failures are printed and returned as false or null instead of being thrown.
 */
package com.obrinor.data.util

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import java.io.Serializable

object SerializationHelper {

    /**
     * These prefixes are compared with class names during deserialization, and array names that
     * start with "[" also pass.
     */
    private val TRUSTED_PACKAGES = arrayOf("com.obrinor.", "kotlin.", "java.")

    fun <O : Serializable> serialization(context: Context, fileName: String, obj: O): Boolean {
        val file = File(context.externalCacheDir, fileName)
        var oos: ObjectOutputStream? = null
        try {
            oos = ObjectOutputStream(FileOutputStream(file))
            oos.writeObject(obj)
            // The finally block still closes the stream before true is returned, and a failed
            // close is only printed.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                oos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

    fun <O : Serializable> deserialization(context: Context, fileName: String): O? {
        val file = File(context.externalCacheDir, fileName)
        if (!file.exists()) {
            return null
        }
        var fis: FileInputStream? = null
        var ois: ObjectInputStream? = null
        try {
            fis = FileInputStream(file)
            ois = object : ObjectInputStream(fis) {
                // 文件在其它应用也能写的外部缓存目录里：只还原本应用、Kotlin 和 Java 的类
                override fun resolveClass(desc: ObjectStreamClass): Class<*> =
                    if (desc.name.startsWith("[") || TRUSTED_PACKAGES.any { desc.name.startsWith(it) }) super.resolveClass(desc)
                    else throw InvalidClassException(desc.name, "not allowed to be deserialized")
            }
            // A class that resolveClass rejects throws InvalidClassException, which is caught
            // below, so the caller gets null.
            return ois.readObject() as O
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                ois?.close()
                fis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun removeSerialization(context: Context, fileName: String): Boolean {
        val file = File(context.externalCacheDir, fileName)
        return if (file.exists()) {
            file.delete()
        } else {
            // A missing file counts as already removed, so calling this again returns true.
            true
        }
    }

}
