/*
 * Extension helpers for collections, byte-to-hex encoding, null and zero defaults, Decimals-based
 * arithmetic, number and time formatting into display text, string joining and matching, loose
 * conversion from Any, and sealed-class checks by reflection. Nearly every function is a
 * standalone top-level extension with no shared state and no required call order. The public
 * format functions delegate to the private numberFormat overloads, and formatToTime relies on
 * formatNumber for two-digit padding.
 */
package com.obrinor.business.domain

import com.obrinor.business.domain.util.Decimals
import java.text.DecimalFormat
import java.util.Locale
import kotlin.reflect.KClass
import kotlin.reflect.full.superclasses

/**
 * A non-empty collection is wrapped as one element, not flattened: listOf(1, 2).toList() gives
 * [[1, 2]]. An empty collection gives an empty list.
 */
fun <E : Any> E.toList(): List<E> = if (this is Collection<*> && isEmpty()) {
    emptyList()
} else listOf(this)

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

inline fun <T> Collection<T>.contains(equals: (T) -> Boolean): Boolean {
    for (element in this) if (equals(element)) return true
    return false
}

/**
 * Returns the first non-empty string the lambda yields, in iteration order, and stops there;
 * yields "" when every result is empty or the receiver is empty.
 */
inline fun <T> Iterable<T>.takeString(predicate: (T) -> String): String {
    for (element in this) {
        val result = predicate(element)
        if (result.isNotEmpty()) return result
    }
    return ""
}

/** 移除倒数第n个元素 */
fun <E> List<E>.removeLast(serialNumber: Int): List<E> {
    // Works on a copy, so the receiver is untouched. serialNumber 1 removes the last element; for
    // size 5, serialNumber 2 removes index 3. Values of 0 or above size throw
    // IndexOutOfBoundsException.
    val newList = ArrayList(this)
    newList.removeAt(newList.size - serialNumber)
    return newList
}

/** 替换倒数第n个元素 */
fun <E> List<E>.replaceLast(serialNumber: Int, newE: E) = replace(size - serialNumber, newE)

/** 替换指定索引的元素 */
fun <E> List<E>.replace(position: Int, newE: E) = ArrayList(this).apply { removeAt(position); add(position, newE) }

/** 从列表中移除[start, end]区间内的元素,返回被移除的元素 */
fun <E> MutableList<E>.removeRange(start: Int = 0, end: Int = lastIndex): List<E> =
    if (start > end) emptyList() else {
        // Bounds are clamped to the list. Each removeAt(from) shifts later elements down, so
        // removing repeatedly at from takes the whole range: [a,b,c,d] with start 1, end 2 returns
        // [b,c] and leaves [a,d].
        val removed = ArrayList<E>()
        val from = if (start < 0) 0 else start
        val to = if (end > lastIndex) lastIndex else end
        for (i in from..to) removed.add(removeAt(from))
        removed
    }

