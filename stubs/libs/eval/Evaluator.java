// Stand-in for play-services-measurement's script interpreter evaluator (not served).
package eval;

import transport.runtime.Environment;
import transport.runtime.ScriptValue;

public interface Evaluator {
    ScriptValue evaluate(Environment env, ScriptValue statement);
}
