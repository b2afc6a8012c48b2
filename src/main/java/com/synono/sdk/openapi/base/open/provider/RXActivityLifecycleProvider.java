/*
 * Lets reactive streams stop with the host Activity. Callers report each Activity callback through
 * the onX methods, which push the matching ActivityEvent into one BehaviorSubject. The
 * transformers from bindToLifecycle and bindUntilEvent, and the stream from lifecycle, are all
 * built over that same subject. One eagerly created instance, reached through getInstance, serves
 * the whole process, so every caller reads and writes the same event stream.
 */
package com.synono.sdk.openapi.base.open.provider;

import com.synono.sdk.openapi.union.ActivityEvent;
import com.synono.sdk.openapi.union.BehaviorSubject;
import com.synono.sdk.openapi.union.LifecycleProvider;
import com.synono.sdk.openapi.union.LifecycleTransformer;
import com.synono.sdk.openapi.union.Observable;
import com.synono.sdk.openapi.union.RxLifecycle;
import com.synono.sdk.openapi.union.RxLifecycleAndroid;

public class RXActivityLifecycleProvider implements LifecycleProvider<ActivityEvent> {
    public static volatile RXActivityLifecycleProvider provider = new RXActivityLifecycleProvider();
    /**
     * Fed by the six event methods below and read by all three LifecycleProvider methods.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public static RXActivityLifecycleProvider getInstance() {
        return provider;
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Events must be sent in the host's real callback order, since the subject passes them on in
     * the order it receives them.
     */
    public void onCreate() {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    public void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }
}
