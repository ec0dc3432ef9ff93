/*
 * Immutable pairing of an event's Class and its payload. The constructor rejects null for either
 * through Preconditions.checkNotNull, so getType and getPayload never return null.
 */
package events;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;

@KeepForSdk
public class Event<T>
{
  private final Class<T> type;
  private final T payload;

  @KeepForSdk
  public Event(Class<T> type, T payload)
  {
    this.type = Preconditions.checkNotNull(type);
    this.payload = Preconditions.checkNotNull(payload);
  }

  @KeepForSdk
  public T getPayload()
  {
    return this.payload;
  }

  @KeepForSdk
  public Class<T> getType()
  {
    return this.type;
  }

  @Override
  public String toString()
  {
    return String.format("Event{type: %s, payload: %s}", this.type, this.payload);
  }
}
