/*
 * Gathers static helpers used across the runtime: turning failed network calls into error
 * responses, Kotlin-style null and state checks, script array map and reduce, settings JSON
 * parsing, tag-prefixed logging and small number and string utilities. Many checks throw through
 * trimStackTraceElements, so the reported stack begins at the calling code rather than inside this
 * class. An instance also works as a settings parser, as a Gson constructor that yields sorted
 * maps, and as a flag source that reads from FlagStore.
 */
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

    /**
     * Builds a failed MessageResponse and attaches the exception. For an HTTP error, the server's
     * JSON message is used if it can be read. If the body is not valid JSON, the exception's own
     * message is used. If there is no body or no message, the text "Internal server error" is
     * kept. An IOException always becomes the text "IOException". Any other exception uses its
     * message, or the default text if that message is null.
     */
    public static final BaseResponse toErrorResponse(Exception exception) {
        String errorMessage = "Internal server error";
        BaseResponse response;
        if (exception instanceof HttpException) {
            String errorBody = null;
            try {
                Response httpResponse = ((HttpException) exception).response();
                if (httpResponse != null) {
                    ResponseBody body = httpResponse.errorBody();
                    if (body != null) {
                        BufferedSource source = body.source();
                        String text;
                        try {
                            // The charset comes from a byte order mark if there is one, then from
                            // the content type, and otherwise is UTF-8.
                            text = source.readString(Util.readBomAsCharset(source, body.contentType() != null
                                    ? body.contentType().charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8));
                        } catch (Throwable error) {
                            // Closes the source with the read error added as suppressed, then
                            // rethrows; the outer catch turns this into a null body.
                            CloseableKt.closeFinally(source, error);
                            throw error;
                        }
                        CloseableKt.closeFinally(source, null);
                        errorBody = text;
                    }
                }
            } catch (Exception ignored) {
                // An unreadable error body leaves the message to the fallbacks below.
            }
            try {
                // A null body parses to null with Gson, so the default message remains.
                MessageResponse messageResponse = new Gson().fromJson(errorBody, MessageResponse.class);
                if (messageResponse != null) {
                    String message = messageResponse.getMessage();
                    if (message != null) {
                        errorMessage = message;
                    }
                }
            } catch (JsonSyntaxException ignored) {
                String exceptionMessage = exception.getMessage();
                if (exceptionMessage != null) {
                    errorMessage = exceptionMessage;
                }
            }
            response = new MessageResponse(false, errorMessage);
        } else if (exception instanceof IOException) {
            response = new MessageResponse(false, "IOException");
        } else {
            String exceptionMessage = exception.getMessage();
            response = new MessageResponse(false, exceptionMessage != null ? exceptionMessage : errorMessage);
        }
        response.setException(exception);
        return response;
    }

    /**
     * Straight-line distance between two points, so for example (0,0) to (3,4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The trace is trimmed so the top frame is the caller that found the null.
     */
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

    /**
     * Linear blend: alpha 0 gives start and alpha 1 gives end, and the value is not clamped. For
     * example, start 10, end 20 and alpha 0.25 give 12.5.
     */
    public static float lerp(float start, float end, float alpha) {
        return ((1.0f - alpha) * start) + (end * alpha);
    }

    /**
     * A thread with no looper gets null here, so it counts as not main.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Null-safe equality in which two nulls are equal.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void logDebugVarargs(String tag, String format, Object... args) {
        Log.d(tag(tag), String.format(format, args));
    }

    // Escapes quotes and backslashes; other non-printable characters become three-digit octal escapes.
    public static String escapeString(ByteSequence input) {
        StringBuilder sb = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            int value = input.byteAt(i);
            switch (value) {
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
                    if (value < 32 || value > 126) {
                        sb.append('\\');
                        // Writes the value as three octal digits. For example, 127 gives 1, then 7
                        // from 15 & 7, then 7, which is \177.
                        sb.append((char) (((value >>> 6) & 3) + '0'));
                        sb.append((char) (((value >>> 3) & 7) + '0'));
                        value = (value & 7) + '0';
                    }
                    sb.append((char) value);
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
            // The callback gets the element, its index and the array, and kept results stay at
            // their original index, so gaps can remain.
            int index = iterator.next();
            if (array.has(index)) {
                ScriptValue value = callback.call(env, Arrays.asList(array.get(index), new ScriptNumber(index), array));
                // The stopping result is not added; a null stopValue never matches, so every
                // element is visited.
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

    /**
     * Folds the array with the callback from either end. Without an initial value, the first
     * visited element seeds the accumulator and is skipped. For example, a length of 3 read right
     * to left starts with element 2 and then visits 1 and 0. With an initial value and an empty
     * array, the loop never runs and the initial value is returned.
     */
    public static ScriptValue reduceArray(ScriptArray array, Environment env, List<ScriptValue> args, boolean leftToRight) {
        ScriptHelpers.requireMinArgs("reduce", 1, args);
        ScriptHelpers.requireMaxArgs("reduce", 2, args);
        ScriptValue callback = env.evaluate(args.get(0));
        if (!(callback instanceof ScriptObject)) {
            throw new IllegalArgumentException("Callback should be a method");
        }
        ScriptValue accumulator;
        if (args.size() == 2) {
            accumulator = env.evaluate(args.get(1));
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
        // Right to left on an empty array would give index -1, which is why an initial value is
        // required before this point.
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
        // Multiplying by step lets one test cover both directions: it stays non-negative while
        // index has not passed end.
        for (; (end - index) * step >= 0; index += step) {
            if (array.has(index)) {
                accumulator = function.call(env, Arrays.asList(accumulator, array.get(index), new ScriptNumber(index), array));
                if (accumulator instanceof ScriptError) {
                    // Any ScriptError from the callback stops the fold with an exception rather
                    // than returning the error.
                    throw new IllegalStateException("Reduce operation failed");
                }
            }
        }
        return accumulator;
    }

    /**
     * Each call gives a new TreeMap, so maps built this way keep their keys sorted.
     */
    public Object construct() {
        return new TreeMap<>();
    }

    /**
     * An explicit expires_at in the JSON wins. Otherwise the cache duration, in seconds, is
     * counted from now in milliseconds, so 3600 gives now plus 3,600,000.
     */
    public static long resolveExpiresAt(RuntimeUtils timeSource, long cacheDuration, JSONObject json) {
        if (json.has("expires_at")) {
            return json.optLong("expires_at");
        }
        Objects.requireNonNull(timeSource);
        return cacheDuration * 1000L + System.currentTimeMillis();
    }

    public static String tag(String name) {
        return "TransportRuntime." + name;
    }

    public Object getTimestamp() {
        return FlagStore.getInstance().getLong();
    }

    public Settings parseSettings(RuntimeUtils timeSource, JSONObject json) throws JSONException {
        // A missing version reads as 0, and a missing cache duration reads as 3600.
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        // The app, session and features objects and the four app strings are required, and
        // getJSONObject or getString throws JSONException when they are missing.
        JSONObject appJson = json.getJSONObject("app");
        AppSettings appSettings = new AppSettings(appJson.getString("status"), appJson.getString("url"), appJson.getString("reports_url"), appJson.getString("ndk_reports_url"), appJson.optBoolean("update_required", false));
        SessionSettings sessionSettings = new SessionSettings(json.getJSONObject("session").optInt("max_custom_exception_events", 8), 4);
        FeatureSettings featureSettings = parseFeatures(json.getJSONObject("features"));
        long expiresAt = resolveExpiresAt(timeSource, cacheDuration, json);
        return new Settings(expiresAt, appSettings, sessionSettings, featureSettings, settingsVersion, cacheDuration);
    }

    public static FeatureSettings parseFeatures(JSONObject json) {
        // Reports are collected unless turned off, and ANRs only when turned on.
        return new FeatureSettings(json.optBoolean("collect_reports", true), json.optBoolean("collect_anrs", false));
    }

    /**
     * Looks up a Hilt entry point from the application's component.
     */
    public static Object getEntryPoint(Context context, Class entryPointClass) {
        return EntryPointAccessors.fromApplication(context, entryPointClass);
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static final String formatDecimal(double value, int precision) {
        String nativeLocaleFormat = String.format("%." + precision + "", value);
        // Commas become dots, so output from locales that use a comma separator reads the same.
        String englishLocaleFormat = nativeLocaleFormat.replace(",", ".");
        if (englishLocaleFormat.contains(".")) {
            // Trailing zeros go first, then a dot left bare. For example, 1.500 becomes 1.5 and
            // 2.000 becomes 2.
            Pattern nativePattern = Pattern.compile("0*$");
            String rawFormat = nativePattern.matcher(englishLocaleFormat).replaceAll("");
            Pattern finalPattern = Pattern.compile("\\.$");
            rawFormat = finalPattern.matcher(rawFormat).replaceAll("");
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

    /**
     * A null message becomes the text "null".
     */
    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Returns the value so it can be checked inline; zero is allowed.
     */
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

    /**
     * Gives -1, 0 or 1, in the same order as Integer.compare.
     */
    public static int compareInts(int a, int b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag(tag), message);
    }

    /**
     * Returns the value so it can be checked inline; the message is turned into text only when it
     * is null.
     */
    public static Object requireNonNull(Object value, Object errorMessage) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return value;
    }

    public static String buildNullMessage(String parameterName) {
        // The fixed depth 4 depends on the exact call chain from the checking method through
        // checkParamNotNull or checkParamNotNullArg. Adding or removing a wrapper level changes
        // which method is named.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + parameterName;
    }

    public static void logDebug(String tag, String format, Object arg) {
        Log.d(tag(tag), String.format(format, arg));
    }

    public static void checkNotNullMessage(Object reference, String errorMessageTemplate) {
        if (reference == null) {
            NullPointerException exception = new NullPointerException(errorMessageTemplate + " must not be null");
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }

    /**
     * Unlike the parameter checks, this throws IllegalStateException.
     */
    public static void checkFieldNotNull(Object value, String fieldName) {
        if (value == null) {
            IllegalStateException exception = new IllegalStateException(fieldName + " must not be null");
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag(tag), message, throwable);
    }

    public static void checkParamNotNull(Object value, String paramName) {
        if (value == null) {
            NullPointerException exception = new NullPointerException(buildNullMessage(paramName));
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }

    // Drops the stack frames up to and including the last one of the given class.
    public static Throwable trimStackTraceElements(Throwable exception, String className) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // Stays -1 if no frame matches, so the whole trace is kept.
        int trimToIndex = -1;
        int index = 0;
        int len = stackTrace.length;
        while (true) {
            if (index < len) {
                // The last match is kept, so nested helper frames are all dropped. For example,
                // [A, RuntimeUtils, RuntimeUtils, B] keeps [B].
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

    public static void checkParamNotNullArg(Object value, String paramName) {
        if (value == null) {
            IllegalArgumentException exception = new IllegalArgumentException(buildNullMessage(paramName));
            trimStackTraceElements(exception, RuntimeUtils.class.getName());
            throw exception;
        }
    }
}
