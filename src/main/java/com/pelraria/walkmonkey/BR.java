/*
 * Numbers the binding variables used by setVariable and notifyPropertyChanged. The DocChange
 * bindings here accept 3 (docChangeModel) and 16 (successModel), and return false for any other
 * id.
 */
package com.pelraria.walkmonkey;

/**
 * Binding variable ids, the same numbers the mappers' InnerBrLookup names: alphabetical, with 0 for
 * "_all".
 */
public class BR {
  /**
   * The onFieldChange methods here react only to fieldId 0, which marks a change of the whole
   * observed object.
   */
  public static final int _all = 0;

  public static final int changeHistoryViewModel = 1;

  public static final int countDownBean = 2;

  public static final int docChangeModel = 3;

  public static final int hours = 4;

  public static final int isShowFilter = 5;

  public static final int listener = 6;

  public static final int min = 7;

  public static final int multipleEditViewModel = 8;

  public static final int multipleShotsViewModel = 9;

  public static final int officeResultViewModel = 10;

  public static final int photoHandleModel = 11;

  public static final int photoSizeModel = 12;

  public static final int picOfficeViewModel = 13;

  public static final int sec = 14;

  public static final int singleEditViewModel = 15;

  public static final int successModel = 16;

  public static final int textModel = 17;

  public static final int viewModel = 18;

  public static final int vm = 19;
}