inline fun <E> Collection<E>.sumByLong(selector: (E) -> Long): Long {
    var sum = 0.toLong()
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

inline fun <E> Array<E>.sumByLong(selector: (E) -> Long): Long {
    var sum = 0.toLong()
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

/**
 * An empty collection yields 1; the Int product wraps on overflow.
 */
inline fun <E> Collection<E>.multiplyBy(selector: (E) -> Int): Int {
    var mutiple = 1
    forEach {
        mutiple *= selector(it)
    }
    return mutiple
}

/**
 * A null receiver yields 0 instead of throwing.
 */
inline fun <E> Collection<E>?.sumByLongOrZero(selector: (E) -> Long): Long {
    var sum = 0.toLong()
    if (null == this)
        return sum

    for (element in this) {
        sum += selector(element)
    }
    return sum
}

/**
 * An ArrayList receiver is returned as the same instance, so changes reach the caller's
 * collection; any other collection is copied.
 */
fun <E> Collection<E>.toArrayList(): ArrayList<E> = if (this is ArrayList) this else ArrayList(this)

/** 移除一个结合里第一个满足筛选条件的元素 */
fun <E> MutableCollection<E>.removeIfOrNull(filter: (E) -> Boolean): E? {
    // Only the first match is removed, through the iterator, so the collection's iterator must
    // support remove().
    val iterator = iterator()
    while (iterator.hasNext()) {
        val e = iterator.next()
        if (filter(e)) {
            iterator.remove()
            return e
        }
    }
    return null
}

/** 小于可空的数值 */
infix fun Long.isLessThan(number: Int?): Boolean {
    // A null bound is never exceeded, so the result is false.
    return number != null && this < number
}

/** 小于可空的数值 */
infix fun Long.isLessThan(number: Long?): Boolean {
    return number != null && this < number
}
fun Int.isIn(vararg numbers: Int) = numbers.contains(this)
fun Long.isIn(vararg numbers: Long) = numbers.contains(this)
fun Long.isNotIn(vararg numbers: Long) = !numbers.contains(this)
fun Int.isNotIn(vararg numbers: Int) = !numbers.contains(this)

fun Boolean.toHex() = if (this) "01" else "00"

fun Byte.toHex(): String {
    // Masking with 0xff maps negative bytes to 0..255, so -1 gives "ff" rather than "ffffffff";
    // single digits are padded, so 10 gives "0a".
    var hex = "${java.lang.Integer.toHexString(this.toInt() and 0xff)}"
    hex = if (hex.length < 2) "0$hex" else hex
    return hex
}

fun ByteArray.toHex(): String {
    val result = StringBuilder("")
    for (b in this) result.append(b.toHex())
    return result.toString()
}

fun List<Byte>.toHex(): String {
    val result = StringBuilder("")
    for (b in this) result.append(b.toHex())
    return result.toString()
}

/**
 * Only exactly 1 is true; 2 and -1 are false.
 */
fun Byte.toBoolean() = (this.toInt() == 1)

/**
 * Big-endian, first byte most significant, using at most the first four bytes: [0x01, 0x02] gives
 * 258, and an empty list gives 0.
 */
fun List<Byte>.toInt(): Int {
    var result = 0
    val list = if (this.size > 4) this.subList(0, 4) else this
    for (v in list) {
        result = result shl 8
        result = result or (v.toInt() and 0xFF)
    }
    return result
}

fun Int.toHex(): String {
    // Pads to an even length, not a fixed width: 255 gives "ff", 256 gives "0100". Negative values
    // come out as eight digits in two's complement.
    var hex = "${Integer.toHexString(this)}"
    hex = if ((hex.length and 1) == 1) "0$hex" else hex
    return hex
}

/**
 * Each of these infix operators converts to Decimals, runs the operation there and converts the
 * result back to Double.
 */
infix fun Double.divide(number: Long) = Decimals.from(this).divide(number).toDouble()

infix fun Double.divide(number: Int) = Decimals.from(toString()).divide(number).toDouble()

infix fun Double.divide(number: Double) = Decimals.from(this).divide(number).toDouble()

infix fun Double.multiply(number: Int) = Decimals.from(this).multiply(number).toDouble()

infix fun Double.multiply(number: Double) = Decimals.from(this).multiply(number).toDouble()

infix fun Long.multiply(number: Double) = Decimals.from(this).multiply(number).toDouble()

infix fun Double.subtract(number: Double) = Decimals.from(this).subtract(number).toDouble()

infix fun Double.subtract(number: Long) = Decimals.from(this).subtract(number).toDouble()

infix fun Int.subtract(number: Double) = Decimals.from(this).subtract(number).toDouble()

infix fun Int.add(number: Double) = Decimals.from(this).add(number).toDouble()

fun Int?.nullToZero() = this ?: 0

fun Int.zeroToNull() = if (this == 0) null else this

/**
 * A null receiver is never greater, so the result is false.
 */
infix fun Int?.greaterThan(number: Int) = this != null && this > number

/**
 * 两个可空数值相加,null按0计算
 */
fun Long?.nullToZeroAdd(number: Long?) = this.nullToZero() + number.nullToZero()

/** 可空的数值转非空 */
fun Long?.toNoNull() = this ?: 0.toLong()

/** 可空的数值转非空 */
fun Int?.toNoNull() = this ?: 0

fun String?.toNoNull() = this ?: ""

fun Long?.nullToZero() = this ?: 0.toLong()

/** 字符串转Double */
fun String.parseDouble(): Double {
    // Any parse failure, including blank or null-like text, gives 0.0, so bad input cannot be told
    // apart from "0".
    return try {
        java.lang.Double.parseDouble(this)
    } catch (e: Exception) {
        0.0
    }
}

/** 字符串转Int */
fun String.parseInt(): Int {
    return try {
        Integer.parseInt(this)
    } catch (e: Exception) {
        0
    }
}

/** 拼接字符串 */
fun String?.append(separator: CharSequence, other: String?): String? = when {
    // Blank sides are dropped. A null or blank receiver returns other as is, even if other is
    // blank. The separator appears only when both sides have text: "a" and "b" with "," give
    // "a,b".
    this?.isNotBlank() != true -> other
    other?.isNotBlank() != true -> this
    else -> "$this$separator$other"
}

/** 非空获取可空类型的Decimals */
fun String.toDecimalsOrNull(): Decimals? = if (this.isEmpty()) null else Decimals.from(this)

/**
 * <rich color="#fbb034" size="25px" bold="true">我是添加了富文本样式的文字我是添加了富文本样式的文字我是添加了富文本样式的文字</rich>
 */
fun Any.toRichText(color: String? = "#F86666", size: Int = 0, bold: Boolean = false): String {
    // An empty string gives ""; any other value is embedded via toString. Omitted attributes still
    // leave their spaces, and size is written with an sp suffix, so defaults give "<rich
    // color=#F86666  >x</rich>".
    return if (this is String && length == 0) "" else {
        val colorSting = if (!color.isNullOrEmpty()) "color=${color}" else ""
        val sizeString = if (size > 0) "size=${size}sp" else ""
        val boldString = if (bold) "bold=true" else ""
        "<rich $colorSting $sizeString $boldString>$this</rich>"
    }
}

/**
 * Positive digits use String.format with the default locale, so separators follow that locale.
 */
fun Double.formatToString(decimalDigits: Int = 2, dollarFormat: Boolean = true, unit: String = "") =
    "${numberFormat(decimalDigits, dollarFormat, this)}$unit"

fun Double.formatToDollar(unit: String = "", decimalDigits: Int = 2, dollarFormat: Boolean = true, ignoreZero: Boolean = false) =
    if (ignoreZero && this == 0.0) "" else "${numberFormat(decimalDigits, dollarFormat, this)}$unit"

fun Float.formatToReal(ignoreZero: Boolean = false, decimalDigits: Int = -1, unit: String = "") =
    if (ignoreZero && this == 0f) "" else "${numberFormat(decimalDigits, false, this)}$unit"

fun Double.formatToReal(ignoreZero: Boolean = false, decimalDigits: Int = -1, unit: String = "") =
    if (ignoreZero && this == 0.0) "" else "${numberFormat(decimalDigits, false, this)}$unit"

fun Double.formatToReal(ignoreZero: Boolean = false, unit: String = "") =
    if (ignoreZero && this == 0.0) "" else "${numberFormat(-1, false, this)}$unit"

/**
 * The receiver is in hundredths: 12345 gives "123.45", and 1200 gives "12".
 */
fun Long.formatPriceToReal(unit: String = "") = "${numberFormat(-1, false, this / 100.0)}$unit"
fun Double.formatPriceToReal(unit: String = "") = "${numberFormat(-1, false, this / 100.0)}$unit"
/**
 * Unlike formatToDollar, ignoreZero defaults to true here, so 0.0 renders as "".
 */
fun Double.formatToRealDollar(unit: String = "", dollarFormat: Boolean = true, ignoreZero: Boolean = true) =
    if (ignoreZero && this == 0.0) "" else "${numberFormat(-1, dollarFormat, this)}$unit"

private fun numberFormat(decimalDigits: Int, dollarFormat: Boolean, number: Double): String {
    // Three cases by digits. Positive gives fixed digits: 1234.5 with 2 and grouping gives
    // "1,234.50". Negative uses ",###.###" or "0.###", up to three fraction digits with trailing
    // zeros dropped: 1234.5 gives "1,234.5". Zero gives a whole number via ",###" or "#", rounding
    // half-even: 2.5 gives "2".
    return if (decimalDigits > 0) {
        "%${if (dollarFormat) "," else ""}.${decimalDigits}f".format(number)
    } else {
        DecimalFormat(if (decimalDigits < 0) "${if (dollarFormat) ",###" else "0"}.###"
        else if (dollarFormat) ",###" else "#").format(number)
    }
}

/**
 * Same three-way choice as the Double overload, applied to Float values.
 */
private fun numberFormat(decimalDigits: Int, dollarFormat: Boolean, number: Float): String {
    return if (decimalDigits > 0) {
        "%${if (dollarFormat) "," else ""}.${decimalDigits}f".format(number)
    } else {
        DecimalFormat(if (decimalDigits < 0) "${if (dollarFormat) ",###" else "0"}.###"
        else if (dollarFormat) ",###" else "#").format(number)
    }
}

fun Long.formatToDollar(unit: String = "元") = "${DecimalFormat(",###").format(this)}$unit"

fun Long.formatToTime(): String {
    // Hours are not capped at 24. 3,725,000 ms is 3725 s, giving "01:02:05". Each part is
    // truncated toward zero by formatNumber.
    val second = toFloat() / 1000 //秒
    return "${formatNumber(second / 3600)}:${formatNumber(second / 60 % 60)}:${formatNumber(second % 60)}"
}

/**
 * Below 61 seconds the text is in seconds, or null when start is not before end: a 60,500 ms gap
 * gives "60秒". From 61,000 ms upward only whole minutes count, and zero parts are left out:
 * 90,061,000 ms is 1501 minutes, which is 1 day, 1 hour and 1 minute, giving "1天1小时1分".
 */
fun getReadableTimeSpace(start: Long, end: Long): String? {
    val space = end - start
    if (space < 61_000) {
        //秒
        return if (start < end) "${space / 1000}秒" else null
    } else {
        //分
        val time = space / 60_000
        //天
        val day = time / (24 * 60)
        //时
        val hour = (time % (24 * 60)) / 60
        //分
        val min = time % 60
        return if (time != 0L) {
            "${if (day > 0) "${day}天" else ""}${if (hour > 0) "${hour}小时" else ""}${if (min > 0) "${min}分" else ""}"
        } else null
    }
}

/**
 * %02d needs an integer, so toInt() truncates first: 5.9 gives "05".
 */
private fun formatNumber(number: Number) = String.format("%02d", number.toInt())

/**
 * Only the all-lowercase and all-uppercase forms of oldChar are replaced, each by newChar in the
 * matching case; "Ab ab AB" with "ab" to "x" gives "Ab x X".
 */
fun String.replaceAllCase(oldChar: String, newChar: String) =
    replace(oldChar.lowercase(Locale.ROOT), newChar.lowercase(Locale.ROOT), false)
        .replace(oldChar.uppercase(Locale.ROOT), newChar.uppercase(Locale.ROOT), false)

fun String.emptyToNull() = if (isEmpty()) null else this
/**
 * Both null and "" become the placeholder; a blank string such as " " is kept.
 */
fun String?.emptyToPlaceholder(placeholder: String = "-") = this?.emptyToNull() ?: placeholder

fun String.isIn(vararg texts: String) = texts.contains(this)
fun Enum<*>.isIn(vararg enum: Enum<*>) = enum.contains(this)
fun Byte.isIn(vararg bytes: Byte) = bytes.contains(this)

/**
 * The dot is included ("a.txt" gives ".txt"). Because index must be above 0, a name starting with
 * its only dot, such as ".env", gives "".
 */
val String?.suffix: String
    get() {
        return if (this != null && this.isNotEmpty()) {
            val index = lastIndexOf(".")
            if (index > 0) {
                this.substring(index)
            } else ""
        } else ""
    }

/**
 * 包含任意文字
 */
fun String.containsAny(vararg texts: String): Boolean {
    // Matching ignores case; an empty vararg gives false, and an empty string among the texts
    // always matches.
    texts.forEach {
        if (this.contains(it, true)) return true
    }
    return false
}

/**
 * 结尾为任意文字
 */
fun String.endsWithAny(vararg texts: String): Boolean {
    texts.forEach {
        if (endsWith(it, true)) return true
    }
    return false
}

/**
 * 获取字符串首个字
 */
val String.first: String
    get() {
        // Takes one UTF-16 char, not a full code point.
        return when {
            isEmpty() -> ""
            else -> substring(0, 1)
        }
    }

/**
 * 获取字符串首个字
 */
val String.firstOrNull: String?
    get() {
        return when {
            isEmpty() -> null
            else -> substring(0, 1)
        }
    }

/**
 * Only a prefix check, so "https" addresses pass too.
 */
fun String.isUrl() = this.startsWith("http")

/**连接两个文字,如果相同就返回第一个*/
fun String?.sameMerge(other: String?, separator: CharSequence = "") = when {
    // Equal values, including both null, return the receiver. Empty strings are not treated as
    // missing here, unlike join.
    this == other -> this
    this == null -> other
    other == null -> this
    else -> "$this$separator$other"
}

fun CharSequence.toStringOrNull(): String? = if (isNullOrEmpty()) null else toString()
/**
 * Null and empty are treated alike; the separator is used only when both sides have text.
 */
fun String?.join(other: String?, separator: CharSequence = ""): String? = when {
    this.isNullOrEmpty() -> other
    other.isNullOrEmpty() -> this
    else -> "${this}${separator}${other}"
}


/**
 * Types other than Long are parsed from toString: Int 5 gives 5L, but Double 5.0 becomes "5.0",
 * fails to parse, prints the stack trace and gives null.
 */
fun Any?.anyToLong(): Long? = this?.let {
    when (this) {
        is Long -> this
        else -> try {
            java.lang.Long.parseLong(this.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * Boolean maps to 1 or 0. Text outside the Int range, such as a large Long, fails to parse and
 * gives null.
 */
fun Any?.anyToInt(): Int? = this?.let {
    when (this) {
        is Int -> this
        is Boolean -> if (this) 1 else 0
        else -> try {
            Integer.parseInt(this.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

fun Any?.anyToBoolean(): Boolean? = this?.let {
    when (this) {
        is Boolean -> this
        else -> try {
            // Boolean.parseBoolean does not throw. Any text other than "true", in any case, gives
            // false.
            java.lang.Boolean.parseBoolean(this.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

fun Any?.anyToString(): String? = this?.let {
    when (this) {
        is String -> this
        else -> try {
            this.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * 获取类是否为密封类子类
 */
fun KClass<*>.isSubtypeOfSealed(): Boolean {
    // Only the first sealed direct superclass is checked, and the receiver must be among that
    // class's sealedSubclasses.
    val superClass = superclasses.find { it.isSealed }
    return superClass?.sealedSubclasses?.contains(this) == true
}

fun KClass<*>.isSealedOrChildren() = isSealed || isSubtypeOfSealed()

infix fun Int.add(number: Int): Int = this + number

infix fun Long.add(number: Long): Long = this + number

val Any?.notNull: Boolean
    get() = this != null

fun Boolean.negation() = !this

infix fun Long.equalTo(number: Int) = this == number.toLong()

/**
 * Division is done in Double, so 7 divide 2 gives 3.5, and dividing by 0 gives Infinity or NaN
 * instead of throwing.
 */
infix fun Long.divide(number: Int) = this.toDouble() / number

infix fun Long.subtract(number: Long) = this - number

infix fun Long.notEqualTo(number: Int) = this != number.toLong()
