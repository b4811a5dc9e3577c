/*
 * One row of the groups list, with a numeric id, a title and a description.
 */
package com.calvodex.ncmlib.inventory.groups

data class Group(val id:Int, val title:String, val desc:String)
