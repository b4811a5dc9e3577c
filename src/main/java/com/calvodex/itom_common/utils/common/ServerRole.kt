/*
 * Plain tags for the role a server plays, with no attached data.
 */
package com.calvodex.itom_common.utils.common

enum class ServerRole{
   CENTRAL,
   PROBE,
   OTHER
}
