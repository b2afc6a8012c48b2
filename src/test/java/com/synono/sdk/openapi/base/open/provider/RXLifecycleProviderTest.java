/*
 * Checks RXActivityLifecycleProvider's bindings. After create, start and resume, bindToLifecycle
 * completes a stream at pause, while bindUntilEvent(DESTROY) keeps passing values until destroy.
 * Both bindings drop their upstream subscription when they end.
 */
package com.synono.sdk.openapi.base.open.provider;

import static org.junit.Assert.assertFalse;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.subjects.PublishSubject;

import com.synono.sdk.openapi.union.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RXLifecycleProviderTest {

    @Test
    public void activityEventsEndTheStreamsBoundToThem() {
        RXActivityLifecycleProvider provider = new RXActivityLifecycleProvider();
        PublishSubject<Integer> work = PublishSubject.create();
        provider.onCreate();
        provider.onStart();
        provider.onResume();
        TestObserver<Integer> untilPause = work.compose(provider.<Integer>bindToLifecycle()).test();
        TestObserver<Integer> untilDestroy = work.compose(provider.<Integer>bindUntilEvent(ActivityEvent.DESTROY)).test();

        work.onNext(1);
        // The pause completes untilPause, so value 2 reaches only untilDestroy.
        provider.onPause();
        work.onNext(2);
        untilPause.assertResult(1);
        untilDestroy.assertValues(1, 2).assertNotComplete();

        provider.onStop();
        provider.onDestroy();
        untilDestroy.assertResult(1, 2);
        // No observers are left on the subject, which shows both bindings disposed of their
        // subscriptions.
        assertFalse(work.hasObservers());

        // bound after the activity is gone: ends at once
        PublishSubject.<Integer>create().compose(provider.<Integer>bindToLifecycle()).test().assertResult();
    }
}
