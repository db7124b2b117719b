// Stand-in for play-services-measurement's script interpreter helpers (not served): argument checks and member calls.
package script;

import java.util.List;

import transport.runtime.Environment;
import transport.runtime.ScriptObject;
import transport.runtime.ScriptString;
import transport.runtime.ScriptValue;

public final class ScriptHelpers {

    private ScriptHelpers() {
    }

    public static void requireMinArgs(String name, int min, List args) {
        if (args.size() < min) {
            throw new IllegalArgumentException(String.format("%s requires at least %s parameters", name, min));
        }
    }

    public static void requireMaxArgs(String name, int max, List args) {
        if (args.size() > max) {
            throw new IllegalArgumentException(String.format("%s requires at most %s parameters", name, max));
        }
    }

    // Calls the object's property of that name with the arguments; anything but a function is refused.
    public static ScriptValue invokeMember(ScriptObject object, ScriptString name, Environment env, List<ScriptValue> args) {
        ScriptValue member = object.getProperty(name.getValue());
        if (!(member instanceof ScriptObject)) {
            throw new IllegalArgumentException(String.format("%s is not a function", name.getValue()));
        }
        return ((ScriptObject) member).call(env, args);
    }
}
