/*
 * A singleton holding process-wide mutable navigation strings.
 */
package com.calvodex.ncmlib.Utils

object Util {

     var dashBoardNavData:String = ""
     var dashBoardNavExtraData:String? = ""



}
