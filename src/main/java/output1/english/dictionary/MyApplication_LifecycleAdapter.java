/*
 * Routes process lifecycle events to MyApplication: ON_START calls onMoveToForeground, unless a
 * logger is given and does not approve the call; all other events do nothing.
 */
package output1.english.dictionary;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
  final MyApplication app;

  MyApplication_LifecycleAdapter(MyApplication app) {
    this.app = app;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean payloadOnly, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Payload-only dispatches make no calls at all.
    if (payloadOnly) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        app.onMoveToForeground();
      }
      return;
    }
  }
}
