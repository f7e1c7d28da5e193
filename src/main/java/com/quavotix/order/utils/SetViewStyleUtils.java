/*
 * Places views on screens of any size using positions and sizes drawn for a 1024-wide by 720-high
 * design. Each width, x or horizontal padding is scaled by getShareInt("screenRealWidth")/1024,
 * and each height, y or vertical padding by getShareInt("screenRealHeight")/720, with integer
 * division that truncates. setViewStyleArea is the main path: it works out which info and view
 * kinds it has, takes size, position and padding from the private count helpers, sets colour, text
 * size, gravity, visibility and background, and then adds the view to the given AbsoluteLayout.
 * The public count and get...LayoutParams methods use the same two ratios to build fixed
 * LinearLayout, RelativeLayout and AbsoluteLayout params. Every scaling path casts the Context to
 * BaseActivity.
 */
package com.quavotix.order.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.CoverInfo;
import com.quavotix.order.model.OrderStringInfo;
import com.quavotix.order.view.ConsumTextView;

/**
 * Holds no state of its own. Each call reads the two screen values again through the BaseActivity,
 * so results follow whatever values are stored at that moment.
 */
public class SetViewStyleUtils {

	// Styles the view from a CoverInfo or OrderStringInfo and places it in
	// absoluteLayout; the kinds of info and view are told apart by their
	// toString() names. Sizes are scaled from a 1024x720 design.
	public static void setViewStyleArea(Context context, Object object,
			AbsoluteLayout absoluteLayout, View view) {
		// If any of the three arguments is null, the method returns without touching any view.
		if (object != null && absoluteLayout != null && view != null) {
			String objString = object.toString();
			// The cast below relies on the toString() match. An object whose string contains
			// "CoverInfo" but which is not a CoverInfo throws ClassCastException here.
			if (objString.contains("CoverInfo")) {
				CoverInfo coverInfo = (CoverInfo) object;
				String viewInfo = view.toString();
				// "TextView" is a substring of "ConsumTextView", so both text names must be
				// excluded before a view is treated as a container. Any view that matches none of
				// the names, including an ImageView for a CoverInfo, ends up in this block.
				if (!viewInfo.contains("ConsumTextView")
						&& !viewInfo.contains("TextView")
						&& !viewInfo.contains("EditText")
						&& !viewInfo.contains("Button")) {
					// In this block only an AbsoluteLayout is styled and added. Any other non-text
					// view is left untouched and is not added to absoluteLayout.
					if (viewInfo.contains("AbsoluteLayout")) {
						AbsoluteLayout rl = (AbsoluteLayout) view;
						int w = coverInfo.getWidth();
						int h = coverInfo.getHeight();
						// Only positive sizes are scaled. Zero and the negative LayoutParams
						// constants pass through unchanged, so a width of -1 (MATCH_PARENT) or -2
						// (WRAP_CONTENT) keeps its meaning. For example, a width of 200 on a
						// 1280-pixel screen becomes 200*1280/1024 = 250.
						if (w > 0) {
							w = countWidth(context, coverInfo);
						}
						if (h > 0) {
							h = countHeight(context, coverInfo);
						}

						// Position is always scaled, with no sign check. On a 1280x800 screen, a
						// design point of (512, 360) maps to (640, 400).
						int x = countX(context, coverInfo);
						int y = countY(context, coverInfo);

						LayoutParams params = new LayoutParams(w, h, x, y);

						// Vertical padding uses the height ratio and horizontal padding uses the
						// width ratio. A top padding of 9 on an 800-high screen becomes 9*800/720
						// = 10.
						int mpt = countSizeY(context, coverInfo.getPaddingTop());
						int mpb = countSizeY(context, coverInfo.getPaddingBottom());
						int mpl = countSizeX(context, coverInfo.getPaddingLeft());
						int mpr = countSizeX(context, coverInfo.getPaddingRight());
						rl.setPadding(mpl, mpt, mpr, mpb);

						if (coverInfo.getBackGroundPInfo() != null) {
							// The background key is handed to BaseActivity.getCoverMap, so the
							// context must be that activity. Without a background key, the view
							// keeps whatever background it already had.
							rl.setBackgroundDrawable(((BaseActivity) context)
									.getCoverMap(coverInfo.getBackGroundPInfo()));
						}
						// The visibility value is passed straight to setVisibility, so the info
						// must hold one of the View visibility constants.
						rl.setVisibility(coverInfo.getIsVisibility());
						// addView throws IllegalStateException if the view already has a parent. A
						// view can therefore go through this method only once unless it is removed
						// first.
						absoluteLayout.addView(rl, params);
					}
				} else if (viewInfo.contains("ConsumTextView")) {
					ConsumTextView tv = (ConsumTextView) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					// Color.parseColor throws IllegalArgumentException for a null or unknown
					// colour string, and that happens before the view is added.
					tv.setTextColor(Color.parseColor(coverInfo
							.getFontColor()));
					// The font size is applied as raw pixels and is not scaled by the screen
					// ratio. CountTextSize offers that scaling separately.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					tv.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						// The gravity starts at Gravity.CENTER (17), and every accepted
						// comma-separated part is OR-ed onto it, so centring is never removed. For
						// example, "3" gives 17|3 = 19. A null gravity string leaves the view's
						// gravity as it was. An empty string splits into one empty part, which is
						// skipped, so plain CENTER is applied.
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								// Empty parts, such as those from "3,,5", are skipped. Only parts
								// accepted by Utils.exitInputOrderLegal with "1" are converted
								// with Utils.StringToInteger and merged.
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						tv.setGravity(gravity);
					}

					// The text is forced onto a single line with marquee ellipsizing, so longer
					// text is cut to one line instead of wrapping.
					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setSingleLine(true);
					tv.setVisibility(coverInfo.getIsVisibility());

					absoluteLayout.addView(tv, params);
				} else if (viewInfo.contains("TextView")) {
					// Unlike the ConsumTextView branch, this branch also puts the info name into
					// the view and applies the background key.
					TextView tv = (TextView) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					tv.setTextColor(Color.parseColor(coverInfo
							.getFontColor()));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					tv.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						tv.setGravity(gravity);
					}

					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setSingleLine(true);
					tv.setText(coverInfo.getName());
					tv.setVisibility(coverInfo.getIsVisibility());
					if (coverInfo.getBackGroundPInfo() != null) {
						tv.setBackgroundDrawable(((BaseActivity) context)
								.getCoverMap(coverInfo.getBackGroundPInfo()));
					}

					absoluteLayout.addView(tv, params);
				} else if (viewInfo.contains("EditText")) {
					EditText et = (EditText) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					et.setTextColor(Color.parseColor(coverInfo
							.getFontColor()));
					et.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					et.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						et.setGravity(gravity);
					}

					et.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					et.setSingleLine(true);
					et.setVisibility(coverInfo.getIsVisibility());
					if (coverInfo.getBackGroundPInfo() != null) {
						et.setBackgroundDrawable(((BaseActivity) context)
								.getCoverMap(coverInfo.getBackGroundPInfo()));
					}

					absoluteLayout.addView(et, params);
				} else if (viewInfo.contains("Button")) {
					// The Button branch sets its text from the name before applying the rest of
					// the style, the same way the TextView branch does.
					Button btn = (Button) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					btn.setText(coverInfo.getName());
					btn.setTextColor(Color.parseColor(coverInfo
							.getFontColor()));
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					btn.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						btn.setGravity(gravity);
					}

					btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					btn.setSingleLine(true);
					btn.setVisibility(coverInfo.getIsVisibility());
					if (coverInfo.getBackGroundPInfo() != null) {
						btn.setBackgroundDrawable(((BaseActivity) context)
								.getCoverMap(coverInfo.getBackGroundPInfo()));
					}

					absoluteLayout.addView(btn, params);
				}
			}
			else if (objString.contains("OrderStringInfo")) {
				OrderStringInfo coverInfo = (OrderStringInfo) object;
				String viewInfo = view.toString();
				// Here ImageView is also excluded, because it has a branch of its own below. Only
				// the three layout types are handled in this block.
				if (!viewInfo.contains("ConsumTextView")
						&& !viewInfo.contains("TextView")
						&& !viewInfo.contains("EditText")
						&& !viewInfo.contains("Button")
						&& !viewInfo.contains("ImageView")) {
					if (viewInfo.contains("AbsoluteLayout")) {
						AbsoluteLayout rl = (AbsoluteLayout) view;
						// Container sizes for an OrderStringInfo are scaled unconditionally,
						// without the positive-size check used for views. The negative constants
						// are therefore scaled like any other number.
						int w = countWidth(context, coverInfo);
						int h = countHeight(context, coverInfo);
						int x = countX(context, coverInfo);
						int y = countY(context, coverInfo);
						LayoutParams params = new LayoutParams(w, h, x, y);

						int mpt = countSizeY(context, coverInfo.getPaddingTop());
						int mpb = countSizeY(context, coverInfo.getPaddingBottom());
						int mpl = countSizeX(context, coverInfo.getPaddingLeft());
						int mpr = countSizeX(context, coverInfo.getPaddingRight());
						rl.setPadding(mpl, mpt, mpr, mpb);
						if (coverInfo.getNormalBackGroundPInfo() != null) {
							rl.setBackgroundDrawable(((BaseActivity) context)
									.getCoverMap(coverInfo
											.getNormalBackGroundPInfo()));
						}
						rl.setVisibility(coverInfo.getIsVisibility());
						absoluteLayout.addView(rl, params);
					} else if (viewInfo.contains("LinearLayout")) {
						// A LinearLayout also takes the gravity string, which positions its
						// children, and is then placed in absoluteLayout like the AbsoluteLayout
						// case.
						LinearLayout rl = (LinearLayout) view;
						int w = countWidth(context, coverInfo);
						int h = countHeight(context, coverInfo);
						int x = countX(context, coverInfo);
						int y = countY(context, coverInfo);
						LayoutParams params = new LayoutParams(w, h, x, y);

						int mpt = countSizeY(context, coverInfo.getPaddingTop());
						int mpb = countSizeY(context, coverInfo.getPaddingBottom());
						int mpl = countSizeX(context, coverInfo.getPaddingLeft());
						int mpr = countSizeX(context, coverInfo.getPaddingRight());
						rl.setPadding(mpl, mpt, mpr, mpb);

						String strgravity = coverInfo.getGravity();
						if (strgravity != null) {
							int gravity = Gravity.CENTER;

							String agravity[] = strgravity.split(",");
							if (agravity != null) {
								for (int i = 0; i < agravity.length; i++) {
									String bgravity = agravity[i];
									if (bgravity.length() > 0
											&& Utils.exitInputOrderLegal(bgravity,
													"1")) {
										gravity |= Utils.StringToInteger(bgravity);
									}
								}
							}

							rl.setGravity(gravity);
						}

						if (coverInfo.getNormalBackGroundPInfo() != null) {
							rl.setBackgroundDrawable(((BaseActivity) context)
									.getCoverMap(coverInfo
											.getNormalBackGroundPInfo()));
						}
						rl.setVisibility(coverInfo.getIsVisibility());
						absoluteLayout.addView(rl, params);
					} else if (viewInfo.contains("RelativeLayout")) {
						// Only restyled in place; not added to absoluteLayout
						RelativeLayout rl = (RelativeLayout) view;
						int w = countWidth(context, coverInfo);
						int h = countHeight(context, coverInfo);
						int x = countX(context, coverInfo);
						int y = countY(context, coverInfo);
						// The params are plain width/height LinearLayout params, so they fit a
						// parent that is a LinearLayout. setLayoutParams below replaces whatever
						// params the view had.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								w, h);

						int mpt = countSizeY(context, coverInfo.getPaddingTop());
						int mpb = countSizeY(context, coverInfo.getPaddingBottom());
						int mpl = countSizeX(context, coverInfo.getPaddingLeft());
						int mpr = countSizeX(context, coverInfo.getPaddingRight());
						rl.setPadding(mpl, mpt, mpr, mpb);

						String strgravity = coverInfo.getGravity();
						if (strgravity != null) {
							int gravity = Gravity.CENTER;

							String agravity[] = strgravity.split(",");
							if (agravity != null) {
								for (int i = 0; i < agravity.length; i++) {
									String bgravity = agravity[i];
									if (bgravity.length() > 0
											&& Utils.exitInputOrderLegal(bgravity,
													"1")) {
										gravity |= Utils.StringToInteger(bgravity);
									}
								}
							}

							rl.setGravity(gravity);
						}

						if (coverInfo.getNormalBackGroundPInfo() != null) {
							rl.setBackgroundDrawable(((BaseActivity) context)
									.getCoverMap(coverInfo
											.getNormalBackGroundPInfo()));
						}
						rl.setVisibility(coverInfo.getIsVisibility());
						rl.setLayoutParams(params);
					}
				} else if (viewInfo.contains("ConsumTextView")) {
					ConsumTextView tv = (ConsumTextView) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					// Unlike the CoverInfo branch, a ConsumTextView here does not get a
					// background.
					tv.setTextColor(Color.parseColor(coverInfo
							.getNormalFontColor()));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					tv.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						tv.setGravity(gravity);
					}

					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setSingleLine(true);
					tv.setVisibility(coverInfo.getIsVisibility());
					absoluteLayout.addView(tv, params);
				} else if (viewInfo.contains("TextView")) {
					TextView tv = (TextView) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					tv.setTextColor(Color.parseColor(coverInfo
							.getNormalFontColor()));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());
					tv.setText(coverInfo.getName());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					tv.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						tv.setGravity(gravity);
					}

					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setSingleLine(true);
					tv.setVisibility(coverInfo.getIsVisibility());
					if (coverInfo.getNormalBackGroundPInfo() != null) {
						tv.setBackgroundDrawable(((BaseActivity) context)
								.getCoverMap(coverInfo
										.getNormalBackGroundPInfo()));
					}
					absoluteLayout.addView(tv, params);
				} else if (viewInfo.contains("EditText")) {
					EditText et = (EditText) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					et.setTextColor(Color.parseColor(coverInfo
							.getNormalFontColor()));
					et.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					et.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						et.setGravity(gravity);
					}

					et.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					et.setSingleLine(true);
					et.setVisibility(coverInfo.getIsVisibility());
					if (coverInfo.getNormalBackGroundPInfo() != null) {
						et.setBackgroundDrawable(((BaseActivity) context)
								.getCoverMap(coverInfo
										.getNormalBackGroundPInfo()));
					}
					absoluteLayout.addView(et, params);
				} else if (viewInfo.contains("Button")) {
					Button btn = (Button) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);
					btn.setTextColor(Color.parseColor(coverInfo
							.getNormalFontColor()));
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverInfo
							.getFontSize());
					btn.setText(coverInfo.getName());

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					btn.setPadding(mpl, mpt, mpr, mpb);

					String strgravity = coverInfo.getGravity();
					if (strgravity != null) {
						int gravity = Gravity.CENTER;

						String agravity[] = strgravity.split(",");
						if (agravity != null) {
							for (int i = 0; i < agravity.length; i++) {
								String bgravity = agravity[i];
								if (bgravity.length() > 0
										&& Utils.exitInputOrderLegal(
												bgravity, "1")) {
									gravity |= Utils
											.StringToInteger(bgravity);
								}
							}
						}

						btn.setGravity(gravity);
					}

					btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					btn.setSingleLine(true);
					btn.setVisibility(coverInfo.getIsVisibility());
					if (coverInfo.getNormalBackGroundPInfo() != null) {
						btn.setBackgroundDrawable(((BaseActivity) context)
								.getCoverMap(coverInfo
										.getNormalBackGroundPInfo()));
					}
					absoluteLayout.addView(btn, params);
				} else if (viewInfo.contains("ImageView")) {
					// An ImageView gets only size, position, padding, visibility and background.
					// No text, colour or gravity is applied.
					ImageView iv = (ImageView) view;

					int w = coverInfo.getWidth();
					int h = coverInfo.getHeight();
					if (w > 0) {
						w = countWidth(context, coverInfo);
					}
					if (h > 0) {
						h = countHeight(context, coverInfo);
					}

					int x = countX(context, coverInfo);
					int y = countY(context, coverInfo);

					LayoutParams params = new LayoutParams(w, h, x, y);

					int mpt = countSizeY(context, coverInfo.getPaddingTop());
					int mpb = countSizeY(context,
							coverInfo.getPaddingBottom());
					int mpl = countSizeX(context,
							coverInfo.getPaddingLeft());
					int mpr = countSizeX(context,
							coverInfo.getPaddingRight());

					iv.setPadding(mpl, mpt, mpr, mpb);
					iv.setVisibility(coverInfo.getIsVisibility());
					if (coverInfo.getNormalBackGroundPInfo() != null) {
						iv.setBackgroundDrawable(((BaseActivity) context)
								.getCoverMap(coverInfo
										.getNormalBackGroundPInfo()));
					}
					absoluteLayout.addView(iv, params);
				}
			}
		}
	}

	/**
	 * Returns the design width scaled to the real screen width. It returns WRAP_CONTENT (-2) if
	 * the object is null or neither info type. The product is computed in int, so very large
	 * widths would overflow before the division.
	 */
	private static int countWidth(Context context, Object aObject) {

		int w = LayoutParams.WRAP_CONTENT;

		if (aObject != null) {
			String objString = aObject.toString();
			if (objString.contains("CoverInfo")) {
				CoverInfo coverInfo = (CoverInfo) aObject;
				int realWidth = ((BaseActivity) context)
						.getShareInt("screenRealWidth");
				int width = coverInfo.getWidth();
				// Example: with a stored width of 1024 and a design width of 300, the result is
				// 300. With 800 it is 240000/1024 = 234, truncated.
				w = (realWidth * width) / 1024;
			} 
			else if (objString.contains("OrderStringInfo")) {
				OrderStringInfo orderStringInfo = (OrderStringInfo) aObject;
				int realWidth = ((BaseActivity) context)
						.getShareInt("screenRealWidth");
				int width = orderStringInfo.getWidth();
				w = (realWidth * width) / 1024;
			}
		}

		return w;
	}

	private static int countHeight(Context context, Object aObject) {

		// Same shape as countWidth, but for height. It returns WRAP_CONTENT when the object is
		// null or of another type.
		int h = LayoutParams.WRAP_CONTENT;
		if (aObject != null) {
			String objString = aObject.toString();
			if (objString.contains("CoverInfo")) {
				CoverInfo coverInfo = (CoverInfo) aObject;
				int realHeight = ((BaseActivity) context)
						.getShareInt("screenRealHeight");
				int height = coverInfo.getHeight();
				// Example: on an 800-high screen a design height of 100 becomes 80000/720 = 111,
				// with the fraction dropped.
				h = (realHeight * height) / 720;
			} 
			else if (objString.contains("OrderStringInfo")) {
				OrderStringInfo orderStringInfo = (OrderStringInfo) aObject;
				int realHeight = ((BaseActivity) context)
						.getShareInt("screenRealHeight");
				int height = orderStringInfo.getHeight();
				h = (realHeight * height) / 720;
			}		
		}
		return h;
	}

	private static int countX(Context context, Object aObject) {

		// The WRAP_CONTENT default (-2) is returned for a null or unrecognised object, so such an
		// object ends up at x = -2.
		int x = LayoutParams.WRAP_CONTENT;
		if (aObject != null) {
			String objString = aObject.toString();
			if (objString.contains("CoverInfo")) {
				CoverInfo coverInfo = (CoverInfo) aObject;
				int realWidth = ((BaseActivity) context)
						.getShareInt("screenRealWidth");
				int infoX = coverInfo.getX();
				// A design x of 1024 maps to the full real width. Values above 1024 map beyond it.
				x = (realWidth * infoX) / 1024;
			} 
			else if (objString.contains("OrderStringInfo")) {
				OrderStringInfo orderStringInfo = (OrderStringInfo) aObject;
				int realWidth = ((BaseActivity) context)
						.getShareInt("screenRealWidth");
				int infoX = orderStringInfo.getX();
				x = (realWidth * infoX) / 1024;
			}
		}
		return x;
	}

	private static int countY(Context context, Object aObject) {

		// Like countX, this falls back to -2 for a null or unrecognised object.
		int y = LayoutParams.WRAP_CONTENT;
		if (aObject != null) {
			String objString = aObject.toString();
			if (objString.contains("CoverInfo")) {
				CoverInfo coverInfo = (CoverInfo) aObject;
				int realHeight = ((BaseActivity) context)
						.getShareInt("screenRealHeight");
				int infoY = coverInfo.getY();
				// Example: y = 360 on a 720-high screen stays 360, and on a 1080-high screen it
				// becomes 540.
				y = (realHeight * infoY) / 720;
			} else if (objString.contains("OrderStringInfo")) {
				OrderStringInfo orderStringInfo = (OrderStringInfo) aObject;
				int realHeight = ((BaseActivity) context)
						.getShareInt("screenRealHeight");
				int infoY = orderStringInfo.getY();
				y = (realHeight * infoY) / 720;
			}
		}
		return y;
	}

	/**
	 * This is the scaling used for x positions and horizontal padding. Zero stays zero, and
	 * negative inputs scale as well, truncating toward zero.
	 */
	private static int countSizeX(Context context, int infoX) {
		int realWidth = ((BaseActivity) context).getShareInt("screenRealWidth");
		return (realWidth * infoX) / 1024;
	}

	/**
	 * This is the vertical counterpart, used for y and top or bottom padding.
	 */
	private static int countSizeY(Context context, int infoY) {
		int realHeight = ((BaseActivity) context)
				.getShareInt("screenRealHeight");
		return (realHeight * infoY) / 720;
	}

	/**
	 * Uses the same formula as countSizeX, made public for callers outside this class. Every
	 * fixed-size params builder below uses it.
	 */
	public static int countAreaWidth(Context context, int infoWidth) {
		int realWidth = ((BaseActivity) context).getShareInt("screenRealWidth");
		return (realWidth * infoWidth) / 1024;

	}

	/**
	 * Uses the same formula as countSizeY. The fixed params builders scale their design heights
	 * with it.
	 */
	public static int countAreaHeight(Context context, int infoHeight) {
		int realHeight = ((BaseActivity) context)
				.getShareInt("screenRealHeight");
		return (realHeight * infoHeight) / 720;

	}

	/**
	 * Also uses the width ratio. getSpaceLayoutParams does not call this one; it uses
	 * countScreenSizeY below.
	 */
	public static int countScreenSizeX(Context context, int infoX) {
		int realWidth = ((BaseActivity) context).getShareInt("screenRealWidth");
		return (realWidth * infoX) / 1024;
	}

	/**
	 * getSpaceLayoutParams uses this to scale its vertical margins.
	 */
	public static int countScreenSizeY(Context context, int infoY) {
		int realHeight = ((BaseActivity) context)
				.getShareInt("screenRealHeight");
		return (realHeight * infoY) / 720;
	}

	/**
	 * Example on a 1280x800 screen: 576x48 becomes 720 by 53, since 38400/720 = 53.33 is
	 * truncated.
	 */
	public static LinearLayout.LayoutParams getRegisterDialogTitleLayoutParams(
			Context context) {

		int bgwidth = countAreaWidth(context, 576);
		int bgheight = countAreaHeight(context, 48);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	/**
	 * The background uses the same 576 width as getRegisterDialogTitleLayoutParams, so the title
	 * and body line up. 386 design rows on an 800-high screen give 428.
	 */
	public static LinearLayout.LayoutParams getRegisterDialogBgLayoutParams(
			Context context) {

		int bgwidth = countAreaWidth(context, 576);
		int bgheight = countAreaHeight(context, 386);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	/**
	 * The 520 width matches get1280RegisterDialogTitleBgLayoutParams, so both parts share one
	 * width.
	 */
	public static LinearLayout.LayoutParams get1280RegisterDialogBgLayoutParams(
			Context context) {

		int bgwidth = countAreaWidth(context, 520);
		int bgheight = countAreaHeight(context, 510);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	public static LinearLayout.LayoutParams get1280RegisterDialogTitleBgLayoutParams(
			Context context) {

		int bgwidth = countAreaWidth(context, 520);
		int bgheight = countAreaHeight(context, 56);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	/**
	 * The width is MATCH_PARENT and is not scaled, so the title fills its parent. Only the height
	 * follows the screen ratio.
	 */
	public static LinearLayout.LayoutParams getDialogTitleLayoutParams(
			Context context) {

		int bgheight = countAreaHeight(context, 48);
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bgheight);
	}

	public static LinearLayout.LayoutParams getDialogBgLayoutParams(
			Context context) {

		// On a 1280x800 screen, 453x316 becomes 566 by 351.
		int bgwidth = countAreaWidth(context, 453);
		int bgheight = countAreaHeight(context, 316);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	public static LinearLayout.LayoutParams get1280DialogBgLayoutParams(
			Context context) {

		// The 566 width is shared with get1280DialogTitleBgLayoutParams.
		int bgwidth = countAreaWidth(context, 566);
		int bgheight = countAreaHeight(context, 395);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	public static LinearLayout.LayoutParams get1280DialogTitleBgLayoutParams(
			Context context) {

		int bgwidth = countAreaWidth(context, 566);
		int bgheight = countAreaHeight(context, 48);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	public static LinearLayout.LayoutParams getEtParams(Context context) {
		// Design size 190x28. On a 1280x800 screen this is 237 by 31.
		int bgwidth = countAreaWidth(context, 190);
		int bgheight = countAreaHeight(context, 28);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	public static LinearLayout.LayoutParams getBtnBigLayoutParams(
			Context context) {

		// Example: 114x48 on 1280x800 gives 142 by 53.
		int bgwidth = countAreaWidth(context, 114);
		int bgheight = countAreaHeight(context, 48);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	public static LinearLayout.LayoutParams getBtnLayoutParams(Context context) {

		// Example: 120x38 on 1280x800 gives 150 by 42.
		int bgwidth = countAreaWidth(context, 120);
		int bgheight = countAreaHeight(context, 38);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	/**
	 * Fills the parent's width, keeps the content's height, and adds equal scaled top and bottom
	 * margins. Fourteen design rows on an 800-high screen give 15 pixels each way.
	 */
	public static LinearLayout.LayoutParams getSpaceLayoutParams(Context context) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int top = countScreenSizeY(context, 14);
		int bottom = countScreenSizeY(context, 14);
		// Logs both margins at verbose level under the "ViewStyle" tag on every call.
		Log.v("ViewStyle", top + "  -*-*-*-*-  " + bottom);
		layoutParams.setMargins(0, top, 0, bottom);

		return layoutParams;
	}

	public static LinearLayout.LayoutParams getPictureBrowseLayoutParams(
			Context context) {
		// Gives a square design size. On a non-4:3-like screen the two ratios differ, so the
		// result may not be square: 106 becomes 132 by 117 on 1280x800.
		int bgwidth = countAreaWidth(context, 106);
		int bgheight = countAreaHeight(context, 106);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	/**
	 * Follows the same rule as the view branches of setViewStyleArea. Only positive w and h are
	 * scaled, so -1, -2 and 0 pass through, while x and y are always scaled. Example: (-2, 100,
	 * 512, 0) on 1280x800 gives (-2, 111, 640, 0).
	 */
	public static AbsoluteLayout.LayoutParams getAbsoluteLayoutLayoutParams(
			Context aContext, int w, int h, int x, int y) {
		int aw = w;
		int ah = h;
		if (aw > 0) {
			aw = countAreaWidth(aContext, w);
		}
		if (ah > 0) {
			ah = countAreaHeight(aContext, h);
		}
		int ax = countSizeX(aContext, x);
		int ay = countSizeY(aContext, y);

		return new AbsoluteLayout.LayoutParams(aw, ah, ax, ay);
	}

	/**
	 * Scales a text size by the width ratio only, in float arithmetic, so nothing is truncated. A
	 * size of 20 on a 1280-wide screen becomes 25.0.
	 */
	public static float CountTextSize(Context aContext, float size) {
		int realWidth = ((BaseActivity) aContext)
				.getShareInt("screenRealWidth");
		return (realWidth * size) / 1024;
	}

	/**
	 * Unlike getAbsoluteLayoutLayoutParams, w and h are scaled unconditionally, so callers should
	 * pass design pixel sizes and not the LayoutParams constants.
	 */
	public static LinearLayout.LayoutParams getRatioLayoutParams(
			Context context, int w, int h) {

		int bgwidth = countAreaWidth(context, w);
		int bgheight = countAreaHeight(context, h);
		return new LinearLayout.LayoutParams(bgwidth, bgheight);
	}

	/**
	 * Gives the same scaled size as getRatioLayoutParams but as RelativeLayout params, for views
	 * whose parent is a RelativeLayout.
	 */
	public static RelativeLayout.LayoutParams getRatioRealLayoutParams(
			Context context, int w, int h) {

		int bgwidth = countAreaWidth(context, w);
		int bgheight = countAreaHeight(context, h);
		return new RelativeLayout.LayoutParams(bgwidth, bgheight);
	}
}
