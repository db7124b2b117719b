package app.view;

import a7.i_2;

import j7.l_2;

import k7.g_2;

public final class ConsumeBooleanFunction extends g_2 implements l_2 {

    public static final ConsumeBooleanFunction INSTANCE = new ConsumeBooleanFunction();

    public ConsumeBooleanFunction() {
        super(1);
    }

    /**
     * Ignores its argument. A null argument throws NullPointerException on unboxing.
     */
    @Override
    public final Object o(Object obj) {
        ((Boolean)obj).booleanValue();
        return i_2.a;
    }
}
