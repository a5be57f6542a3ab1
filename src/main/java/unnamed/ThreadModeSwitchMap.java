/*
 * Builds, when the class loads, an int array indexed by ThreadMode ordinal that maps PostThread to
 * 1, MainThread to 2, BackgroundThread to 3 and Async to 4. A slot left unset stays 0. Each
 * assignment is wrapped, so a NoSuchFieldError for one constant skips only that slot.
 */
package unnamed;

/**
 * Maps each thread mode to its case index in switches over {@link ThreadMode}.
 */
final class ThreadModeSwitchMap {
    /**
     * Sized from values(), so every ordinal has a slot.
     */
    static final int[] $SwitchMap$unnamed$ThreadMode = new int[ThreadMode.values().length];

    static {
        try {
            $SwitchMap$unnamed$ThreadMode[ThreadMode.PostThread.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ThreadMode[ThreadMode.MainThread.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ThreadMode[ThreadMode.BackgroundThread.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ThreadMode[ThreadMode.Async.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
