/*
 * Works like the Activity provider, but for Fragment callbacks. Each onX method pushes its
 * FragmentEvent into one BehaviorSubject, and bindToLifecycle, lifecycle and bindUntilEvent build
 * their transformers or stream over it. The host fragment has to call these methods from its own
 * callbacks, in order from onAttach to onDetach, for bound streams to end at the right point. A
 * single eagerly created instance serves the whole process through getInstance.
 */
package com.synono.sdk.openapi.base.open.provider;

import android.app.Activity;

import com.synono.sdk.openapi.union.BehaviorSubject;
import com.synono.sdk.openapi.union.FragmentEvent;
import com.synono.sdk.openapi.union.LifecycleProvider;
import com.synono.sdk.openapi.union.LifecycleTransformer;
import com.synono.sdk.openapi.union.Observable;
import com.synono.sdk.openapi.union.RxLifecycle;
import com.synono.sdk.openapi.union.RxLifecycleAndroid;

public class RXFragmentLifecycleProvider implements LifecycleProvider<FragmentEvent> {
    public static volatile RXFragmentLifecycleProvider provider = new RXFragmentLifecycleProvider();
    /**
     * Fed by the ten event methods below; all three LifecycleProvider methods read it.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public static RXFragmentLifecycleProvider getInstance() {
        return provider;
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public void onAttach(Activity activity) {
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    public void onCreate() {
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    /**
     * Sends CREATE_VIEW, so it stands for the view-creation step; onDestroyView is its pair.
     */
    public void onViewCreated(){
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    public void onStart() {
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    public void onDestroyView(){
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }
}
