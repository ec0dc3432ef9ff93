package events;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

@KeepForSdk
public abstract interface EventBus
{
  /**
   * The listener is invoked on the given executor.
   */
  @KeepForSdk
  public abstract <T> void subscribe(Class<T> paramClass, Executor paramExecutor, EventListener<? super T> paramEventListener);

  /**
   * Same as subscribe, but takes no executor argument.
   */
  @KeepForSdk
  public abstract <T> void subscribeDirect(Class<T> paramClass, EventListener<? super T> paramEventListener);
}
