package com.obrinor.data.util

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object SerializationHelper {

    fun <O : Serializable> serialization(context: Context, fileName: String, obj: O): Boolean {
        val file = File(context.externalCacheDir, fileName)
        var oos: ObjectOutputStream? = null
        try {
            oos = ObjectOutputStream(FileOutputStream(file))
            oos.writeObject(obj)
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
        var ois: ObjectInputStream? = null
        try {
            ois = ObjectInputStream(FileInputStream(file))
            return ois.readObject() as O
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                ois?.close()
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
            true
        }
    }

}
