// Stand-in for AndroidEventBus (org.simple:androideventbus, not served): the thread a subscriber runs on.
package org.simple.eventbus;

/**
 * Only MAIN here; AndroidEventBus also has POST and ASYNC.
 */
public enum ThreadMode {
    /** On the main looper. */
    MAIN
}
