/*
 * Declares listener registration for one event class, delivered either through a given Executor
 * (subscribe) or without one (subscribeDirect).
 */
package events;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

@KeepForSdk
public interface EventBus
{
  @KeepForSdk
  <T> void subscribe(Class<T> type, Executor executor, EventListener<? super T> listener);

  @KeepForSdk
  <T> void subscribeDirect(Class<T> type, EventListener<? super T> listener);
}
