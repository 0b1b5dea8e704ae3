/*
 * Keeps a clear icon in the right compound drawable slot and shows it only while the field is
 * focused and not empty. Focus changes and text changes both recompute that through showClearIcon.
 * onTouchEvent empties the field when a tap ends over the icon.
 */
package melmelin.com.shop.ui.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import melmelin.com.shop.R;

/**
 * An EditText that shows a clear icon on its right while it has focus and text; a tap on the icon
 * empties it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private final Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = getResources().getDrawable(R.mipmap.edit_clear);
        // setCompoundDrawables needs drawables with bounds, so the icon's intrinsic size is set
        // once here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        showClearIcon(false);
    }

    private void showClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and changes only the right slot.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClearIcon(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only taps that end while the icon is shown, to the right of width minus total
        // right padding. Width 300 with total right padding 48 means x above 252.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            // Consumed, so the tap does not also move the cursor. Clearing the text fires
            // onTextChanged, which hides the icon.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // This signature also overrides TextView's own onTextChanged, which the super constructor
        // calls while clearIcon is still null; the check covers that call.
        if (clearIcon != null) {
            showClearIcon(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
