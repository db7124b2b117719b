package transport.runtime;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.lanbevia.valueobjects.response.BaseResponse;
import com.lanbevia.valueobjects.response.MessageResponse;
import dagger.hilt.android.EntryPointAccessors;
import flags.FlagStore;
import kotlin.KotlinNullPointerException;
import kotlin.UninitializedPropertyAccessException;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import measurement.FlagDefinition;
import measurement.FlagDefinitions;
import measurement.FlagSource;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;
import retrofit2.HttpException;
import retrofit2.Response;
import script.ScriptHelpers;
import settings.SettingsJsonParser;
import settingsmodel.AppSettings;
import settingsmodel.FeatureSettings;
import settingsmodel.SessionSettings;
import settingsmodel.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeUtils implements SettingsJsonParser, ObjectConstructor, FlagSource {
    public static RuntimeUtils instance;
    public static final RuntimeUtils defaultInstance = new RuntimeUtils();
    public static final int[] NAME_ID_TAG_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] NAME_TAG_ATTRS = {android.R.attr.name, android.R.attr.tag};

    public RuntimeUtils() {
    }

    public RuntimeUtils(ConstructorConstructor source) {
    }

    public static final BaseResponse toErrorResponse(Exception exc) {
        String str = "Internal server error";
        BaseResponse response;
        if (exc instanceof HttpException) {
            String errorBody = null;
            try {
                Response result = ((HttpException) exc).response();
                if (result != null) {
                    ResponseBody content = result.errorBody();
                    if (content != null) {
                        BufferedSource source = content.source();
                        String text;
                        try {
                            text = source.readString(Util.readBomAsCharset(source, content.contentType() != null
                                    ? content.contentType().charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8));
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(source, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(source, null);
                        errorBody = text;
                    }
                }
            } catch (Exception unused) {
                // An unreadable error body leaves the message to the fallbacks below.
            }
            try {
                MessageResponse messageResponse = new Gson().fromJson(errorBody, MessageResponse.class);
                if (messageResponse != null) {
                    String message = messageResponse.getMessage();
                    if (message != null) {
                        str = message;
                    }
                }
            } catch (JsonSyntaxException unused2) {
                String message2 = exc.getMessage();
                if (message2 != null) {
                    str = message2;
                }
            }
            response = new MessageResponse(false, str);
        } else if (exc instanceof IOException) {
            response = new MessageResponse(false, "IOException");
        } else {
            String message3 = exc.getMessage();
            response = new MessageResponse(false, message3 != null ? message3 : str);
        }
        response.setException(exc);
        return response;
    }

    public static float distance(float f, float f2, float f3, float f4) {
        return (float) Math.hypot(f3 - f, f4 - f2);
    }

    public static void throwNpe() {
        KotlinNullPointerException exception = new KotlinNullPointerException();
        trimStackTraceElements(exception, RuntimeUtils.class.getName());
        throw exception;
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
        trimStackTraceElements(exception, RuntimeUtils.class.getName());
        throw exception;
    }

    public static float lerp(float start, float end, float alpha) {
        return ((1.0f - alpha) * start) + (end * alpha);
    }

    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void logDebugVarargs(String tag, String format, Object... args) {
        Log.d(tag(tag), String.format(format, args));
    }

    // Escapes quotes and backslashes; other non-printable characters become three-digit octal escapes.
    public static String escapeString(ByteSequence stringLiteral) {
        StringBuilder sb = new StringBuilder(stringLiteral.size());
        for (int i = 0; i < stringLiteral.size(); i++) {
            int hex = stringLiteral.byteAt(i);
            switch (hex) {
                case 7: /* bell */
                    sb.append("");
                    continue;
                case 8: /* backspace */
                    sb.append("");
                    continue;
                case 9: /* horizontal tab */
                    sb.append("");
                    continue;
                case 10: /* newline (line feed) */
                    sb.append("");
                    continue;
                case 11: /* vertical tab */
                    sb.append("");
                    continue;
                case 12: /* form feed */
                    sb.append("");
                    continue;
                case 13: /* carriage return */
                    sb.append("");
                    continue;
                case '"': /* quote */
                    sb.append("\\\"");
                    continue;
                case '\'': /* single quote */
                    sb.append("\\'");
                    continue;
                case '\\': /* backslash */
                    sb.append("\\\\");
                    continue;
                default:
                    if (hex < 32 || hex > 126) {
                        sb.append('\\');
                        sb.append((char) (((hex >>> 6) & 3) + '0'));
                        sb.append((char) (((hex >>> 3) & 7) + '0'));
                        hex = (hex & 7) + '0';
                    }
                    sb.append((char) hex);
                    continue;
            }
        }
        return sb.toString();
    }

    // Calls the callback on each present element; stops at a result equal to stopValue and
    // keeps the results equal to keepValue, or all of them when keepValue is null.
    public static ScriptArray mapArray(ScriptArray array, Environment env, ScriptObject callback, Boolean stopValue, Boolean keepValue) {
        ScriptArray result = new ScriptArray();
        Iterator<Integer> iterator = array.indexIterator();
        while (iterator.hasNext()) {
            int index = iterator.next().intValue();
            if (array.has(index)) {
                ScriptValue value = callback.call(env, Arrays.asList(new ScriptValue[]{array.get(index), new ScriptNumber((double) index), array}));
                if (value.getValue().equals(stopValue)) {
                    return result;
                }
                if (keepValue != null && !value.getValue().equals(keepValue)) {
                    continue;
                }
                result.set(index, value);
            }
        }
        return result;
    }

    public static ScriptValue reduceArray(ScriptArray array, Environment env, List list, boolean leftToRight) {
        ScriptHelpers.requireMinArgs("reduce", 1, list);
        ScriptHelpers.requireMaxArgs("reduce", 2, list);
        ScriptValue callback = env.evaluate((ScriptValue) list.get(0));
        if (!(callback instanceof ScriptObject)) {
            throw new IllegalArgumentException("Callback should be a method");
        }
        ScriptValue accumulator;
        if (list.size() == 2) {
            accumulator = env.evaluate((ScriptValue) list.get(1));
            if (accumulator instanceof ScriptError) {
                throw new IllegalArgumentException("Failed to parse initial value");
            }
        } else {
            if (array.length() == 0) {
                throw new IllegalStateException("Empty array with no initial value error");
            }
            accumulator = null;
        }
        ScriptObject function = (ScriptObject) callback;
        int length = array.length();
        int index = leftToRight ? 0 : length - 1;
        int end = leftToRight ? length - 1 : 0;
        int step = -1;
        if (leftToRight) {
            step = 1;
        }
        if (accumulator == null) {
            accumulator = array.get(index);
            index += step;
        }
        for (; (end - index) * step >= 0; index += step) {
            if (array.has(index)) {
                accumulator = function.call(env, Arrays.asList(new ScriptValue[]{accumulator, array.get(index), new ScriptNumber((double) index), array}));
                if (accumulator instanceof ScriptError) {
                    throw new IllegalStateException("Reduce operation failed");
                }
            }
        }
        return accumulator;
    }

    public Object construct() {
        return new TreeMap<>();
    }

    public static long resolveExpiresAt(RuntimeUtils runtimeUtils, long cacheDuration, JSONObject jSONObject) {
        if (jSONObject.has("expires_at")) {
            return jSONObject.optLong("expires_at");
        }
        Objects.requireNonNull(runtimeUtils);
        return cacheDuration * 1000L + System.currentTimeMillis();
    }

    public static String tag(String name) {
        return "TransportRuntime." + name;
    }

    public Object getTimestamp() {
        FlagDefinition<Long> flag = FlagDefinitions.longFlag;
        return FlagStore.getInstance().getLong();
    }

    public Settings parseSettings(RuntimeUtils runtimeUtils, JSONObject jSONObject) throws JSONException {
        int settingsVersion = jSONObject.optInt("settings_version", 0);
        int cacheDuration = jSONObject.optInt("cache_duration", 3600);
        JSONObject jSONObject2 = jSONObject.getJSONObject("app");
        AppSettings appSettings = new AppSettings(jSONObject2.getString("status"), jSONObject2.getString("url"), jSONObject2.getString("reports_url"), jSONObject2.getString("ndk_reports_url"), jSONObject2.optBoolean("update_required", false));
        SessionSettings sessionSettings = new SessionSettings(jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8), 4);
        FeatureSettings parseFeatures = parseFeatures(jSONObject.getJSONObject("features"));
        long resolveExpiresAt = resolveExpiresAt(runtimeUtils, cacheDuration, jSONObject);
        return new Settings(resolveExpiresAt, appSettings, sessionSettings, parseFeatures, settingsVersion, cacheDuration);
    }

    public static FeatureSettings parseFeatures(JSONObject jSONObject) {
        return new FeatureSettings(jSONObject.optBoolean("collect_reports", true), jSONObject.optBoolean("collect_anrs", false));
    }

    public static Object getEntryPoint(Context context, Class entryPointClass) {
        return EntryPointAccessors.fromApplication(context, entryPointClass);
    }

    public static String concat(String str, Object obj) {
        return str + obj;
    }

    public static final String formatDecimal(double value, int precision) {
        String nativeLocaleFormat = String.format("%." + precision + "", Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1));
        checkNotNullMessage(nativeLocaleFormat, "format(this, *args)");
        String englishLocaleFormat = StringsKt.replace(nativeLocaleFormat, ",", ".", false);
        if (StringsKt.contains(englishLocaleFormat, ".", false)) {
            Pattern nativePattern = Pattern.compile("0*$");
            checkNotNullMessage(nativePattern, "compile(pattern)");
            String rawFormat = nativePattern.matcher(englishLocaleFormat).replaceAll("");
            checkNotNullMessage(rawFormat, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
            Pattern finalPattern = Pattern.compile("\\.$");
            checkNotNullMessage(finalPattern, "compile(pattern)");
            rawFormat = finalPattern.matcher(rawFormat).replaceAll("");
            checkNotNullMessage(rawFormat, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
            return rawFormat;
        }
        return englishLocaleFormat;
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException exception = new NullPointerException();
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static int checkNonNegative(int value) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException();
    }

    public static int requireNonNegative(int value, String message) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException(message);
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static int compareInts(int a, int b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag(tag), message);
    }

    public static Object requireNonNull(Object value, Object errorMessage) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return value;
    }

    public static String buildNullMessage(String parameterName) {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + parameterName;
    }

    public static void logDebug(String tag, String format, Object args) {
        Log.d(tag(tag), String.format(format, args));
    }

    public static void checkNotNullMessage(Object reference, String errorMessageTemplate) {
        if (reference == null) {
            NullPointerException exception = new NullPointerException(errorMessageTemplate + " must not be null");
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }

    public static void checkFieldNotNull(Object obj, String fieldName) {
        if (obj == null) {
            IllegalStateException exception = new IllegalStateException(fieldName + " must not be null");
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag(tag), message, throwable);
    }

    public static void checkParamNotNull(Object obj, String paramName) {
        if (obj == null) {
            NullPointerException exception = new NullPointerException(buildNullMessage(paramName));
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }

    // Drops the stack frames up to and including the last one of the given class.
    public static Throwable trimStackTraceElements(Throwable exception, String className) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int trimToIndex = -1;
        int index = 0;
        int len = stackTrace.length;
        while (true) {
            if (index < len) {
                if (className.equals(stackTrace[index].getClassName())) {
                    trimToIndex = index;
                }
                index++;
            } else {
                exception.setStackTrace(Arrays.copyOfRange(stackTrace, trimToIndex + 1, stackTrace.length));
                return exception;
            }
        }
    }

    public static void checkParamNotNullArg(Object obj, String paramName) {
        if (obj == null) {
            IllegalArgumentException exception = new IllegalArgumentException(buildNullMessage(paramName));
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }
}
