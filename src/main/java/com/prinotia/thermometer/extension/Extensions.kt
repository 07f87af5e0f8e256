package com.prinotia.thermometer.extension

/**
 * Each sets the request query parameter of its own name.
 */
fun HashMap<String, String>.appid(v: String) = put("appid", v)

fun HashMap<String, String>.appver(v: String) = put("appver", v)

fun HashMap<String, String>.appvercode(v: String) = put("appvercode", v)

fun HashMap<String, String>.os(v: String) = put("os", v)

fun HashMap<String, String>.lan(v: String) = put("lan", v)

fun HashMap<String, String>.lang(v: String) = put("lang", v)

fun HashMap<String, String>.lat(v: String) = put("lat", v)

fun HashMap<String, String>.lon(v: String) = put("lon", v)

/**
 * Runs block only when a and b are both non-null, and returns its result, else null.
 */
inline fun <A, B, R> ifNotNull(a: A?, b: B?, block: (A, B) -> R): R? =
        if (a != null && b != null) block(a, b) else null
