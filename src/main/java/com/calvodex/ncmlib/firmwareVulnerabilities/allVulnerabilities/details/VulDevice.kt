/*
 * Holds one affected device row, with fields in the order VulDeviceModel reads them.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

data class VulDevice(
         val id: Int,
         val hostname: String,
         val vendor: String,
         val version: String,
         val series: String,
         val model: String,
         val reported: String)
