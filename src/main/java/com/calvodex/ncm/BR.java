/*
 * Integer IDs naming the bindable properties used by data binding, numbered 0 to 15. The mapper's
 * lookup turns each ID back into its name, and 0 (_all) stands for every property at once.
 */
package com.calvodex.ncm;

public class BR {
  public static final int _all = 0;

  public static final int clickHandler = 1;

  public static final int clickListener = 2;

  public static final int domainString = 3;

  public static final int item_click_listener = 4;

  public static final int model = 5;

  public static final int myAdapter = 6;

  public static final int oputil = 7;

  public static final int passWord = 8;

  public static final int portNo = 9;

  public static final int serverName = 10;

  public static final int state = 11;

  public static final int userName = 12;

  public static final int viewmodel = 13;

  public static final int widgetModel = 14;

  public static final int widgetviewmodel = 15;
}
