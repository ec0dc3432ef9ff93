package events;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public abstract interface UntypedEventListener
{
  /**
   * Receives events of any payload type; use getType to tell them apart.
   */
  @KeepForSdk
  public abstract void onEvent(Event<?> paramEvent);
}
