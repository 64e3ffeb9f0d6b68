/*
 * Validates a password-change form while the user types, showing errors on the text input layouts
 * and updating a strength meter. The new and sure fields each get a CheckTextWatcher subclass. Its
 * afterTextChanged checks that the raw length lies between MIN_LENGTH and MAX_LENGTH, then
 * compares the field with the others, read through the trimmed getters. The new-password watcher
 * also refreshes the strength bar and label. It then rechecks the sure field, so that field's
 * mismatch error appears or clears whenever the new password changes. All views are looked up
 * before the watchers are attached, because the watchers read those fields.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.PasswordStrength;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class DefaultUpdatePasswordViewHolder extends ViewHolder {

    @LayoutRes  public static final int LAYOUT_ID = R.layout.fragment_default_update_password;

    /**
     * Inclusive bounds on input length, also passed as the two format arguments of both length tip
     * strings: 5 or 21 characters are rejected, while 6 and 20 pass.
     */
    public static final int MIN_LENGTH = 6;
    public static final int MAX_LENGTH = 20;

    public final TextInputEditText update_password_old_password_edit;
    public final TextInputEditText update_password_new_password_edit;
    public final TextInputEditText update_password_sure_password_edit;
    private final TextInputLayout update_password_new_password_layout;
    private final TextInputLayout update_password_sure_password_layout;
    private final ProgressBar update_password_strength_progress;
    private final TextView update_password_strength_text;

    public final FancyButton update_password_change_button;

    public DefaultUpdatePasswordViewHolder(View view) {
        super(view);

        update_password_old_password_edit = view.findViewById(R.id.update_password_old_password_edit);
        update_password_new_password_edit = view.findViewById(R.id.update_password_new_password_edit);
        update_password_sure_password_edit = view.findViewById(R.id.update_password_sure_password_edit);
        update_password_new_password_layout = view.findViewById(R.id.update_password_new_password_layout);
        update_password_sure_password_layout = view.findViewById(R.id.update_password_sure_password_layout);

        update_password_strength_progress = view.findViewById(R.id.update_password_strength_progress);
        update_password_strength_text = view.findViewById(R.id.update_password_strength_text);

        update_password_change_button = view.findViewById(R.id.update_password_change_button);

        // Order inside this watcher: strength meter, length, sameness with the old password, then
        // a recheck of the sure field against the new value.
        update_password_new_password_edit.addTextChangedListener(new CheckTextWatcher(update_password_new_password_layout, update_password_new_password_edit) {
            @Override
            public void afterTextChanged(Editable s) {
                // Length is taken from the raw text, so spaces count toward the limit, while the
                // later comparisons with the sure field use trimmed text.
                int length = s.length();
                String newPassword = s.toString();

                // Runs before the length check, so the meter follows every keystroke even while
                // the input is still too short.
                updatePasswordStrengthView(newPassword);

                // An out-of-range length returns early, so the sure field's current error is left
                // as it was.
                if (isNonCompliance(length)) {
                    inputLayout.setError(getPswLengthTips());
                    return;
                }

                String oldPwd = getOldPassword();
                // Skipped when the old field is empty; for example, old "abc123" and new "abc123"
                // shows the same-password error and stops.
                if (!Utils.isTextEmpty(oldPwd) && oldPwd.equals(newPassword)) {
                    inputLayout.setError(editText.getResources().getString(R.string.update_password_tips_old_new_password_same));
                    return;
                } else if (!Utils.isTextEmpty(newPassword)) {
                    inputLayout.setErrorEnabled(false);
                }

                // The sure field is only rechecked once it holds 6 to 20 trimmed characters, so a
                // half-typed confirmation gets no mismatch error from here.
                final String password = getSurePassword();
                if (Utils.isTextEmpty(password) || password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
                    return;
                }
                if (password.equals(newPassword.trim())) {
                    update_password_sure_password_layout.setErrorEnabled(false);
                } else {
                    update_password_sure_password_layout.setError($context().getResources().getString(R.string.update_password_tips_not_same_twice));
                }
            }
        });

        // The sure watcher checks length first; on a mismatch, showError also moves focus to this
        // field.
        update_password_sure_password_edit.addTextChangedListener(new CheckTextWatcher(update_password_sure_password_layout, update_password_sure_password_edit) {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (isNonCompliance(length)) {
                    inputLayout.setError(getPswLengthTips());
                    return;
                }
                // Reads the new field's current trimmed text, whether or not that value passed its
                // own checks.
                if (!getNewPassword().equals(s.toString().trim())) {
                    showError(inputLayout, editText, R.string.update_password_tips_not_same_twice);
                } else {
                    inputLayout.setErrorEnabled(false);
                }
            }
        });


        // The hint uses the same bounds through the holder's two-argument getPswLengthTips, not
        // the watcher's error string.
        TextView hintView = view.findViewById(R.id.update_password_hint_text);
        hintView.setText(getPswLengthTips(view.getResources(), R.string.update_password_tips_password_tips));
    }

    /**
     * Formats the given string resource with MIN_LENGTH and MAX_LENGTH as its two arguments.
     */
    public String getPswLengthTips(Resources resources, @StringRes int pswTipsRes) {
        return resources.getString(pswTipsRes, MIN_LENGTH, MAX_LENGTH);
    }

    /**
     * All three getters trim, so leading and trailing spaces are ignored wherever they are used
     * for comparison.
     */
    public String getOldPassword() {
        return update_password_old_password_edit.getText().toString().trim();
    }

    public String getNewPassword() {
        return update_password_new_password_edit.getText().toString().trim();
    }

    public String getSurePassword() {
        return update_password_sure_password_edit.getText().toString().trim();
    }

    /**
     * Does nothing while the strength label is hidden, so the layout can turn the meter off. An
     * empty password resets the bar to 0 and tints it with the hint colour.
     */
    private void updatePasswordStrengthView(String password) {
        if (update_password_strength_text.getVisibility() != View.VISIBLE) {
            return;
        }

        if (password.isEmpty()) {
            update_password_strength_text.setText("");
            update_password_strength_progress.setProgress(0);
            update_password_strength_progress.getProgressDrawable().setColorFilter(
                    $context().getResources().getColor(R.color.theme_color_text_hint), PorterDuff.Mode.SRC_IN);
            return;
        }

        PasswordStrength strength = PasswordStrength.calculateStrength(password);
        update_password_strength_text.setText(strength.getText($context()));
        update_password_strength_text.setTextColor(strength.getColor());
        // The bar drawable is tinted with the same colour as the label, so both show one strength
        // colour.
        update_password_strength_progress.getProgressDrawable().setColorFilter(strength.getColor(), PorterDuff.Mode.SRC_IN);

        // WEAK, MEDIUM and STRONG fill a third, two thirds and all of the bar; any other value
        // leaves it at 0.
        switch (strength) {
            case WEAK:
                update_password_strength_progress.setProgress(33);
                break;
            case MEDIUM:
                update_password_strength_progress.setProgress(66);
                break;
            case STRONG:
                update_password_strength_progress.setProgress(100);
                break;
            default:
                update_password_strength_progress.setProgress(0);
                break;
        }
    }

    /**
     * Makes the field focusable and requests focus before setting the error, so input moves to the
     * field that failed.
     */
    private void showError(TextInputLayout inputLayout , EditText editText, @StringRes int text) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputLayout.setError(editText.getResources().getString(text));
    }

    /**
     * True outside the inclusive range: 0 and 21 give true, 6 and 20 give false.
     */
    public boolean isNonCompliance(int length) {
        return length < MIN_LENGTH || length > MAX_LENGTH;
    }

    /**
     * Static, so it keeps no reference to the holder; the subclasses attached in the constructor
     * are anonymous inner classes, which lets them call holder methods. The default
     * afterTextChanged only checks length, and both attached watchers override it.
     */
    private static class CheckTextWatcher implements TextWatcher {

        /**
         * Protected so the overriding watchers can set errors on their own layout and field.
         */
        protected TextInputLayout inputLayout;
        protected EditText editText;

        public CheckTextWatcher(TextInputLayout inputLayout, EditText editText) {
            this.inputLayout = inputLayout;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length < MIN_LENGTH || length > MAX_LENGTH) {
                inputLayout.setError(getPswLengthTips());
            } else {
                inputLayout.setErrorEnabled(false);
            }
        }

        /**
         * Inside the watchers, an unqualified getPswLengthTips() resolves to this no-argument
         * form, which formats the error tip rather than the hint.
         */
        public String getPswLengthTips() {
            return editText.getResources().getString(R.string.update_password_tips_error_password_tips, MIN_LENGTH, MAX_LENGTH);
        }

    }
}
