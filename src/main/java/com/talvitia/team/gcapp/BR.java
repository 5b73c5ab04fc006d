/*
 * Gives each bindable property name an int id that the binding classes use to say which property
 * changed. DataBinderMapperImpl.InnerBrLookup maps the same ids back to these names, so the two
 * tables must stay in step.
 */
package com.talvitia.team.gcapp;

public class BR {
  /**
   * Id 0 stands for all properties at once, so a change notified with it refreshes every bound
   * expression.
   */
  public static final int _all = 0;

  /**
   * Each id is unique but follows no order of names. Each item has its own separate handler id;
   * for example, analyzeMainItem is 27 and analyzeMainItemHandler is 12.
   */
  public static final int analyzeMainItem = 27;

  public static final int analyzeMainItemHandler = 12;

  public static final int anotherMainItem = 19;

  public static final int anotherMainItemHandler = 2;

  /**
   * The bottom bar uses three separate ids: 1 for the bar, 14 for its data and 21 for its handler.
   */
  public static final int bottomBar = 1;

  public static final int bottomBarData = 14;

  public static final int bottomBarHandler = 21;

  public static final int calibrateMainItem = 10;

  public static final int calibrateMainItemHandler = 17;

  public static final int cbdMainItem = 31;

  public static final int cbdMainItemHandler = 33;

  public static final int cbgMainItem = 18;

  public static final int cbgMainItemHandler = 23;

  public static final int completeMainItem = 7;

  public static final int completeMainItemHandler = 5;

  public static final int failedMainItem = 28;

  public static final int failedMainItemHandler = 29;

  public static final int mainItemData = 20;

  public static final int mainItemHandler = 8;

  public static final int modeMainItem = 37;

  public static final int modeMainItemHandler = 24;

  public static final int pairMainItem = 25;

  public static final int pairMainItemHandler = 26;

  public static final int reAnalyzeMainItem = 15;

  public static final int reAnalyzeMainItemHandler = 32;

  public static final int reCalibrateMainItem = 13;

  public static final int reCalibrateMainItemHandler = 3;

  public static final int resultsMainItem = 9;

  public static final int resultsMainItemHandler = 11;

  public static final int retrieveMainItem = 30;

  public static final int retrieveMainItemHandler = 16;

  public static final int softwareUpdateMainItem = 36;

  public static final int softwareUpdateMainItemHandler = 6;

  public static final int thcMainItem = 35;

  public static final int thcMainItemHandler = 4;

  public static final int wtrMainItem = 22;

  public static final int wtrMainItemHandler = 34;
}
