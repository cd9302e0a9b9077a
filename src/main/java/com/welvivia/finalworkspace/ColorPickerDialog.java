/*
 * Shows a dialog that hosts a ColorPicker view, starts it at a given colour and reports the chosen
 * colour through OnColorSelectedListener. The picker view is built in onCreate, and then two text
 * buttons are sized from the StaticVariables screen dimensions. OK reads the picker's colour,
 * passes it to the listener and dismisses; Cancel only dismisses.
 */
package com.welvivia.finalworkspace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivia.constants.StaticVariables;
import com.alririx.devv.emoji.camera.R;

public class ColorPickerDialog extends AlertDialog
{
	public interface OnColorSelectedListener
	{
		void onColorSelected(int color);
	}

	private ColorPicker colorPickerView;
	/**
	 * Called without a null check when OK is pressed, so it must be non-null.
	 */
	private final OnColorSelectedListener onColorSelectedListener;
	
	Context context;
	int initialColor;

	public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener onColorSelectedListener,int themeId)
	{
		super(context,themeId);
		this.context = context;
		this.initialColor = initialColor;
		this.onColorSelectedListener = onColorSelectedListener;
	}

	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					int selectedColor = colorPickerView.getColor();
					onColorSelectedListener.onColorSelected(selectedColor);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker_dialog);
		
		// The dialog takes 95% of the screen width and 65% of its height; on a 1080 by 1920 screen
		// that is 1026 by 1248 pixels.
		int dialogWidth = (int)(StaticVariables.screenWidth * 0.95);
		int dialogHeight = (int)(StaticVariables.screenHeight * 0.65);
		
		this.getWindow().getAttributes().width = dialogWidth;
		this.getWindow().getAttributes().height = dialogHeight;

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.colorDialogContainer);
		LinearLayout colorContainer = (LinearLayout) findViewById(R.id.colorContainer);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// The picker exists only from here on, so nothing may read its colour before onCreate
		// runs.
		colorPickerView = new ColorPicker(context);
		colorPickerView.setColor(initialColor);
		colorContainer.addView(colorPickerView, layoutParams);

		TextView ok = (TextView) findViewById(R.id.colorOK);
		// Each button is half the dialog width wide and a ninth of the screen width tall; at a
		// width of 1080 that is 513 by 120 pixels.
		RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams((int)(StaticVariables.screenWidth * 0.95) / 2, StaticVariables.screenWidth / 9);
		okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		okParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ok.setLayoutParams(okParams);
		// The size is in raw pixels and is scaled again by density: a width of 1080 at density 3
		// gives 1080 * 0.03 * 3 = 97.2 px.
		ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, StaticVariables.screenWidth * 0.03f * context.getResources().getDisplayMetrics().density);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int selectedColor = colorPickerView.getColor();
				onColorSelectedListener.onColorSelected(selectedColor);
				dismiss();
			}
		});

		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams((int)(StaticVariables.screenWidth * 0.95) / 2, StaticVariables.screenWidth / 9);
		cancelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView cancel = (TextView) findViewById(R.id.colorCancel);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, StaticVariables.screenWidth * 0.03f * context.getResources().getDisplayMetrics().density);
		
		cancel.setLayoutParams(cancelParams);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel closes without calling the listener, so the caller sees no colour change.
				dismiss();
			}
		});
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		Log.i("dialog detached", "DialogDetached");
		super.onDetachedFromWindow();
	}
}
