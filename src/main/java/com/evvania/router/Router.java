/*
 * Maps route names to Activity classes through a static table filled by RouterInitializers, and
 * builds Intents in which query parameters become String extras. On the receiving side, inject
 * copies extras into @RouterParam fields, and convert turns each extra into the field's type.
 * register only marks the table dirty; the next find rebuilds it from every initializer, so
 * registering may happen before or after routes are first opened. The start helpers return false
 * whenever getIntent gives null.
 */
package com.evvania.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evvania.router.annotation.RouterParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page router: opens Activities by route name ("name" or "scheme://name?key=value&...").
 * The table is built from the registered RouterInitializers in their order of registration,
 * again whenever one is (re)registered, so a later put of a key replaces an earlier one.
 */
public final class Router {

    /**
     * Only the exact prefix scheme + "://" is removed; a URL with any other scheme keeps it in the
     * name and so finds no route.
     */
    private static String scheme = "router";
    private static final List<RouterInitializer> initializers = new ArrayList<>();
    private static final Map<String, Class<? extends Activity>> routerMap = new HashMap<>();
    /**
     * Set by register and cleared by find after a rebuild; both are synchronized on the class, so
     * a rebuild never overlaps a registration.
     */
    private static boolean dirty;

    private Router() {
    }

    public static String getScheme() {
        return scheme;
    }

    public static void setScheme(String newScheme) {
        // Affects only URLs parsed after the change.
        scheme = newScheme;
    }

    public static synchronized void register(RouterInitializer initializer) {
        if (initializer == null) {
            return;
        }
        // Removing first moves a re-registered initializer to the end, so its entries are put
        // last.
        initializers.remove(initializer);
        initializers.add(initializer);
        dirty = true;
    }

    private static synchronized Class<? extends Activity> find(String name) {
        if (dirty) {
            // Clearing before rerunning every initializer drops routes that no initializer puts
            // any more.
            routerMap.clear();
            for (RouterInitializer initializer : initializers) {
                initializer.init(routerMap);
            }
            dirty = false;
        }
        return routerMap.get(name);
    }

    /**
     * The Intent that opens this route, its query parameters as String extras; null for an
     * unknown route.
     */
    public static Intent getIntent(Context context, String url) {
        // Null context and null or empty URL give null, just as an unknown route does.
        if (context == null || url == null || url.isEmpty()) {
            return null;
        }
        String name = url;
        String prefix = scheme + "://";
        if (name.startsWith(prefix)) {
            name = name.substring(prefix.length());
        }
        String query = null;
        int q = name.indexOf('?');
        if (q >= 0) {
            query = name.substring(q + 1);
            name = name.substring(0, q);
        }
        // The name must match a key exactly, so case or a trailing '/' counts.
        Class<? extends Activity> target = find(name);
        if (target == null) {
            return null;
        }
        Intent intent = new Intent(context, target);
        if (query != null && !query.isEmpty()) {
            // Every value becomes a String extra for inject to convert later; a repeated key keeps
            // its last value.
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                // '+' becomes a space before percent-decoding, so "a+b%2B" gives "a b+". A pair
                // without '=' gets an empty value.
                String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1).replace('+', ' '));
                // Pieces with an empty key, such as "=x" or the gap in "&&", are skipped.
                if (!key.isEmpty()) {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    public static boolean startActivity(Context context, String url) {
        Intent intent = getIntent(context, url);
        if (intent == null) {
            return false;
        }
        // Started from an application or service context, the Activity needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean startActivityForResult(Activity activity, String url, int requestCode) {
        Intent intent = getIntent(activity, url);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public static boolean startActivityForResult(android.app.Fragment fragment, String url, int requestCode) {
        // A detached fragment has no activity; getIntent then gives null and this returns false.
        Intent intent = getIntent(fragment.getActivity(), url);
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    public static boolean startActivityForResult(androidx.fragment.app.Fragment fragment, String url, int requestCode) {
        Intent intent = getIntent(fragment.getActivity(), url);
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    public static void inject(Activity activity) {
        inject(activity, activity);
    }

    /**
     * Sets each @RouterParam field of target (and of its super classes) that the activity's
     * Intent carries; a field whose key is absent keeps its value.
     */
    public static void inject(Activity activity, Object target) {
        if (activity == null || target == null || activity.getIntent() == null) {
            return;
        }
        Bundle extras = activity.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Walks from the target's class up to, but not including, Object, so annotated private
        // fields of base classes are filled too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                RouterParam param = field.getAnnotation(RouterParam.class);
                // param.value() is the extra key; a key stored with a null value counts as present
                // and reaches convert as null.
                if (param == null || !extras.containsKey(param.value())) {
                    continue;
                }
                try {
                    Object value = convert(extras.get(param.value()), field.getType());
                    // A null result clears an object field but is skipped for a primitive, where
                    // set would throw; an empty string for an int field thus keeps its value.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(target, value);
                    }
                } catch (Exception e) {
                    // A failed conversion, such as "abc" for an int, is printed and leaves only
                    // that field unchanged; the loop goes on with the other fields.
                    e.printStackTrace();
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        // For a primitive field isInstance is always false, so even a boxed Integer extra for an
        // int field goes through the String conversion below.
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String s = String.valueOf(value).trim();
        if (type == String.class) {
            return s;
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true" in any letter case gives true; "1", "yes" or an empty string all give
            // false.
            return Boolean.parseBoolean(s);
        }
        if (s.isEmpty()) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // Parsed as double and cast, so "3.9" gives 3 and "1e3" gives 1000; values beyond the
            // int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(s);
        }
        if (type == long.class || type == Long.class) {
            try {
                // The exact parse keeps all 64 bits, which a double would round; "2.5" falls back
                // to the double path and gives 2.
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                return (long) Double.parseDouble(s);
            }
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        }
        if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            for (Object constant : constants) {
                if (((Enum<?>) constant).name().equals(s)) {
                    return constant;
                }
            }
            // Exact names win; otherwise the text is read as an ordinal, so "1" gives the second
            // constant. A non-number or an index out of range throws, and inject skips the field.
            return constants[Integer.parseInt(s)];
        }
        // Any other type gets the raw extra; field.set throws if it doesn't fit, and inject
        // catches that.
        return value;
    }
}
