package com.calvodex.ncm.alarms

/**
 * Top-level mutable flag, shared by every fragment instance; starts true.
 */
var shouldCheckForChange: Boolean = true
