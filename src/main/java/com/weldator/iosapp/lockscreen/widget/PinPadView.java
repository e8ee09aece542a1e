/*
 * Four-digit PIN keypad. Each digit button appends to input and fills the next dot. After the
 * fourth digit the string goes to the listener, the buffer starts over, and PinClearHandler clears
 * the dots 50 ms later. The delete button removes the last digit, or resets and reports a cancel
 * when nothing is entered; the clear button resets without telling the listener.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.lockscreen.R;

public final class PinPadView extends LinearLayout implements View.OnClickListener {

	private PasswordListener listener;
	/**
	 * Index of the last filled dot, -1 when none; it stays one less than the length of input.
	 */
	private int entered = -1;
	/**
	 * dots and deleteButton are package-visible because PinClearHandler sets them.
	 */
	ImageView dots[] = new ImageView[4];
	StringBuilder input = new StringBuilder();
	private TextView promptView;
	private Button clearButton;
	Button deleteButton;
	private Button digit0Button;
	private Button digit1Button;
	private Button digit2Button;
	private Button digit3Button;
	private Button digit4Button;
	private Button digit5Button;
	private Button digit6Button;
	private Button digit7Button;
	private Button digit8Button;
	private Button digit9Button;

	public PinPadView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.keyguard_screen_pin_portrait, this, true);

		dots[0] = (ImageView) findViewById(R.id.pin_digit0);
		dots[1] = (ImageView) findViewById(R.id.pin_digit1);
		dots[2] = (ImageView) findViewById(R.id.pin_digit2);
		dots[3] = (ImageView) findViewById(R.id.pin_digit3);
		
		digit0Button = (Button) findViewById(R.id.digit0_button);
		digit0Button.setOnClickListener(this);
		
		digit1Button = (Button) findViewById(R.id.digit1_button);
		digit1Button.setOnClickListener(this);
		
		digit2Button = (Button) findViewById(R.id.digit2_button);
		digit2Button.setOnClickListener(this);
		
		digit3Button = (Button) findViewById(R.id.digit3_button);
		digit3Button.setOnClickListener(this);
		
		digit4Button = (Button) findViewById(R.id.digit4_button);
		digit4Button.setOnClickListener(this);
		
		digit5Button = (Button) findViewById(R.id.digit5_button);
		digit5Button.setOnClickListener(this);
		
		digit6Button = (Button) findViewById(R.id.digit6_button);
		digit6Button.setOnClickListener(this);
		
		digit7Button = (Button) findViewById(R.id.digit7_button);
		digit7Button.setOnClickListener(this);
		
		digit8Button = (Button) findViewById(R.id.digit8_button);
		digit8Button.setOnClickListener(this);
		
		digit9Button = (Button) findViewById(R.id.digit9_button);
		digit9Button.setOnClickListener(this);
		
		clearButton = (Button) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		
		deleteButton = (Button) findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);
		
		promptView = (TextView) findViewById(R.id.pinPrompt);
		promptView.setText(R.string.lockscreen_enter_password);
		
		dots[0].setFocusable(true);
		dots[0].setFocusableInTouchMode(true);
	}

	/**
	 * Returns the pad to its start state, including the default prompt text, which completing a
	 * PIN does not restore.
	 */
	private void reset() {
		entered = -1;

		dots[0].setImageResource(R.drawable.passcode_pind_draw);
		dots[1].setImageResource(R.drawable.passcode_pind_draw);
		dots[2].setImageResource(R.drawable.passcode_pind_draw);
		dots[3].setImageResource(R.drawable.passcode_pind_draw);

		promptView.setText(R.string.lockscreen_enter_password);
		deleteButton.setText(R.string.keyboard_simple_delete);
		input = new StringBuilder();
	}

	/**
	 * prompt is a string resource id; the String overload below always uses white text.
	 */
	public final void setPrompt(int prompt, int color) {
		promptView.setText(prompt);
		promptView.setTextColor(color);
	}
	
	public final void setPrompt(String prompt) {
		promptView.setText(prompt);
		promptView.setTextColor(Color.WHITE);
	}

	@Override
	public final void onClick(View v) {
		if (v == clearButton) {
			reset();
		} else if (v == deleteButton) {
			// Delete with nothing entered acts as a cancel: the pad resets and the listener, if
			// one is set, gets onCancel.
			if (entered == -1) {
				reset();
				if (listener != null) {
					listener.onCancel();
				}
			} else {
				dots[entered].setImageResource(R.drawable.passcode_pind_draw);

				entered--;
				input.deleteCharAt(input.length() - 1);
			}

			// The label reads delete when no digit is left and shows the back label otherwise;
			// deleting the only digit moves entered from 0 to -1 and restores the delete label.
			if (entered < 0) {
				deleteButton.setText(R.string.keyboard_simple_delete);
			} else {
				deleteButton.setText(R.string.lockscreen_back_button_label);
			}
		} else {
			switch (v.getId()) {
			case R.id.digit0_button:
				input.append(0);
				break;
			case R.id.digit1_button:
				input.append(1);
				break;
			case R.id.digit2_button:
				input.append(2);
				break;
			case R.id.digit3_button:
				input.append(3);
				break;
			case R.id.digit4_button:
				input.append(4);
				break;
			case R.id.digit5_button:
				input.append(5);
				break;
			case R.id.digit6_button:
				input.append(6);
				break;
			case R.id.digit7_button:
				input.append(7);
				break;
			case R.id.digit8_button:
				input.append(8);
				break;
			case R.id.digit9_button:
				input.append(9);
				break;
			}
			
			// Pressing 1, 2, 3, 4 moves entered through 0, 1, 2, 3 while input grows to "1234".
			entered++;
			dots[entered].setImageResource(R.drawable.passcode_pind_input);

			deleteButton.setText(R.string.lockscreen_back_button_label);

			// The fourth digit completes the PIN: the count and the buffer start over, while the
			// filled dots and the back label stay visible for 50 ms until PinClearHandler clears
			// them.
			if (entered == 3) {
				entered = -1;
				String p = input.toString();
				if (listener != null) {
					listener.onPasswordEntered(p);
				}
				input = new StringBuilder();
				
				PinClearHandler handler = new PinClearHandler(this);
				handler.sendEmptyMessageDelayed(1, 50);
			}
		}
	}

	public final void setListener(PasswordListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The listener is dropped on detach, so a pad that is attached again needs setListener
		// before it reports entries.
		listener = null;
	}

	public final void setEnableEcc(boolean e) {
	}
}
