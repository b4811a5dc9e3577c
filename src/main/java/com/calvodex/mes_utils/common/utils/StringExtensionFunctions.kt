package com.calvodex.mes_utils.common.utils

/**
 * Extension function to check if a string is not null or empty.
 * It uses isNullOrEmpty() to validate the string.
 * @return true if the string is not null and not empty, false otherwise.
 */
fun String?.isNotNullOrEmpty() = !isNullOrEmpty()
