// Stand-in for the Xposed framework API (de.robv.android.xposed:api is not served). The module's
// side: log and hookMethod. The host's side, which the real framework does inside ART: a host
// stand-in method starts with hookedCall, or the host calls invokeHooked, and the callbacks then
// run around the original as they would on a device.
package de.robv.android.xposed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge {

    /** Every line logged, in order, as the framework's log file would hold it. */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Callbacks run in the order they were hooked; the real framework orders them by priority.
     */
    private static final Map<Member, List<XC_MethodHook>> hooks = new LinkedHashMap<>();

    /** The method and object whose original body runs next, not its hooks again. */
    private static final ThreadLocal<Object[]> original = new ThreadLocal<>();

    private XposedBridge() {
    }

    public static void log(String text) {
        logs.add(text);
        System.out.println("Xposed: " + text);
    }

    public static void log(Throwable t) {
        log(android.util.Log.getStackTraceString(t));
    }

    /**
     * No checks here; the real hookMethod rejects abstract methods and interfaces and returns an
     * Unhook handle.
     */
    public static synchronized void hookMethod(Member method, XC_MethodHook callback) {
        if (!hooks.containsKey(method)) {
            hooks.put(method, new ArrayList<XC_MethodHook>());
        }
        hooks.get(method).add(callback);
        log("hooked " + method.getDeclaringClass().getName() + "#" + method.getName());
    }

    /** Host side: each hooked method with its callbacks, in the order they were hooked. */
    public static synchronized Map<Member, List<XC_MethodHook>> hooks() {
        return new LinkedHashMap<>(hooks);
    }

    /** Host side: forgets every hook, as a new process would. */
    public static synchronized void unhookAll() {
        hooks.clear();
    }

    /**
     * Host side, the first line of a hookable host method: runs its hooks around it and returns
     * true, or returns false when the body is to run itself (not hooked, or the original call).
     */
    public static boolean hookedCall(Class<?> declaringClass, String name, Object thisObject, Object... args) {
        Method method = null;
        for (Method m : declaringClass.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) method = m;
        }
        Object[] pending = original.get();
        if (pending != null && pending[0].equals(method) && pending[1] == thisObject) {
            original.remove();
            return false;
        }
        synchronized (XposedBridge.class) {
            if (!hooks.containsKey(method)) return false;
        }
        try {
            invokeHooked(method, thisObject, args);
        } catch (Throwable t) {
            throw XposedBridge.<RuntimeException>rethrow(t);
        }
        return true;
    }

    /** Host side: calls method with its before, replacement and after callbacks around it. */
    public static Object invokeHooked(Member member, Object thisObject, Object... args) throws Throwable {
        List<XC_MethodHook> callbacks;
        synchronized (XposedBridge.class) {
            callbacks = new ArrayList<>(hooks.containsKey(member) ? hooks.get(member) : Collections.<XC_MethodHook>emptyList());
        }
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = member;
        param.thisObject = thisObject;
        param.args = args;
        int ran = 0;
        for (XC_MethodHook callback : callbacks) {
            ran++;
            try {
                callback.beforeHookedMethod(param);
            } catch (Throwable t) {
                // As the framework does: a failing callback is logged and the call goes on.
                log(t);
                param.returnEarly = false;
                continue;
            }
            if (param.returnEarly) break;
        }
        if (!param.returnEarly) {
            // A hooked constructor fails with ClassCastException here, while the real framework
            // can hook constructors.
            Method method = (Method) member;
            method.setAccessible(true);
            Object[] previous = original.get();
            original.set(new Object[]{method, thisObject});
            try {
                param.setResult(method.invoke(thisObject, param.args));
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            } finally {
                original.set(previous);
            }
        }
        for (int i = ran - 1; i >= 0; i--) {
            Object result = param.getResult();
            Throwable throwable = param.getThrowable();
            try {
                callbacks.get(i).afterHookedMethod(param);
            } catch (Throwable t) {
                log(t);
                if (throwable == null) param.setResult(result); else param.setThrowable(throwable);
            }
        }
        if (param.getThrowable() != null) throw param.getThrowable();
        return param.getResult();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
