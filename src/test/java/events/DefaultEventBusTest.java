/*
 * Checks that Event rejects a null type or payload with NullPointerException. Also checks that
 * DefaultEventBus hands each event only to listeners subscribed to its exact class, either at once
 * or through the executor given at subscription.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class DefaultEventBusTest {
    private final DefaultEventBus bus = new DefaultEventBus();
    private final List<Object> received = new ArrayList<>();

    @Test
    public void eventRefusesNullTypeOrPayload() {
        try {
            new Event<>(String.class, null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            new Event<String>(null, "x");
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void listenersGetEventsOfTheirTypeThroughTheirExecutor() {
        List<Runnable> queued = new ArrayList<>();
        // This executor only queues the runnable, so the test decides when the String listener
        // runs.
        Executor queue = queued::add;
        bus.subscribe(String.class, queue, event -> received.add(event.getPayload()));
        bus.subscribeDirect(Integer.class, event -> received.add(event.getPayload()));

        bus.publish(new Event<>(String.class, "text"));
        bus.publish(new Event<>(Integer.class, 7));
        bus.publish(new Event<>(Long.class, 8L));
        // The Integer listener ran at once. The Long event has no listener and is dropped without
        // error, and the String delivery still waits in the queue.
        assertEquals(List.of(7), received);

        assertEquals(1, queued.size());
        queued.get(0).run();
        assertEquals(List.of(7, "text"), received);
    }
}
