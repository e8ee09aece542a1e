package standin.gl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for a device's OpenGL ES 1.x: a GL10 whose calls draw nothing and return zero, false
 * or null. Used where no EGL display exists (under Robolectric).
 */
public final class StandInGL {
    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (method.getName().equals("toString")) {
                        return "StandInGL";
                    }
                    return null;
                });
    }
}
