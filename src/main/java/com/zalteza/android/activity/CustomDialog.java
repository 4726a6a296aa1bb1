/*
 * Builds a themed dialog from one fixed layout. The Builder collects the message, the button
 * labels and their listeners, and create() inflates the layout, wires the buttons and returns the
 * dialog. Each button click goes to its own small listener class, which dismisses the dialog and
 * then calls the builder listener for that button. Buttons given no label are hidden.
 */
package com.zalteza.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sycm.smdh.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		/**
		 * The positive and negative listener fields are package-visible because the button
		 * listener classes read them when a button is clicked.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;
		private OnCancelListener cancelListener;
		/**
		 * This value goes to TextView.setTextSize(float), so it is read as scaled pixels.
		 */
		private float textSize = 15;

		public Builder(Context context) {
			this.context = context;
			// Cancelling, for example with the back key, reaches this default listener, which
			// dismisses the dialog.
			this.cancelListener = new DefaultCancelListener();
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveText, OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText, OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomDialog dialog = new CustomDialog(this.context, R.style.Dialog);
			final View layout = inflater.inflate(R.layout.dialog_custom, null);
			dialog.addContentView(layout,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(title);
			// A null label hides the button with GONE, and the button gets no click listener; the
			// same rule applies to the negative button below.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				((Button) layout.findViewById(R.id.positiveButton))
						.setOnClickListener(new PositiveButtonListener(Builder.this, dialog));
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}

			if (this.cancelListener != null) {
				dialog.setOnCancelListener(this.cancelListener);
			}
			((Button) layout.findViewById(R.id.cancelButton)).setOnClickListener(
					new CancelButtonListener(Builder.this, dialog));

			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				((Button) layout.findViewById(R.id.negativeButton))
						.setOnClickListener(new NegativeButtonListener(Builder.this, dialog));
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			if (message != null) {
				TextView msgView = ((TextView) layout.findViewById(R.id.message));
				msgView.setTextSize(this.textSize);
				// The scrolling movement method lets a message longer than the view scroll inside
				// it.
				msgView.setMovementMethod(new ScrollingMovementMethod());
				msgView.setText(message);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Default cancel handling: it dismisses whatever dialog was cancelled.
		 */
		private class DefaultCancelListener implements OnCancelListener {
			private DefaultCancelListener() {
			}

			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		}
	}
}
