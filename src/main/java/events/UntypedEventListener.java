/*
 * Callback that receives an Event of any payload type.
 */
package events;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface UntypedEventListener
{
  @KeepForSdk
  void onEvent(Event<?> event);
}
