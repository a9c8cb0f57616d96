/*
 * Switches an EditText between plain and masked text and keeps the toggle's selected state in
 * step.
 */
package loginkit;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/** Shows or masks a password field; the eye icon is selected while the password shows. */
public final class PasswordToggleHelper {

    private PasswordToggleHelper() {
    }

    public static void apply(EditText editText, ImageView toggle, boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation method moves the cursor to the start, so it is put back
        // after the last character.
        editText.setSelection(editText.getText().length());
        toggle.setSelected(visible);
    }
}
