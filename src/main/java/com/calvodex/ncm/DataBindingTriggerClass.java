/*
 * An empty public class with no fields or methods, so nothing here runs or holds state.
 */
package com.calvodex.ncm;

public class DataBindingTriggerClass {
}
