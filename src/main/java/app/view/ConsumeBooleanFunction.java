/*
 * Supplies a shared one-argument Kotlin function that unboxes a Boolean, ignores it and returns
 * Unit.
 */
package app.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConsumeBooleanFunction extends Lambda implements Function1 {

    public static final ConsumeBooleanFunction INSTANCE = new ConsumeBooleanFunction();

    public ConsumeBooleanFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean)obj).booleanValue();
        return Unit.INSTANCE;
    }
}
