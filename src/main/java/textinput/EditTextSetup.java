/*
 * When bit 1 of defaults is set, any onDone passed in, null included, is replaced with
 * EmptyAction, so DoneActionListener gets a non-null action in that case. The focus listener
 * receives ConsumeBooleanFunction together with the field itself.
 */
package textinput;

import android.widget.EditText;

import app.view.ConsumeBooleanFunction;
import app.view.DoneActionListener;
import app.view.EmptyAction;
import app.view.FocusChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Default behaviour of the screen's text fields: the Done action runs onDone, and losing the
 * focus hides the keyboard. Bit 1 of defaults means onDone was not given and does nothing.
 */
public final class EditTextSetup {

    public static void applyDefaults(EditText editText, Function0<Unit> onDone, int defaults) {
        if ((defaults & 1) != 0) {
            onDone = EmptyAction.INSTANCE;
        }
        editText.setOnEditorActionListener(new DoneActionListener(onDone));
        editText.setOnFocusChangeListener(new FocusChangedListener(ConsumeBooleanFunction.INSTANCE, editText));
    }
}
