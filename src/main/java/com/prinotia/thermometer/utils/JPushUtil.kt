package com.prinotia.thermometer.utils

import java.util.concurrent.atomic.AtomicInteger

object JPushUtil {
    private val sequence = AtomicInteger()

    /**
     * A new number for each JPush tag call, so its answer can be told apart.
     */
    @JvmStatic fun getSequence(): Int = sequence.incrementAndGet()
}
