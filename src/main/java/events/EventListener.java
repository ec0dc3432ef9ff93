/*
 * Callback that receives one Event whose payload type is T.
 */
package events;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface EventListener<T>
{
  @KeepForSdk
  void onEvent(Event<T> event);
}
