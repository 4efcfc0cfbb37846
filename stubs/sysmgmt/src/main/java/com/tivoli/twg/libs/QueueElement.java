// Stand-in for the systems-management server's queue work item (com.tivoli.twg.libs): processed by a QueueBatch worker.
package com.tivoli.twg.libs;

public interface QueueElement {
    /** Called on a worker thread; the argument is the number of the worker. */
    void process(int worker);
}
