package com.obrinor.business.domain.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 精确的十进制运算（金额等），包装 [BigDecimal]。
 */
class Decimals private constructor(private val value: BigDecimal) {

    companion object {
        /** 除法保留的小数位数 */
        private const val DIVIDE_SCALE = 10

        /**
         * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 becomes exactly 0.1
         * rather than its binary expansion.
         */
        fun from(number: Double) = Decimals(BigDecimal.valueOf(number))

        /** 输入中的金额（空白或只有小数点）按 0 计。 */
        fun from(number: String) = Decimals(number.trim().toBigDecimalOrNull() ?: BigDecimal.ZERO)

        fun from(number: Long) = Decimals(BigDecimal.valueOf(number))

        fun from(number: Int) = Decimals(BigDecimal.valueOf(number.toLong()))
    }

    fun divide(number: Long) = divide(BigDecimal.valueOf(number))

    fun divide(number: Int) = divide(BigDecimal.valueOf(number.toLong()))

    fun divide(number: Double) = divide(BigDecimal.valueOf(number))

    /**
     * Results keep 10 decimal places, rounded half up, so 1 divided by 3 gives 0.3333333333; a
     * zero divisor throws ArithmeticException.
     */
    private fun divide(number: BigDecimal) = Decimals(value.divide(number, DIVIDE_SCALE, RoundingMode.HALF_UP))

    fun multiply(number: Int) = Decimals(value.multiply(BigDecimal.valueOf(number.toLong())))

    fun multiply(number: Double) = Decimals(value.multiply(BigDecimal.valueOf(number)))

    fun subtract(number: Double) = Decimals(value.subtract(BigDecimal.valueOf(number)))

    fun subtract(number: Long) = Decimals(value.subtract(BigDecimal.valueOf(number)))

    fun add(number: Double) = Decimals(value.add(BigDecimal.valueOf(number)))

    fun toDouble() = value.toDouble()

    /**
     * Rounds half up to a whole number first: 2.5 gives 3, 2.4 gives 2 and -2.5 gives -3.
     */
    fun toLong() = value.setScale(0, RoundingMode.HALF_UP).toLong()
}
