package events;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public abstract interface EventListener<T>
{
  /**
   * Called with each event of type T that the listener is subscribed to.
   */
  @KeepForSdk
  public abstract void onEvent(Event<T> paramEvent);
}
