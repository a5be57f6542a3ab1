/*
 * Describes one subscriber method by its reflective Method, thread mode and event type. Two
 * instances are equal when their cached keys, built from declaring class, method name and event
 * type, match. The hash comes from the Method.
 */
package unnamed;

import java.lang.reflect.Method;

final class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    String methodString;

    SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    @Override
    public final boolean equals(Object other) {
        if(other instanceof SubscriberMethod) {
        	 // Both keys are built before comparing, each of the form
        	 // "declaringClass#methodName(eventType".
        	 buildKey();
             ((SubscriberMethod)other).buildKey();
             return methodString.equals(((SubscriberMethod)other).methodString);
        }
        else {
        	return false;
        }
    }

    /**
     * Builds the key "declaringClass#methodName(eventType" used for equality checks.
     */
    private synchronized void buildKey() {
        // Built once and cached; synchronized so concurrent first calls do not build it twice.
        if(methodString == null) {
        	StringBuilder stringBuilder = new StringBuilder(64);
            stringBuilder.append(method.getDeclaringClass().getName());
            stringBuilder.append('#').append(method.getName());
            stringBuilder.append('(').append(eventType.getName());
            methodString = stringBuilder.toString();
        }
    }

    @Override
    public final int hashCode() {
        // Method.hashCode depends only on declaring class and name, both part of the key, so equal
        // instances get equal hashes.
        return method.hashCode();
    }
}
