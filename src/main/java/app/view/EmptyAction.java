/*
 * Supplies a shared zero-argument Kotlin function that does nothing and returns Unit.
 */
package app.view;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda implements Function0 {

    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public EmptyAction() {
        // Arity 0 matches the Function0 contract.
        super(0);
    }
}
