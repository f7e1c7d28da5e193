/*
 * Shows a dialog for editing one ordered dish. It fills name, price, category and the customer
 * request from a FoodInfo, lists set-meal items when the food type is 0, and builds one radio
 * button per available taste. Labels are registered in viewFaceMap during init and styled together
 * by UpdateViewFace. The confirm button writes the chosen taste and the trimmed request text back
 * to the FoodInfo, calls its save, shows a toast and dismisses. The context must be a
 * NotOrderActivity, also used as a BaseActivity, because init casts it for skin drawables, view
 * resources and toasts.
 */
package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavotix.order.adapter.FoodMealDetialAdapter;
import com.quavotix.order.base.BaseActivity;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 点餐详情对话框
 *
 */
public class AlertFoodDialog extends Dialog implements View.OnClickListener {
	/**
	 * Cast to NotOrderActivity or BaseActivity throughout, so any other context type fails with
	 * ClassCastException.
	 */
	private Context mContext;

	private LinearLayout layTitle;
	private LinearLayout layBody;
	private TextView txtFName;
	private TextView txtFPrice;
	private TextView txtFCategory;

	private TextView tvFoodAlterTitle = null;
	private TextView tvFtName = null;
	private TextView tvFtPrice = null;
	
	private TextView tvMealDetial = null;
	private ListView lvMealDetial = null;
	private FoodMealDetialAdapter mealDetialAdapter = null;
	
	private TextView tvFtTaste = null;
	private TextView tvFtCategory = null;
	private TextView tvFtAsk = null;
	
	private RadioGroup rdoTasteGroup;
	private EditText etxtFAsk;
	/**
	 * Holds the taste last clicked. It starts empty, so confirming without a click keeps the
	 * FoodInfo's existing taste.
	 */
	private String strTaste = "";
	private String strAsk;

	private Button btnCancel;
	private Button btnAlert;
	
	private FoodInfo info;
	/**
	 * Maps each label view to the string resource passed for it; setViewInfo fills it and
	 * UpdateViewFace applies it once.
	 */
	private HashMap<View, Integer> viewFaceMap = null;
	private void setViewInfo(View view, int id) {

		viewFaceMap.put(view, id);
		
	}

	private void UpdateViewFace() {
		// Applies each registered pair through the hosting activity's setViewTypeFace; HashMap
		// does not define the iteration order.
		for (Map.Entry<View, Integer> entry : viewFaceMap.entrySet()) {

			((BaseActivity) mContext).setViewTypeFace(entry.getKey(),
					entry.getValue());
		}
	}
	
	/**
	 * Applies the customdialog style and builds the layout immediately, so info must be assigned
	 * before init reads it.
	 */
	@SuppressLint("UseSparseArrays")
	public AlertFoodDialog(Context context,FoodInfo info) {
		super(context, R.style.customdialog);
		mContext = context;
		this.info = info;
		viewFaceMap = new HashMap<View, Integer>();
		setContentView(R.layout.foodalterdialog);
		init();
	}

