/*
 * Sets BaseActivity's four injected fields (schedulers, event stream, push manager and logger) by
 * direct assignment, one static method per field, with no null checks on the arguments. The fields
 * must stay non-private for these assignments to compile.
 */
package com.bravenix.pmkino3.views.base;

import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.log.Logger;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.interfaces.notify.PushManager;

public final class BaseActivity_MembersInjector {

  public static void injectSchedulers(BaseActivity instance, RxSchedulers schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectEventStream(BaseActivity instance, EventStream eventStream) {
    instance.eventStream = eventStream;
  }

  public static void injectPushManager(BaseActivity instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }

  public static void injectLogger(BaseActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
