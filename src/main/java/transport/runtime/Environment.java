/*
 * Gives the script evaluator nested scopes, each with its own variables and constants and a link
 * to its parent scope. Name lookups, existence checks and assignments walk from a scope outward
 * until the outermost scope, whose parent is null. Evaluation always goes through the one shared
 * Evaluator, which is passed the current scope. Child scopes come from child(), so every scope in
 * a chain uses the same evaluator.
 */
package transport.runtime;

import eval.Evaluator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Environment {
    /**
     * A name in this map cannot be set or removed by declare or assign here; the check looks only
     * at this scope's map, not at the parents' maps, and nothing in this class adds entries to it.
     */
    public final Map<String, Boolean> constants = new HashMap<>();
    public final Evaluator evaluator;
    /**
     * Null for the outermost scope, where resolve fails and assign creates missing names.
     */
    public final Environment parent;
    public final Map<String, ScriptValue> variables = new HashMap<>();

    public Environment(Environment parent, Evaluator evaluator) {
        this.parent = parent;
        this.evaluator = evaluator;
    }

    /**
     * The new scope starts with no variables, so its names shadow the parent's only after they are
     * declared in it.
     */
    public final Environment child() {
        return new Environment(this, this.evaluator);
    }

    public final ScriptValue evaluate(ScriptValue statement) {
        return this.evaluator.evaluate(this, statement);
    }

    /**
     * Returns the last statement's result, or UNDEFINED for an empty array; the first ScriptError
     * ends the run at once and is returned in place of later results.
     */
    public final ScriptValue evaluateAll(ScriptArray statements) {
        ScriptValue lastResult = ScriptValue.UNDEFINED;
        Iterator<Integer> it = statements.indexIterator();
        while (it.hasNext()) {
            lastResult = this.evaluator.evaluate(this, statements.get(it.next()));
            if (lastResult instanceof ScriptError) {
                return lastResult;
            }
        }
        return lastResult;
    }

    /**
     * Checks this scope first and then each parent in turn, so the nearest binding wins; a name
     * bound nowhere throws instead of yielding UNDEFINED.
     */
    public final ScriptValue resolve(String name) {
        if (this.variables.containsKey(name)) {
            return this.variables.get(name);
        }
        Environment environment = this.parent;
        if (environment == null) {
            throw new IllegalArgumentException(String.format("%s is not defined", name));
        }
        return environment.resolve(name);
    }

    /**
     * Looks only at the variables maps up the chain; a name that appears only in constants counts
     * as undefined.
     */
    public final boolean isDefined(String name) {
        if (this.variables.containsKey(name)) {
            return true;
        }
        Environment environment = this.parent;
        if (environment != null) {
            return environment.isDefined(name);
        }
        return false;
    }

    /**
     * Always binds in this scope, even if a parent has the name, which shadows it; a null value
     * unbinds the name here, and constants are left as they are.
     */
    public final void declare(String name, ScriptValue value) {
        if (!this.constants.containsKey(name)) {
            if (value == null) {
                this.variables.remove(name);
            } else {
                this.variables.put(name, value);
            }
        }
    }

    /**
     * Updates the nearest scope that holds the name. For example, if a parent holds x and this
     * scope does not, assigning x here changes the parent's x. A name held nowhere is created in
     * this scope, and null removes the binding.
     */
    public final void assign(String name, ScriptValue value) {
        if (this.variables.containsKey(name)) {
            if (!this.constants.containsKey(name)) {
                if (value == null) {
                    this.variables.remove(name);
                } else {
                    this.variables.put(name, value);
                }
            }
        } else if (this.parent == null || !this.parent.isDefined(name)) {
            if (!this.constants.containsKey(name)) {
                if (value == null) {
                    this.variables.remove(name);
                } else {
                    this.variables.put(name, value);
                }
            }
        } else {
            this.parent.assign(name, value);
        }
    }
}