	private void init() {
		layTitle  = (LinearLayout)findViewById(R.id.layTitle);
		layTitle.setBackgroundDrawable(((NotOrderActivity)mContext).getSkinDrawable(R.string.cTitlebg));
		tvFoodAlterTitle = (TextView)findViewById(R.id.tvFoodAlterTitle);
		setViewInfo(tvFoodAlterTitle, R.string.foodAlter);
		
		layBody = (LinearLayout)findViewById(R.id.layBody);
		layBody.setBackgroundDrawable(((NotOrderActivity)mContext).getSkinDrawable(R.string.cBodybg));
	
		tvFtName  = (TextView)findViewById(R.id.tvFtName);
		setViewInfo(tvFtName, R.string.ftName);
		txtFName = (TextView)findViewById(R.id.txtFName);
		setViewInfo(txtFName, R.string.ftName);
		tvFtPrice = (TextView)findViewById(R.id.tvFtPrice);
		setViewInfo(tvFtPrice, R.string.ftPrice);
		txtFPrice = (TextView)findViewById(R.id.txtFPrice);
		setViewInfo(txtFPrice, R.string.ftPrice);
		
		tvMealDetial = (TextView)findViewById(R.id.tvMealDetialsTitle);
		lvMealDetial = (ListView)findViewById(R.id.lv_mealdetails_meal);
		((NotOrderActivity)mContext).setViewResource(lvMealDetial,"lv_mealdetails_meal");
		// Food type 0 shows the meal-detail heading and list. Any other type hides them but keeps
		// their space, since INVISIBLE is used rather than GONE.
		if (info.get_foodType() == 0) {
			tvMealDetial.setVisibility(View.VISIBLE);
			lvMealDetial.setVisibility(View.VISIBLE);
			setViewInfo(tvMealDetial, R.string.mealDetials);
			// The heading's current text serves as a format pattern, with the dish title as its
			// single argument.
			String tName = tvMealDetial.getText().toString();
			String name = info.get_goodsTitle();
			name = String.format(tName,name);
			tvMealDetial.setText(name);
			// Meal names are stored as one comma-separated string and split into list entries for
			// the adapter.
			mealDetialAdapter = new FoodMealDetialAdapter(mContext,Utils.StringToList(info.get_mealNames(), ","));
			lvMealDetial.setAdapter(mealDetialAdapter);
		} else {
			tvMealDetial.setVisibility(View.INVISIBLE);
			lvMealDetial.setVisibility(View.INVISIBLE);
		}

		tvFtTaste = (TextView)findViewById(R.id.tvFtTaste);
		setViewInfo(tvFtTaste, R.string.ftTaste);
		rdoTasteGroup = (RadioGroup)findViewById(R.id.rdoTasteGroup);
		
		tvFtCategory= (TextView)findViewById(R.id.tvFtCategory);
		setViewInfo(tvFtCategory, R.string.ftCategory);
		txtFCategory = (TextView)findViewById(R.id.txtFCategory);
		setViewInfo(txtFCategory, R.string.ftCategory);
		
		tvFtAsk = (TextView)findViewById(R.id.tvFtAsk);
		setViewInfo(tvFtAsk, R.string.ftAsk);
		etxtFAsk = (EditText)findViewById(R.id.etxtFAsk);
		((BaseActivity) mContext).setViewHint(etxtFAsk, R.string.ftaskHint);
		((NotOrderActivity)mContext).setViewResource(etxtFAsk,"etxtFAsk");
		
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setBackgroundDrawable(((NotOrderActivity)mContext).getSkinDrawable(R.string.cButtonLeftbg));
		btnCancel.setOnClickListener(this);
		setViewInfo(btnCancel, R.string.strCancel);
		btnAlert = (Button)findViewById(R.id.btnAlert);
		btnAlert.setBackgroundDrawable(((NotOrderActivity)mContext).getSkinDrawable(R.string.cButtonRightbg));
		btnAlert.setOnClickListener(this);
		setViewInfo(btnAlert, R.string.strAffirm);
		// Runs after every label is registered and before the data values are set below.
		UpdateViewFace();
		
		if (info != null) {
			txtFName.setText(info.get_goodsTitle());
			txtFPrice.setText(info.get_sellPrice()+"");
			txtFCategory.setText(info.get_cateName());
			etxtFAsk.setText(info.get_askContent());
			final RadioGroup.LayoutParams mLayoutParams = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			// Cleared so only the buttons built here appear in the group.
			rdoTasteGroup.removeAllViews();
			// There are three cases. A comma-separated taste list gives one button per taste.
			// Otherwise a single stored taste gives one checked button. Otherwise one checked
			// button gets the default-taste resource. Example: "mild,hot" with current taste "hot"
			// yields two buttons, the second checked.
			if (info.get_allTaste() != null && !info.get_allTaste().equals("")
					&& info.get_allTaste().length() > 0) {
				String[] taste = info.get_allTaste().split(",");
				for (int i = 0; i < taste.length; i++) {
					final RadioButton btnTaste = new RadioButton(mContext,
							null, R.style.radioStyle);
					btnTaste.setBackgroundResource(R.drawable.tasteselector);
					btnTaste.setText(taste[i]);
					btnTaste.setGravity(Gravity.CENTER);
					btnTaste.setTextAppearance(mContext, R.style.black_16_text);
					// One LayoutParams object is reused for every button, giving each 5-pixel left
					// and right margins.
					mLayoutParams.setMargins(5, 0, 5, 0);
					rdoTasteGroup.addView(btnTaste, mLayoutParams);
					// Pre-checking does not update strTaste; only a click does.
					if (taste[i].equals(info.get_taste())) {
						btnTaste.setChecked(true);
					}
					btnTaste.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							strTaste = btnTaste.getText().toString();
						}
					});
					
				}
			} else if (info.get_taste() != null && !info.get_taste().equals("")) {
				final RadioButton btnTaste = new RadioButton(mContext,
						null, R.style.radioStyle);
				btnTaste.setBackgroundResource(R.drawable.tasteselector);
				btnTaste.setText(info.get_taste());
				btnTaste.setGravity(Gravity.CENTER);
				btnTaste.setTextAppearance(mContext, R.style.black_16_text);
				mLayoutParams.setMargins(5, 0, 5, 0);
				rdoTasteGroup.addView(btnTaste, mLayoutParams);
				btnTaste.setChecked(true);
				btnTaste.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						strTaste = btnTaste.getText().toString();
					}
				});
						
			} else {
				final RadioButton btnTaste = new RadioButton(mContext,
						null, R.style.radioStyle);
				btnTaste.setBackgroundResource(R.drawable.tasteselector);
				((BaseActivity) mContext).setViewTypeFace(
						btnTaste, R.string.defTaste);
				btnTaste.setGravity(Gravity.CENTER);
				btnTaste.setTextAppearance(mContext, R.style.black_16_text);
				mLayoutParams.setMargins(5, 0, 5, 0);
				rdoTasteGroup.addView(btnTaste, mLayoutParams);
				btnTaste.setChecked(true);
				btnTaste.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						strTaste = btnTaste.getText().toString();
					}
				});
				
			}
		}
	}
	
	/**
	 * Returns false and shows the hint toast when the trimmed request text is empty; appending ""
	 * leaves the string unchanged.
	 */
	private boolean isFilled() {
		boolean flag = true;
		strAsk = (etxtFAsk.getText().toString().trim()) + "";
		if (strAsk.equals("")) {
			((NotOrderActivity) mContext)
					.MySetToast(R.string.ftaskHint);
			flag = false;
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnAlert: {
				// Read fresh at confirm time, so an empty request is saved as an empty string.
				strAsk = (etxtFAsk.getText().toString().trim()) + "";
				// Overwrites the taste only after a click, so an untouched selection keeps the
				// stored value.
				if (!strTaste.equals("")) {
					info.set_taste(strTaste);
				}
				info.set_askContent(strAsk);
				// Persists the edited FoodInfo through its own save before the confirmation toast
				// and dismissal.
				info.save(mContext);
				
				((NotOrderActivity) mContext)
				.MySetToast(R.string.strOperateTip);
				this.dismiss();
			break;
		}
		}
	}

}
