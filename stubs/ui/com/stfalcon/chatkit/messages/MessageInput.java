// Stand-in for ChatKit's MessageInput (ChatKit is served by no registry here): a text field and a send button.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    private final EditText inputEditText;
    private final Button button;
    private InputListener inputListener;

    /**
     * The stub reads none of ChatKit's custom attributes in attrs, while the library uses them to
     * style the field and the button.
     */
    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputEditText = new EditText(context);
        inputEditText.setHint("Enter a message");
        addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button = new Button(context);
        button.setText("Send");
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(v -> {
            CharSequence input = inputEditText.getText();
            if (inputListener != null && input.toString().trim().length() > 0
                    && inputListener.onSubmit(input)) {
                inputEditText.setText("");
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public Button getButton() {
        return button;
    }
}
