/*
 * Holds three compliance counts for a group: compliant, violation and not available.
 */
package com.calvodex.ncmlib.inventory.groups

data class Compliance(val compliant:Int, val violation:Int, val notAvailable:Int)
