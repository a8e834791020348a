/*
 * A list preference that lets the user pick a grid button theme from a dialog of previews. Each
 * constructor fills colors with one background resource id per ButtonTheme, in enum order, so a
 * list position matches a theme. onBindViewHolder reads the stored grid color from GameSettings
 * and paints the preview view. onClick shows a single-choice dialog; each row is painted through
 * ButtonTheme.forColor, and its radio button is checked when its id equals selectedColor. A choice
 * updates selectedIndex, selectedColor, the list value, the shared preferences entry and the
 * preview, then closes the dialog.
 */
package com.alvolix.boggle.components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import app.settings.GameSettings;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import theme.ButtonTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.words.BoggleLog;

import helpers.DialogHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ui.adapters.GenericArrayAdapter;

public class GridColorPickerPref extends ListPreference {

	private static final String TAG = GridColorPickerPref.class.getSimpleName();

	/**
	 * Starts at 0 and changes only on a dialog choice. Until a choice is made, the dialog opens
	 * with the first theme as its checked position.
	 */
	private int selectedIndex;
	/**
	 * Holds a drawable resource id, not a color value. It is set from GameSettings on bind and
	 * from colors on a choice.
	 */
	private int selectedColor;
	private TextView previewView;
	/**
	 * Position i holds the background resource id of ButtonTheme.values()[i]. Dialog positions
	 * index this list directly.
	 */
	private final List<Integer> colors = new ArrayList<>();
	private final Context context;

	public GridColorPickerPref(Context context, AttributeSet attrs, int defStyleAttr,
	                           int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initColors();
	}

	private void initColors() {
		colors.addAll(Arrays.stream(ButtonTheme.values())
				.map(GridColorPickerPref::colorOf)
				.collect(Collectors.toList()));
	}

	/**
	 * Returns the theme's background drawable resource id. This is the value ButtonTheme.forColor
	 * is given elsewhere to get the theme back.
	 */
	private static Integer colorOf(ButtonTheme theme) {
		return theme.backgroundRes;
	}

	public GridColorPickerPref(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initColors();
	}

	public GridColorPickerPref(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initColors();
	}

	public GridColorPickerPref(Context context) {
		super(context);
		this.context = context;
		initColors();
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		// Kept so the dialog's click handler can repaint the same view after a choice. It stays
		// null until the preference has been bound.
		previewView = (TextView) holder.findViewById(R.id.preference_icon);
		// Read again on every bind, so the preview follows the stored setting even if it changed
		// elsewhere.
		selectedColor =
				GameSettings.getInstance((AppContext) context.getApplicationContext()).getGridColor();
		ButtonTheme theme = ButtonTheme.forColor(selectedColor);
		previewView.setBackground(AppCompatResources.getDrawable(context, theme.backgroundRes));
		previewView.setTextColor(ContextCompat.getColor(context, theme.textColorRes));
	}

	@Override protected void onClick() {
		MaterialAlertDialogBuilder builder = DialogHelper.createDialog(getContext(), "Grid themes");
		builder.setSingleChoiceItems(new GenericArrayAdapter<Integer>(getContext(), R.layout.grid_color_picker_item, colors) {
			@Override protected void bindView(View view, int position) {
				int colorId = colors.get(position);

				TextView colorView = view.findViewById(R.id.grid_color_resource);
				ButtonTheme theme = ButtonTheme.forColor(colorId);
				colorView.setBackground(AppCompatResources.getDrawable(context, theme.backgroundRes));
				colorView.setTextColor(ContextCompat.getColor(context, theme.textColorRes));

				RadioButton radio = view.findViewById(R.id.grid_color_res_radio_btn);
				// Rows are checked by comparing the resource id with selectedColor rather than by
				// position. After a bind, the stored theme's row shows checked even while
				// selectedIndex is still 0.
				radio.setChecked(colorId == selectedColor);
			}
		}, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BoggleLog.logDebug(TAG, "clicked item= " + which);
				selectedIndex = which;
				selectedColor = colors.get(which);
				// ListPreference looks up its entry values at this index, so the declared entry
				// values must have an entry for every theme position.
				setValueIndex(selectedIndex);

				// the chosen theme is stored as a string under this preference's key
				SharedPreferences.Editor editor = getSharedPreferences().edit();
				BoggleLog.logDebug(TAG, "onDialogClosed Key: " + getKey());
				BoggleLog.logDebug(TAG, "onDialogClosed value: " + selectedColor);
				// Writes the resource id as decimal text under the same key setValueIndex just
				// saved. The resource id is the value left stored.
				editor.putString(getKey(), selectedColor + "");
				editor.apply();

				BoggleLog.logDebug(TAG, "onDialogClosed : " + selectedIndex);
				if (previewView != null) {
					previewView.setVisibility(View.VISIBLE);
					ButtonTheme theme = ButtonTheme.forColor(selectedColor);
					previewView.setBackground(AppCompatResources.getDrawable(context, theme.backgroundRes));
					previewView.setTextColor(ContextCompat.getColor(context, theme.textColorRes));
				}

				dialog.dismiss();
				BoggleLog.logDebug(TAG, "onPrepareDialogBuilder onclick : " + selectedIndex);
			}
		});
		// A null label means no positive button is shown; the dialog closes itself on selection
		// instead.
		builder.setPositiveButton(null, null);
		builder.show();
	}
}
