package app.view;

import a7.i_2;

import j7.a_2;

import k7.g_2;

/**
 * Shared no-op action; reuse INSTANCE rather than allocating.
 */
public final class EmptyAction extends g_2 implements a_2 {

    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Object b() {
        return i_2.a;
    }

    public EmptyAction() {
        super(0);
    }
}
