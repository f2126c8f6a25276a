/*
 * Holds int arrays of attribute IDs, each followed by int constants that give the position of one
 * attribute inside that array; a shared name prefix links each constant to its array. To pick one
 * attribute, a caller indexes with the constant: for example, CircleImageView_border_color (1)
 * selects the second of CircleImageView's three entries. Each constant must equal the position of
 * its attribute, so inserting, removing or reordering array entries means renumbering the matching
 * constants. The class holds only static data and has no methods.
 */
package com.pelbevik.butler;

/** Style IDs. */
public final class StyleableIds {
  /**
   * Seven attribute IDs in ascending order; the seven constants below number them 0 to 6, matching
   * each suffix name to one array position.
   */
  public static final int[] Android = {
      0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x01010099,
      0x0101009a, 0x0101009b
  };
  /**
   * Index into Android, so Android[Android_android_textSize] is the first entry and
   * Android_android_textColorLink (6) selects the last of the seven.
   */
  public static final int Android_android_textSize = 0;
  public static final int Android_android_typeface = 1;
  public static final int Android_android_textStyle = 2;
  public static final int Android_android_textColor = 3;
  public static final int Android_android_textColorHighlight = 4;
  public static final int Android_android_textColorHint = 5;
  public static final int Android_android_textColorLink = 6;

  /**
   * Ten IDs; the constants that follow run from 0 for bpTextColor to 9 for bpDialogBackground, one
   * per entry with no gaps.
   */
  public static final int[] BetterPickersDialogFragment = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
      0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
  };
  public static final int BetterPickersDialogFragment_bpTextColor = 0;
  public static final int BetterPickersDialogFragment_bpTitleColor = 1;
  public static final int BetterPickersDialogFragment_bpDeleteIcon = 2;
  public static final int BetterPickersDialogFragment_bpCheckIcon = 3;
  public static final int BetterPickersDialogFragment_bpKeyBackground = 4;
  public static final int BetterPickersDialogFragment_bpButtonBackground = 5;
  public static final int BetterPickersDialogFragment_bpTitleDividerColor = 6;
  public static final int BetterPickersDialogFragment_bpDividerColor = 7;
  public static final int BetterPickersDialogFragment_bpKeyboardIndicatorColor = 8;
  public static final int BetterPickersDialogFragment_bpDialogBackground = 9;

  /**
   * Eight IDs, indexed 0 through 7; bpSelectionAlpha at 7 is the final entry, so an ID appended
   * after it would need a new constant of 8.
   */
  public static final int[] BetterPickersRadialTimePickerDialog = {
      0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
      0x7f01000f, 0x7f010010, 0x7f010011
  };
  public static final int BetterPickersRadialTimePickerDialog_bpMainColor1 = 0;
  public static final int BetterPickersRadialTimePickerDialog_bpMainColor2 = 1;
  public static final int BetterPickersRadialTimePickerDialog_bpAccentColor = 2;
  public static final int BetterPickersRadialTimePickerDialog_bpMainTextColor = 3;
  public static final int BetterPickersRadialTimePickerDialog_bpDoneTextColor = 4;
  public static final int BetterPickersRadialTimePickerDialog_bpLineColor = 5;
  public static final int BetterPickersRadialTimePickerDialog_bpDoneBackgroundColor = 6;
  public static final int BetterPickersRadialTimePickerDialog_bpSelectionAlpha = 7;

  /**
   * Three IDs, indexed 0 to 2 by border_width, border_color and border_overlay; its ID values come
   * after SwitchButton's although the array sits earlier, since only the index constants tie names
   * to positions.
   */
  public static final int[] CircleImageView = {
      0x7f01003f, 0x7f010040, 0x7f010041
  };
  public static final int CircleImageView_border_width = 0;
  public static final int CircleImageView_border_color = 1;
  public static final int CircleImageView_border_overlay = 2;

  /**
   * Nineteen IDs over four lines; the constants run 0 to 18, so PullToRefresh_ptrDrawableBottom
   * (18) reads the last entry and any index of 19 or more falls outside the array.
   */
  public static final int[] PullToRefresh = {
      0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
      0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
      0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
      0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
  };
  public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
  public static final int PullToRefresh_ptrHeaderBackground = 1;
  public static final int PullToRefresh_ptrHeaderTextColor = 2;
  public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
  public static final int PullToRefresh_ptrMode = 4;
  public static final int PullToRefresh_ptrShowIndicator = 5;
  public static final int PullToRefresh_ptrDrawable = 6;
  public static final int PullToRefresh_ptrDrawableStart = 7;
  public static final int PullToRefresh_ptrDrawableEnd = 8;
  public static final int PullToRefresh_ptrOverScroll = 9;
  public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
  public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
  public static final int PullToRefresh_ptrAnimationStyle = 12;
  public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
  public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
  public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
  public static final int PullToRefresh_ptrAdapterViewBackground = 16;
  public static final int PullToRefresh_ptrDrawableTop = 17;
  public static final int PullToRefresh_ptrDrawableBottom = 18;

  /**
   * Five IDs; rollType, fromDeg, toDeg, pivotX and pivotY take positions 0 through 4 in that
   * order.
   */
  public static final int[] Rotate3dAnimation = {
      0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029
  };
  public static final int Rotate3dAnimation_rollType = 0;
  public static final int Rotate3dAnimation_fromDeg = 1;
  public static final int Rotate3dAnimation_toDeg = 2;
  public static final int Rotate3dAnimation_pivotX = 3;
  public static final int Rotate3dAnimation_pivotY = 4;

  /**
   * Twenty-one IDs, the largest array here; its constants count 0 to 20, ending with
   * SwitchButton_insetBottom, so reading position 21 would throw ArrayIndexOutOfBoundsException.
   */
  public static final int[] SwitchButton = {
      0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
      0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
      0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
      0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
      0x7f01003e
  };
  public static final int SwitchButton_onDrawable = 0;
  public static final int SwitchButton_offDrawable = 1;
  public static final int SwitchButton_thumbDrawable = 2;
  /**
   * thumb_margin (3) comes before its four per-side variants at 4 to 7, so each margin constant is
   * one more than the one before it.
   */
  public static final int SwitchButton_thumb_margin = 3;
  public static final int SwitchButton_thumb_marginTop = 4;
  public static final int SwitchButton_thumb_marginBottom = 5;
  public static final int SwitchButton_thumb_marginLeft = 6;
  public static final int SwitchButton_thumb_marginRight = 7;
  public static final int SwitchButton_thumb_width = 8;
  public static final int SwitchButton_thumb_height = 9;
  public static final int SwitchButton_onColor = 10;
  public static final int SwitchButton_offColor = 11;
  public static final int SwitchButton_thumbColor = 12;
  public static final int SwitchButton_thumbPressedColor = 13;
  public static final int SwitchButton_animationVelocity = 14;
  public static final int SwitchButton_radius = 15;
  public static final int SwitchButton_measureFactor = 16;
  public static final int SwitchButton_insetLeft = 17;
  public static final int SwitchButton_insetRight = 18;
  public static final int SwitchButton_insetTop = 19;
  public static final int SwitchButton_insetBottom = 20;
}
