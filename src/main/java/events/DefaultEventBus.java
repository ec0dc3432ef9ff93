/*
 * Keeps a list of subscribers for each event type, where each subscriber pairs a listener with the
 * executor it runs on. publish looks up the list for the event's type and gives each listener the
 * event through that listener's own executor. The concurrent map and copy-on-write lists let
 * subscribe and publish run on different threads. A publish walks a snapshot of the list, so a
 * listener added during it misses that event.
 */
package events;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Delivers each published event to the listeners subscribed to its type, on their executors.
 */
@KeepForSdk
public class DefaultEventBus implements EventBus
{
  private final Map<Class<?>, List<Subscriber>> subscribers = new ConcurrentHashMap<>();

  @KeepForSdk
  @SuppressWarnings("unchecked")
  @Override
  public <T> void subscribe(Class<T> type, Executor executor, EventListener<? super T> listener)
  {
    // computeIfAbsent creates the list atomically on a type's first subscription. A listener
    // subscribed twice is added twice, so it is called twice for each event.
    this.subscribers.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>())
        .add(new Subscriber(executor, (EventListener<Object>) listener));
  }

  /**
   * The listener is called at once, on the publishing thread.
   */
  @KeepForSdk
  @Override
  public <T> void subscribeDirect(Class<T> type, EventListener<? super T> listener)
  {
    subscribe(type, Runnable::run, listener);
  }

  @KeepForSdk
  @SuppressWarnings("unchecked")
  public void publish(Event<?> event)
  {
    List<Subscriber> listeners = this.subscribers.get(event.getType());
    // With no subscriber for this type, the event is dropped.
    if (listeners == null) {
      return;
    }
    Event<Object> typed = (Event<Object>) event;
    for (Subscriber subscriber : listeners) {
      subscriber.executor.execute(() -> subscriber.listener.onEvent(typed));
    }
  }

  private static class Subscriber
  {
    final Executor executor;
    final EventListener<Object> listener;

    Subscriber(Executor executor, EventListener<Object> listener)
    {
      this.executor = executor;
      this.listener = listener;
    }
  }
}
