/*
 * Fills each {{paramN}} token with the Nth vararg, counting from zero, and replaces every
 * occurrence.
 */
package com.calvodex.mes_utils.common.utils

fun String.itomStringPlaceHolder(vararg strings: String): String {
    var result = this
    strings.forEachIndexed { index, string ->
        result = result.replace("{{param$index}}", string)
    }
    return result
}
