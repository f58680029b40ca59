package com.dravilix.pink.love.keyboard.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dravilix.pink.love.keyboard.R;

/**
 * Modal dialog shown after a setting is saved; it can only be closed with its done button.
 */
public class EditNameDialog extends DialogFragment{
    private EditText nameInput;
    private Button doneButton;

    public EditNameDialog() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container; the dialog attaches it itself.
        View view = inflater.inflate(R.layout.layout_dialog_preview, container);
        nameInput = (EditText) view.findViewById(R.id.txt_your_name);
        doneButton = (Button) view.findViewById(R.id.buttonDialogDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Show soft keyboard automatically and request focus to field
        nameInput.requestFocus();
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Back and taps outside do not close the dialog, so the done button is the only way out.
        // The fragment's own flag is set, as the fragment applies it to the dialog after this.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The title is removed here, before the view is returned and the dialog content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }
}
