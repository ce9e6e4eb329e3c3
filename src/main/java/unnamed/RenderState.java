/*
 * Holds two SortedList queues that clearQueues empties together. initWorld builds an M3G World it
 * does not keep and returns true.
 */
package unnamed;

import javax.microedition.m3g.World;

public final class RenderState {
    public SortedList queueA = new SortedList();
    public SortedList queueB = new SortedList();

    public final boolean initWorld() {
        new World();
        return true;
    }

    public final boolean clearQueues() {
        queueA.clear();
        queueB.clear();
        return true;
    }
}
